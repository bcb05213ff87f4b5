package com.cydenix.blocks;

import com.cydenix.entities.LightningTNTEntity;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.TNTBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;

/**
 * Block form of LightningTNTEntity, triggered the same ways as vanilla TNT.
 */
public class LightningTNTBlock extends TNTBlock {
    public LightningTNTBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Skipped when field_72995_K is true, so only one side creates the entity. x and z are shifted
     * by 0.5 to the block centre; y is unchanged. A null igniter is allowed.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            LightningTNTEntity entity = new LightningTNTEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, igniter);
            world.func_217376_c(entity);
            world.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);
        // Returns PASS for every item but the two igniters, leaving the click to other handlers.
        if (stack.func_77973_b() != Items.field_151033_d && stack.func_77973_b() != Items.field_151059_bz) {
            return ActionResultType.PASS;
        }
        ignite(world, pos, player);
        world.func_217377_a(pos, false);
        // func_184812_l_ players lose nothing. Others have Items.field_151033_d damaged by one or
        // the other item reduced by one.
        if (!player.func_184812_l_()) {
            if (stack.func_77973_b() == Items.field_151033_d) {
                stack.func_222118_a(1, player, p -> p.func_213334_d(hand));
            } else {
                stack.func_190918_g(1);
            }
        }
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean moved) {
        // Ignites only when this block replaces a different one on a powered spot. Updating its
        // own state does not re-trigger it.
        if (!oldState.func_203425_a(state.func_177230_c()) && world.func_175640_z(pos)) {
            ignite(world, pos, null);
            // Clearing the block after spawning leaves exactly one primed entity.
            world.func_217377_a(pos, false);
        }
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos neighborPos, boolean moved) {
        if (world.func_175640_z(pos)) {
            ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    @Override
    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            LightningTNTEntity entity = new LightningTNTEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, explosion.func_94613_c());
            // Blast ignitions use a shortened random fuse of fuse / 8 + nextInt(fuse / 4). A fuse
            // of 80 gives 10 to 29 ticks. A fuse under 4 gives nextInt a zero bound, and it
            // throws.
            int fuse = entity.func_184535_k();
            entity.func_184534_a(world.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            world.func_217376_c(entity);
        }
    }

    @Override
    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        // Requires a burning projectile. The owner becomes the igniter only if it is a
        // LivingEntity; otherwise null is passed.
        if (!world.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity owner = projectile.func_234616_v_();
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.func_217377_a(pos, false);
        }
    }
}
