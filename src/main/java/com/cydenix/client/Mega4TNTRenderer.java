package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.Mega4TNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders a primed Mega4TNTEntity as the default state of the MEGA4_TNT block. Near the end of the
 * fuse it swells slightly, and it alternates a white flash every five ticks. A push before the
 * transforms and a pop after them keep them local to this draw.
 */
public class Mega4TNTRenderer extends EntityRenderer<Mega4TNTEntity> {

	public Mega4TNTRenderer(EntityRendererProvider.Context manager) {
	    super(manager);
	    // A half-block shadow.
	    this.f_114477_ = 0.5F;
	}

	@Override
	public void m_7392_(Mega4TNTEntity entity, float yaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
	    matrixStack.m_85836_();
	    matrixStack.m_85837_(0.0D, 0.5D, 0.0D);
	    // The fuse is interpolated by partialTicks and offset by one. With 3 ticks left and
	    // partialTicks 0 it is 4, so grow is 0.6 and the scale is 1 + 0.1296 * 0.3, about 1.039.
	    float fuse = entity.m_32100_() - partialTicks + 1.0F;
	    if (fuse < 10.0F) {
	        float scale = 1.0F - fuse / 10.0F;
	        scale = Mth.m_14036_(scale, 0.0F, 1.0F);
	        scale *= scale;
	        // The fourth power bunches the growth into the final ticks, and it never exceeds 30%.
	        scale *= scale;
	        float finalScale = 1.0F + scale * 0.3F;
	        matrixStack.m_85841_(finalScale, finalScale, finalScale);
	    }
	    // Even results of the integer fuse divided by 5 turn on the white overlay.
	    boolean flashing = (entity.m_32100_() / 5) % 2 == 0;
	    int overlay = flashing ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 10) : OverlayTexture.f_118083_;
	    // The half-block offset centres the model so it scales evenly on every side.
	    matrixStack.m_85837_(-0.5D, -0.5D, -0.5D);
	    Minecraft.m_91087_().m_91289_().m_110912_(ModBlocks.MEGA4_TNT.get().m_49966_(), matrixStack, buffer, packedLight, overlay);
	    matrixStack.m_85849_();
	}

	@Override
	public ResourceLocation m_5478_(Mega4TNTEntity entity) {
	    return new ResourceLocation("cydenix", "textures/block/tnt100_side.png");
	}
}
