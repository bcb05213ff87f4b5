/*
 * Draws a primed starfall TNT as its block model and draws nothing once the entity reports its
 * starfall phase has begun. Before that, the cube swells over the last ten fuse ticks, pulses
 * while the entity is launching, and flashes white in five-tick steps. Each transform sits between
 * one push and pop, so none of it reaches other entities.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.StarfallTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.PrimedTnt;

public class StarfallTNTRenderer extends TntRenderer {

    public StarfallTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
    }

    @Override
    public void render(
            PrimedTnt entity,
            float entityYaw,
            float partialTicks,
            PoseStack matrixStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        // The cast throws ClassCastException if any other PrimedTnt reaches this renderer.
        StarfallTNTEntity starfall = (StarfallTNTEntity) entity;

        // Stop rendering entirely once starfall is active
        if (starfall.isStarfallStarted()) {
            return;
        }

        matrixStack.pushPose();

        int fuse = entity.getFuse();

        // Pre-explosion swell
        if (fuse - partialTicks + 1.0F < 10.0F) {
            // frac rises from 0 to 1 over the last ten ticks, and squaring it twice gives frac^4,
            // so the swell starts slowly and ends sharply. Example: fuse 2 and partialTicks 0 give
            // 1 - 3/10 = 0.7, then 0.7^4 ≈ 0.24 and a scale of about 1.072, with 1.3 at most.
            float frac = 1.0F - (fuse - partialTicks + 1.0F) / 10.0F;
            frac = Mth.clamp(frac, 0.0F, 1.0F);
            frac *= frac;
            frac *= frac;
            float scale = 1.0F + frac * 0.3F;
            matrixStack.scale(scale, scale, scale);
        }

        // Pulse the scale while launching
        if (starfall.isLaunching()) {
            // Pulses by ±5% at 0.7 radians per tick, which is one cycle in about nine ticks (2π /
            // 0.7).
            float bob = 1.0F + (float)Math.sin(entity.tickCount * 0.7) * 0.05F;
            matrixStack.scale(bob, bob, bob);
        }

        // Shifts by half a block so the unit block model, drawn from its corner, is centred on the
        // entity.
        matrixStack.translate(-0.5, 0.0, -0.5);

        // The last argument turns the white overlay on: integer division gives true for fuse 0–4,
        // false for 5–9, and so on.
        TntMinecartRenderer.renderWhiteSolidBlock(
                Minecraft.getInstance().getBlockRenderer(),
                ModBlocks.STARFALL_TNT.get().defaultBlockState(),
                matrixStack,
                buffer,
                packedLight,
                fuse / 5 % 2 == 0
        );

        matrixStack.popPose();
    }
}
