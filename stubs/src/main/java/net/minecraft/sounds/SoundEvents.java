// Stand-in for the game's sound list: only the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final SoundEvent TNT_PRIMED = new SoundEvent("entity.tnt.primed");
    public static final SoundEvent f_12512_ = TNT_PRIMED;
    public static final SoundEvent f_11869_ = new SoundEvent("f_11869_");
    public static final SoundEvent ANVIL_HIT = new SoundEvent("block.anvil.hit");
    public static final SoundEvent ANVIL_LAND = new SoundEvent("block.anvil.land");
    public static final SoundEvent DISPENSER_FAIL = new SoundEvent("block.dispenser.fail");
    public static final SoundEvent ENDERMAN_STARE = new SoundEvent("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = new SoundEvent("entity.firework_rocket.blast");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = new SoundEvent("entity.firework_rocket.large_blast");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent("entity.firework_rocket.launch");
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("entity.generic.explode");
    public static final SoundEvent GENERIC_SPLASH = new SoundEvent("entity.generic.splash");
    public static final SoundEvent LAVA_POP = new SoundEvent("block.lava.pop");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent("entity.lightning_bolt.thunder");
    /**
     * This is a plain holder wrapping the sound, where the game hands out a registry reference
     * holder.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = new Holder<>(new SoundEvent("block.note_block.bass"));
}
