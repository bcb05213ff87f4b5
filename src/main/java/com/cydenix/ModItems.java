/*
 * Registers the mod's items in one deferred item register: a BlockItem for each TNT block held in
 * ModBlocks, plus three single-stack tools with durability. buildCreativeTabs then puts the block
 * items in the redstone tab and the tools in the combat tab. Each BlockItem supplier calls get()
 * on a ModBlocks field. That only works because Forge fires block registration before item
 * registration, so the block already exists when the item is built.
 */
package com.cydenix;

import com.cydenix.item.ClusterTNTCannonItem;
import com.cydenix.item.TNTCannonItem;
import com.cydenix.item.TNTGauntlet;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Each key passed to register() becomes the item's ID under cydenix, and item stacks in worlds
     * are stored by that ID.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cydenix");
    /**
     * The item uses the same key as the matching entity type in ModEntities, here tnt5. The two
     * registries are separate, so the shared key is allowed.
     */
    public static final RegistryObject<Item> MEGA_TNT = ITEMS.register("tnt5", () -> new BlockItem(
            ModBlocks.MEGA_TNT.get(), new Item.Properties()
    ));
    /**
     * An Item.Properties with no settings keeps the vanilla defaults, such as a stack limit of 64.
     */
    public static final RegistryObject<Item> MEGA2_TNT = ITEMS.register("tnt10", () -> new BlockItem(
            ModBlocks.MEGA2_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> MEGA3_TNT = ITEMS.register("tnt20", () -> new BlockItem(
            ModBlocks.MEGA3_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> MEGA4_TNT = ITEMS.register("tnt100", () -> new BlockItem(
            ModBlocks.MEGA4_TNT.get(), new Item.Properties()
    ));

  public static final RegistryObject<Item> MEGA5_TNT = ITEMS.register("tnt200", () -> new BlockItem(
          ModBlocks.MEGA5_TNT.get(), new Item.Properties()
  ));

    /**
     * MEGA6_TNT is tnt1000 and MEGA7_TNT is tnt500, matching the entity keys, so field numbers do
     * not follow the key digits.
     */
    public static final RegistryObject<Item> MEGA6_TNT = ITEMS.register("tnt1000", () -> new BlockItem(
            ModBlocks.MEGA6_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> MEGA7_TNT = ITEMS.register("tnt500", () -> new BlockItem(
            ModBlocks.MEGA7_TNT.get(), new Item.Properties()
    ));

    public static final RegistryObject<Item> MEGA8_TNT = ITEMS.register("tnt2000", () -> new BlockItem(
            ModBlocks.MEGA8_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> MEGA9_TNT = ITEMS.register("tnt10000", () -> new BlockItem(
            ModBlocks.MEGA9_TNT.get(), new Item.Properties()
    ));

    public static final RegistryObject<Item> CLUSTER_TNT = ITEMS.register("cluster_tnt", () -> new BlockItem(
            ModBlocks.CLUSTER_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> TROLL_TNT = ITEMS.register("troll_tnt", () -> new BlockItem(
            ModBlocks.TROLL_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> FIERY_TNT = ITEMS.register("fiery_tnt", () -> new BlockItem(
            ModBlocks.FIERY_TNT.get(), new Item.Properties()
    ));
    // warp
    public static final RegistryObject<Item> WARP_TNT = ITEMS.register("warp_tnt", () -> new BlockItem(
            ModBlocks.WARP_TNT.get(), new Item.Properties()
    ));
    /**
     * The Java name must match the ModBlocks field exactly, mixed case included (Gravity_TNT here,
     * lightning_TNT below). The registry key does not depend on either name.
     */
    public static final RegistryObject<Item> Gravity_TNT = ITEMS.register("gravity_tnt", () -> new BlockItem(
            ModBlocks.Gravity_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> BunkerBuster_TNT = ITEMS.register("bunkerbuster_tnt", () -> new BlockItem(
            ModBlocks.BunkerBuster_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> BiomeBuster_TNT = ITEMS.register("biomebuster_tnt", () -> new BlockItem(
            ModBlocks.BiomeBuster_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> WorldBuster_TNT = ITEMS.register("worldbuster_tnt", () -> new BlockItem(
            ModBlocks.WorldBuster_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> ChunkBuster_TNT = ITEMS.register("chunkbuster_tnt", () -> new BlockItem(
            ModBlocks.ChunkBuster_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> Water_TNT = ITEMS.register("water_tnt", () -> new BlockItem(
            ModBlocks.Water_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> Blackhole_TNT = ITEMS.register("blackhole_tnt", () -> new BlockItem(
            ModBlocks.Blackhole_TNT.get(), new Item.Properties()
    ));

    /**
     * Wraps ModBlocks.MINERDELIGHT_TNT, whose field is cased differently from this one, under the
     * key minerdelight_tnt.
     */
    public static final RegistryObject<Item> MinerDelight_TNT = ITEMS.register("minerdelight_tnt", () -> new BlockItem(
            ModBlocks.MINERDELIGHT_TNT.get(), new Item.Properties()
    ));
    /**
     * WoodcutterDelight_TNT is the field name used in buildCreativeTabs. The registry ID is
     * spelled "woodcutterdelight_tnt".
     */
    public static final RegistryObject<Item> WoodcutterDelight_TNT = ITEMS.register("woodcutterdelight_tnt", () -> new BlockItem(
            ModBlocks.WOODCUTTERDELIGHT_TNT.get(), new Item.Properties()
    ));
    public static final RegistryObject<Item> Lava_TNT = ITEMS.register("lava_tnt", () -> new BlockItem(
            ModBlocks.Lava_TNT.get(), new Item.Properties()
    ));
    /**
     * This item field is LIGHTNING_TNT, while the block it wraps is ModBlocks.lightning_TNT.
     */
    public static final RegistryObject<Item> LIGHTNING_TNT = ITEMS.register("lightning_tnt", () -> new BlockItem(
            ModBlocks.lightning_TNT.get(), new Item.Properties()
    ));

    /**
     * The item key is airstrike_tnt, while the entity type is airstriketnt, so the two cannot be
     * looked up by one shared string.
     */
    public static final RegistryObject<Item> AirStrike_TNT= ITEMS.register("airstrike_tnt", () -> new BlockItem(
            ModBlocks.AirStrike_TNT.get(), new Item.Properties()
    ));
    /**
     * durability(500) comes after stacksTo(1). In vanilla Item.Properties, stacksTo() throws when
     * a durability is already set, so swapping the two calls fails when the supplier runs.
     */
    public static final RegistryObject<Item> TNT_CANNON = ITEMS.register("tnt_cannon",
            () -> new TNTCannonItem(new Item.Properties().stacksTo(1).durability(500)));
    /**
     * 1500 uses, three times the 500 of TNT_CANNON.
     */
    public static final RegistryObject<Item> CLUSTERTNT_CANNON = ITEMS.register("clustertnt_cannon",
            () -> new ClusterTNTCannonItem(new Item.Properties().stacksTo(1).durability(1500)));
    /**
     * Same single stack and 1500 durability as the cluster cannon.
     */
    public static final RegistryObject<Item> TNT_GAUNTLET = ITEMS.register("tnt_gauntlet",
            () -> new TNTGauntlet(new Item.Properties().stacksTo(1).durability(1500)));
    /**
     * The mini and starfall block items are declared last and accepted last, so they end the
     * redstone tab.
     */
    public static final RegistryObject<Item> MINI_TNT = ITEMS.register("mini_tnt", () -> new BlockItem(ModBlocks.MINI_TNT.get(), new Item.Properties()));
    public static final RegistryObject<Item> STARFALL_TNT = ITEMS.register("starfall_tnt", 
            () -> new BlockItem(ModBlocks.STARFALL_TNT.get(), new Item.Properties()));



    /**
     * Each item registered in this class is passed to exactly one tab: 27 block items to redstone
     * blocks and 3 tools to combat. An item added above appears in neither tab unless it is
     * accepted here.
     */
    public static void buildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // ResourceKey values are interned, so == matches the vanilla tab key. accept() appends in
        // call order, so this list is the order items show in the tab.
        if (event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            event.accept(MEGA_TNT);
            event.accept(MEGA2_TNT);
            event.accept(MEGA3_TNT);
            event.accept(MEGA4_TNT);
            event.accept(MEGA5_TNT);
           // MEGA6 (tnt1000) is added before MEGA7 (tnt500), so the tab follows field numbers
           // rather than key digits.
           event.accept(MEGA6_TNT);
           event.accept(MEGA7_TNT);
           event.accept(MEGA8_TNT);
           event.accept(MEGA9_TNT);
           event.accept(CLUSTER_TNT);
           event.accept(TROLL_TNT);
            event.accept(FIERY_TNT);
            event.accept(WARP_TNT);
            event.accept(Gravity_TNT);
            event.accept(BunkerBuster_TNT);
            event.accept(BiomeBuster_TNT);
            event.accept(WorldBuster_TNT);
            event.accept(ChunkBuster_TNT);
            event.accept(Water_TNT);
            event.accept(Blackhole_TNT);
            event.accept(MinerDelight_TNT);
            event.accept(WoodcutterDelight_TNT);
            event.accept(Lava_TNT);
            event.accept(LIGHTNING_TNT);
            event.accept(AirStrike_TNT);
            event.accept(MINI_TNT);
            event.accept(STARFALL_TNT);
        } else if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(TNT_CANNON);
            event.accept(CLUSTERTNT_CANNON);
            event.accept(TNT_GAUNTLET);
        }
    }









}
