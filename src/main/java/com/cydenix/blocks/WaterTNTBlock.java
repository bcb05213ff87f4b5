package com.cydenix.blocks;

import com.cydenix.entities.WaterTNTEntity;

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
 * Primes a WaterTNTEntity in place of this block for any vanilla TNT trigger.
 */
public class WaterTNTBlock extends TNTBlock {
    public WaterTNTBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * No entity is made while field_72995_K is true, which avoids a client-side duplicate. The
     * +0.5 on x and z centres it; y keeps the block's base. A null igniter is accepted.
     */
    private void ignite(World level, BlockPos pos, LivingEntity igniter) {
        if (!level.field_72995_K) {
            WaterTNTEntity entity = new WaterTNTEntity(level, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, igniter);
            level.func_217376_c(entity);
            level.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1, 1);
        }
    }

    @Override
    public void func_220082_b(BlockState state, World level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // A state change by the same block is ignored; only newly placing it on a powered spot
        // ignites.
        if (!oldState.func_203425_a(state.func_177230_c()) && level.func_175640_z(pos)) {
            ignite(level, pos, null);
            // The block is cleared after the entity spawns, so later signals find nothing to
            // re-ignite.
            level.func_217377_a(pos, false);
        }
    }

    @Override
    public void func_220069_a(BlockState state, World level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        if (level.func_175640_z(pos)) {
            ignite(level, pos, null);
            level.func_217377_a(pos, false);
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World level, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);
        // Only these two items ignite; other items return PASS.
        if (stack.func_77973_b() == Items.field_151033_d || stack.func_77973_b() == Items.field_151059_bz) {
            ignite(level, pos, player);
            level.func_217377_a(pos, false);
            // For func_184812_l_ players nothing is used up. Otherwise Items.field_151033_d takes
            // one damage and the other item shrinks by one.
            if (!player.func_184812_l_()) {
                if (stack.func_77973_b() == Items.field_151033_d) {
                    stack.func_222118_a(1, player, p -> p.func_213334_d(hand));
                } else {
                    stack.func_190918_g(1);
                }
            }
            return ActionResultType.func_233537_a_(level.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    @Override
    public void func_180652_a(World level, BlockPos pos, Explosion explosion) {
        if (!level.field_72995_K) {
            WaterTNTEntity entity = new WaterTNTEntity(level, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, explosion.func_94613_c());
            // Ignition by explosion uses fuse / 8 plus a random amount below fuse / 4. A fuse of
            // 80 gives 10 to 29 ticks. A fuse smaller than 4 makes nextInt throw.
            int fuse = entity.func_184535_k();
            entity.func_184534_a(level.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            level.func_217376_c(entity);
        }
    }

    @Override
    public void func_220066_a(World level, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        // Ignition needs a burning projectile. An owner that is missing or not living gives a null
        // igniter.
        if (!level.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity owner = projectile.func_234616_v_();
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(level, pos, igniter);
            level.func_217377_a(pos, false);
        }
    }
}
