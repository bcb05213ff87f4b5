package com.cydenix.client;

import com.cydenix.ModBlocks;
import com.cydenix.WarpTNTEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

public class WarpTNTRenderer extends EntityRenderer<WarpTNTEntity> {

    public WarpTNTRenderer(EntityRendererManager manager) {
        super(manager);
        this.field_76989_e = 0.5F;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void func_225623_a_(
            WarpTNTEntity entity,
            float entityYaw,
            float partialTicks,
            MatrixStack matrixStack,
            IRenderTypeBuffer buffer,
            int packedLight
    ) {
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0D, 0.5D, 0.0D);

        // The +1 and the subtracted partial tick make the value fall continuously between ticks.
        // The block starts to swell once it drops below 10.
        float fuse = entity.func_184535_k() - partialTicks + 1.0F;
        if (fuse < 10.0F) {
            float scale = 1.0F - fuse / 10.0F;
            scale = MathHelper.func_76131_a(scale, 0.0F, 1.0F);
            // Raising the ramp to the fourth power keeps the swell small at first. At fuse 2,
            // 0.8^4 is about 0.41, giving a scale of about 1.12. The cap is 1.3 at fuse 0.
            scale *= scale;
            scale *= scale;
            float s = 1.0F + scale * 0.3F;
            matrixStack.func_227862_a_(s, s, s);
        }

        // An even quotient by 5 means the white overlay, so the block alternates between flashing
        // and plain in runs of 5 counts.
        boolean isWhite = entity.func_184535_k() / 5 % 2 == 0;
        int overlay = isWhite ? OverlayTexture.func_229201_a_(
                OverlayTexture.func_229199_a_(1.0F), 10) : OverlayTexture.field_229196_a_;

        Minecraft.func_71410_x().func_175602_ab().func_228791_a_(
                ModBlocks.WARP_TNT.get().func_176223_P(),
                matrixStack,
                buffer,
                packedLight,
                overlay
        );

        matrixStack.func_227865_b_();
    }

    @Override
    public ResourceLocation func_110775_a(WarpTNTEntity entity) {
        return new ResourceLocation(
                "cydenix",
                "textures/block/warp_tnt_side.png"
        );
    }
}
