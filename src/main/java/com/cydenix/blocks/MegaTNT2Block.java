/*
 * Spawns a Mega2TNTEntity from the com.cydenix.entities package in place of this block when it is
 * triggered, and the block has no fields. Placement, a neighbor change, use with either of two
 * items and a qualifying projectile call ignite and then m_7471_. onCaughtFire calls ignite only.
 * m_7592_ makes its own entity with a randomized fuse, centred on all three axes just as ignite
 * does.
 */
package com.cydenix.blocks;

import com.cydenix.entities.Mega2TNTEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MegaTNT2Block extends TntBlock {

    public MegaTNT2Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The spawn point is the block centre, pos plus 0.5 on each axis. No entity and no sound are
     * produced while world.f_46443_ is true, and igniter is passed to the constructor as given,
     * possibly null.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            Mega2TNTEntity entity = new Mega2TNTEntity(world,
                    pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos,
                        BlockState oldState, boolean isMoving) {
        // A change between two states that pass m_60713_ does not trigger, even when m_276867_ is
        // true.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos,
                                Block block, BlockPos fromPos, boolean isMoving) {
        // Fires on every neighbor update while m_276867_ holds, always passing null as igniter.
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos,
                                                     Player player, InteractionHand hand,
                                                     BlockHitResult hit) {
        ItemStack heldItem = player.m_21120_(hand);
        // Items are compared by identity with ==, so only these two exact item instances ignite
        // the block.
        if (heldItem.m_41720_() == Items.f_42409_ || heldItem.m_41720_() == Items.f_42613_) {
            ignite(world, pos, player);
            // Clearing follows spawning, the same order used by every trigger in this class except
            // onCaughtFire.
            world.m_7471_(pos, false);
            if (!player.m_7500_()) {
                if (heldItem.m_41720_() == Items.f_42409_) {
                    heldItem.m_41622_(1, player, (p) -> p.m_21190_(hand));
                } else {
                    heldItem.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(world.f_46443_);
        }
        // Unmatched items return PASS without calling super.
        return InteractionResult.PASS;
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            Mega2TNTEntity entity = new Mega2TNTEntity(world,
                    pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
                    explosion.m_252906_());
            int fuse = entity.m_32100_();
            // The new fuse is m_188503_(fuse / 4) + fuse / 8 with integer division. A fuse of 80
            // gives m_188503_(20) + 10, and a fuse of 12 gives m_188503_(3) + 1.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state,
                                BlockHitResult hit,
                                Projectile projectile) {
        if (!world.f_46443_) {
            BlockPos pos = hit.m_82425_();
            if (projectile.m_6060_() && projectile.m_142265_(world, pos)) {
                Entity shooter = projectile.m_19749_();
                // A shooter that is absent or not a LivingEntity becomes a null igniter.
                LivingEntity igniter = shooter instanceof LivingEntity ? (LivingEntity) shooter : null;
                ignite(world, pos, igniter);
                world.m_7471_(pos, false);
            }
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos,
                             @Nullable Direction face, @Nullable LivingEntity igniter) {
        // The block itself is left untouched; only the entity is spawned.
        ignite(world, pos, igniter);
    }
}
