/*
 * Turns a TntBlock subclass into a spawner of LavaTNTEntity when it is triggered. m_6807_,
 * m_6861_, m_6227_, m_5581_ and onCaughtFire all delegate to the private ignite helper, which
 * holds the f_46443_ guard, the spawn at the block centre and the sound. Every one of those except
 * onCaughtFire also calls m_7471_ on the position afterwards. m_7592_ builds its entity directly,
 * gives it a randomised shorter fuse and plays no sound.
 */
package com.cydenix.blocks;

import com.cydenix.entities.LavaTNTEntity;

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

public class LavaTNTBlock extends TntBlock {
    public LavaTNTBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Only the side where f_46443_ is false spawns the entity and plays the sound. Centring
     * on x and z uses +0.5; y is left at the block base. igniter may be null.
     */
    private void ignite(Level level, BlockPos pos, LivingEntity igniter) {
        if (!level.f_46443_) {
            LavaTNTEntity entity = new LavaTNTEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
            level.m_7967_(entity);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Both tests must hold: oldState must fail m_60713_ for state's m_60734_(), and m_276867_
        // must be true at pos. Replacing a state with another of the same m_60734_() therefore
        // does nothing. The igniter is null on this path.
        if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
            ignite(level, pos, null);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        // Only m_276867_ at pos is consulted; neighborBlock and neighborPos are not used to choose
        // the outcome.
        if (level.m_276867_(pos)) {
            ignite(level, pos, null);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Only these two items go ahead, and every other stack falls through to PASS at the end
        // untouched. m_7471_ and the item cost run on both sides, while the spawn inside ignite
        // happens only where f_46443_ is false.
        if (stack.m_41720_() == Items.f_42409_ || stack.m_41720_() == Items.f_42613_) {
            ignite(level, pos, player);
            level.m_7471_(pos, false);
            // Held items stay intact when m_7500_ is true. Otherwise Items.f_42409_
            // loses one durability and the other item is used up one at a time.
            if (!player.m_7500_()) {
                if (stack.m_41720_() == Items.f_42409_) {
                    // The lambda closes over hand, so m_21190_ is given the hand the stack came
                    // from.
                    stack.m_41622_(1, player, (p) -> p.m_21190_(hand));
                } else {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
        if (!level.f_46443_) {
            LavaTNTEntity entity = new LavaTNTEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // For fuse 80 the new value is m_188503_(20) + 10, since 80 / 4 = 20 and 80 / 8 = 10.
            // Remainders are dropped, so fuse 83 behaves the same. It is set before m_7967_ adds
            // the entity.
            entity.m_32085_(level.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            level.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!level.f_46443_ && projectile.m_6060_() && projectile.m_142265_(level, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // A null owner fails instanceof just like a non-living one, so either case gives a
            // null igniter.
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(level, pos, igniter);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // The possibly null igniter is passed straight to ignite.
        ignite(level, pos, igniter);
    }
}
