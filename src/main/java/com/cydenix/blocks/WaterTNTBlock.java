/*
 * Makes a TntBlock subclass spawn WaterTNTEntity instances when triggered. m_6807_, m_6861_,
 * m_6227_, m_5581_ and onCaughtFire route through the private ignite helper, which holds the
 * f_46443_ check, the centred spawn and the sound. Each of those except onCaughtFire follows up
 * with m_7471_ at the position. m_7592_ creates its entity directly, randomly shortens its fuse
 * and plays no sound.
 */
package com.cydenix.blocks;

import com.cydenix.entities.WaterTNTEntity;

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

public class WaterTNTBlock extends TntBlock {
    public WaterTNTBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * No entity is made while f_46443_ is true, which avoids a client-side duplicate. The
     * +0.5 on x and z centres it; y keeps the block's base. A null igniter is accepted.
     */
    private void ignite(Level level, BlockPos pos, LivingEntity igniter) {
        if (!level.f_46443_) {
            WaterTNTEntity entity = new WaterTNTEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
            level.m_7967_(entity);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1, 1);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Fires only when oldState fails m_60713_ for state's m_60734_() and m_276867_ holds at
        // pos. A state change that keeps the same m_60734_() is skipped, and the igniter is null.
        if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
            ignite(level, pos, null);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        // The result depends only on m_276867_ at pos; neighborBlock and neighborPos are not used.
        if (level.m_276867_(pos)) {
            ignite(level, pos, null);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Other stacks fall through to PASS with nothing changed. For these two items, m_7471_ and
        // the item cost run on both sides, while ignite spawns only where f_46443_ is false.
        if (stack.m_41720_() == Items.f_42409_ || stack.m_41720_() == Items.f_42613_) {
            ignite(level, pos, player);
            level.m_7471_(pos, false);
            // For m_7500_ players nothing is used up. Otherwise Items.f_42409_ takes
            // one damage and the other item shrinks by one.
            if (!player.m_7500_()) {
                if (stack.m_41720_() == Items.f_42409_) {
                    // hand is captured so the callback calls m_21190_ for the hand the stack was
                    // taken from.
                    stack.m_41622_(1, player, p -> p.m_21190_(hand));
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
            WaterTNTEntity entity = new WaterTNTEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // With fuse 80: 80 / 4 = 20 and 80 / 8 = 10, so the fuse becomes m_188503_(20) + 10.
            // Integer division makes fuse 86 give the same. The value is set before m_7967_.
            entity.m_32085_(level.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            level.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!level.f_46443_ && projectile.m_6060_() && projectile.m_142265_(level, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // instanceof is false for null, so an owner that is missing and one that is not living
            // both give a null igniter.
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(level, pos, igniter);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Passes igniter to ignite unchanged, null allowed.
        ignite(level, pos, igniter);
    }
}
