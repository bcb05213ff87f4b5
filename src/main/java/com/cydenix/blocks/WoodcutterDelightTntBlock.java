/*
 * Turns this block into a primed WoodcutterDelightTNTEntity when it is triggered in any of several
 * ways: a signal when it is placed or when a neighbour changes, a player using one of two igniting
 * items, a burning projectile, catching fire, or a nearby explosion. Most triggers call ignite and
 * then remove the block, so the entity takes the block's place. The explosion path builds its own
 * entity with a shortened random fuse instead. Entities are only spawned when the level is not the
 * client side.
 */
package com.cydenix.blocks;

import com.cydenix.entities.WoodcutterDelightTNTEntity;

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

public class WoodcutterDelightTntBlock extends TntBlock {

    public WoodcutterDelightTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Spawns the entity at the centre of the block cell (+0.5 on each axis) and plays the priming
     * sound at the entity's position; passing null as the player lets every nearby listener hear
     * it. On the client nothing happens, but callers still remove the block on both sides.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            WoodcutterDelightTNTEntity entity = new WoodcutterDelightTNTEntity(
                    world,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    igniter
            );
            world.m_7967_(entity);
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moving) {
        // Fires only when the block has just been placed (the previous state was a different
        // block) and a signal is already present, so later state changes of this same block do not
        // retrigger it.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        // Checks the signal on every neighbour update; signal-triggered ignitions record no
        // igniter.
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Any other held item returns PASS, so the game's normal interaction for that item can go
        // ahead.
        if (stack.m_41720_() != Items.f_42409_ && stack.m_41720_() != Items.f_42613_) {
            return InteractionResult.PASS;
        }
        ignite(world, pos, player);
        // The block is removed right after spawning so the entity replaces it.
        world.m_7471_(pos, false);
        // Creative players keep their item. Otherwise the first accepted item loses one durability
        // point, and the callback reports the break for the used hand; the other item is consumed
        // one at a time.
        if (!player.m_7500_()) {
            if (stack.m_41720_() == Items.f_42409_) {
                stack.m_41622_(1, player, user -> user.m_21190_(hand));
            } else {
                stack.m_41774_(1);
            }
        }
        // The result depends on whether this call runs on the client or the server.
        return InteractionResult.m_19078_(world.f_46443_);
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            // The source credited by the explosion becomes the igniter of the new entity.
            WoodcutterDelightTNTEntity entity = new WoodcutterDelightTNTEntity(
                    world,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    explosion.m_252906_()
            );
            int fuse = entity.m_32100_();
            // The new fuse is fuse/8 plus a random value from 0 to fuse/4 - 1. With a fuse of 80
            // that is 10 plus 0..19, so 10 to 29 ticks, which makes chained blocks go off sooner
            // and at staggered times.
            entity.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(entity);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        // Only a burning projectile that may affect this position ignites the block. Its owner is
        // kept as the igniter only if it is a living entity.
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            LivingEntity livingOwner = owner instanceof LivingEntity ? (LivingEntity)owner : null;
            ignite(world, pos, livingOwner);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Unlike the other triggers, this path does not remove the block itself.
        ignite(world, pos, igniter);
    }
}
