// Stand-in for the game's fire: it needs solid ground, and sets its flammable neighbours alight at once.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(Properties properties) { super(properties); }

    /**
     * Always gives plain fire here; the game gives soul fire when the block below is soul sand or
     * soul soil.
     */
    public static BlockState getState(BlockGetter level, BlockPos pos) { return Blocks.FIRE.defaultBlockState(); }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return !below.isAir() && below.getFluidState().isEmpty();
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        for (Direction d : Direction.values()) {
            BlockPos next = pos.relative(d);
            BlockState burning = level.getBlockState(next);
            if (burning.getBlock().properties().flammable) {
                level.removeBlock(next, false);
                burning.getBlock().onCaughtFire(burning, level, next, d, null);
            }
        }
    }
}
