// Stand-in for the game's math helpers.
package net.minecraft.util;

public class Mth {
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return clamp(v, min, max); }
}
