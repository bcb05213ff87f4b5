package com.cydenix.blocks;

import com.cydenix.entities.BlackHoleTNTEntity;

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
 * TNTBlock variant whose triggers spawn a BlackHoleTNTEntity.
 */
public class BlackHoleTntBlock extends TNTBlock {

    public BlackHoleTntBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Returns early when field_72995_K is true, with no entity and no sound.
     */
    private void ignite(World world, BlockPos pos, LivingEntity igniter) {
        if (world.field_72995_K) {
            return;
        }
        // The 0.5 offsets centre the entity on X and Z, and Y stays at the block's base.
        BlackHoleTNTEntity entity = new BlackHoleTNTEntity(
                world,
                pos.func_177958_n() + 0.5D,
                pos.func_177956_o(),
                pos.func_177952_p() + 0.5D,
                igniter
        );
        world.func_217376_c(entity);
        world.func_184148_a(
                null,
                entity.func_226277_ct_(),
                entity.func_226278_cu_(),
                entity.func_226281_cx_(),
                SoundEvents.field_187904_gd,
                SoundCategory.BLOCKS,
                1.0F,
                1.0F
        );
    }

    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // A change within this same block does not ignite it. Only a different previous block
        // together with the func_175640_z check does.
        if (!oldState.func_203425_a(state.func_177230_c()) && world.func_175640_z(pos)) {
            this.ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos neighbourPos, boolean isMoving) {
        if (world.func_175640_z(pos)) {
            this.ignite(world, pos, null);
            world.func_217377_a(pos, false);
        }
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack itemstack = player.func_184586_b(hand);
        boolean isFlint = itemstack.func_77973_b() == Items.field_151033_d;
        boolean isFireCharge = itemstack.func_77973_b() == Items.field_151059_bz;
        if (!isFlint && !isFireCharge) {
            return ActionResultType.PASS;
        }
        this.ignite(world, pos, player);
        world.func_217377_a(pos, false);
        // The item cost is skipped when func_184812_l_ is true. If isFlint, the item takes
        // durability damage; otherwise one item is consumed.
        if (!player.func_184812_l_()) {
            if (isFlint) {
                itemstack.func_222118_a(1, player, living -> living.func_213334_d(hand));
            } else {
                itemstack.func_190918_g(1);
            }
        }
        // This is returned for both values of field_72995_K, though only one of them spawns the
        // entity.
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }

    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {
        if (world.field_72995_K) {
            return;
        }
        // The explosion's func_94613_c result is the igniter. This path plays no sound and leaves
        // the block in place.
        BlackHoleTNTEntity entity = new BlackHoleTNTEntity(
                world,
                pos.func_177958_n() + 0.5D,
                pos.func_177956_o(),
                pos.func_177952_p() + 0.5D,
                explosion.func_94613_c()
        );
        int normalFuse = entity.getFuse();
        // Both clamps keep nextInt's bound and the minimum at least 1, so the fuse is never 0.
        // Fuse 80 gives nextInt(20) + 10, which is 10 to 29. Fuse 2 gives nextInt(1) + 1, which is
        // always 1.
        int explosionFuse = Math.max(1, normalFuse / 4);
        int min = Math.max(1, normalFuse / 8);
        entity.setFuse(world.field_73012_v.nextInt(explosionFuse) + min);
        world.func_217376_c(entity);
    }

    public void func_220066_a(World world, BlockState state, BlockRayTraceResult hit, ProjectileEntity projectile) {
        if (world.field_72995_K || !projectile.func_70027_ad()) {
            return;
        }
        BlockPos pos = hit.func_216350_a();
        Entity owner = projectile.func_234616_v_();
        // A null or non-living owner gives a null igniter.
        LivingEntity igniter = owner instanceof LivingEntity ? (LivingEntity)owner : null;
        this.ignite(world, pos, igniter);
        world.func_217377_a(pos, false);
    }
}
