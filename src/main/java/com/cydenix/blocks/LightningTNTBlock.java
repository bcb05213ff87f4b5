/*
 * Spawns LightningTNTEntity instances from a TntBlock subclass whenever one of its hooks triggers.
 * The private ignite helper holds the f_46443_ guard, the centred spawn and the sound, and
 * m_6227_, m_6807_, m_6861_, m_5581_ and onCaughtFire call it. The first four of those then call
 * m_7471_ at the position; onCaughtFire does not. m_7592_ creates its entity without ignite, sets
 * a random shorter fuse and plays no sound.
 */
package com.cydenix.blocks;

import com.cydenix.entities.LightningTNTEntity;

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

public class LightningTNTBlock extends TntBlock {
    public LightningTNTBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Skipped when f_46443_ is true, so only one side creates the entity. x and z are shifted
     * by 0.5 to the block centre; y is unchanged. A null igniter is allowed.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            LightningTNTEntity entity = new LightningTNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, igniter);
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() != Items.f_42409_ && stack.m_41720_() != Items.f_42613_) {
            return InteractionResult.PASS;
        }
        ignite(world, pos, player);
        world.m_7471_(pos, false);
        // m_7500_ players lose nothing. Others have Items.f_42409_ damaged by one or
        // the other item reduced by one.
        if (!player.m_7500_()) {
            if (stack.m_41720_() == Items.f_42409_) {
                // Capturing hand lets the callback call m_21190_ for the hand that held the stack.
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            } else {
                stack.m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(world.f_46443_);
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moved) {
        // oldState must fail m_60713_ for state's m_60734_() and m_276867_ must hold at pos. A
        // change to a state with the same m_60734_() is ignored, and the igniter is null.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighborPos, boolean moved) {
        // The neighbour arguments block and neighborPos are not read; m_276867_ at pos alone
        // decides.
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            LightningTNTEntity entity = new LightningTNTEntity(world, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, explosion.m_252906_());
            int fuse = entity.m_32100_();
            // Worked through for fuse 80: 80 / 4 = 20 and 80 / 8 = 10, giving m_188503_(20) + 10.
            // Integer division means fuse 87 yields the same. The value is applied before m_7967_.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // instanceof returns false for null, so a missing owner ends up as a null igniter, the
            // same as a non-living one.
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Forwards igniter as received; ignite accepts null.
        ignite(world, pos, igniter);
    }
}
