package com.cydenix.blocks;

import com.cydenix.WarpTNTEntity;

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
 * TNT block that primes a WarpTNTEntity through every vanilla ignition path.
 */
public class WarpTNTBlock extends TNTBlock {
    public WarpTNTBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Guarded by field_72995_K so only one side spawns the entity and plays the sound. Adding 0.5
     * centres it on x and z; y stays at the block floor. igniter may be null.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (!world.field_72995_K) {
            WarpTNTEntity tnt = new WarpTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, igniter);
            world.func_217376_c(tnt);
            world.func_184148_a(null, tnt.func_226277_ct_(), tnt.func_226278_cu_(), tnt.func_226281_cx_(), SoundEvents.field_187904_gd, SoundCategory.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);
        // Only the two igniting items light it. All other items reach PASS at the end.
        if (stack.func_77973_b() == Items.field_151033_d || stack.func_77973_b() == Items.field_151059_bz) {
            ignite(world, pos, player);
            world.func_217377_a(pos, false);
            // func_184812_l_ players keep their item. Otherwise Items.field_151033_d loses one
            // durability and the other item is consumed one at a time.
            if (!player.func_184812_l_()) {
                if (stack.func_77973_b() == Items.field_151033_d) {
                    stack.func_222118_a(1, player,
                            hurtAction -> hurtAction.func_213334_d(hand));
                } else {
                    stack.func_190918_g(1);
                }
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Skips state changes within the same block, so only placement onto a powered spot
        // ignites.
        if (!oldState.func_203425_a(state.func_177230_c()) && world.func_175640_z(pos)) {
            ignite(world, pos, null);
            // Spawn first, then remove, so there is never more than one live TNT here.
            world.func_217377_a(pos, false);
        }
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean isMoving) {
        if (world.func_175640_z(pos)) {
            ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    @Override
    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (!world.field_72995_K) {
            WarpTNTEntity tnt = new WarpTNTEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, explosion.func_94613_c());
            // Chain ignition shortens and randomizes the fuse to fuse / 8 + nextInt(fuse / 4). A
            // fuse of 80 yields 10 to 29. Fuses below 4 make nextInt throw on a zero bound.
            int fuse = tnt.func_184535_k();
            tnt.func_184534_a(world.field_73012_v.nextInt(fuse / 4) + fuse / 8);
            world.func_217376_c(tnt);
        }
    }

    @Override
    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        // Only a burning projectile triggers this. The igniter is null unless the owner is a
        // LivingEntity.
        if (!world.field_72995_K && projectile.func_70027_ad()) {
            BlockPos pos = hit.func_216350_a();
            Entity owner = projectile.func_234616_v_();
            LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            ignite(world, pos, igniter);
            world.func_217377_a(pos, false);
        }
    }
}
