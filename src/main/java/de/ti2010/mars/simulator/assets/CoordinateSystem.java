/*
 * Builds a line mesh of three long colored axes crossing at the origin and sets it as this node's
 * geometry. The constructor packs the position, color and index arrays into buffers, creates a
 * native mesh in Lines mode, and fills one vertex buffer per attribute between bind and unbind.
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
 * Coordinate system
 * 
 * X axis = RED
 * Y axis = GREEN
 * Z axis = BLUE
 *
 */
public class CoordinateSystem extends GeometryNode {
	
	NativeVertexBuffer nVertexBufferPositions = null;
	NativeVertexBuffer nVertexBufferColors = null;
	NativeVertexBuffer nVertexBufferIndices = null;

	/**
	 * Six points with x, y, z and w = 1, two per axis at plus and minus 1,000,000, so each
	 * consecutive pair spans one axis.
	 */
	private float[] positionVertices = {
		 1000000.0f, 0.0f, 0.0f,			1.0f,
		-1000000.0f, 0.0f, 0.0f,		1.0f,
		 0.0f, 1000000.0f, 0.0f,			1.0f,
		0.0f, -1000000.0f, 0.0f,		1.0f,
		 0.0f, 0.0f,  1000000.0f,	1.0f,
		0.0f, 0.0f, -1000000.0f,	1.0f
	};
	
	/**
	 * One RGBA color per vertex in the same order as the positions, so both ends of a line share a
	 * color and each axis is drawn in one color.
	 */
	private float[] colorVertices = {
		  1.0f, 0.0f, 0.0f,		1.0f, 
		  1.0f, 0.0f, 0.0f,		1.0f, 
	      0.0f, 1.0f, 0.0f,		1.0f,			 
	      0.0f, 1.0f, 0.0f,		1.0f, 
	      0.0f, 0.0f, 1.0f,		1.0f,
	      0.0f, 0.0f, 1.0f,		1.0f 
	};
	
	/**
	 * Each pair names the endpoints of one line: 0–1 is the X axis, 2–3 is Y and 4–5 is Z.
	 */
	int[] indices = {	0,1,
						2,3,
						4,5 
	};

	public CoordinateSystem() {
		
		// Size in bytes is the float count times four: 24 floats × 32 / 8 = 96 bytes.
		FloatBuffer bufferVertices = ByteBuffer.allocate(positionVertices.length*Float.SIZE/Byte.SIZE)
				.asFloatBuffer().put(positionVertices);
		// flip sets the limit to the 24 floats written and rewinds to zero, so the upload reads
		// from the start.
		bufferVertices.flip();
		
		FloatBuffer colorBuffer = ByteBuffer.allocate(colorVertices.length*Float.SIZE/Byte.SIZE)
				.asFloatBuffer().put(colorVertices);
		colorBuffer.flip();
		
        IntBuffer indexBuffer = BufferUtils.createIntBuffer(indices.length);

        indexBuffer.put(indices);

        // Reset the buffer to account for repositioning
        indexBuffer.flip();
		
		this.mesh = NativeObjectFactory.getInstance().createMesh();
		this.mesh.initialize(Mesh.Mode.Lines);
		((NativeMesh)(this.mesh)).bind();
		
		nVertexBufferPositions = (NativeVertexBuffer) this.mesh.getVertexBuffer(VertexBuffer.Type.Position);
		// Four components per vertex match the x, y, z, w layout of positionVertices.
		nVertexBufferPositions.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, bufferVertices);
		nVertexBufferPositions.buffer();
        
		nVertexBufferColors = (NativeVertexBuffer) this.mesh.getVertexBuffer(VertexBuffer.Type.Color);
		nVertexBufferColors.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Color, VertexBuffer.Usage.Static, 4, colorBuffer);
		nVertexBufferColors.buffer();
		
		nVertexBufferIndices = (NativeVertexBuffer) this.mesh.getVertexBuffer(VertexBuffer.Type.Index);
		// Two indices per primitive, because a line has two endpoints.
		nVertexBufferIndices.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 2, indexBuffer);
		nVertexBufferIndices.buffer();		
		
		((NativeMesh)(this.mesh)).unbind();
	}

}
