/*
 * Primed TNT variant whose detonation clears blocks and makes no explosion. On the server it walks
 * a 3 by 3 area of columns from its own block height down to y = 1. It replaces each block on a
 * fixed list of common ground blocks with air and leaves every other block in place, so no damage
 * or knockback occurs.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class MinerDelightTNTEntity extends PrimedTnt {
    private static final int SIZE = 3;
    /**
     * SIZE is odd, so HALF_SIZE 1 gives columns from x−1 to x+1 and z−1 to z+1 around the center.
     */
    private static final int HALF_SIZE = SIZE / 2;

    private LivingEntity owner;

    public MinerDelightTNTEntity(EntityType<? extends MinerDelightTNTEntity> type, Level level) {
        super(type, level);
    }

    public MinerDelightTNTEntity(Level level, double x, double y, double z, @Nullable LivingEntity igniter) {
        this(ModEntities.MINER_DELIGHT_TNT.get(), level);
        this.setPos(x, y, z);

        double angle = level.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.20D, -Math.cos(angle) * 0.02D);
        this.setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = igniter;
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return owner;
    }

    protected void explode() {
        // Client copies skip the clearing, so blocks are only changed on the server.
        if (this.level().isClientSide) {
            return;
        }

        mineArea();
    }

    // Clears common stone-like blocks in a column from the TNT's height down to y = 1.
    private void mineArea() {
        BlockPos center = this.blockPosition();
        int x = center.getX();
        int z = center.getZ();
        // Capped at 255; the loop stops at y = 1, so y = 0 and below are never touched.
        int startY = Math.min(center.getY(), 255);

        int minX = x - HALF_SIZE;
        int maxX = x + HALF_SIZE;
        int minZ = z - HALF_SIZE;
        int maxZ = z + HALF_SIZE;

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int bx = minX; bx <= maxX; bx++) {
            for (int bz = minZ; bz <= maxZ; bz++) {
                // Example at block (10, 64, −5): x 9..11 and z −6..−4 from y 64 down to 1 give 9
                // columns × 64 = 576 lookups.
                for (int by = startY; by >= 1; by--) {
                    mutablePos.set(bx, by, bz);
                    BlockState state = this.level().getBlockState(mutablePos);

                    if (shouldRemove(state)) {
                        // UPDATE_CLIENTS sends the change to clients but, without the
                        // neighbor-update flag, does not notify adjacent blocks.
                        this.level().setBlock(mutablePos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    private boolean shouldRemove(BlockState state) {
        Block block = state.getBlock();

        // Blocks are matched by identity, so any block not named here, including other stone
        // variants, is kept.
        return block == Blocks.STONE
                || block == Blocks.GRANITE
                || block == Blocks.DIORITE
                || block == Blocks.ANDESITE
                || block == Blocks.GRAVEL
                || block == Blocks.DIRT
                || block == Blocks.INFESTED_STONE
                || block == Blocks.SANDSTONE
                || block == Blocks.RED_SANDSTONE
                || block == Blocks.NETHERRACK
                || block == Blocks.END_STONE;
    }
}
