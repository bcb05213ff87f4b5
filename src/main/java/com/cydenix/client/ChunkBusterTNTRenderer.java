/*
 * Draws a lit ChunkBuster entity as its TNT block and reads the remaining fuse to drive its spin,
 * tilt, final swell and white flash, much like a burning TNT block.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.ChunkBusterTNTEntity;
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
 * Client-side renderer for ChunkBusterTNTEntity.
 * Shows the TNT block spinning faster and faster before detonating.
 */
public class ChunkBusterTNTRenderer extends EntityRenderer<ChunkBusterTNTEntity> {

    public ChunkBusterTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.shadowRadius = 0.5F;
    }

    @Override
    public void render(ChunkBusterTNTEntity entity, float yaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isInvisible()) return;

        matrixStack.pushPose();

        // Center block on hitbox
        matrixStack.translate(0.0, 0.5, 0.0);

        // Progress assumes an 80-tick fuse; a longer fuse clamps to zero progress until 80 ticks
        // remain.
        float totalFuse = 80.0f;
        // Subtracting partialTicks makes the fuse fall smoothly between game ticks instead of in
        // whole steps.
        float fuse = entity.getFuse() - partialTicks + 1.0f;

        float expandProgress = 1.0f - Mth.clamp(fuse / 10.0f, 0.0f, 1.0f);
        if (fuse < 10.0f) {
            // Raised to the fourth power so the swell starts slowly: at fuse 5 the scale is about
            // 1.02, at fuse 1 about 1.20.
            expandProgress *= expandProgress;
            expandProgress *= expandProgress;
            float scaleFactor = 1.0f + (expandProgress * 0.3f);
            matrixStack.scale(scaleFactor, scaleFactor, scaleFactor);
        }

        float progress = 1.0f - Mth.clamp(fuse / totalFuse, 0.0f, 1.0f);

        // Spin rises from 1 degree per tick to 36 at detonation; halfway, with 40 ticks left, it
        // is 9.75.
        float rotationSpeed = 1.0f + (progress * progress * 35.0f);
        float rotation = (entity.tickCount + partialTicks) * rotationSpeed;

        matrixStack.mulPose(Axis.YP.rotationDegrees(rotation));

        // Tilt fades in over the last 30% of progress and reaches 0.2 and 0.1 of the spin angle on
        // X and Z.
        if (progress > 0.7f) {
            float tiltFactor = (progress - 0.7f) / 0.3f;
            tiltFactor = Mth.clamp(tiltFactor, 0.0f, 1.0f);
            matrixStack.mulPose(Axis.XP.rotationDegrees(rotation * tiltFactor * 0.2f));
            matrixStack.mulPose(Axis.ZP.rotationDegrees(rotation * tiltFactor * 0.1f));
        }

        // Uses the whole-tick fuse, so the overlay is on for fuse 0 to 4, off for 5 to 9, on for
        // 10 to 14, and so on.
        boolean isFlashing = (entity.getFuse() / 5) % 2 == 0;

        int overlay = isFlashing
                ? OverlayTexture.pack(OverlayTexture.u(1.0f), 10)
                : OverlayTexture.NO_OVERLAY;

        matrixStack.translate(-0.5, -0.5, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                ModBlocks.ChunkBuster_TNT.get().defaultBlockState(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(ChunkBusterTNTEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("cydenix", "textures/block/chunkbustertnt_side.png");
    }
}
