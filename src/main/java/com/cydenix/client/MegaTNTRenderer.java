/*
 * Draws a MegaTNTEntity by handing the MEGA_TNT entry of ModBlocks to m_110912_ with a transformed
 * stack, all between m_85836_ and m_85849_. Near the end of the fuse, a factor from 1 to 1.3 goes
 * to m_85841_ on all three axes, and the overlay alternates with the entity's m_32100_ count.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.MegaTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Renderer for Mega TNT using the block's texture */
public class MegaTNTRenderer extends EntityRenderer<MegaTNTEntity> {

    public MegaTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.f_114477_ = 0.5F;
    }

    @Override @SuppressWarnings("deprecation")
    public void m_7392_(MegaTNTEntity entity, float yaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();


        matrixStack.m_85837_(0, 0.5, 0);
        final float fuse = entity.m_32100_() - partialTicks + 1.0F;
        if (fuse < 10) {
            // With a count of 4 and partialTicks 0.5, fuse is 4.5, the base is 0.55 and its fourth
            // power is about 0.09, so the factor is about 1.03. The clamp caps the base at 1 for a
            // negative fuse, which gives the largest factor, 1.3.
            float size = 1 - fuse / 10f;
            size = Mth.m_14036_(size, 0f, 1f);
            size *= size;
            size *= size;
            float sizeToExpand = 1 + size * 0.3F;
            matrixStack.m_85841_(sizeToExpand, sizeToExpand, sizeToExpand);
        }

        final boolean isFlashing = entity.m_32100_() / 5 % 2 == 0;
        final int overlay = isFlashing ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1f), 10) : OverlayTexture.f_118083_;
        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        Minecraft.m_91087_().m_91289_().m_110912_(ModBlocks.MEGA_TNT.get().m_49966_(), matrixStack, buffer, packedLight, overlay);

        matrixStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(MegaTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/tnt5_side.png");
    }
}
