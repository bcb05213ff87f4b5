package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.AirStrikeTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class AirStrikeTNTRenderer extends EntityRenderer<AirStrikeTNTEntity> {

    public AirStrikeTNTRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
        this.f_114477_ = 0.5F;
    }

    /**
     * The overlay flips every 5 fuse ticks: fuse 0 to 4 and 10 to 14 share one state, and 5 to 9
     * has the other.
     */
    @Override
    public void m_7392_(AirStrikeTNTEntity entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        // Paired with m_85849_ at the end. The translate and scale below stay local to this
        // entity only if both calls run.
        matrixStack.m_85836_();

        matrixStack.m_85837_(0.0D, 0.5D, 0.0D);

        // Scale up as it explodes
        float fuse = entity.m_32100_() - partialTicks + 1.0F;
        // fuse falls to about 0 at detonation. With fuse = 5, scale = 0.5, its fourth power is
        // 0.0625, and the scale is about 1.019. At fuse = 0 the scale reaches 1.3.
        if (fuse < 10.0F) {
            float scale = 1.0F - fuse / 10.0F;
            scale = Mth.m_14036_(scale, 0.0F, 1.0F);
            scale = scale * scale;
            scale = scale * scale;
            float finalScale = 1.0F + scale * 0.3F;
            matrixStack.m_85841_(finalScale, finalScale, finalScale);
        }

        // Blinking effect (white flashing)
        int overlayCoords = (entity.m_32100_() / 5) % 2 == 0 ?
                OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 10) :
                OverlayTexture.f_118083_;

        matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
        // Render the TNT block
        Minecraft.m_91087_().m_91289_().m_110912_(
                ModBlocks.AirStrike_TNT.get().m_49966_(),
                matrixStack,
                buffer,
                packedLight,
                overlayCoords
        );

        matrixStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(AirStrikeTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/airstrike_tnt_side.png");
    }
}
