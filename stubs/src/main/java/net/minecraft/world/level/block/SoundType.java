// Stand-in for the game's block sound types: only those the mod names.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType GRASS = new SoundType();
    public static final SoundType f_56740_ = GRASS;
}
