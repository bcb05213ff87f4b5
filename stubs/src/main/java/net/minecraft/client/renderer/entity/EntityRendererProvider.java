// Stand-in for the game's renderer factory.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Holds only the block renderer, while the game's Context carries many more.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderer;
        public Context(BlockRenderDispatcher blockRenderer) { this.blockRenderer = blockRenderer; }
        public BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderer; }
        public BlockRenderDispatcher m_234597_() { return getBlockRenderDispatcher(); }
    }
}
