// Stand-in for the game's block tags: only those the mod tests; Blocks puts blocks in them.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>("minecraft:logs");
    public static final TagKey<Block> LEAVES = new TagKey<>("minecraft:leaves");
}
