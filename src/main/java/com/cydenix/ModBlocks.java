/*
 * Registers the mod's placeable blocks through one Forge DeferredRegister. Each static field pairs
 * an id with a supplier that builds the block, and those suppliers run only after BLOCKS is
 * attached to the mod event bus and the block registry event fires. Until then, calling get() on
 * any field fails, so code that needs a block must run after registration. Every block except
 * mini_tnt and starfall_tnt gets the same property chain, so their behaviour differs only through
 * the block class passed in.
 */
package com.cydenix;

import com.cydenix.blocks.AirStrikeTNTBlock;
import com.cydenix.blocks.BiomeBusterTntBlock;
import com.cydenix.blocks.BlackHoleTntBlock;
import com.cydenix.blocks.BunkerBusterTntBlock;
import com.cydenix.blocks.ChunkBusterTntBlock;
import com.cydenix.blocks.ClusterTNTBlock;
import com.cydenix.blocks.FieryTNTBlock;
import com.cydenix.blocks.GravityTNTBlock;
import com.cydenix.blocks.LavaTNTBlock;
import com.cydenix.blocks.LightningTNTBlock;
import com.cydenix.blocks.MegaTNT2Block;
import com.cydenix.blocks.MegaTNT3Block;
import com.cydenix.blocks.MegaTNT4Block;
import com.cydenix.blocks.MegaTNT5Block;
import com.cydenix.blocks.MegaTNT6Block;
import com.cydenix.blocks.MegaTNT7Block;
import com.cydenix.blocks.MegaTNT8Block;
import com.cydenix.blocks.MegaTNT9Block;
import com.cydenix.blocks.MegaTNTBlock;
import com.cydenix.blocks.MinerDelightTntBlock;
import com.cydenix.blocks.MiniTNTBlock;
import com.cydenix.blocks.StarfallTNTBlock;
import com.cydenix.blocks.TrollTNTBlock;
import com.cydenix.blocks.WarpTNTBlock;
import com.cydenix.blocks.WaterTNTBlock;
import com.cydenix.blocks.WoodcutterDelightTntBlock;
import com.cydenix.blocks.WorldBusterTntBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds every block of the mod. Each string is a registry id under "cydenix"; ModItems
 * registers a BlockItem under the same id, and ModEntities reuses most ids for the primed entity.
 */
