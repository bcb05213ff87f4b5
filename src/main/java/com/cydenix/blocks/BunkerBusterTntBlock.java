package com.cydenix.blocks;

import com.cydenix.entities.BunkerBusterTNTEntity;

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
 * TNTBlock variant that removes itself and spawns a BunkerBusterTNTEntity when triggered.
 */
public class BunkerBusterTntBlock extends TNTBlock {
    public BunkerBusterTntBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Spawns the entity and plays the sound only when field_72995_K is false. The entity is
     * centred on X and Z and placed at the block's base Y.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            BunkerBusterTNTEntity entity = new BunkerBusterTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, igniter);
            world.func_217376_c(entity);
            world.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Ignores cases where the previous state was already this block, so state updates of the
        // same block do not set it off.
        if (!oldState.func_203425_a(state.func_177230_c())) {
            if (world.func_175640_z(pos)) {
                this.ignite(world, pos, null);
                world.func_217377_a(pos, false);
            }
        }
    }

    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos pos2, boolean isMoving) {
        if (world.func_175640_z(pos)) {
            this.ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack itemstack = player.func_184586_b(hand);
        // Any other held item passes without igniting.
        if (itemstack.func_77973_b() == Items.field_151033_d || itemstack.func_77973_b() == Items.field_151059_bz) {
            this.ignite(world, pos, player);
            world.func_217377_a(pos, false);
            // The stack is untouched when func_184812_l_ is true. Otherwise the first accepted
            // item takes 1 durability damage and the other shrinks by 1.
            if (!player.func_184812_l_()) {
                if (itemstack.func_77973_b() == Items.field_151033_d) {
                    itemstack.func_222118_a(1, player, living -> living.func_213334_d(hand));
                } else {
                    itemstack.func_190918_g(1);
                }
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            // The igniter comes from the explosion's func_94613_c. No sound plays and the block is
            // not removed here.
            BunkerBusterTNTEntity entity = new BunkerBusterTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, explosion.func_94613_c());
            int fuse = entity.func_184535_k();
            // The random fuse lies in [fuse/8, fuse/8 + fuse/4), so fuse 80 gives 10 to 29. The
            // fuse must be at least 4, or nextInt gets a bound of 0.
            entity.func_184534_a(world.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            world.func_217376_c(entity);
        }
    }

    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        if (!world.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity entityX = projectile.func_234616_v_();
            LivingEntity entity = null;
            // A null owner fails instanceof, which leaves the igniter null.
            if (entityX instanceof LivingEntity) {
                entity = (LivingEntity)entityX;
            }
            this.ignite(world, pos, entity);
            world.func_217377_a(pos, false);
            return;
        }
    }
}
