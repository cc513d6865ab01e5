/*
 * Builds one fixed triangle mesh and uploads its per-vertex data into native vertex buffers, all
 * inside the constructor. Each constant array is copied into a flipped NIO buffer. The mesh comes
 * from the factory singleton and is initialized for triangles and bound. Each attribute buffer is
 * then fetched from the mesh, initialized and buffered, and the mesh is unbound last. The four
 * fields keep the fetched buffers.
 */
package de.ti2010.mars.simulator.assets;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.gfx.core.NativeMesh;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.scene.GeometryNode;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

/**
 * class to create a simple triangle in the native context
 */
public class Triangle extends GeometryNode {

	NativeVertexBuffer nVertexBufferPositions = null;
	NativeVertexBuffer nVertexBufferColors = null;
	NativeVertexBuffer nVertexBufferIndices = null;
	NativeVertexBuffer nVertexBufferst = null;

	// @formatter:off
	private float[] color = new float[] {
			0, 1, 0, 1,
			0, 1, 0, 1,
			0, 1, 0, 1
	};

	/**
	 * Three vertices of four components each with w set to 1, matching the component count 4
	 * passed for positions.
	 */
	private float[] vertices = new float[] {
			-1, 0, 0, 1,
			 1, 0, 0, 1,
			 1, 1, 0, 1,
	};
	
	private float[] st = new float[] {
			1, 1,
			0, 1,
			1, 0
	};

	/**
	 * A single triangle through vertices 0, 1 and 2 in array order.
	 */
	private int[] indices = new int[] {
			0, 1, 2
	};
	// @formatter:on

	public Triangle() {
		// Allocation is in bytes, four per float, so 12 floats need 48 bytes.
		FloatBuffer fb = ByteBuffer.allocate(vertices.length * 4).asFloatBuffer();
		fb = fb.put(vertices);
		// Flipping sets the limit to the values written and the position to zero, so reading
		// starts at the first value.
		fb.flip();

		FloatBuffer fbColor = ByteBuffer.allocate(color.length * 4).asFloatBuffer();
		fbColor = fbColor.put(color);
		fbColor.flip();

		IntBuffer ib = BufferUtils.createIntBuffer(indices.length);
		ib = ib.put(indices);
		ib.flip();

		FloatBuffer fbst = ByteBuffer.allocate(st.length * 4).asFloatBuffer();
		fbst = fbst.put(st);
		fbst.flip();

		mesh = NativeObjectFactory.getInstance().createMesh();
		mesh.initialize(Mesh.Mode.Triangles);

		((NativeMesh) mesh).bind();

		// positions
		nVertexBufferPositions = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Position);
		nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position,
				VertexBuffer.Usage.Static, 4, fb);
		// Each attribute is initialized and then buffered while the mesh is still bound, before
		// the unbind at the end.
		nVertexBufferPositions.buffer();

		// Color
		nVertexBufferColors = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Color);
		nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color,
				VertexBuffer.Usage.Static, 4, fbColor);
		nVertexBufferColors.buffer();

		// indices
		nVertexBufferIndices = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.Index);
		nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index,
				VertexBuffer.Usage.Static, 3, ib);
		nVertexBufferIndices.buffer();

		// texture st coords
		nVertexBufferst = (NativeVertexBuffer) mesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
		// Two components per vertex, so the six st values cover the three vertices.
		nVertexBufferst.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate,
				VertexBuffer.Usage.Static, 2, fbst);
		nVertexBufferst.buffer();

		((NativeMesh) mesh).unbind();

	}
}
