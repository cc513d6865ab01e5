/*
 * Rotates every position in a mesh pipe's position buffer in place by a fixed -90 degree turn
 * about the x axis, using a matrix built once in the static block. Each vertex is read as four
 * floats (x, y, z, w), multiplied by the shared matrix and written back over the same four slots,
 * and the buffer is then rewound for the next operator.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.MeshPipe;

import java.nio.FloatBuffer;

import javax.vecmath.Matrix4f;

/**
 * <p>
 * This {@link AbstractPipeOperator} rotates the positions.
 * </p>
 */
class BlenderSourceMeshCorrectRotationOperator extends
        AbstractPipeOperator<Mesh, MeshPipe> {

    /**
     * All instances share this matrix, and only the static initializer writes it; with cos(-90°)
     * nearly 0 and sin(-90°) = -1 it maps (x, y, z, w) to about (x, z, -y, w), so (1, 2, 3, 1)
     * becomes (1, 3, -2, 1).
     */
    private static Matrix4f rotation;

    static {

        // rotation of -90 degrees around the x axis
        final Matrix4f rotX = new Matrix4f();
        rotX.m00 = 1f;
        rotX.m01 = 0f;
        rotX.m02 = 0f;
        rotX.m03 = 0f;
        rotX.m10 = 0f;
        rotX.m11 = (float) Math.cos(Math.toRadians(-90.0));
        rotX.m12 = (float) -Math.sin(Math.toRadians(-90.0));
        rotX.m13 = 0f;
        rotX.m20 = 0f;
        rotX.m21 = (float) Math.sin(Math.toRadians(-90.0));
        rotX.m22 = (float) Math.cos(Math.toRadians(-90.0));
        rotX.m23 = 0f;
        rotX.m30 = 0f;
        rotX.m31 = 0f;
        rotX.m32 = 0f;
        rotX.m33 = 1f;

        // initialize the rotation
        rotation = new Matrix4f();
        rotation.setIdentity();
        // Multiplying the identity by rotX leaves rotation equal to rotX.
        rotation.mul(rotX);
    }

    /**
     * Constructs a new {@link BlenderSourceMeshCorrectRotationOperator}.
     */
    public BlenderSourceMeshCorrectRotationOperator() {

    }

    /**
     * Constructs a new {@link BlenderSourceMeshCorrectRotationOperator}.
     * 
     * @param next
     *            the next {@link AbstractPipeOperator}.
     */
    public BlenderSourceMeshCorrectRotationOperator(
            final AbstractPipeOperator<Mesh, MeshPipe> next) {

        super(next);
    }

    @Override
    public boolean operate(final Mesh asset, final MeshPipe pipe) {
        FloatBuffer in = (FloatBuffer) pipe.getBuffer(VertexBuffer.Type.Position);

        if (in == null) {

            return false; // no data to operate on
        }

        // A buffer with zero capacity or zero limit is left untouched and reported as false, the
        // same result as a missing buffer.
        if ((in.capacity() > 0) && (in.limit() > 0)) {
            in.rewind();

            // Each pass consumes exactly four floats, so the limit must be a multiple of four; the
            // loader writes four per vertex, with w fixed at 1.
            while (in.position() < in.limit()) {
                final float x = in.get();
                final float y = in.get();
                final float z = in.get();
                final float w = in.get();

                final float rx = (x * rotation.m00) + (y * rotation.m01)
                        + (z * rotation.m02) + (w * rotation.m03);
                final float ry = (x * rotation.m10) + (y * rotation.m11)
                        + (z * rotation.m12) + (w * rotation.m13);
                final float rz = (x * rotation.m20) + (y * rotation.m21)
                        + (z * rotation.m22) + (w * rotation.m23);
                final float rw = (x * rotation.m30) + (y * rotation.m31)
                        + (z * rotation.m32) + (w * rotation.m33);

                // Stepping back four slots lets the relative puts overwrite the vertex just read,
                // which leaves the position at the start of the next vertex.
                in.position(in.position() - 4);
                in.put(rx);
                in.put(ry);
                in.put(rz);
                in.put(rw);
            }

            // The loop ends with the position at the limit, so rewinding is needed for later
            // operators to read from the first vertex.
            in.rewind();

            return true;
        }

        return false;
    }
}
