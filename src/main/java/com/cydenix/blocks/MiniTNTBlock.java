/*
 * Builds a small, non-solid TNT block with its own shape and an UNSTABLE state property, and turns
 * it into a MiniTNTEntity. Redstone, placement and fire go through prime, which spawns the entity
 * on the block's floor and plays a higher-pitched sound. A held Items.f_42409_ also calls prime;
 * any other item is handed to TntBlock's m_6227_. The explosion hook spawns the entity with a
 * shortened random fuse. Entities are spawned only when world.f_46443_ is false.
 */
package com.cydenix.blocks;

import com.cydenix.entities.MiniTNTEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MiniTNTBlock extends TntBlock {
    /**
     * Reuses TntBlock.f_57419_ rather than a new property, so this block's states carry the same
     * property as TntBlock's.
     */
    public static final BooleanProperty UNSTABLE = TntBlock.f_57419_;
    
    /**
     * Spans 4 to 12 on x and z and 0 to 8 on y, making a box 8 wide and 8 high that sits on the
     * block's bottom face.
     */
    private static final VoxelShape MINI_TNT_SHAPE = Block.m_49796_(4.0, 0.0, 4.0, 12.0, 8.0, 12.0);
    
    public MiniTNTBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283816_)
            .m_278183_()
            .m_60966_()
            .m_60918_(SoundType.f_56740_)
            .m_60955_());
        // Sets the default state with UNSTABLE false, which needs UNSTABLE to be registered in
        // m_7926_.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(UNSTABLE, false));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Returns the same box for every state, position and context.
        return MINI_TNT_SHAPE;
    }

    private static void prime(Level world, BlockPos pos, @Nullable LivingEntity igniter) {
        if (world.f_46443_) {
            return;
        }
        // The y coordinate is not offset, so pos (4, 50, 4) spawns at (4.5, 50, 4.5), on the floor
        // of the cell.
        MiniTNTEntity tntEntity = new MiniTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
        world.m_7967_(tntEntity);
        // The pitch is 1.2, while the other blocks use 1.0.
        world.m_6263_(null, tntEntity.m_20185_(), tntEntity.m_20186_(), tntEntity.m_20189_(), 
            SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.2F);
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        if (world.m_276867_(pos)) {
            prime(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moving) {
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            prime(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Only Items.f_42409_ lights here, and the cost check reads m_150110_().f_35937_ instead
        // of m_7500_.
        if (stack.m_41720_() == Items.f_42409_) {
            prime(world, pos, player);
            world.m_7471_(pos, false);
            if (!player.m_150110_().f_35937_) {
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            return InteractionResult.m_19078_(world.f_46443_);
        }
        // Any other item, f_42613_ included, falls through to TntBlock's m_6227_, so it gets the
        // inherited handling.
        return super.m_6227_(state, world, pos, player, hand, hit);
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            MiniTNTEntity tntEntity = new MiniTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = tntEntity.m_32100_();
            // The fuse is computed with integer division; a fuse of 80 passes 20 to m_188503_ and
            // adds 10.
            tntEntity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(tntEntity);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this registration the block's states would have no UNSTABLE value for the
        // constructor to set.
        builder.m_61104_(UNSTABLE);
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // This hook calls only prime, so the block at pos is not removed here.
        prime(world, pos, igniter);
    }
}
