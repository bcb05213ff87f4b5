// Stand-in for the game's primed TNT renderer: the TNT block, swelling in the last ten ticks and flashing every five.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;

public class TntRenderer extends EntityRenderer<PrimedTnt> {
    private final BlockRenderDispatcher blockRenderer;

    public TntRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
        this.blockRenderer = context.getBlockRenderDispatcher();
    }

    @Override
    public void m_7392_(PrimedTnt entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        pose.pushPose();
        pose.translate(0.0F, 0.5F, 0.0F);
        int fuse = entity.getFuse();
        if (fuse - partialTicks + 1.0F < 10.0F) {
            float f = Mth.clamp(1.0F - (fuse - partialTicks + 1.0F) / 10.0F, 0.0F, 1.0F);
            f *= f;
            f *= f;
            float s = 1.0F + f * 0.3F;
            pose.scale(s, s, s);
        }
        pose.mulPose(Axis.YP.rotationDegrees(-90.0F));
        pose.translate(-0.5F, -0.5F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(90.0F));
        TntMinecartRenderer.renderWhiteSolidBlock(blockRenderer, Blocks.TNT.defaultBlockState(), pose, buffer, light, fuse / 5 % 2 == 0);
        // Unlike the game's TNT renderer, this does not end by calling the base render, which
        // there draws the name tag.
        pose.popPose();
    }

    @Override
    public ResourceLocation m_5478_(PrimedTnt entity) { return TextureAtlas.LOCATION_BLOCKS; }
}
