// Stand-in for the game's item renderer: records each item drawn with its pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final List<String> draws;
    public ItemRenderer(List<String> draws) { this.draws = draws; }

    /**
     * Only records a line, ignoring light, overlay, buffer, level and seed, and draws nothing.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffer, Level level, int seed) {
        draws.add("item " + stack + " " + context + " " + pose.describe());
    }
}
