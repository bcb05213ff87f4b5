/*
 * Draws a BlackHoleTNTEntity by passing the Blackhole_TNT entry of ModBlocks to func_228791_a_
 * after scaling and rotating the stack. The size starts from getRenderScale and wobbles with a
 * sine whose depth grows with getGrowthProgress. Once getFuse is 60 or less, a second sine is
 * added that speeds up and deepens as the fuse runs down. Spin speed also rises with growth, and
 * the base renderer runs last, after func_227865_b_ closes the stack changes.
 */
package com.cydenix.client.render;

import com.cydenix.ModBlocks;
import com.cydenix.entities.BlackHoleTNTEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

public class BlackHoleTNTRenderer extends EntityRenderer<BlackHoleTNTEntity> {

    public BlackHoleTNTRenderer(EntityRendererManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.0F;
    }

    @Override
    public void func_225623_a_(BlackHoleTNTEntity entity, float entityYaw, float partialTicks,
                               MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {

        matrixStack.func_227860_a_();

        matrixStack.func_227861_a_(0.0D, 0.5D, 0.0D);

        float growthProgress = entity.getGrowthProgress();
        float scale = entity.getRenderScale();

        // With a growth of 1, the wobble depth is 0.04, so the scale swings between 0.96 and 1.04
        // times. Adding partialTicks to the tick count keeps the motion smooth between ticks.
        float normalPulse = (float) Math.sin((entity.field_70173_aa + partialTicks) * 0.2f) * (0.015f + growthProgress * 0.025f);
        scale *= 1.0f + normalPulse;

        int fuse = entity.getFuse();
        if (fuse <= 60) {
            // A fuse of 30 gives progress 0.5, speed 1.35 and depth 0.115. A fuse of 0 gives speed
            // 2.15 and depth 0.19.
            float stageProgress = 1.0f - (fuse / 60.0f);
            stageProgress = Math.max(0.0F, Math.min(1.0F, stageProgress));
            float speed = 0.55F + stageProgress * 1.6F;
            float pulse = (float) Math.sin((entity.field_70173_aa + partialTicks) * speed);
            float intensity = 0.04F + stageProgress * 0.15F;
            scale *= 1.0F + pulse * intensity;
        }

        // The 0.1 floor keeps the factor positive when the pulses or a small render scale would
        // push it lower.
        scale = Math.max(0.1F, scale);

        matrixStack.func_227862_a_(scale, scale, scale);

        float spinSpeed = 1.0F + growthProgress * 12.0F;
        float spin = (entity.field_70173_aa + partialTicks) * spinSpeed;
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(spin));
        // The rates 1, 0.31 and 0.17 differ, so the three rotations drift apart instead of turning
        // in step.
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(spin * 0.31f));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(spin * 0.17f));

        matrixStack.func_227861_a_(-0.5D, -0.5D, -0.5D);

        // The overlay is a fixed constant, so unlike the fuse-driven scale, it does not depend on
        // the fuse.
        int overlay = OverlayTexture.field_229196_a_;

        Minecraft.func_71410_x().func_175602_ab().func_228791_a_(
                ModBlocks.Blackhole_TNT.get().func_176223_P(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation func_110775_a(BlackHoleTNTEntity entity) {
        return AtlasTexture.field_110575_b;
    }
}
