package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.entities.MegaTNTEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/** Renderer for Mega TNT using the block's texture */
public class MegaTNTRenderer extends EntityRenderer<MegaTNTEntity> {

    public MegaTNTRenderer(EntityRendererManager manager) {
        super(manager);
        this.field_76989_e = 0.5F;
    }

    @Override @SuppressWarnings("deprecation")
    public void func_225623_a_(MegaTNTEntity entity, float yaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();


        matrixStack.func_227861_a_(0, 0.5, 0);
        // Adding 1 and subtracting the partial tick makes the fuse fall smoothly between ticks, so
        // the swell does not jump once per tick.
        final float fuse = entity.func_184535_k() - partialTicks + 1.0F;
        if (fuse < 10) {
            float size = 1 - fuse / 10f;
            size = MathHelper.func_76131_a(size, 0f, 1f);
            // Squared twice, so growth stays slight until near the end: fuse 5 gives 0.5^4 =
            // 0.0625 and scale about 1.019, while fuse 0 reaches the full 1.3.
            size *= size;
            size *= size;
            float sizeToExpand = 1 + size * 0.3F;
            matrixStack.func_227862_a_(sizeToExpand, sizeToExpand, sizeToExpand);
        }

        // An even quotient by 5 picks the flash overlay, so flashing alternates in runs of 5
        // counts.
        final boolean isFlashing = entity.func_184535_k() / 5 % 2 == 0;
        final int overlay = isFlashing ? OverlayTexture.func_229201_a_(OverlayTexture.func_229199_a_(1f), 10) : OverlayTexture.field_229196_a_;
        Minecraft.func_71410_x().func_175602_ab().func_228791_a_(ModBlocks.MEGA_TNT.get().func_176223_P(), matrixStack, buffer, packedLight, overlay);

        matrixStack.func_227865_b_();
    }

    @Override
    public ResourceLocation func_110775_a(MegaTNTEntity entity) {
        return new ResourceLocation("cydenix", "textures/block/tnt5_side.png");
    }
}