public class ModBlocks {
    /**
     * Forge rejects a second entry with the same name in one register, so each string passed to
     * register below must stay unique. Names are also limited to lowercase letters, digits and a
     * few symbols such as underscore, which is why ids are lowercase while field names mix cases.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "cydenix");

    /**
     * Each supplier creates a fresh Properties chain, so no two blocks share a builder. The chain
     * here is copied verbatim into every entry down to woodcutterdelight_tnt, and changing one
     * copy changes only that block.
     */
    public static final RegistryObject<Block> MEGA_TNT = BLOCKS.register("tnt5", () ->
            new MegaTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * Field names mix casing styles (AirStrike_TNT, lightning_TNT, WARP_TNT), and other classes
     * must use these exact spellings, so renaming a field means updating every reference. The
     * registry id string is what saved worlds store.
     */
    public static final RegistryObject<Block> AirStrike_TNT = BLOCKS.register("airstrike_tnt", () ->
            new AirStrikeTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> Gravity_TNT = BLOCKS.register("gravity_tnt", () ->
            new GravityTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> BunkerBuster_TNT = BLOCKS.register("bunkerbuster_tnt", () ->
            new BunkerBusterTntBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * biomebuster_tnt, worldbuster_tnt and chunkbuster_tnt receive identical properties, so any
     * difference between them comes from their block classes, not from this registration.
     */
    public static final RegistryObject<Block> BiomeBuster_TNT = BLOCKS.register("biomebuster_tnt", () ->
            new BiomeBusterTntBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> WorldBuster_TNT = BLOCKS.register("worldbuster_tnt", () ->
            new WorldBusterTntBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> ChunkBuster_TNT = BLOCKS.register("chunkbuster_tnt", () ->
            new ChunkBusterTntBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> Water_TNT = BLOCKS.register("water_tnt", () ->
            new WaterTNTBlock (BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> Blackhole_TNT = BLOCKS.register("blackhole_tnt", () ->
            new BlackHoleTntBlock (BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> Lava_TNT = BLOCKS.register("lava_tnt", () ->
            new LavaTNTBlock( BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> lightning_TNT = BLOCKS.register("lightning_tnt", () ->
            new LightningTNTBlock( BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> WARP_TNT = BLOCKS.register("warp_tnt", () ->
            new WarpTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * The Mega series ids carry a number after tnt (tnt5 for MEGA_TNT, then tnt10, tnt20, tnt100,
     * tnt200), and the field numbering follows that order up to MEGA5_TNT.
     */
    public static final RegistryObject<Block> MEGA2_TNT = BLOCKS.register("tnt10", () ->
            new MegaTNT2Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> MEGA3_TNT = BLOCKS.register("tnt20", () ->
            new MegaTNT3Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> MEGA4_TNT = BLOCKS.register("tnt100", () ->
            new MegaTNT4Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> MEGA5_TNT = BLOCKS.register("tnt200", () ->
            new MegaTNT5Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * Here the order breaks: MEGA6_TNT is tnt1000 while MEGA7_TNT below is tnt500, so a field's
     * number does not predict its id. Check the string before relying on a field to reach a given
     * id.
     */
    public static final RegistryObject<Block> MEGA6_TNT = BLOCKS.register("tnt1000", () ->
            new MegaTNT6Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> MEGA7_TNT = BLOCKS.register("tnt500", () ->
            new MegaTNT7Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> MEGA8_TNT = BLOCKS.register("tnt2000", () ->
            new MegaTNT8Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * tnt10000 is the largest numeric id here and belongs to MEGA9_TNT. Changing this string
     * breaks its pairing with the matching item and entity ids unless those change too.
     */
    public static final RegistryObject<Block> MEGA9_TNT = BLOCKS.register("tnt10000", () ->
            new MegaTNT9Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * cluster_tnt, troll_tnt and fiery_tnt use the shared chain unchanged, so nothing in this
     * class sets them apart beyond the constructed class.
     */
    public static final RegistryObject<Block> CLUSTER_TNT = BLOCKS.register("cluster_tnt", () ->
            new ClusterTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> TROLL_TNT = BLOCKS.register("troll_tnt", () ->
            new TrollTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> FIERY_TNT = BLOCKS.register("fiery_tnt", () ->
            new FieryTNTBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    /**
     * minerdelight_tnt and woodcutterdelight_tnt are the last entries that use the shared chain.
     * Anything added after them must pass its own properties or use a no-argument constructor, as
     * the next two do.
     */
    public static final RegistryObject<Block> MINERDELIGHT_TNT = BLOCKS.register("minerdelight_tnt", () ->
            new MinerDelightTntBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> WOODCUTTERDELIGHT_TNT = BLOCKS.register("woodcutterdelight_tnt", () ->
            new WoodcutterDelightTntBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283816_).m_278183_().m_60978_(0f)
                    .m_60918_(SoundType.f_56740_)));

    // MiniTNTBlock and StarfallTNTBlock build their own properties.
    public static final RegistryObject<Block> MINI_TNT = BLOCKS.register("mini_tnt", () ->
            new MiniTNTBlock());

    /**
     * Because StarfallTNTBlock and MiniTNTBlock are built with no arguments, edits to the shared
     * chain above never reach them; their sound type, map colour and other properties must be
     * changed in those classes.
     */
    public static final RegistryObject<Block> STARFALL_TNT = BLOCKS.register("starfall_tnt", () ->
            new StarfallTNTBlock());
}
