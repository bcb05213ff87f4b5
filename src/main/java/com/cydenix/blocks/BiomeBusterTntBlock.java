package com.cydenix.blocks;

import com.cydenix.entities.BiomeBusterTNTEntity;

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
 * TNTBlock variant that turns each trigger into a BiomeBusterTNTEntity.
 */
public class BiomeBusterTntBlock extends TNTBlock {
    public BiomeBusterTntBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Returns without spawning anything or playing a sound when field_72995_K is true. The entity
     * is centred on X and Z (+0.5) and sits at the block's base Y.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            BiomeBusterTNTEntity entity = new BiomeBusterTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, igniter);
            world.func_217376_c(entity);
            world.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState fromState, boolean isMoving) {
        // Needs both a different previous block and the func_175640_z check. A state change of
        // this block alone never ignites it.
        if (!fromState.func_203425_a(state.func_177230_c()) && world.func_175640_z(pos)) {
            this.ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    public void func_220069_a(BlockState state, World world, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean isMoving) {
        if (world.func_175640_z(pos)) {
            this.ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_77973_b() == Items.field_151033_d || stack.func_77973_b() == Items.field_151059_bz) {
            this.ignite(world, pos, player);
            world.func_217377_a(pos, false);
            // The item cost applies only when func_184812_l_ is false. The first accepted item is
            // damaged by 1 through func_222118_a, and the other shrinks by 1.
            if (!player.func_184812_l_()) {
                if (stack.func_77973_b() == Items.field_151033_d) {
                    stack.func_222118_a(1, player, living -> living.func_213334_d(hand));
                } else {
                    stack.func_190918_g(1);
                }
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            // The explosion's func_94613_c result becomes the igniter. This path plays no sound
            // and does not remove the block.
            BiomeBusterTNTEntity entity = new BiomeBusterTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, explosion.func_94613_c());
            int fuse = entity.func_184535_k();
            // The fuse becomes nextInt(fuse / 4) + fuse / 8, so 80 gives 10 to 29. A fuse below 4
            // makes the bound 0, which nextInt rejects.
            entity.func_184534_a(world.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            world.func_217376_c(entity);
        }
    }

    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        if (world.field_72995_K || !projectile.func_70027_ad()) {
            return;
        }
        BlockPos pos = hit.func_216350_a();
        Entity owner = projectile.func_234616_v_();
        // instanceof is false for null, so a projectile with no owner ignites with no igniter.
        LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
        this.ignite(world, pos, igniter);
        world.func_217377_a(pos, false);
    }
}
