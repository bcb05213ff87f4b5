/*
 * Draws a WaterTNTEntity by giving the Water_TNT entry of ModBlocks, through m_49966_, to
 * m_110912_. Beforehand, the stack gets an offset, a fuse-driven scale from 1 to 1.3 and a second
 * offset, and the overlay is picked from the parity of the entity's m_32100_ count divided by 5.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.WaterTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Renderer for Water TNT using the block's texture */
public class WaterTNTRenderer extends EntityRenderer<WaterTNTEntity> {

    public WaterTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.f_114477_ = 0.5F;
    }

    @Override @SuppressWarnings("deprecation")
    public void m_7392_(WaterTNTEntity entity, float yaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();

        matrixStack.m_85837_(0, 0.5, 0);

        float fuse = entity.m_32100_() - partialTicks + 1.0F;
        if (fuse < 10.0F) {
            // A fuse of 2 gives 0.8, whose fourth power is 0.4096, for a factor of about 1.12. A
            // fuse of 10 or more skips this block and keeps the size at 1.
            float scale = 1.0F - fuse / 10.0F;
            scale = Mth.m_14036_(scale, 0.0F, 1.0F);
            scale *= scale;
            scale *= scale;
            float finalScale = 1.0F + scale * 0.3F;
            matrixStack.m_85841_(finalScale, finalScale, finalScale);
        }

        boolean flashing = entity.m_32100_() / 5 % 2 == 0;
        // When the parity is even, m_118093_ combines m_118088_(1.0F) with 10. Otherwise, the
        // constant f_118083_ is used.
        int overlay = flashing ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 10) : OverlayTexture.f_118083_;
        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        Minecraft.m_91087_().m_91289_().m_110912_(ModBlocks.Water_TNT.get().m_49966_(), matrixStack, buffer, packedLight, overlay);

        matrixStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(WaterTNTEntity entity) {
        // Built fresh on every call; the path names the side texture under the cydenix namespace.
        return new ResourceLocation("cydenix", "textures/block/water_tnt_side.png");
    }
}
