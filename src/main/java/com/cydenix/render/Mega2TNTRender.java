/*
 * Renders the entity as the MEGA2_TNT block, swelling it over the fuse's final ticks and flashing
 * a white overlay in alternating five-tick spans. The render method lifts the pose stack,
 * optionally scales it, recenters it, picks the overlay from the fuse count and draws the block
 * state. It then pops the stack before the parent render runs.
 */
package com.cydenix.render;

import com.cydenix.ModBlocks;
import com.cydenix.entity.Mega2TNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class Mega2TNTRender extends EntityRenderer<Mega2TNTEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public Mega2TNTRender(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();  // BlockRenderDispatcher
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(Mega2TNTEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Offset for the block's position relative to the entity
        poseStack.m_252880_(0.0F, 0.5F, 0.0F);  // Lift up so base of block is at entity position

        // Swell during the last ticks of the fuse
        int fuse = entity.m_32100_();
        if (fuse - partialTicks + 1.0F < 10.0F) {
            // With fuse 5 and partialTicks 0 the smoothed count is 6, so progress is 0.4; squaring
            // twice gives 0.0256 and a scale of about 1.008, while progress 1 reaches the maximum
            // of 1.3.
            float progress = 1.0F - (fuse - partialTicks + 1.0F) / 10.0F;
            progress = Mth.m_14036_(progress, 0.0F, 1.0F);
            progress *= progress;
            progress *= progress;
            float scale = 1.0F + progress * 0.3F;
            poseStack.m_85841_(scale, scale, scale);
        }

        // Shifting after the scale keeps the growth centered on the block's middle, half a block
        // above the entity.
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);

        // Flash white based on fuse
        int overlay;
        // Integer division groups fuse ticks by five: 0 to 4 flash, 5 to 9 do not, and 10 to 14
        // flash again.
        if (fuse / 5 % 2 == 0) {
            overlay = OverlayTexture.m_118093_(
                OverlayTexture.m_118088_(1.0F), 10
            );
        } else {
            overlay = OverlayTexture.f_118083_;
        }

        // Render the MEGA2_TNT block
        this.blockRenderer.m_110912_(
            ModBlocks.MEGA2_TNT.get().m_49966_(),
            poseStack,
            buffer,
            packedLight,
            overlay
        );

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(Mega2TNTEntity entity) {
        // Return the TNT texture
        return new ResourceLocation("cydenix", "textures/block/tnt10_side.png");
    }
}
