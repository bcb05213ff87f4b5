// Stand-in for the game's client: the local player, the renderers, and a frame that draws every live
// entity with its registered renderer and records what was drawn.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** What the last frames drew, one line per draw call. */
    public final List<String> draws = new ArrayList<>();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(draws);
    private final ItemRenderer itemRenderer = new ItemRenderer(draws);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public Player player;
    public Level level;

    public static Minecraft getInstance() { return INSTANCE; }
    public static Minecraft m_91087_() { return getInstance(); }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public BlockRenderDispatcher m_91289_() { return getBlockRenderer(); }
    public ItemRenderer getItemRenderer() { return itemRenderer; }

    /** Draws each live entity of the level; an entity type with no renderer is recorded as such. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(float partialTicks) {
        for (Entity entity : level.getAllEntities()) {
            if (entity.isRemoved() || entity == player) continue;
            EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(entity.getType());
            if (provider == null) { draws.add(entity + ": no renderer"); continue; }
            EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(),
                    t -> provider.create(new EntityRendererProvider.Context(blockRenderer)));
            draws.add(entity + " by " + renderer.getClass().getSimpleName() + ", texture " + renderer.getTextureLocation(entity) + ":");
            PoseStack pose = new PoseStack();
            renderer.render(entity, entity.getYRot(), partialTicks, pose, new MultiBufferSource() { }, 0xF000F0);
        }
    }
}
