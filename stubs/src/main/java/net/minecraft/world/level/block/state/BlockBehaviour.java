// Stand-in for the game's block behaviour: the hooks the world calls, doing nothing by default.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    /** Placed: called by the world when this block replaces another. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) { }
    /** A neighbour changed. */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) { }
    /** A player used the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    /** A projectile hit the block. */
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) { }
    /** The block's shape. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return new VoxelShape(properties.air);
    }
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public static class Properties {
        public boolean air, fluid, hasCollision = true, signalSource, flammable;
        public float destroyTime;

        public static Properties of() { return new Properties(); }
        public static Properties m_284310_() { return of(); }
        /**
         * Ignored here; the game keeps it as the block's map colour.
         */
        public Properties mapColor(MapColor color) { return this; }
        public Properties m_284180_(MapColor color) { return mapColor(color); }
        public Properties ignitedByLava() { flammable = true; return this; }
        public Properties m_278183_() { return ignitedByLava(); }
        /**
         * Sets only the break time here; the game's one-argument strength sets explosion
         * resistance to the same value too.
         */
        public Properties strength(float time) { destroyTime = time; return this; }
        public Properties m_60978_(float time) { return strength(time); }
        public Properties instabreak() { return strength(0f); }
        public Properties m_60966_() { return instabreak(); }
        /**
         * Ignored here; the game keeps it as the block's sound type.
         */
        public Properties sound(SoundType sound) { return this; }
        public Properties m_60918_(SoundType sound) { return sound(sound); }
        /**
         * Ignored here; the game marks the block as not occluding.
         */
        public Properties noOcclusion() { return this; }
        public Properties m_60955_() { return noOcclusion(); }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties air() { air = true; return noCollission(); }
        public Properties liquid() { fluid = true; return noCollission(); }
        public Properties signal() { signalSource = true; return this; }
    }
}
