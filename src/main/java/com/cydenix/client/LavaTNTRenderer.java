/*
 * Draws a lit lava TNT entity as its block, with the same last-ten-tick swell and five-tick white
 * flash as a burning TNT block but without any spin.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.LavaTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class LavaTNTRenderer extends EntityRenderer<LavaTNTEntity> {

    public LavaTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.shadowRadius = 0.5F;
    }

    @Override
    public void render(LavaTNTEntity entity, float yaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isInvisible()) return;

        matrixStack.pushPose();
        matrixStack.translate(0.0, 0.5, 0.0);

        // Eased by partialTicks so the swell grows smoothly between ticks; at partialTicks 0 the
        // value is one above the entity's fuse.
        float fuse = entity.getFuse() - partialTicks + 1.0F;

        float expand = 1.0F - Mth.clamp(fuse / 10.0F, 0.0F, 1.0F);
        if (fuse < 10.0F) {
            // The fourth power keeps the swell small until the end: fuse 5 gives a scale of about
            // 1.02 and fuse 1 about 1.20.
            expand *= expand;
            expand *= expand;
            float scale = 1.0F + (expand * 0.3F);
            matrixStack.scale(scale, scale, scale);
        }

        // Whole-tick fuse divided by 5, so the overlay is on for fuse 0 to 4, off for 5 to 9 and
        // on again for 10 to 14.
        boolean isFlashing = (entity.getFuse() / 5) % 2 == 0;
        int overlay = isFlashing
                ? OverlayTexture.pack(OverlayTexture.u(1.0F), 10)
                : OverlayTexture.NO_OVERLAY;

        matrixStack.translate(-0.5, -0.5, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                ModBlocks.Lava_TNT.get().defaultBlockState(),
                matrixStack, buffer, packedLight, overlay
        );

        matrixStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(LavaTNTEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("cydenix", "textures/block/lava_tnt_side.png");
    }
}
