// Stand-in for the game's rotation axes.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));
    Axis ZP = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    /**
     * Unlike the game's Axis, no radian rotation method or negative axes.
     */
    Quaternionf rotationDegrees(float degrees);
}
