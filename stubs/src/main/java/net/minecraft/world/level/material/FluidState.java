// Stand-in for the game's fluid state: empty unless the block is a fluid.
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean fluid;
    public FluidState(boolean fluid) { this.fluid = fluid; }
    public boolean isEmpty() { return !fluid; }
}
