// Stand-in for the game's creative tab keys: only those the mod fills.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceLocation REDSTONE_BLOCKS = new ResourceLocation("minecraft", "redstone_blocks");
    public static final ResourceLocation COMBAT = new ResourceLocation("minecraft", "combat");
}
