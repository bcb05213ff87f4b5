// Stand-in for the game's vertex buffers: the draws are recorded by the client instead.
package net.minecraft.client.renderer;

public interface MultiBufferSource { }
