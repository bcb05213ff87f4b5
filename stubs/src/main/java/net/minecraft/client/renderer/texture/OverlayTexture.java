// Stand-in for the game's overlay texture coordinates: u is the white flash, v the red hurt tint.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);
    public static final int f_118083_ = NO_OVERLAY;

    public static int u(float whiteness) { return (int) (whiteness * 15.0F); }
    public static int m_118088_(float whiteness) { return u(whiteness); }
    public static int pack(int u, int v) { return u | v << 16; }
    public static int m_118093_(int u, int v) { return pack(u, v); }
}
