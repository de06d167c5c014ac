// Stand-in for Mojang's PoseStack (codmod stubs): push, pop, translate and scale do nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    public static final class Pose {
        private final Matrix4f pose = new Matrix4f();

        public Matrix4f m_252922_() { return pose; }   // the pose matrix
    }

    private final Pose last = new Pose();

    public void m_85836_() {}                                   // push

    public void m_85849_() {}                                   // pop

    public void m_252880_(float x, float y, float z) {}        // translate

    public void m_85837_(double x, double y, double z) {}      // translate

    public void m_85841_(float x, float y, float z) {}         // scale

    /**
     * Always one unchanging Pose; the game's follows push, pop, translate and scale.
     */
    public Pose m_85850_() { return last; }                     // last pose
}
