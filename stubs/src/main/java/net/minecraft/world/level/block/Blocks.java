// Stand-in for the game's block list: the blocks the mod and the start's scripts name.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /** Every vanilla block by its id, for the registry and the start's commands. */
    public static final Map<String, Block> BY_ID = new LinkedHashMap<>();

    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block f_50016_ = AIR;
    public static final Block STONE = register("stone", solid(1.5f));
    public static final Block GRANITE = register("granite", solid(1.5f));
    public static final Block DIORITE = register("diorite", solid(1.5f));
    public static final Block ANDESITE = register("andesite", solid(1.5f));
    public static final Block GRASS_BLOCK = register("grass_block", solid(0.6f));
    public static final Block DIRT = register("dirt", solid(0.5f));
    public static final Block COARSE_DIRT = register("coarse_dirt", solid(0.5f));
    public static final Block PODZOL = register("podzol", solid(0.5f));
    public static final Block SAND = register("sand", solid(0.5f));
    public static final Block GRAVEL = register("gravel", solid(0.6f));
    public static final Block SANDSTONE = register("sandstone", solid(0.8f));
    public static final Block RED_SANDSTONE = register("red_sandstone", solid(0.8f));
    public static final Block NETHERRACK = register("netherrack", solid(0.4f));
    public static final Block END_STONE = register("end_stone", solid(3f));
    public static final Block INFESTED_STONE = register("infested_stone", solid(0.75f));
    public static final Block OBSIDIAN = register("obsidian", solid(50f));
    public static final Block BEDROCK = register("bedrock", solid(-1f));
    public static final Block COAL_ORE = register("coal_ore", solid(3f));
    public static final Block IRON_ORE = register("iron_ore", solid(3f));
    public static final Block DIAMOND_ORE = register("diamond_ore", solid(3f));
    public static final Block WATER = register("water", new Block(Properties.of().liquid().strength(100f)));
    public static final Block LAVA = register("lava", new Block(Properties.of().liquid().strength(100f)));
    public static final Block FIRE = register("fire", new FireBlock(Properties.of().noCollission().instabreak()));
    public static final Block TNT = register("tnt", new TntBlock(Properties.of().instabreak().ignitedByLava()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5f).signal()));
    public static final Block OAK_LOG = log("oak_log");
    public static final Block SPRUCE_LOG = log("spruce_log");
    public static final Block BIRCH_LOG = log("birch_log");
    public static final Block JUNGLE_LOG = log("jungle_log");
    public static final Block ACACIA_LOG = log("acacia_log");
    public static final Block DARK_OAK_LOG = log("dark_oak_log");
    public static final Block OAK_WOOD = log("oak_wood");
    public static final Block SPRUCE_WOOD = log("spruce_wood");
    public static final Block BIRCH_WOOD = log("birch_wood");
    public static final Block JUNGLE_WOOD = log("jungle_wood");
    public static final Block ACACIA_WOOD = log("acacia_wood");
    public static final Block DARK_OAK_WOOD = log("dark_oak_wood");
    /**
     * Leaves are not flammable here either, unlike the game's.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2f)).tag(BlockTags.LEAVES));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new Block(Properties.of().strength(0.2f)).tag(BlockTags.LEAVES));
    public static final Block OAK_SAPLING = sapling("oak_sapling");
    public static final Block SPRUCE_SAPLING = sapling("spruce_sapling");
    public static final Block BIRCH_SAPLING = sapling("birch_sapling");
    public static final Block JUNGLE_SAPLING = sapling("jungle_sapling");
    public static final Block ACACIA_SAPLING = sapling("acacia_sapling");
    public static final Block DARK_OAK_SAPLING = sapling("dark_oak_sapling");

    private static Block solid(float destroyTime) { return new Block(Properties.of().strength(destroyTime)); }
    /**
     * Logs and wood get no ignitedByLava here, though the game's do, so of the blocks listed only
     * TNT counts as flammable.
     */
    private static Block log(String id) { return register(id, new Block(Properties.of().strength(2f)).tag(BlockTags.LOGS)); }
    private static Block sapling(String id) { return register(id, new SaplingBlock(Properties.of().noCollission().instabreak())); }

    private static Block register(String id, Block block) {
        block.setId("minecraft:" + id);
        BY_ID.put("minecraft:" + id, block);
        return block;
    }
}
