package com.cydenix.blocks;

import com.cydenix.entities.BiomeBusterTNTEntity;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionHand;
import net.minecraft.sounds.SoundSource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

/**
 * TNTBlock variant that turns each trigger into a BiomeBusterTNTEntity.
 */
public class BiomeBusterTntBlock extends TntBlock {
    public BiomeBusterTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns without spawning anything or playing a sound when f_46443_ is true. The entity
     * is centred on X and Z (+0.5) and sits at the block's base Y.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            BiomeBusterTNTEntity entity = new BiomeBusterTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState fromState, boolean isMoving) {
        // Needs both a different previous block and the m_276867_ check. A state change of
        // this block alone never ignites it.
        if (!fromState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    public void m_6861_(BlockState state, Level world, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean isMoving) {
        if (world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() == Items.f_42409_ || stack.m_41720_() == Items.f_42613_) {
            this.ignite(world, pos, player);
            world.m_7471_(pos, false);
            // The item cost applies only when m_7500_ is false. The first accepted item is
            // damaged by 1 through m_41622_, and the other shrinks by 1.
            if (!player.m_7500_()) {
                if (stack.m_41720_() == Items.f_42409_) {
                    stack.m_41622_(1, player, living -> living.m_21190_(hand));
                } else {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(world.f_46443_);
        }
        return InteractionResult.PASS;
    }

    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            // The explosion's m_252906_ result becomes the igniter. This path plays no sound
            // and does not remove the block.
            BiomeBusterTNTEntity entity = new BiomeBusterTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // The fuse becomes nextInt(fuse / 4) + fuse / 8, so 80 gives 10 to 29. A fuse below 4
            // makes the bound 0, which nextInt rejects.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (world.f_46443_ || !projectile.m_6060_() || !projectile.m_142265_(world, hit.m_82425_())) {
            return;
        }
        BlockPos pos = hit.m_82425_();
        Entity owner = projectile.m_19749_();
        // instanceof is false for null, so a projectile with no owner ignites with no igniter.
        LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
        this.ignite(world, pos, igniter);
        world.m_7471_(pos, false);
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        ignite(world, pos, igniter);
    }
}
