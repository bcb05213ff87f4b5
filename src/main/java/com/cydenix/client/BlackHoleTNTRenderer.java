/*
 * Draws the black hole entity as its TNT block, scaled by the entity's own render scale and
 * tumbling on three axes faster as it grows. A gentle sine pulse always runs, and in the final 60
 * fuse ticks a stronger, faster wobble is multiplied on top.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.BlackHoleTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class BlackHoleTNTRenderer extends EntityRenderer<BlackHoleTNTEntity> {

    public BlackHoleTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(BlackHoleTNTEntity entity, float entityYaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.pushPose();

        matrixStack.translate(0.0, 0.5, 0.0);

        float growthProgress  = entity.getGrowthProgress();
        float scale           = entity.getRenderScale();
        float animationTime   = entity.tickCount + partialTicks;

        // Pulse depth rises from 1.5% to 4% of the scale as growth goes from 0 to 1, with one
        // cycle about every 31 ticks.
        float normalPulseStrength = 0.015F + growthProgress * 0.025F;
        float normalPulse         = (float) Math.sin(animationTime * 0.20F) * normalPulseStrength;
        scale *= (1.0F + normalPulse);

        final int DANGER_WINDOW_TICKS = 60;
        int currentFuse = entity.getFuse();

        if (currentFuse <= DANGER_WINDOW_TICKS) {
            // Danger climbs from 0 at 60 fuse ticks to 1 at zero. At fuse 30 it is 0.5, which
            // gives 1.35 radians per tick and a swing of plus or minus 11.5%. The clamp holds it
            // in range if the fuse drops below zero.
            float danger = 1.0F - ((float) currentFuse / (float) DANGER_WINDOW_TICKS);
            danger = Math.max(0.0F, Math.min(1.0F, danger));

            float dangerFrequency = 0.55F + danger * 1.60F;
            float wavePathFromZero = (float) Math.sin(animationTime * dangerFrequency);
            float dangerAmplitude = 0.04F + danger * 0.15F;

            scale *= (1.0F + wavePathFromZero * dangerAmplitude);
        }

        // Keeps the scale at 0.10 or more so the pulses never shrink the block to nothing or turn
        // it inside out.
        scale = Math.max(0.10F, scale);

        matrixStack.scale(scale, scale, scale);

        // Spin rises from 1 to 13 degrees per tick with growth, with X and Z turning at fixed
        // fractions of it so the block tumbles rather than just spins.
        float rotationSpeed = 1.0F + growthProgress * 12.0F;
        float rotation = animationTime * rotationSpeed;

        matrixStack.mulPose(Axis.YP.rotationDegrees(rotation));
        matrixStack.mulPose(Axis.XP.rotationDegrees(rotation * 0.31F));
        matrixStack.mulPose(Axis.ZP.rotationDegrees(rotation * 0.17F));

        matrixStack.translate(-0.5, -0.5, -0.5);

        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                ModBlocks.Blackhole_TNT.get().defaultBlockState(),
                matrixStack,
                buffer,
                packedLight,
                OverlayTexture.NO_OVERLAY
        );

        matrixStack.popPose();
        // Called after popPose so the base class draws in the entity's untransformed pose.
        super.render(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BlackHoleTNTEntity entity) {
        // The block atlas is where the drawn block model's textures live.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
