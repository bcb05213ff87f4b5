// Stand-in for the game's damage source.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String name;
    private final boolean bypassesInvulnerability;
    /**
     * The flag is fixed here, where the game reads it from the source's damage-type tags.
     */
    public DamageSource(String name, boolean bypassesInvulnerability) { this.name = name; this.bypassesInvulnerability = bypassesInvulnerability; }
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
    @Override public String toString() { return name; }
}
