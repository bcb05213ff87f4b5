// Stand-in for the game's block shape: full cube or empty.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;
    public VoxelShape(boolean empty) { this.empty = empty; }
    public boolean isEmpty() { return empty; }
}
