package com.cydenix.blocks;

import com.cydenix.entities.AirStrikeTNTEntity;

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
 * Variant of TNTBlock whose triggers spawn an AirStrikeTNTEntity at the block. Every trigger path
 * below except func_180652_a also removes the block.
 */
public class AirStrikeTNTBlock extends TNTBlock {
    public AirStrikeTNTBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
    /**
     * Does nothing when world.field_72995_K is true, so callers must not rely on an entity
     * existing afterwards. The 0.5 offsets centre the entity on X and Z, and Y stays at the
     * block's base.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            AirStrikeTNTEntity entity = new AirStrikeTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, igniter);
            world.func_217376_c(entity);
            world.func_184148_a((PlayerEntity)null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        }
    }
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Fires only when the previous state belonged to a different block, so a state change
        // within this same block does not re-trigger it.
        if (!oldState.func_203425_a(state.func_177230_c())) {
            if (world.func_175640_z(pos)) {
                this.ignite(world, pos, (LivingEntity)null);
                world.func_217377_a(pos, false);
            }
        }
    }
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos neighbourPos, boolean isMoving) {
        if (world.func_175640_z(pos)) {
            this.ignite(world, pos, (LivingEntity)null);
            world.func_217377_a(pos, false);
        }
    }
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack itemstack = player.func_184586_b(hand);
        if (itemstack.func_77973_b() == Items.field_151033_d || itemstack.func_77973_b() == Items.field_151059_bz) {
            this.ignite(world, pos, player);
            world.func_217377_a(pos, false);
            // When func_184812_l_ is true the held stack is left as it was.
            if (!player.func_184812_l_()) {
                if (itemstack.func_77973_b() == Items.field_151033_d) {
                    itemstack.func_222118_a(1, player, (damaged) -> {
                        damaged.func_213334_d(hand);
                    });
                } else {
                    itemstack.func_190918_g(1);
                }
            }

            return ActionResultType.func_233537_a_(world.field_72995_K);
        } else {
            return ActionResultType.PASS;
        }
    }
    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            // The igniter comes from the explosion's func_94613_c. This path plays no sound and
            // does not remove the block.
            AirStrikeTNTEntity entity = new AirStrikeTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, explosion.func_94613_c());
            int fuse = entity.func_184535_k();
            // The fuse is shortened at random. With fuse 80 the result is nextInt(20) + 10, so 10
            // to 29. The fuse must be at least 4, because nextInt rejects a bound of 0.
            entity.func_184534_a(world.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            world.func_217376_c(entity);
        }
    }
    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        if (!world.field_72995_K) {
            if (projectile.func_70027_ad()) {
                BlockPos pos = hit.func_216350_a();
                Entity entityX = projectile.func_234616_v_();
                LivingEntity entity = null;
                // A missing or non-living owner leaves the igniter null.
                if(entityX instanceof LivingEntity){
                    entity = (LivingEntity)entityX;
                }
                this.ignite(world, pos, entity);
                world.func_217377_a(pos, false);
                return;
            }
        }
    }
}
