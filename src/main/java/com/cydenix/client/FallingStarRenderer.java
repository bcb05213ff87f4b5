/*
 * Draws a falling star entity as a spinning nether star item, made larger for the entity flagged
 * as the final star. The item renderer is fetched once per renderer, and one shared item stack is
 * reused for every star drawn.
 */
package com.cydenix.client;

import com.cydenix.entities.FallingStarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Renders FallingStarEntity using a Nether Star item display.
 */
public class FallingStarRenderer extends EntityRenderer<FallingStarEntity> {

    private final ItemRenderer itemRenderer;
    private static final ItemStack STAR = new ItemStack(Items.NETHER_STAR);

    public FallingStarRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        this.itemRenderer = Minecraft.getInstance().getItemRenderer();
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(FallingStarEntity entity, float entityYaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.pushPose();

        // Final stars are drawn at 2.0 and others at 0.8, which is 2.5 times smaller.
        float scale = entity.isFinalStar() ? 2.0f : 0.8f;
        matrixStack.scale(scale, scale, scale);

        // The angles use tickCount without partialTicks, so the spin advances in 12-degree and
        // 7-degree steps once per tick.
        matrixStack.mulPose(Axis.YP.rotationDegrees(entity.tickCount * 12.0f));
        matrixStack.mulPose(Axis.XP.rotationDegrees(entity.tickCount * 7.0f));

        // Draws with a fixed light value rather than packedLight, so the star's brightness does
        // not follow its surroundings. The entity id serves as the render seed.
        itemRenderer.renderStatic(
                STAR,
                ItemDisplayContext.GROUND,
                15728880,
                OverlayTexture.NO_OVERLAY,
                matrixStack,
                buffer,
                entity.level(),
                entity.getId()
        );

        matrixStack.popPose();
        // Runs after popPose so the base class draws outside the scaled and rotated pose.
        super.render(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(FallingStarEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/nether_star.png");
    }
}
