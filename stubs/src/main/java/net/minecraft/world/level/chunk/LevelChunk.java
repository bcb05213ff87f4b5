// Stand-in for the game's chunk: one 16x16 column of the world, loaded as it is asked for.
package net.minecraft.world.level.chunk;

public class LevelChunk { }
