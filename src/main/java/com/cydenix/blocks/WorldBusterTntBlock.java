package com.cydenix.blocks;

import com.cydenix.entities.WorldBusterTNTEntity;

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

/**
 * Every trigger path spawns a WorldBusterTNTEntity. Most paths then remove the block with
 * m_7471_, but m_7592_ and onCaughtFire make no removal call.
 */
public class WorldBusterTntBlock extends TntBlock {

    public WorldBusterTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The entity is centred on x and z (+0.5) but stays at the block's base y, and the sound plays
     * at the entity's position. Nothing happens when f_46443_ is true, yet callers still run
     * their removal call on that side.
     */
    private void ignite(Level worldIn, BlockPos pos, LivingEntity igniter) {
        if (!worldIn.f_46443_) {
            WorldBusterTNTEntity tntEntity = new WorldBusterTNTEntity(
                    worldIn,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5D,
                    igniter
            );
            worldIn.m_7967_(tntEntity);

            worldIn.m_6263_(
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

    @Override
    public void m_6807_(BlockState state, Level worldIn, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The oldState check stops a state change within this same block from igniting again. Both
        // conditions must hold.
        if (!oldState.m_60713_(state.m_60734_()) && worldIn.m_276867_(pos)) {
            ignite(worldIn, pos, null);
            worldIn.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        if (worldIn.m_276867_(pos)) {
            ignite(worldIn, pos, null);
            worldIn.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level worldIn, BlockPos pos, Player player, InteractionHand handIn, BlockHitResult hit) {
        ItemStack itemstack = player.m_21120_(handIn);
        // Only these two items ignite. Any other item returns PASS and leaves the block in place.
        if (itemstack.m_41720_() == Items.f_42409_ || itemstack.m_41720_() == Items.f_42613_) {
            ignite(worldIn, pos, player);
            worldIn.m_7471_(pos, false);
            // Players for whom m_7500_ holds pay nothing. Otherwise the first item loses
            // one point through m_41622_, whose callback gets handIn so it acts on the hand
            // the stack came from, and the other item loses one from the stack.
            if (!player.m_7500_()) {
                if (itemstack.m_41720_() == Items.f_42409_) {
                    itemstack.m_41622_(1, player, (user) -> {
                        user.m_21190_(handIn);
                    });
                } else {
                    itemstack.m_41774_(1);
                }
            }

            return InteractionResult.m_19078_(worldIn.f_46443_);
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public void m_7592_(Level worldIn, BlockPos pos, Explosion explosionIn) {
        if (!worldIn.f_46443_) {
            WorldBusterTNTEntity tntEntity = new WorldBusterTNTEntity(
                    worldIn,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5D,
                    explosionIn.m_252906_()
            );
            // With fuse 80, nextInt(20) + 10 gives a fuse of 10 to 29. nextInt throws when
            // fuse / 4 is 0, so fuse must be at least 4.
            int fuse = tntEntity.m_32100_();

            tntEntity.m_32085_(worldIn.f_46441_.m_188503_(fuse / 4) + fuse / 8);
            worldIn.m_7967_(tntEntity);
        }
    }

    @Override
    public void m_5581_(Level worldIn, BlockState state, BlockHitResult rayTraceResult, Projectile projectile) {
        if (!worldIn.f_46443_) {
            BlockPos blockpos = rayTraceResult.m_82425_();
            // The owner may be null or not living. instanceof is false for null, so ignite then
            // gets a null igniter.
            Entity owner = projectile.m_19749_();
            // A projectile ignites the block only when m_6060_ holds for it.
            if (projectile.m_6060_() && projectile.m_142265_(worldIn, blockpos)) {

                ignite(
                        worldIn,
                        blockpos,
                        owner instanceof LivingEntity ? (LivingEntity) owner : null
                );
                worldIn.m_7471_(blockpos, false);
            }
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level worldIn, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        ignite(worldIn, pos, igniter);
    }
}
