package de.ti2010.mars.gfx.core;

import de.ti2010.mars.assets.core.VertexBuffer;

/**
 * Vertex buffer owning a GL buffer object; buffer() uploads its data.
 */
public interface NativeVertexBuffer extends NativeObject, VertexBuffer {
	/**
	 * Binds the {@link VertexBuffer}.
	 */
	public void bind();

	/**
	 * Unbinds the {@link VertexBuffer}.
	 */
	public void unbind();

	/**
	 * Buffers the {@link Buffer}.
	 */
	public void buffer();
}
