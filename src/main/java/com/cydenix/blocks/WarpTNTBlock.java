/*
 * Spawns WarpTNTEntity instances when a TntBlock subclass is triggered. m_6227_, m_6807_, m_6861_,
 * m_5581_ and onCaughtFire delegate to the private ignite helper, which holds the f_46443_ guard,
 * the spawn at the block centre and the sound. All of those except onCaughtFire then call m_7471_
 * on the position. m_7592_ builds its entity without ignite, gives it a random shorter fuse and
 * plays no sound.
 */
package com.cydenix.blocks;

import com.cydenix.entities.WarpTNTEntity;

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

public class WarpTNTBlock extends TntBlock {
    public WarpTNTBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Guarded by f_46443_ so only one side spawns the entity and plays the sound. Adding 0.5
     * centres it on x and z; y stays at the block floor. igniter may be null.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (!world.f_46443_) {
            WarpTNTEntity tnt = new WarpTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
            world.m_7967_(tnt);
            world.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Anything but Items.f_42409_ or Items.f_42613_ skips this block and gets PASS below.
        // Inside it, m_7471_ and the item cost run on both sides, while ignite spawns only where
        // f_46443_ is false.
        if (stack.m_41720_() == Items.f_42409_ || stack.m_41720_() == Items.f_42613_) {
            ignite(world, pos, player);
            world.m_7471_(pos, false);
            // m_7500_ players keep their item. Otherwise Items.f_42409_ loses one
            // durability and the other item is consumed one at a time.
            if (!player.m_7500_()) {
                if (stack.m_41720_() == Items.f_42409_) {
                    stack.m_41622_(1, player,
                            living -> living.m_21190_(hand));
                } else {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(world.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Both oldState failing m_60713_ for state's m_60734_() and m_276867_ at pos are required.
        // A replacement state with the same m_60734_() does not trigger, and the igniter is null.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean isMoving) {
        // fromBlock and fromPos are not consulted; the outcome depends only on m_276867_ at pos.
        if (world.m_276867_(pos)) {
            ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (!world.f_46443_) {
            WarpTNTEntity tnt = new WarpTNTEntity(world, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_());
            int fuse = tnt.m_32100_();
            // Example: fuse 80 gives m_188503_(20) + 10, from 80 / 4 = 20 and 80 / 8 = 10. Integer
            // division makes fuse 85 give the same. The value is set before m_7967_ adds tnt.
            tnt.m_32085_(world.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            world.m_7967_(tnt);
        }
    }

    @Override
    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!world.f_46443_ && projectile.m_6060_() && projectile.m_142265_(world, hit.m_82425_())) {
            BlockPos pos = hit.m_82425_();
            Entity owner = projectile.m_19749_();
            // A null owner fails the instanceof test, so it yields a null igniter just as a
            // non-living owner does.
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.m_7471_(pos, false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // igniter is forwarded unchanged, and ignite accepts null.
        ignite(world, pos, igniter);
    }
}
