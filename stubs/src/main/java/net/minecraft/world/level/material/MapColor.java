// Stand-in for the game's map colours: only those the mod names.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor FIRE = new MapColor();
    public static final MapColor f_283816_ = FIRE;
}
