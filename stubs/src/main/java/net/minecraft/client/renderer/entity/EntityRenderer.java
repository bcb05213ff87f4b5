// Stand-in for the game's entity renderer. The client calls the readable names; they hand on to the
// mapping names, so an override under either name is reached.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { }

    public void render(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        m_7392_(entity, yaw, partialTicks, pose, buffer, light);
    }
    /** The base draw: nothing beyond what a subclass draws. */
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) { }

    public ResourceLocation getTextureLocation(T entity) { return m_5478_(entity); }
    public ResourceLocation m_5478_(T entity) { return null; }
}
