package com.cydenix.blocks;

import com.cydenix.entities.LavaTNTEntity;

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
 * TNT variant that primes a LavaTNTEntity from the same triggers as vanilla TNT.
 */
public class LavaTNTBlock extends TNTBlock {
    public LavaTNTBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Only the side where field_72995_K is false spawns the entity and plays the sound. Centring
     * on x and z uses +0.5; y is left at the block base. igniter may be null.
     */
    private void ignite(World level, BlockPos pos, LivingEntity igniter) {
        if (!level.field_72995_K) {
            LavaTNTEntity entity = new LavaTNTEntity(level, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, igniter);
            level.func_217376_c(entity);
            level.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0f, 1.0f);
        }
    }

    @Override
    public void func_220082_b(BlockState state, World level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Comparing against oldState stops a same-block state change from igniting. Only a new
        // placement on a powered position counts.
        if (!oldState.func_203425_a(state.func_177230_c()) && level.func_175640_z(pos)) {
            ignite(level, pos, null);
            // The block goes only after the entity exists, so it cannot fire twice.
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
        // Only these two items ignite. Everything else falls through to PASS.
        if (stack.func_77973_b() == Items.field_151033_d || stack.func_77973_b() == Items.field_151059_bz) {
            ignite(level, pos, player);
            level.func_217377_a(pos, false);
            // Held items stay intact when func_184812_l_ is true. Otherwise Items.field_151033_d
            // loses one durability and the other item is used up one at a time.
            if (!player.func_184812_l_()) {
                if (stack.func_77973_b() == Items.field_151033_d) {
                    stack.func_222118_a(1, player, (p) -> p.func_213334_d(hand));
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
            LavaTNTEntity entity = new LavaTNTEntity(level, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, explosion.func_94613_c());
            // Blast-triggered TNT fuses in fuse / 8 plus up to fuse / 4 - 1 extra. For a fuse of
            // 80 that is 10 to 29. Any fuse below 4 passes 0 to nextInt, which throws.
            int fuse = entity.func_184535_k();
            entity.func_184534_a(level.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            level.func_217376_c(entity);
        }
    }

    @Override
    public void func_220066_a(World level, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        // Non-burning projectiles do nothing. If the owner is absent or not a LivingEntity, the
        // igniter is null.
        if (!level.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity owner = projectile.func_234616_v_();
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(level, pos, igniter);
            level.func_217377_a(pos, false);
        }
    }
}
