/*
 * Draws a primed ClusterTNTEntity as the default state of the CLUSTER_TNT block. It swells during
 * the last ten fuse ticks and flashes white in five-tick intervals. All transforms sit between a
 * push and a pop, so they do not leak into later rendering. The base renderer then runs on the
 * restored stack.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.ClusterTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class ClusterTNTRenderer extends EntityRenderer<ClusterTNTEntity> {

    public ClusterTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        // Half-block shadow radius.
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(ClusterTNTEntity entity, float yaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();
        matrixStack.m_85837_(0.0D, 0.5D, 0.0D);

        // partialTicks smooths the countdown between ticks, and the +1 shifts it up by one. With 5
        // ticks left and partialTicks 0, fuse is 6, grow is 0.4, 0.4 to the fourth power is
        // 0.0256, and the scale is about 1.0077.
        float fuse = entity.m_32100_() - partialTicks + 1.0F;
        if (fuse < 10.0F) {
            float grow = 1.0F - fuse / 10.0F;
            grow = Mth.m_14036_(grow, 0.0F, 1.0F);
            // Raising the value to the fourth power keeps the growth tiny until the final ticks,
            // and it tops out at 30% larger.
            grow *= grow;
            grow *= grow;
            float scale = 1.0F + grow * 0.3F;
            matrixStack.m_85841_(scale, scale, scale);
        }

        // Integer division toggles the flash every five ticks: 0-4 flashing, 5-9 plain, 10-14
        // flashing.
        boolean flashing = (entity.m_32100_() / 5) % 2 == 0;
        int overlay = flashing ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 10) : OverlayTexture.f_118083_;
        // Shifting back half a block centres the unit block model on the pivot, so scaling grows
        // it from its middle.
        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        Minecraft.m_91087_().m_91289_().m_110912_(ModBlocks.CLUSTER_TNT.get().m_49966_(), matrixStack, buffer, packedLight, overlay);

        matrixStack.m_85849_();
        // The base renderer runs after the pop, so it is not scaled.
        super.m_7392_(entity, yaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ClusterTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/cluster_tnt_side.png");
    }
}
