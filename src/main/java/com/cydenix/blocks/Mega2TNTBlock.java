/*
 * Spawns a Mega2TNTEntity, taken from the com.cydenix.entity package, when this block is
 * triggered. Placement and neighbor checks on m_276867_, and a projectile hit, call primeTNT and
 * then m_7471_. Use with a FlintAndSteelItem or f_42613_ calls primeTNT and replaces the block
 * through m_7731_ instead. onCaughtFire only calls primeTNT. The class does not override m_7592_,
 * so explosion handling falls to TntBlock.
 */
package com.cydenix.blocks;

import com.cydenix.entity.Mega2TNTEntity;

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
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Mega2TNTBlock extends TntBlock {

    public Mega2TNTBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Returns at once when level.f_46443_ is true. The entity is centred on x and z but sits at
     * the block's integer y, and the sound then plays at the entity's coordinates.
     */
    private static void primeTNT(Level level, BlockPos pos, @Nullable LivingEntity igniter) {
        if (level.f_46443_) return;

        Mega2TNTEntity tnt = new Mega2TNTEntity(
                level,
                pos.m_123341_() + 0.5,
                pos.m_123342_(),
                pos.m_123343_() + 0.5,
                igniter
        );

        level.m_7967_(tnt);
        level.m_6263_(
                null,
                tnt.m_20185_(),
                tnt.m_20186_(),
                tnt.m_20189_(),
                SoundEvents.f_12512_,
                SoundSource.BLOCKS,
                1.0f,
                1.0f
        );
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
            primeTNT(level, pos, null);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean moved) {
        if (level.m_276867_(pos)) {
            primeTNT(level, pos, null);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);

        // Any FlintAndSteelItem subclass qualifies, not just one item instance, while the second
        // item is matched with m_150930_.
        if (stack.m_41720_() instanceof FlintAndSteelItem || stack.m_150930_(Items.f_42613_)) {
            primeTNT(level, pos, player);

            // Writes the default state of f_50016_ with flag value 11, rather than calling m_7471_
            // as the other triggers do.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);

            // With m_7500_ false, a FlintAndSteelItem is charged through m_41622_ with a callback
            // on the same hand, and the other item through m_41774_(1).
            if (!player.m_7500_()) {
                if (stack.m_41720_() instanceof FlintAndSteelItem) {
                    stack.m_41622_(1, player, p -> p.m_21190_(hand));
                } else {
                    stack.m_41774_(1);
                }
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Other stacks fall through to TntBlock's own handling instead of returning PASS.
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        // All three conditions sit in one test, so m_6060_ and m_142265_ are evaluated only when
        // f_46443_ is false.
        if (!level.f_46443_ && projectile.m_6060_() && projectile.m_142265_(level, hit.m_82425_())) {
            Entity owner = projectile.m_19749_();
            // The pattern binds living only when the owner is a LivingEntity; null and other
            // entities give null.
            LivingEntity igniter = owner instanceof LivingEntity living ? living : null;

            primeTNT(level, hit.m_82425_(), igniter);
            level.m_7471_(hit.m_82425_(), false);
        }
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Leaves the block in place and only spawns the entity.
        primeTNT(level, pos, igniter);
    }

}
