/*
 * Defines a primed TNT that, instead of exploding, fells trees around itself and replants saplings
 * where trunks stood. When the 80-tick fuse runs out, explode runs cutAndReplantTrees on the
 * server. That method scans a 25 by 25 column area in three passes: it records the lowest log in
 * each column, destroys every log and leaf with drops, then places a matching sapling at each
 * recorded base. The first pass must finish before the removal, because destroying the blocks
 * erases the record of which wood stood where.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WoodcutterDelightTNTEntity extends PrimedTnt {

    private static final int SIZE = 24;
    /**
     * Half-width 12 gives columns from centre minus 12 to centre plus 12 inclusive, 25 per axis.
     */
    private static final int HALF_SIZE = SIZE / 2;

    /**
     * Kept only so getOwner can return it.
     */
    private LivingEntity owner;

    public WoodcutterDelightTNTEntity(EntityType<? extends WoodcutterDelightTNTEntity> type, Level world) {
        super(type, world);
    }

    public WoodcutterDelightTNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity igniter) {
        this(ModEntities.WOODCUTTER_DELIGHT_TNT.get(), world);
        this.setPos(x, y, z);

        double angle = world.random.nextDouble() * Math.PI * 2.0;
        this.setDeltaMovement(
                -Math.sin(angle) * 0.02,
                0.2,
                -Math.cos(angle) * 0.02
        );

        this.setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = igniter;
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Override
    protected void explode() {
        // No base explosion is called, so the TNT deals no blast damage and breaks only tree
        // blocks.
        if (this.level().isClientSide) {
            return;
        }

        cutAndReplantTrees();
    }

    private void cutAndReplantTrees() {
        BlockPos center = this.blockPosition();
        int centerX = center.getX();
        int centerY = center.getY();
        int centerZ = center.getZ();

        int minX = centerX - HALF_SIZE;
        int maxX = centerX + HALF_SIZE;
        int minZ = centerZ - HALF_SIZE;
        int maxZ = centerZ + HALF_SIZE;

        // Vertical scan clamped to the world's build height; a centre at y 70 scans y 54 to 102.
        int minY = Math.max(this.level().getMinBuildHeight(), centerY - 16);
        int maxY = Math.min(this.level().getMaxBuildHeight() - 1, centerY + 32);

        Map<BlockPos, Block> treeBases = new HashMap<>();

        // Find the lowest log in each column inside the area.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                BlockPos lowestLog = null;
                Block lowestLogBlock = null;

                // Scanning upward makes the first log found the lowest one. A column through only
                // a branch records that branch, which is later skipped because the block below is
                // not dirt or grass.
                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = BlockPos.containing(x, y, z);
                    BlockState state = this.level().getBlockState(pos);

                    if (state.is(BlockTags.LOGS)) {
                        lowestLog = pos.immutable();
                        lowestLogBlock = state.getBlock();
                        break;
                    }
                }

                if (lowestLog != null && lowestLogBlock != null) {
                    // Keyed by position, so each column contributes at most one entry; a
                    // two-by-two trunk yields four saplings.
                    treeBases.put(lowestLog, lowestLogBlock);
                }
            }
        }

        // Remove all logs and leaves inside the area.
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    mutable.set(x, y, z);
                    BlockState state = this.level().getBlockState(mutable);

                    if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES)) {
                        // The true flag makes the destroyed blocks drop their items.
                        this.level().destroyBlock(mutable, true);
                    }
                }
            }
        }

        for (Map.Entry<BlockPos, Block> entry : treeBases.entrySet()) {
            BlockPos base = entry.getKey();
            Block originalLog = entry.getValue();

            Block sapling = getSaplingForLog(originalLog);

            if (sapling == null) {
                continue;
            }

            // Skipped if something now occupies the base, for example a block that fell or was
            // placed there after the removal pass.
            if (!this.level().isEmptyBlock(base)) {
                continue;
            }

            BlockPos below = base.below();
            BlockState ground = this.level().getBlockState(below);

            if (!isValidPlantingGround(ground)) {
                continue;
            }

            this.level().setBlock(base, sapling.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Nullable
    private Block getSaplingForLog(Block log) {
        if (log == Blocks.OAK_LOG || log == Blocks.OAK_WOOD) return Blocks.OAK_SAPLING;
        if (log == Blocks.SPRUCE_LOG || log == Blocks.SPRUCE_WOOD) return Blocks.SPRUCE_SAPLING;
        if (log == Blocks.BIRCH_LOG || log == Blocks.BIRCH_WOOD) return Blocks.BIRCH_SAPLING;
        if (log == Blocks.JUNGLE_LOG || log == Blocks.JUNGLE_WOOD) return Blocks.JUNGLE_SAPLING;
        if (log == Blocks.ACACIA_LOG || log == Blocks.ACACIA_WOOD) return Blocks.ACACIA_SAPLING;
        if (log == Blocks.DARK_OAK_LOG || log == Blocks.DARK_OAK_WOOD) return Blocks.DARK_OAK_SAPLING;

        return null;
    }

    /**
     * Only these four ground blocks count, so a base above sand, stone or moss stays empty.
     */
    private boolean isValidPlantingGround(BlockState state) {
        Block block = state.getBlock();

        return block == Blocks.GRASS_BLOCK
                || block == Blocks.DIRT
                || block == Blocks.COARSE_DIRT
                || block == Blocks.PODZOL;
    }
}
