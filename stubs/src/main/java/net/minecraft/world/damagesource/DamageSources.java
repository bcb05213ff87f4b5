// Stand-in for the game's damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource explosion() { return new DamageSource("explosion", false); }
    /**
     * A new source is built on each call, where the game hands back one kept source.
     */
    public DamageSource fellOutOfWorld() { return new DamageSource("outOfWorld", true); }
    public DamageSource lightningBolt() { return new DamageSource("lightningBolt", false); }
}
