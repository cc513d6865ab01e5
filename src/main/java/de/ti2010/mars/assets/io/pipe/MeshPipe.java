package de.ti2010.mars.assets.io.pipe;

import de.ti2010.mars.assets.core.VertexBuffer;

import java.nio.Buffer;

/**
 * Pipe holding the buffers of a mesh by their
 * vertex buffer type.
 * @see AssetPipe
 */
public interface MeshPipe extends AssetPipe {

	/**
	 * Buffers are addressed by VertexBuffer.Type, one slot per type.
	 */
	void setBuffer(Buffer buffer, VertexBuffer.Type type);

	Buffer getBuffer(VertexBuffer.Type type);

}
