package com.cydenix.blocks;

import com.cydenix.entities.ChunkBusterTNTEntity;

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
 * TNTBlock variant whose triggers spawn a ChunkBusterTNTEntity.
 */
public class ChunkBusterTntBlock extends TNTBlock {

    public ChunkBusterTntBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Nothing happens when field_72995_K is true. The entity and sound appear only when it is
     * false.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            // X and Z get +0.5 to centre the entity on the block, and Y is the block's base.
            ChunkBusterTNTEntity tntEntity = new ChunkBusterTNTEntity(
                    world,
                    pos.func_177958_n() + 0.5D,
                    pos.func_177956_o(),
                    pos.func_177952_p() + 0.5D,
                    igniter
            );
            world.func_217376_c(tntEntity);
            world.func_184148_a(
                    (PlayerEntity)null,
                    tntEntity.func_226277_ct_(),
                    tntEntity.func_226278_cu_(),
                    tntEntity.func_226281_cx_(),
                    SoundEvents.field_187904_gd,
                    SoundCategory.BLOCKS,
                    1.0F,
                    1.0F
            );
        }
    }

    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // A previous state from this same block skips ignition.
        if (!oldState.func_203425_a(state.func_177230_c())) {
            if (world.func_175640_z(pos)) {
                this.ignite(world, pos, null);
                world.func_217377_a(pos, false);
            }
        }
    }

    public void func_220069_a(BlockState state, World world, BlockPos pos, Block neighbour, BlockPos neighbourPos, boolean isMoving) {
        // Unlike func_220082_b, there is no previous-state check here. Any call while
        // func_175640_z holds ignites the block.
        if (world.func_175640_z(pos)) {
            this.ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack itemstack = player.func_184586_b(hand);
        if (itemstack.func_77973_b() == Items.field_151033_d || itemstack.func_77973_b() == Items.field_151059_bz) {
            this.ignite(world, pos, player);
            world.func_217377_a(pos, false);
            // The item cost applies only while func_184812_l_ is false.
            if (!player.func_184812_l_()) {
                if (itemstack.func_77973_b() == Items.field_151033_d) {
                    itemstack.func_222118_a(1, player, living -> living.func_213334_d(hand));
                } else {
                    itemstack.func_190918_g(1);
                }
            }
            // This is returned for both values of field_72995_K. ignite spawns only on one of
            // them.
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            // The igniter is the explosion's func_94613_c result. This path plays no sound and
            // does not remove the block.
            ChunkBusterTNTEntity tntEntity = new ChunkBusterTNTEntity(
                    world,
                    pos.func_177958_n() + 0.5D,
                    pos.func_177956_o(),
                    pos.func_177952_p() + 0.5D,
                    explosion.func_94613_c()
            );
            // Fuse 80 gives explosionFuse 20 and min 10, so the new fuse is 10 to 29. normalFuse
            // must be at least 4; below that explosionFuse is 0 and nextInt rejects it.
            int normalFuse = tntEntity.func_184535_k();
            int explosionFuse = normalFuse / 4;
            int min = normalFuse / 8;
            tntEntity.func_184534_a(world.field_73012_v.nextInt(explosionFuse) + min);
            world.func_217376_c(tntEntity);
        }
    }

    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        if (!world.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity owner = projectile.func_234616_v_();
            LivingEntity livingOwner = null;
            // A missing or non-living owner ignites with no igniter.
            if (owner instanceof LivingEntity) {
                livingOwner = (LivingEntity)owner;
            }
            this.ignite(world, pos, livingOwner);
            world.func_217377_a(pos, false);
        }
    }
}
