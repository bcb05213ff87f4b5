package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.LightningTNTEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

public class LightningTNTRenderer extends EntityRenderer<LightningTNTEntity> {

    public LightningTNTRenderer(EntityRendererManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.5F;
    }

    /**
     * The overlay alternates every 5 fuse ticks: 0 to 4 and 10 to 14 share one state, and 5 to 9
     * has the other.
     */
    @Override
    public void func_225623_a_(LightningTNTEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        // Paired with func_227865_b_ at the end. The translate and scale below must stay between
        // the two calls.
        matrixStack.func_227860_a_();

        matrixStack.func_227861_a_(0.0D, 0.5D, 0.0D);

        // Scale up as it explodes
        float i = (float) entity.func_184535_k() - partialTicks + 1.0F;
        // i falls to about 0 at detonation. At i = 5 the fourth power of 0.5 is 0.0625, so the
        // scale is about 1.019. At i = 0 it is 1.3.
        if (i < 10.0F) {
            float f = 1.0F - i / 10.0F;
            f = MathHelper.func_76131_a(f, 0.0F, 1.0F);
            f = f * f;
            f = f * f;
            float f1 = 1.0F + f * 0.3F;
            matrixStack.func_227862_a_(f1, f1, f1);
        }

        // Blinking effect (white flashing)
        int overlayCoords = (entity.func_184535_k() / 5) % 2 == 0 ?
                OverlayTexture.func_229201_a_(OverlayTexture.func_229199_a_(1.0F), 10) :
                OverlayTexture.field_229196_a_;

        // Render the TNT block
        Minecraft.func_71410_x().func_175602_ab().func_228791_a_(
                ModBlocks.lightning_TNT.get().func_176223_P(),
                matrixStack,
                buffer,
                packedLight,
                overlayCoords
        );

        matrixStack.func_227865_b_();
    }

    @Override
    public ResourceLocation func_110775_a(LightningTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/lightningtnt_side.png");
    }
}
