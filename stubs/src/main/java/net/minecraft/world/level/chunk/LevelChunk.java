// Stand-in for the game's chunk: a view on the world's blocks in one 16x16 column.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final int x, z;
    public LevelChunk(Level level, int x, int z) { this.level = level; this.x = x; this.z = z; }
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
}
