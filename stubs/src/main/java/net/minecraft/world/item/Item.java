// Stand-in for the game's item: durability and use in the air.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxDamage;
    private String id = "unregistered";

    public Item(Properties properties) { maxDamage = properties.maxDamage; }

    /** The item that places this block; a block with none gets a plain one. */
    public static Item byBlock(Block block) { Item item = BY_BLOCK.get(block); return item != null ? item : new BlockItem(block, new Properties()); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public int getMaxDamage() { return maxDamage; }
    public void setId(String id) { this.id = id; }
    @Override public String toString() { return id; }

    public static class Properties {
        int maxDamage;
        public Properties stacksTo(int n) { return this; }
        public Properties durability(int n) { maxDamage = n; return this; }
    }
}
