// Stand-in for the game's height maps: WORLD_SURFACE tops every block; MOTION_BLOCKING, as in the
// game, passes over blocks with no collision that hold no fluid (saplings, fire).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING }
}
