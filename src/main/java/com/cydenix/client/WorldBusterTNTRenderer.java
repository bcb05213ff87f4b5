/*
 * Draws the world buster TNT as a single block that spins, wobbles, bobs, grows and flashes more
 * strongly as the entity's charge progress rises. Charge drives every effect: spin speed grows
 * with its cube, tilt starts past half charge, bobbing past 0.35, growth past 0.7, and the flash
 * interval shortens in four steps. All transforms sit between one push and pop.
 */
package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.WorldBusterTNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class WorldBusterTNTRenderer extends EntityRenderer<WorldBusterTNTEntity> {

    public WorldBusterTNTRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.shadowRadius = 1.25F;
    }

    @Override
    public void render(
            WorldBusterTNTEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack matrixStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        // Invisible entities draw nothing here.
        if (entity.isInvisible()) return;

        matrixStack.pushPose();

        // Raising by 0.5 now and shifting by -0.5 on each axis before drawing makes the rotations
        // and scale pivot on the cube's centre, while an unscaled cube still rests on the entity
        // position.
        float raise = 0.5f;
        matrixStack.translate(0.0, raise, 0.0);

        float charge = entity.getChargeProgress();

        // Base spin (slow at start, fast at end)
        float spinSpeed = 1.5f + (charge * charge * charge) * 110.0f; // cubic ramp
        // partialTicks smooths the angle between ticks.
        float spin = (entity.tickCount + partialTicks) * spinSpeed;

        // Spin around the Y axis
        matrixStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(spin));

        // Wobble accumulates intensity starting mid-charge and building to a strong crescendo
        if (charge > 0.5f) {
            // Example: charge 0.75 gives a blend of 0.5, so the X tilt is spin × 0.225. The clamp
            // keeps the blend at or below 1 if charge ever exceeds 1.
            float wobbleBlend = (charge - 0.5f) / 0.5f;  // ramp up smoothly from 50% to 100%
            wobbleBlend = Mth.clamp(wobbleBlend, 0.0f, 1.0f);

            // Tilt on X and Z in proportion to the spin
            matrixStack.mulPose(com.mojang.math.Axis.XP.rotationDegrees(spin * wobbleBlend * 0.45f));
            matrixStack.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(spin * wobbleBlend * 0.30f));
        }

        // Vertical bob that grows with the charge
        if (charge > 0.35f) {
            // Example: charge 0.5 gives a bob of 0.4 radians per tick and 0.21 blocks high.
            double wobbleSpeed = 0.15 + charge * 0.5;
            double wobbleAmount = 0.10 + charge * 0.22;
            double wobbleY = Math.sin((entity.tickCount + partialTicks) * wobbleSpeed) * wobbleAmount;
            matrixStack.translate(0.0, wobbleY, 0.0);
        }

        // Dramatic final scale expansion
        if (charge > 0.7f) {
            float scaleBlend = (charge - 0.7f) / 0.3f;
            scaleBlend = Mth.clamp(scaleBlend, 0.0f, 1.0f);
            // Scale grows linearly from 1 at charge 0.7 to 2 at full charge; 0.85 gives 1.5.
            float scale = 1.0f + scaleBlend * 1.0f;
            matrixStack.scale(scale, scale, scale);
        }

        // The flash half-period in ticks: 12 means twelve ticks on and twelve off, and above 0.9
        // the flash alternates every tick.
        int flashSpeed;
        if (charge < 0.4f)       flashSpeed = 12;
        else if (charge < 0.7f)  flashSpeed = 6;
        else if (charge < 0.9f)  flashSpeed = 3;
        else                     flashSpeed = 1;

        boolean flashOn = (entity.tickCount / flashSpeed) % 2 == 0;

        // u(1.0f) selects the full white flash, and v 10 is the overlay row without the red hurt
        // tint.
        int overlay = flashOn
                ? OverlayTexture.pack(OverlayTexture.u(1.0f), 10)
                : OverlayTexture.NO_OVERLAY;

        matrixStack.translate(-0.5, -0.5, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                ModBlocks.WorldBuster_TNT.get().defaultBlockState(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(WorldBusterTNTEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("cydenix", "textures/block/worldbustertnt_side.png");
    }
}
