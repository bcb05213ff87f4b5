// Stand-in for the game's item list: the items the mod and the start's scripts name.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /** The game's own items by id, for the registry and the start's give command. */
    public static final Map<String, Item> BY_ID = new LinkedHashMap<>();

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new FlintAndSteelItem(new Item.Properties().durability(64)));
    public static final Item f_42409_ = FLINT_AND_STEEL;
    public static final Item FIRE_CHARGE = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42613_ = FIRE_CHARGE;
    public static final Item TNT = register("tnt", new BlockItem(Blocks.TNT, new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        item.setId("minecraft:" + id);
        BY_ID.put("minecraft:" + id, item);
        return item;
    }
}
