// Stand-in for the game's player abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild, invulnerable;
    public boolean f_35937_;
    /** False where the player may not change blocks, as in the game's adventure mode. */
    public boolean mayBuild = true;

    /** Creative mode: builds instantly and takes no ordinary damage. */
    public void setCreative(boolean creative) { instabuild = f_35937_ = invulnerable = creative; }
}
