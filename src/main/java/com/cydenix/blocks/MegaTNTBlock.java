/*
 * Turns a TntBlock subclass into a source of MegaTNTEntity instances. m_6807_, m_6861_, m_6227_,
 * m_5581_ and onCaughtFire go through the private ignite helper, which holds the f_46443_ check,
 * the spawn centred on x and z, and the sound. Apart from onCaughtFire, each of those calls
 * m_7471_ at the position after igniting. m_7592_ constructs its entity itself, shortens the fuse
 * at random and plays no sound.
 */
package com.cydenix.blocks;

import com.cydenix.entities.MegaTNTEntity;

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

public class MegaTNTBlock extends TntBlock {
    public MegaTNTBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Only spawns and plays the sound when f_46443_ is false, so no duplicate appears
     * client-side. The entity is centred with +0.5 on x and z and sits at the block's y. igniter
     * may be null.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            MegaTNTEntity entity = new MegaTNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moved) {
        // Needs oldState to fail m_60713_ for state's m_60734_() as well as m_276867_ at pos. A
        // state swapped for one with the same m_60734_() triggers nothing, and the igniter is null
        // here.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighborPos, boolean moved) {
        // Only m_276867_ at pos is checked; which neighbour changed, given by block and
        // neighborPos, has no effect.
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Other items get PASS with no side effects. Once past this check, m_7471_ and the item
        // cost happen on both sides, while ignite spawns only where f_46443_ is false.
        if (stack.m_41720_() != Items.f_42409_ && stack.m_41720_() != Items.f_42613_) {
            return InteractionResult.PASS;
        }
        ignite(world, pos, player);
        world.m_7471_(pos, false);
        // Nothing is spent when m_7500_ holds. Otherwise Items.f_42409_ is damaged by
        // one and the other item drops by one.
        if (!player.m_7500_()) {
            if (stack.m_41720_() == Items.f_42409_) {
                // hand is captured so the callback passed to m_41622_ calls m_21190_ for that same
                // hand.
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            } else {
                stack.m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(world.f_46443_);
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            MegaTNTEntity entity = new MegaTNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // If fuse is 80, the new value is m_188503_(20) + 10 from 80 / 4 and 80 / 8.
            // Truncating division means fuse 82 gives the same result. It is set before m_7967_.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // Because instanceof is false for null, both an absent owner and a non-living owner
            // leave igniter null.
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Hands the igniter, possibly null, to ignite as is.
        ignite(world, pos, igniter);
    }
}
