/*
 * Every way this TntBlock subclass is set off leads to a Mega4TNTEntity spawned at the block's
 * center, and spawning happens only where world.f_46443_ is false. Four handlers call the private
 * ignite helper followed by world.m_7471_(pos, false). m_7592_ creates its own entity with a
 * shortened random fuse, with no m_6263_ sound and no m_7471_. onCaughtFire calls ignite and
 * nothing else. No fields exist, so the handlers share only the world passed to them.
 */
package com.cydenix.blocks;

import com.cydenix.entities.Mega4TNTEntity;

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

public class MegaTNT4Block extends TntBlock {
    public MegaTNT4Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Used by four handlers; the sound plays at coordinates taken from the spawned entity, with
     * null as the first argument to m_6263_.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            // Each block coordinate gets 0.5 added, so a block at (0, 70, 5) yields an entity at
            // (0.5, 70.5, 5.5); igniter may be null.
            Mega4TNTEntity entity = new Mega4TNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moving) {
        // Proceeds only if oldState fails m_60713_ against this state's m_60734_ and
        // m_276867_(pos) is true; with no known igniter, null is passed.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            // This removal call is not guarded by f_46443_, unlike the spawn inside ignite.
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        // Mirrors m_6807_ minus the oldState comparison.
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Vanilla TNT ignites with flint and steel or fire charge
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() == Items.f_42409_ || stack.m_41720_() == Items.f_42613_) {
            ignite(world, pos, player);
            world.m_7471_(pos, false);
            // When m_7500_ is true nothing is consumed; otherwise f_42409_ is charged through
            // m_41622_ with amount 1 and the other item shrinks by one through m_41774_(1).
            if (!player.m_7500_()) {
                if (stack.m_41720_() == Items.f_42409_) {
                    // The callback hands the same hand to m_21190_ on whichever entity it is
                    // given.
                    stack.m_41622_(1, player, (LivingEntity p) -> p.m_21190_(hand));
                } else {
                    stack.m_41774_(1);
                }
            }
            // Only f_46443_ decides the returned value; the ignition steps do not differ by side.
            return InteractionResult.m_19078_(world.f_46443_);
        }
        // Other items give PASS and the block stays.
        return InteractionResult.PASS;
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            // The owner passed in is explosion.m_252906_() instead of a player.
            Mega4TNTEntity entity = new Mega4TNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // Integer division: a value of 40 from m_32100_ gives m_188503_(10) + 5.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        // Requires f_46443_ false, m_6060_() true and m_142265_ true for the hit position, all
        // together.
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // Owners that are not a LivingEntity, or are null, reach ignite as null, since ignite
            // accepts only a LivingEntity.
            LivingEntity livingOwner = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, livingOwner);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Only ignite is called; there is no m_7471_ call in this override.
        ignite(world, pos, igniter);
    }
}
