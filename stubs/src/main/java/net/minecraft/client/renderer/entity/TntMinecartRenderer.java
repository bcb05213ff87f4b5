// Stand-in for the game's TNT-minecart renderer helper: a block drawn with or without the white flash.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;

public class TntMinecartRenderer {
    public static void renderWhiteSolidBlock(BlockRenderDispatcher dispatcher, BlockState state, PoseStack pose,
                                             MultiBufferSource buffer, int light, boolean white) {
        int overlay = white ? OverlayTexture.pack(OverlayTexture.u(1.0F), 10) : OverlayTexture.NO_OVERLAY;
        dispatcher.renderSingleBlock(state, pose, buffer, light, overlay);
    }
}
