// Stand-in for Forge's registries, holding the game's own entries from the start.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    /**
     * Only three registries exist here, where Forge's class holds many more.
     */
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>("blocks");
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>("items");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>("entity_types");

    static {
        Blocks.BY_ID.forEach((id, block) -> BLOCKS.register(new ResourceLocation(id), block));
        Items.BY_ID.forEach((id, item) -> ITEMS.register(new ResourceLocation(id), item));
        EntityType.BY_ID.forEach((id, type) -> ENTITY_TYPES.register(new ResourceLocation(id), type));
    }
}
