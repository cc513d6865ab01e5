package de.ti2010.mars.assets.core;

import de.ti2010.mars.assets.io.MeshDescriptor;

/**
 * A mesh keeps one vertex buffer per VertexBuffer.Type, and its mode says how the vertices join
 * into primitives.
 */
public interface Mesh extends Asset<MeshDescriptor>{

	/**
	 * A mode to define how the vertex coordinates are
	 * connected to each others.
	 */
	enum Mode {
		Lines,
		Triangles,
		TriangleStrip,
		TriangleFan
	}

	/**
	 * Initializes the mesh with a mode.
	 *
	 * @param mode
	 */
	void initialize(Mode mode);

	/**
	 * Test for initialize().
	 * @return
	 */
	boolean isInitialized();

	/**
	 * Returns the vertex buffer specified with
	 * the given type.
	 *
	 * @param type
	 * @return
	 */
	VertexBuffer getVertexBuffer(VertexBuffer.Type type);

	/**
	 * Sets the usage hint to all vertex
	 * buffers of this mesh.
	 *
	 * @param usage
	 */
	void setUsage(VertexBuffer.Usage usage);

	/**
	 * Returns the mode of this mesh.
	 * @return
	 */
	Mode getMode();

}
