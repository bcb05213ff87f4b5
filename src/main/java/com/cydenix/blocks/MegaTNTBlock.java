package com.cydenix.blocks;

import com.cydenix.entities.MegaTNTEntity;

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
 * Primes a MegaTNTEntity wherever vanilla TNT would prime.
 */
public class MegaTNTBlock extends TNTBlock {
    public MegaTNTBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Only spawns and plays the sound when field_72995_K is false, so no duplicate appears
     * client-side. The entity is centred with +0.5 on x and z and sits at the block's y. igniter
     * may be null.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            MegaTNTEntity entity = new MegaTNTEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, igniter);
            world.func_217376_c(entity);
            world.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean moved) {
        // The oldState test means a state change of this same block never ignites; only a new
        // placement on a powered spot does.
        if (!oldState.func_203425_a(state.func_177230_c()) && world.func_175640_z(pos)) {
            ignite(world, pos, null);
            // Removing the block after spawning keeps power changes from spawning again.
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
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);
        // Only the two igniting items act; anything else gives PASS.
        if (stack.func_77973_b() != Items.field_151033_d && stack.func_77973_b() != Items.field_151059_bz) {
            return ActionResultType.PASS;
        }
        ignite(world, pos, player);
        world.func_217377_a(pos, false);
        // Nothing is spent when func_184812_l_ holds. Otherwise Items.field_151033_d is damaged by
        // one and the other item drops by one.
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
    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            MegaTNTEntity entity = new MegaTNTEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, explosion.func_94613_c());
            // A nearby blast gives a randomized shorter fuse of fuse / 8 up to fuse / 8 + fuse / 4
            // - 1. With 80 that is 10 to 29. A fuse below 4 makes nextInt throw.
            int fuse = entity.func_184535_k();
            entity.func_184534_a(world.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            world.func_217376_c(entity);
        }
    }

    @Override
    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        // Burning projectiles only. An owner that is null or not living yields a null igniter.
        if (!world.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity owner = projectile.func_234616_v_();
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.func_217377_a(pos, false);
        }
    }
}
