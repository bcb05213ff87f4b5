/*
 * Draws a WoodcutterDelightTNTEntity as the default state of ModBlocks.WOODCUTTERDELIGHT_TNT
 * through the client BlockRenderDispatcher. It scales the block up as fuse falls under 10 and
 * selects its overlay from m_32100_. These PoseStack steps sit between m_85836_ and m_85849_.
 * Afterwards m_7392_ calls the base EntityRenderer with the same arguments, and m_5478_ supplies a
 * constant location.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.WoodcutterDelightTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class WoodCutterDelightTNTRenderer extends EntityRenderer<WoodcutterDelightTNTEntity> {


    public WoodCutterDelightTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        // Assigned after super(manager) returns, so this 0.5F is what the inherited field keeps.
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(WoodcutterDelightTNTEntity entity, float yaw, float partialTicks,
                        PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();
        matrixStack.m_85837_(0.0, 0.5, 0.0);

        float fuse = entity.m_32100_() - partialTicks + 1.0F;
        // m_32100_ of 9 at partialTicks 0.1 gives fuse 9.9, which enters the branch; 9 at
        // partialTicks 0 gives 10, which leaves the size unchanged.
        if (fuse < 10.0F) {
            float scale = 1.0F - fuse / 10.0F;
            scale = Mth.m_14036_(scale, 0.0F, 1.0F);
            scale *= scale;
            // The value ends at the fourth power. At fuse 6, scale is 0.4, which becomes 0.0256,
            // so finalScale is about 1.008. At fuse 2, scale 0.8 becomes 0.4096, so finalScale is
            // about 1.123.
            scale *= scale;
            float finalScale = 1.0F + scale * 0.3F;
            matrixStack.m_85841_(finalScale, finalScale, finalScale);
        }

        // Toggle the white flash overlay every 5 ticks of the fuse
        boolean flashing = entity.m_32100_() / 5 % 2 == 0;
        // Under int division, m_32100_ of 4 gives 0 % 2 = 0, selecting the first value; 5 gives 1,
        // selecting the second.
        int overlay = flashing
                ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 10)
                : OverlayTexture.f_118083_;

        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        // Render the TNT block
        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();
        blockRenderer.m_110912_(
                ModBlocks.WOODCUTTERDELIGHT_TNT.get().m_49966_(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.m_85849_();
        // Runs only after m_85849_, passing the original arguments, so base-class rendering
        // happens outside the m_85836_ to m_85849_ section.
        super.m_7392_(entity, yaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WoodcutterDelightTNTEntity entity) {
        // Independent of the entity; each call gives this same path.
        return new ResourceLocation("cydenix", "textures/block/woodcutterdelight_side.png");
    }
}
