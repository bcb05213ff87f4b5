/*
 * Spawns GravityTNTEntity instances from a TntBlock subclass when one of its trigger hooks fires.
 * Five hooks, m_6807_, m_6861_, m_6227_, m_5581_ and onCaughtFire, call the private ignite helper,
 * which keeps the f_46443_ check, the spawn and the sound in one place. Four of those then call
 * m_7471_ on the position, while onCaughtFire only ignites. m_7592_ builds its own entity,
 * shortens its fuse by a random amount and plays no sound.
 */
package com.cydenix.blocks;

import com.cydenix.entities.GravityTNTEntity;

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

public class GravityTNTBlock extends TntBlock {
    public GravityTNTBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Spawns only where f_46443_ is false, so the client never adds a second entity. The +0.5
     * offsets centre it on x and z, and y stays at the block's floor. igniter may be null.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            GravityTNTEntity entity = new GravityTNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /**
     * Fires only if oldState fails m_60713_ against state's m_60734_() and m_276867_ holds at pos.
     * A state swapped for one with the same m_60734_() therefore never spawns anything here. No
     * entity is involved, so the igniter is null.
     */
    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moved) {
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    /**
     * The decision rests on m_276867_ at pos alone; block and neighborPos are received but play no
     * part in it.
     */
    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighborPos, boolean moved) {
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    /**
     * Any stack other than Items.f_42409_ or Items.f_42613_ gets PASS before anything changes.
     * After that, m_7471_ and the item cost run on both sides, although ignite spawns only where
     * f_46443_ is false.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() != Items.f_42409_ && stack.m_41720_() != Items.f_42613_) {
            return InteractionResult.PASS;
        }
        ignite(world, pos, player);
        world.m_7471_(pos, false);
        // Players matching m_7500_ keep their item. Otherwise Items.f_42409_ takes
        // one point of damage and the other item shrinks by one.
        if (!player.m_7500_()) {
            if (stack.m_41720_() == Items.f_42409_) {
                // hand is captured so the callback calls m_21190_ for the same hand that held the
                // stack.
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
            GravityTNTEntity entity = new GravityTNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // With fuse 80, fuse / 4 is 20 and fuse / 8 is 10, so the value set is m_188503_(20) +
            // 10. Integer division makes fuse 81 give the same two numbers. The value is set
            // before m_7967_, so the entity is added already carrying it.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // instanceof is false for null, so a missing owner and a non-living owner both give a
            // null igniter.
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.m_7471_(pos, false);
        }
    }

    /**
     * igniter goes to ignite unchanged, and a null value is allowed.
     */
    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        ignite(world, pos, igniter);
    }
}
