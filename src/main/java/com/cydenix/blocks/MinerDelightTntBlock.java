/*
 * Turns the placed block into a MinerDelightTNTEntity on the m_276867_ check, a held item, an
 * explosion, a burning projectile or fire. The private ignite helper spawns the entity and plays
 * the lighting sound, and the callers that hold the block remove it with m_7471_. The explosion
 * hook skips ignite, sets a shorter random fuse and plays no sound. Every spawn is gated on
 * world.f_46443_ being false.
 */
package com.cydenix.blocks;

import com.cydenix.entities.MinerDelightTNTEntity;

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

public class MinerDelightTntBlock extends TntBlock {
    public MinerDelightTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Centres the entity by adding 0.5 to x, y and z, so pos (2, 60, 2) gives (2.5, 60.5, 2.5). It
     * plays SoundEvents.f_12512_ at that point with volume and pitch 1. The igniter may be null.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            MinerDelightTNTEntity tntEntity = new MinerDelightTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, igniter);
            world.m_7967_(tntEntity);
            world.m_6263_(null, tntEntity.m_20185_(), tntEntity.m_20186_(), tntEntity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /**
     * The block is lit and removed only while world.m_276867_(pos) is true; other neighbour
     * updates do nothing.
     */
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        if (world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    /**
     * Fires only when the old state's block differs from this one, as m_60713_ shows, and
     * m_276867_ holds, so state changes within this block are ignored.
     */
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moving) {
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack itemstack = player.m_21120_(hand);
        // Every item other than Items.f_42409_ and Items.f_42613_ returns PASS.
        if (itemstack.m_41720_() != Items.f_42409_ && itemstack.m_41720_() != Items.f_42613_) {
            return InteractionResult.PASS;
        } else {
            this.ignite(world, pos, player);
            world.m_7471_(pos, false);
            // Costs nothing when m_7500_ is true. Otherwise f_42409_ loses 1 through m_41622_,
            // with the hand given to the callback, and f_42613_ shrinks by 1.
            if (!player.m_7500_()) {
                if (itemstack.m_41720_() == Items.f_42409_) {
                    itemstack.m_41622_(1, player, (p) -> p.m_21190_(hand));
                } else {
                    itemstack.m_41774_(1);
                }
            }
            // The outcome follows world.f_46443_, so both sides agree the click was used.
            return InteractionResult.m_19078_(world.f_46443_);
        }
    }

    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            MinerDelightTNTEntity delightTNTEntity = new MinerDelightTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = delightTNTEntity.m_32100_();
            // The fuse becomes m_188503_(fuse / 4) + fuse / 8 under integer division; a fuse of 40
            // passes 10 and adds 5.
            delightTNTEntity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(delightTNTEntity);
        }
    }

    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_) {
            BlockPos blockpos = hit.m_82425_();
            Entity entity = projectile.m_19749_();
            // m_6060_ and m_142265_ must both be true; a non-living m_19749_ result is passed on
            // as null.
            if (projectile.m_6060_() && projectile.m_142265_(world, blockpos)) {
                this.ignite(world, blockpos, entity instanceof LivingEntity ? (LivingEntity) entity : null);
                world.m_7471_(blockpos, false);
            }
        }
    }

    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Unlike the other hooks, this one leaves the block at pos in place.
        this.ignite(world, pos, igniter);
    }
}
