/*
 * Makes a TntBlock variant whose ignition produces a ChunkBusterTNTEntity instead of ordinary TNT
 * behaviour. The private ignite builds the entity at the block's X/Z centre and base Y, adds it
 * and plays a sound. m_6807_, m_6861_, m_6227_, m_5581_ and onCaughtFire all use ignite, and every
 * one of them except onCaughtFire then calls m_7471_. m_7592_ has its own path, which spawns an
 * entity with a randomised, shortened fuse and plays no sound. Each spawning step first checks
 * f_46443_.
 */
package com.cydenix.blocks;

import com.cydenix.entities.ChunkBusterTNTEntity;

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

public class ChunkBusterTntBlock extends TntBlock {

    /**
     * Forwards properties to TntBlock and adds nothing; the class has no fields.
     */
    public ChunkBusterTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Nothing happens when f_46443_ is true. The entity and sound appear only when it is
     * false.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            // X and Z are offset by 0.5D and Y is left at the block's base, matching the m_7592_
            // path below.
            ChunkBusterTNTEntity tntEntity = new ChunkBusterTNTEntity(
                    world,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5D,
                    igniter
            );
            world.m_7967_(tntEntity);
            world.m_6263_(
                    null,
                    tntEntity.m_20185_(),
                    tntEntity.m_20186_(),
                    tntEntity.m_20189_(),
                    SoundEvents.f_12512_,
                    SoundSource.BLOCKS,
                    1.0F,
                    1.0F
            );
        }
    }

    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The ignite step is skipped when oldState already belongs to this block, so a state
        // change within ChunkBusterTntBlock never triggers it.
        if (!oldState.m_60713_(state.m_60734_())) {
            if (world.m_276867_(pos)) {
                this.ignite(world, pos, null);
                // m_7471_ runs whatever the value of f_46443_, so the block is removed even where
                // ignite spawned nothing.
                world.m_7471_(pos, false);
            }
        }
    }

    public void m_6861_(BlockState state, Level world, BlockPos pos, Block neighbour, BlockPos neighbourPos, boolean isMoving) {
        // Unlike m_6807_, there is no previous-state check here. Any call while
        // m_276867_ holds ignites the block.
        if (world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack itemstack = player.m_21120_(hand);
        // Only these two items are accepted; with anything else in hand, PASS is returned and
        // nothing changes.
        if (itemstack.m_41720_() == Items.f_42409_ || itemstack.m_41720_() == Items.f_42613_) {
            this.ignite(world, pos, player);
            world.m_7471_(pos, false);
            // The item cost applies only while m_7500_ is false.
            if (!player.m_7500_()) {
                if (itemstack.m_41720_() == Items.f_42409_) {
                    // For the first item, the stack is damaged by 1 and the lambda calls m_21190_
                    // with the same hand; the other item shrinks by 1 instead.
                    itemstack.m_41622_(1, player, living -> living.m_21190_(hand));
                } else {
                    itemstack.m_41774_(1);
                }
            }
            // This is returned for both values of f_46443_. ignite spawns only on one of
            // them.
            return InteractionResult.m_19078_(world.f_46443_);
        }
        return InteractionResult.PASS;
    }

    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            // The igniter is the explosion's m_252906_ result. This path plays no sound and
            // does not remove the block.
            ChunkBusterTNTEntity tntEntity = new ChunkBusterTNTEntity(
                    world,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5D,
                    explosion.m_252906_()
            );
            int normalFuse = tntEntity.m_32100_();
            // Worked example: a normal fuse of 80 gives explosionFuse 20 and min 10, so the new
            // fuse is m_188503_(20) plus 10; integer division makes 83 give the same two values.
            int explosionFuse = normalFuse / 4;
            int min = normalFuse / 8;
            tntEntity.m_32085_(world.f_46441_.m_188503_(explosionFuse) + min);
            world.m_7967_(tntEntity);
        }
    }

    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            LivingEntity livingOwner = null;
            // Because instanceof is false for null, livingOwner stays null for both a missing
            // owner and a non-living one.
            if (owner instanceof LivingEntity) {
                livingOwner = (LivingEntity)owner;
            }
            this.ignite(world, pos, livingOwner);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Only ignite is called here, so this path makes no m_7471_ call and relies on the
        // f_46443_ check inside ignite.
        ignite(world, pos, igniter);
    }
}
