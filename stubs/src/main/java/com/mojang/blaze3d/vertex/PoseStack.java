// Stand-in for the game's pose stack: a stack of real 4x4 matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }
    public void m_85836_() { pushPose(); }
    public void popPose() { stack.pop(); }
    public void m_85849_() { popPose(); }
    public void translate(double x, double y, double z) { stack.peek().translate((float) x, (float) y, (float) z); }
    public void m_85837_(double x, double y, double z) { translate(x, y, z); }
    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void m_252880_(float x, float y, float z) { translate(x, y, z); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void m_85841_(float x, float y, float z) { scale(x, y, z); }
    /**
     * Each entry here is only the position matrix, whereas the game's PoseStack also keeps a
     * normal matrix that scale and mulPose update.
     */
    public void mulPose(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** The current matrix as translation, scale and rotation (degrees about x, y, z). */
    public String describe() {
        Matrix4f m = stack.peek();
        Vector3f t = m.getTranslation(new Vector3f()), s = m.getScale(new Vector3f());
        Vector3f r = new Matrix4f(m).scale(1 / s.x, 1 / s.y, 1 / s.z).getEulerAnglesXYZ(new Vector3f());
        return String.format("at (%.3f, %.3f, %.3f) scale (%.3f, %.3f, %.3f) rot (%.1f, %.1f, %.1f)",
                t.x, t.y, t.z, s.x, s.y, s.z, Math.toDegrees(r.x), Math.toDegrees(r.y), Math.toDegrees(r.z));
    }
}
