// Stand-in for the game's block renderer: records each block model drawn with its pose and
// whether the overlay's white flash (its u) is on.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final List<String> draws;
    public BlockRenderDispatcher(List<String> draws) { this.draws = draws; }

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        draws.add("block " + state + " " + pose.describe() + ((overlay & 0xFFFF) > 0 ? ", white flash" : ""));
    }
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        renderSingleBlock(state, pose, buffer, light, overlay);
    }
}
