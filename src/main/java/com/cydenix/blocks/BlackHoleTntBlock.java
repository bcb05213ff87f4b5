/*
 * Supplies a TntBlock whose triggers produce a BlackHoleTNTEntity at the block instead of the
 * usual TNT behaviour. m_6807_, m_6861_, m_6227_, m_5581_ and onCaughtFire all funnel into ignite,
 * which centres the entity on the block, adds it with m_7967_ and plays a sound. The first four of
 * these also call m_7471_ afterwards. m_7592_ spawns its own entity with no sound and replaces
 * that entity's fuse with a shorter random one through getFuse and setFuse. Nothing is spawned
 * while f_46443_ is true.
 */
package com.cydenix.blocks;

import com.cydenix.entities.BlackHoleTNTEntity;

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

public class BlackHoleTntBlock extends TntBlock {

    /**
     * Hands properties to TntBlock unchanged; no fields are kept, so every method works only from
     * its arguments.
     */
    public BlackHoleTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns early when f_46443_ is true, with no entity and no sound.
     */
    private void ignite(Level world, BlockPos pos, LivingEntity igniter) {
        if (world.f_46443_) {
            return;
        }
        // X and Z get +0.5D while Y stays at the block's base, the same placement the m_7592_ path
        // uses below.
        BlackHoleTNTEntity entity = new BlackHoleTNTEntity(
                world,
                pos.m_123341_() + 0.5D,
                pos.m_123342_(),
                pos.m_123343_() + 0.5D,
                igniter
        );
        world.m_7967_(entity);
        // The sound uses the entity's coordinates, so it plays at the centred position rather than
        // at the block corner.
        world.m_6263_(
                null,
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                SoundEvents.f_12512_,
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
    }

    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // A change within this same block does not ignite it. Only a different previous block
        // together with the m_276867_ check does.
        if (!oldState.m_60713_(state.m_60734_()) && world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    /**
     * There is no comparison with the previous state here: every call while m_276867_ holds for
     * pos ignites, and the block and neighbourPos arguments are ignored.
     */
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighbourPos, boolean isMoving) {
        if (world.m_276867_(pos)) {
            this.ignite(world, pos, null);
            world.m_7471_(pos, false);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack itemstack = player.m_21120_(hand);
        // Both flags are read once, before ignite and m_7471_ run, and are reused for the cost
        // check below.
        boolean isFlint = itemstack.m_41720_() == Items.f_42409_;
        boolean isFireCharge = itemstack.m_41720_() == Items.f_42613_;
        if (!isFlint && !isFireCharge) {
            return InteractionResult.PASS;
        }
        this.ignite(world, pos, player);
        world.m_7471_(pos, false);
        // The item cost is skipped when m_7500_ is true. If isFlint, the item takes
        // durability damage; otherwise one item is consumed.
        if (!player.m_7500_()) {
            if (isFlint) {
                itemstack.m_41622_(1, player, living -> living.m_21190_(hand));
            } else {
                itemstack.m_41774_(1);
            }
        }
        // This is returned for both values of f_46443_, though only one of them spawns the
        // entity.
        return InteractionResult.m_19078_(world.f_46443_);
    }

    public void m_7592_(Level world, BlockPos pos, Explosion explosion) {
        if (world.f_46443_) {
            return;
        }
        // The explosion's m_252906_ result is the igniter. This path plays no sound and leaves
        // the block in place.
        BlackHoleTNTEntity entity = new BlackHoleTNTEntity(
                world,
                pos.m_123341_() + 0.5D,
                pos.m_123342_(),
                pos.m_123343_() + 0.5D,
                explosion.m_252906_()
        );
        int normalFuse = entity.getFuse();
        // Math.max keeps both the bound and the minimum at 1 or more: a normal fuse of 80 gives
        // m_188503_(20) plus 10, while a fuse of 5 gives m_188503_(1) plus 1.
        int explosionFuse = Math.max(1, normalFuse / 4);
        int min = Math.max(1, normalFuse / 8);
        entity.setFuse(world.f_46441_.m_188503_(explosionFuse) + min);
        world.m_7967_(entity);
    }

    public void m_5581_(Level world, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (world.f_46443_ || !projectile.m_6060_() || !projectile.m_142265_(world, hit.m_82425_())) {
            return;
        }
        BlockPos pos = hit.m_82425_();
        Entity owner = projectile.m_19749_();
        // A null or non-living owner leaves igniter null, since instanceof is false for null.
        LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity)owner : null;
        this.ignite(world, pos, igniter);
        world.m_7471_(pos, false);
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // There is no f_46443_ check and no m_7471_ call here; ignite supplies the only side
        // check.
        ignite(world, pos, igniter);
    }
}
