/*
 * Draws the charging BiomeBuster entity as its TNT block, driven entirely by its charge progress
 * from 0 to 1: spin speed, tilt, bobbing, swelling and flash rate all increase at fixed
 * thresholds. The block is raised half a block so it pivots about its centre, transformed, then
 * shifted back by half on every axis because the block renderer draws from the corner.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.BiomeBusterTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Client-side renderer for BiomeBusterTNTEntity.
 * Shows the BiomeBuster TNT block spinning faster and faster, then flashing
 * faster as its charge progresses.
 */
public class BiomeBusterTNTRenderer extends EntityRenderer<BiomeBusterTNTEntity> {

    public BiomeBusterTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.shadowRadius = 1.0F;
    }

    @Override
    public void render(BiomeBusterTNTEntity entity, float yaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isInvisible()) return;

        matrixStack.pushPose();

        matrixStack.translate(0.0, 0.5, 0.0);

        float chargeProgress = entity.getChargeProgress();

        // Degrees per tick grow with the square of progress: 2 at zero, 20.75 at 0.5 and 77 at
        // full charge.
        float rotationSpeed = 2.0f + (chargeProgress * chargeProgress * 75.0f);
        float rotation = (entity.tickCount + partialTicks) * rotationSpeed;

        matrixStack.mulPose(Axis.YP.rotationDegrees(rotation));

        if (chargeProgress > 0.65f) {
            // Maps 0.65 to 1.0 onto 0 to 1, so at 0.825 the X tilt is 0.2 and the Z tilt 0.1 of
            // the spin angle.
            float tiltFactor = (chargeProgress - 0.65f) / 0.35f;
            tiltFactor = Mth.clamp(tiltFactor, 0.0f, 1.0f);
            matrixStack.mulPose(Axis.XP.rotationDegrees(rotation * tiltFactor * 0.4f));
            matrixStack.mulPose(Axis.ZP.rotationDegrees(rotation * tiltFactor * 0.2f));
        }

        if (chargeProgress > 0.50f) {
            // Past half charge the block bobs by up to 0.18 blocks, one cycle roughly every 18
            // ticks.
            double bobOffset = Math.sin((entity.tickCount + partialTicks) * 0.35) * 0.18;
            matrixStack.translate(0, bobOffset, 0);
        }

        if (chargeProgress > 0.80f) {
            float scaleFactor = (chargeProgress - 0.80f) / 0.20f;
            scaleFactor = Mth.clamp(scaleFactor, 0.0f, 1.0f);
            // Grows to 1.5 times its size over the last fifth of charge; at 0.9 the scale is 1.25.
            float expandScale = 1.0f + (scaleFactor * 0.5f);
            matrixStack.scale(expandScale, expandScale, expandScale);
        }

        int flashInterval;
        if (chargeProgress < 0.5f)       flashInterval = 10;
        else if (chargeProgress < 0.8f)  flashInterval = 5;
        else if (chargeProgress < 0.95f) flashInterval = 3;
        else                             flashInterval = 1;

        // Toggles every flashInterval ticks: at 10 the white overlay is on for ten ticks, then off
        // for ten; at 1 it alternates every tick.
        boolean isFlashing = (entity.tickCount / flashInterval) % 2 == 0;

        int overlay = isFlashing
                ? OverlayTexture.pack(OverlayTexture.u(1.0f), 10)
                : OverlayTexture.NO_OVERLAY;

        matrixStack.translate(-0.5, -0.5, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                ModBlocks.BiomeBuster_TNT.get().defaultBlockState(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.popPose();
    }

    /**
     * render draws through the block model and does not use this location.
     */
    @Override
    public ResourceLocation getTextureLocation(BiomeBusterTNTEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("cydenix", "textures/block/biomebuster_tnt_side.png");
    }
}
