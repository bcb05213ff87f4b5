package com.cydenix;

import com.cydenix.blocks.AirStrikeTNTBlock;
import com.cydenix.blocks.BiomeBusterTntBlock;
import com.cydenix.blocks.BlackHoleTntBlock;
import com.cydenix.blocks.BunkerBusterTntBlock;
import com.cydenix.blocks.ChunkBusterTntBlock;
import com.cydenix.blocks.GravityTNTBlock;
import com.cydenix.blocks.LavaTNTBlock;
import com.cydenix.blocks.LightningTNTBlock;
import com.cydenix.blocks.MegaTNTBlock;
import com.cydenix.blocks.WarpTNTBlock;
import com.cydenix.blocks.WaterTNTBlock;
import com.cydenix.blocks.WorldBusterTntBlock;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds every block of the mod. Each string is a registry id under "cydenix"; ModItems
 * registers a BlockItem under the same id, and ModEntities reuses most ids for the primed entity.
 */
public class ModBlocks {
    /**
     * Only suppliers are stored here. The blocks are built when Forge fills its block registry, so
     * get() on these fields has nothing to return before then.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "cydenix");

    /**
     * Registered as "tnt5", not "mega_tnt". Worlds save blocks by registry id, so renaming any id
     * here orphans blocks already placed under the old one.
     */
    public static final RegistryObject<Block> MEGA_TNT = BLOCKS.register("tnt5", () ->
            new MegaTNTBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    /**
     * Every entry below repeats the same property chain with 0f. Each block gets its own
     * Properties object, so changing one line affects only that block.
     */
    public static final RegistryObject<Block> AirStrike_TNT = BLOCKS.register("airstrike_tnt", () ->
            new AirStrikeTNTBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> Gravity_TNT = BLOCKS.register("gravity_tnt", () ->
            new GravityTNTBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> BunkerBuster_TNT = BLOCKS.register("bunkerbuster_tnt", () ->
            new BunkerBusterTntBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> BiomeBuster_TNT = BLOCKS.register("biomebuster_tnt", () ->
            new BiomeBusterTntBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> WorldBuster_TNT = BLOCKS.register("worldbuster_tnt", () ->
            new WorldBusterTntBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> ChunkBuster_TNT = BLOCKS.register("chunkbuster_tnt", () ->
            new ChunkBusterTntBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> Water_TNT = BLOCKS.register("water_tnt", () ->
            new WaterTNTBlock (AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> Blackhole_TNT = BLOCKS.register("blackhole_tnt", () ->
            new BlackHoleTntBlock (AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> Lava_TNT = BLOCKS.register("lava_tnt", () ->
            new LavaTNTBlock( AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> lightning_TNT = BLOCKS.register("lightning_tnt", () ->
            new LightningTNTBlock( AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));

    public static final RegistryObject<Block> WARP_TNT = BLOCKS.register("warp_tnt", () ->
            new WarpTNTBlock(AbstractBlock.Properties.func_200945_a(Material.field_151590_u).func_200943_b(0f)
                    .func_200947_a(SoundType.field_185850_c)));
}
