/*
 * Provides a TntBlock subclass that spawns a BunkerBusterTNTEntity, in place of the normal TNT
 * result, when triggered. Four trigger paths (m_6807_, m_6861_, m_6227_ and m_5581_) call the
 * private ignite and then m_7471_, while onCaughtFire calls ignite alone. m_7592_ builds the
 * entity itself, shortens its fuse at random and adds it without a sound. All spawning depends on
 * f_46443_ being false, which ignite and m_7592_ each check.
 */
package com.cydenix.blocks;

import com.cydenix.entities.BunkerBusterTNTEntity;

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

public class BunkerBusterTntBlock extends TntBlock {
    /**
     * Only forwards properties to TntBlock; the block holds no state of its own.
     */
    public BunkerBusterTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Spawns the entity and plays the sound only when f_46443_ is false. The entity is
     * centred on X and Z and placed at the block's base Y.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            BunkerBusterTNTEntity entity = new BunkerBusterTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The outer test skips ignition when oldState already belongs to this block, so a change
        // to this block's own state does not set it off.
        if (!oldState.m_60713_(state.m_60734_())) {
            if (world.m_276867_(pos)) {
                this.ignite(world, pos, null);
                // Removal follows ignite even when f_46443_ is true and ignite did nothing.
                world.m_7471_(pos, false);
            }
        }
    }

    /**
     * Fires on any call while m_276867_ holds; the block, fromPos and isMoving arguments play no
     * part.
     */
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack itemstack = player.m_21120_(hand);
        // The held stack is fetched once and compared against two items; a match runs m_7471_
        // before the item cost is charged.
        if (itemstack.m_41720_() == Items.f_42409_ || itemstack.m_41720_() == Items.f_42613_) {
            this.ignite(world, pos, player);
            world.m_7471_(pos, false);
            // The stack is untouched when m_7500_ is true. Otherwise the first accepted
            // item takes 1 durability damage and the other shrinks by 1.
            if (!player.m_7500_()) {
                if (itemstack.m_41720_() == Items.f_42409_) {
                    itemstack.m_41622_(1, player, living -> living.m_21190_(hand));
                } else {
                    itemstack.m_41774_(1);
                }
            }
            // m_19078_ receives f_46443_, so the returned result depends on the side, even though
            // the same removal has run on both.
            return InteractionResult.m_19078_(world.f_46443_);
        }
        return InteractionResult.PASS;
    }

    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            // The igniter comes from the explosion's m_252906_. No sound plays and the block is
            // not removed here.
            BunkerBusterTNTEntity entity = new BunkerBusterTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // The fuse arithmetic uses integer division: a fuse of 96 becomes m_188503_(24) plus
            // 12, and 97 gives the same bounds.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            LivingEntity igniter = null;
            // instanceof fails for a null owner, so a missing owner and a non-living one both
            // leave igniter null.
            if (owner instanceof LivingEntity) {
                igniter = (LivingEntity)owner;
            }
            this.ignite(world, pos, igniter);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Goes straight to ignite, with no m_7471_ call on this path.
        ignite(world, pos, igniter);
    }
}
