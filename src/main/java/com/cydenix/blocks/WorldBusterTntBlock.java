package com.cydenix.blocks;

import com.cydenix.entities.WorldBusterTNTEntity;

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
 * Every trigger path spawns a WorldBusterTNTEntity. Most paths then remove the block with
 * func_217377_a, but func_180652_a makes no removal call.
 */
public class WorldBusterTntBlock extends TNTBlock {

    public WorldBusterTntBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * The entity is centred on x and z (+0.5) but stays at the block's base y, and the sound plays
     * at the entity's position. Nothing happens when field_72995_K is true, yet callers still run
     * their removal call on that side.
     */
    private void ignite(World worldIn, BlockPos pos, LivingEntity igniter) {
        if (!worldIn.field_72995_K) {
            WorldBusterTNTEntity tntEntity = new WorldBusterTNTEntity(
                    worldIn,
                    pos.func_177958_n() + 0.5D,
                    pos.func_177956_o(),
                    pos.func_177952_p() + 0.5D,
                    igniter
            );
            worldIn.func_217376_c(tntEntity);

            worldIn.func_184148_a(
                    null,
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

    @Override
    public void func_220082_b(BlockState state, World worldIn, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The oldState check stops a state change within this same block from igniting again. Both
        // conditions must hold.
        if (!oldState.func_203425_a(state.func_177230_c()) && worldIn.func_175640_z(pos)) {
            ignite(worldIn, pos, null);
            worldIn.func_217377_a(pos, false);
        }
    }

    @Override
    public void func_220069_a(BlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        if (worldIn.func_175640_z(pos)) {
            ignite(worldIn, pos, null);
            worldIn.func_217377_a(pos, false);
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World worldIn, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
        ItemStack itemstack = player.func_184586_b(handIn);
        // Only these two items ignite. Any other item returns PASS and leaves the block in place.
        if (itemstack.func_77973_b() == Items.field_151033_d || itemstack.func_77973_b() == Items.field_151059_bz) {
            ignite(worldIn, pos, player);
            worldIn.func_217377_a(pos, false);
            // Players for whom func_184812_l_ holds pay nothing. Otherwise the first item loses
            // one point through func_222118_a, whose callback gets handIn so it acts on the hand
            // the stack came from, and the other item loses one from the stack.
            if (!player.func_184812_l_()) {
                if (itemstack.func_77973_b() == Items.field_151033_d) {
                    itemstack.func_222118_a(1, player, (user) -> {
                        user.func_213334_d(handIn);
                    });
                } else {
                    itemstack.func_190918_g(1);
                }
            }

            return ActionResultType.func_233537_a_(worldIn.field_72995_K);
        } else {
            return ActionResultType.PASS;
        }
    }

    @Override
    public void func_180652_a(World worldIn, BlockPos pos, Explosion explosionIn) {
        if (!worldIn.field_72995_K) {
            WorldBusterTNTEntity tntEntity = new WorldBusterTNTEntity(
                    worldIn,
                    pos.func_177958_n() + 0.5D,
                    pos.func_177956_o(),
                    pos.func_177952_p() + 0.5D,
                    explosionIn.func_94613_c()
            );
            // With shortFuse 80, nextInt(20) + 10 gives a fuse of 10 to 29. nextInt throws when
            // shortFuse / 4 is 0, so shortFuse must be at least 4.
            int shortFuse = tntEntity.func_184535_k();

            tntEntity.func_184534_a(worldIn.field_73012_v.nextInt(shortFuse / 4) + shortFuse / 8);
            worldIn.func_217376_c(tntEntity);
        }
    }

    @Override
    public void func_220066_a(World worldIn, BlockState state, BlockRayTraceResult rayTraceResult, ProjectileEntity projectilE) {
        if (!worldIn.field_72995_K) {
            BlockPos blockpos = rayTraceResult.func_216350_a();
            // The owner may be null or not living. instanceof is false for null, so ignite then
            // gets a null igniter.
            Entity entity = projectilE.func_234616_v_();
            // A projectile ignites the block only when func_70027_ad holds for it.
            if (projectilE.func_70027_ad()) {

                ignite(
                        worldIn,
                        blockpos,
                        entity instanceof LivingEntity ? (LivingEntity) entity : null
                );
                worldIn.func_217377_a(blockpos, false);
            }
        }
    }
}
