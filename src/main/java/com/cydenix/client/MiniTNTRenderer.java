/*
 * Renders PrimedTnt entities through the inherited TntRenderer. It first passes 0.5 on all three
 * axes to m_85841_ and then lets the base m_7392_ do all the drawing. The m_85836_ and m_85849_
 * calls enclose both steps, in that order.
 */
package com.cydenix.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.world.entity.item.PrimedTnt;

public class MiniTNTRenderer extends TntRenderer {

    public MiniTNTRenderer(EntityRendererProvider.Context manager) {
        // Only forwards the context; no field is set here, unlike the other renderers in this
        // package.
        super(manager);
    }

    @Override
    public void m_7392_(PrimedTnt entity, float entityYaw, float partialTicks, 
            PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        // Save current matrix state
        matrixStack.m_85836_();
        
        // Scale down to half size
        matrixStack.m_85841_(0.5F, 0.5F, 0.5F);
        
        // Call parent renderer with scaling applied
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        
        // Restore matrix state
        matrixStack.m_85849_();
    }
}
