/*
 * Renders a primed FieryTNTEntity using the default state of the FIERY_TNT block. The block grows
 * slightly as the fuse nears zero and alternates a white overlay every five ticks. The pose stack
 * is pushed at the start and popped at the end, so the scale and offsets apply only to this draw.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.FieryTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class FieryTNTRenderer extends EntityRenderer<FieryTNTEntity> {

    public FieryTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        // Shadow radius of half a block.
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(FieryTNTEntity entity, float yaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();
        matrixStack.m_85837_(0.0D, 0.5D, 0.0D);
        // The remaining fuse is interpolated by partialTicks plus one. For example, 2 ticks left
        // with partialTicks 0.5 gives 2.5, so the scale becomes 1 + 0.75^4 * 0.3, about 1.095.
        float fuse = entity.m_32100_() - partialTicks + 1.0F;
        if (fuse < 10.0F) {
            float scale = 1.0F - fuse / 10.0F;
            scale = Mth.m_14036_(scale, 0.0F, 1.0F);
            scale *= scale;
            // Squaring twice delays most of the swelling to the last moments; the maximum growth
            // is 30%.
            scale *= scale;
            float finalScale = 1.0F + scale * 0.3F;
            matrixStack.m_85841_(finalScale, finalScale, finalScale);
        }
        // The overlay switches every five fuse ticks because of the integer division by 5.
        boolean flashing = (entity.m_32100_() / 5) % 2 == 0;
        int overlay = flashing ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 10) : OverlayTexture.f_118083_;
        // Moves the origin to the block's corner so the model scales around its centre.
        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        Minecraft.m_91087_().m_91289_().m_110912_(ModBlocks.FIERY_TNT.get().m_49966_(), matrixStack, buffer, packedLight, overlay);
        matrixStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(FieryTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/fierytnt_side.png");
    }
}
