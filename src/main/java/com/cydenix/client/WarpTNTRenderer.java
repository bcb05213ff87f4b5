/*
 * Draws a WarpTNTEntity from the WARP_TNT entry of ModBlocks via m_110912_, after m_85837_ calls
 * with (0, 0.5, 0) and later (-0.5, -0.5, -0.5), with an optional scale between them. m_85849_
 * closes what m_85836_ opened. m_5478_ builds a new ResourceLocation for the side texture path in
 * the cydenix namespace on each call.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.WarpTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class WarpTNTRenderer extends EntityRenderer<WarpTNTEntity> {

    public WarpTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.f_114477_ = 0.5F;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_7392_(
            WarpTNTEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack matrixStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        matrixStack.m_85836_();
        matrixStack.m_85837_(0.0D, 0.5D, 0.0D);

        // Subtracting partialTicks makes the value fall smoothly between ticks. The +1 means a
        // count of 9 at partialTicks 0.5 gives 9.5, which is under 10, so growth has already
        // begun.
        float fuse = entity.m_32100_() - partialTicks + 1.0F;
        if (fuse < 10.0F) {
            float scale = 1.0F - fuse / 10.0F;
            scale = Mth.m_14036_(scale, 0.0F, 1.0F);
            // Squaring twice gives the fourth power, so growth stays slight early and quickens at
            // the end: a scale of 0.5 becomes 0.0625, a factor of about 1.02.
            scale *= scale;
            scale *= scale;
            float finalScale = 1.0F + scale * 0.3F;
            matrixStack.m_85841_(finalScale, finalScale, finalScale);
        }

        // Reads the count without partialTicks, so this choice changes only when the count does,
        // not between frames.
        boolean isWhite = entity.m_32100_() / 5 % 2 == 0;
        int overlay = isWhite ? OverlayTexture.m_118093_(
                OverlayTexture.m_118088_(1.0F), 10) : OverlayTexture.f_118083_;

        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        Minecraft.m_91087_().m_91289_().m_110912_(
                ModBlocks.WARP_TNT.get().m_49966_(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(WarpTNTEntity entity) {
        return new ResourceLocation(
                "cydenix",
                "textures/block/warp_tnt_side.png"
        );
    }
}
