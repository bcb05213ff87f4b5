package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.WaterTNTEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/** Renderer for Water TNT using the block's texture */
public class WaterTNTRenderer extends EntityRenderer<WaterTNTEntity> {

    public WaterTNTRenderer(EntityRendererManager manager) {
        super(manager);
        this.field_76989_e = 0.5F;
    }

    @Override @SuppressWarnings("deprecation")
    public void func_225623_a_(WaterTNTEntity entity, float yaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();

        matrixStack.func_227861_a_(0, 0.5, 0);

        // The fuse value is offset by 1 and interpolated with the partial tick. Scaling starts
        // only once it drops below 10.
        float fuse = entity.func_184535_k() - partialTicks + 1.0F;
        if (fuse < 10.0F) {
            float scale = 1.0F - fuse / 10.0F;
            scale = MathHelper.func_76131_a(scale, 0.0F, 1.0F);
            // These two squarings raise the ramp to the fourth power. Fuse 7.5 gives 0.25^4, about
            // 0.004, which is almost no growth, while fuse 0 reaches scale 1.3.
            scale *= scale;
            scale *= scale;
            float finalScale = 1.0F + scale * 0.3F;
            matrixStack.func_227862_a_(finalScale, finalScale, finalScale);
        }

        // Runs of 5 counts alternate between the flash overlay and the plain one.
        boolean flashing = entity.func_184535_k() / 5 % 2 == 0;
        int overlay = flashing ? OverlayTexture.func_229201_a_(OverlayTexture.func_229199_a_(1.0F), 10) : OverlayTexture.field_229196_a_;
        Minecraft.func_71410_x().func_175602_ab().func_228791_a_(ModBlocks.Water_TNT.get().func_176223_P(), matrixStack, buffer, packedLight, overlay);

        matrixStack.func_227865_b_();
    }

    @Override
    public ResourceLocation func_110775_a(WaterTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/water_tnt_side.png");
    }
}
