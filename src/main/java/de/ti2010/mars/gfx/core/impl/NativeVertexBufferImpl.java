package de.ti2010.mars.gfx.core.impl;

import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.gl.GL;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL15;

/**
 * Implementation of a {@link NativeVertexBuffer} backed by a GL buffer object.
 */
class NativeVertexBufferImpl implements NativeVertexBuffer {
	private GL gl;
	/**
	 * -1 marks a buffer whose GL name has not been generated yet.
	 */
	private int handle = -1;
	private Format format;
	private Type type;
	private Usage usage;
	private int components;
	private Buffer data;

	@Override
	public void initialize(Format format, Type type, Usage usage, int components, Buffer buffer) {
		this.format = format;
		this.type = type;
		this.usage = usage;
		this.components = components;

		// LWJGL only takes direct buffers in native byte order, so the remaining values are
		// copied into one.
		if (buffer instanceof FloatBuffer) {
			data = BufferUtils.createFloatBuffer(buffer.remaining()).put((FloatBuffer) buffer).flip();
		} else {
			data = BufferUtils.createIntBuffer(buffer.remaining()).put((IntBuffer) buffer).flip();
		}

		this.gl = GL.getInstance();
		this.handle = gl.glGenBuffers();
	}

	@Override
	public boolean isInitialized() {
		return handle != -1;
	}

	@Override
	public void free() {
		// TODO Implement this.
	}

	@Override
	public void bind() {
		gl.glBindBuffer(target(), handle);
	}

	@Override
	public void unbind() {
		gl.glBindBuffer(target(), 0);
	}

	@Override
	public void buffer() {
		// Meshes buffer all their slots, including unused ones.
		if (!isInitialized()) {
			return;
		}

		bind();
		if (data instanceof FloatBuffer) {
			gl.glBufferData(target(), (FloatBuffer) data, glUsage());
		} else {
			gl.glBufferData(target(), (IntBuffer) data, glUsage());
		}
	}

	/**
	 * Index buffers are element arrays, all others plain arrays.
	 */
	private int target() {
		return type == Type.Index ? GL15.GL_ELEMENT_ARRAY_BUFFER : GL15.GL_ARRAY_BUFFER;
	}

	private int glUsage() {
		switch (usage) {
		case Dynamic: return GL15.GL_DYNAMIC_DRAW;
		case Stream: return GL15.GL_STREAM_DRAW;
		default: return GL15.GL_STATIC_DRAW;
		}
	}

	@Override
	public Format getFormat() {
		return format;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public Usage getUsage() {
		return usage;
	}

	@Override
	public void setUsage(Usage usage) {
		this.usage = usage;
	}

	@Override
	public int getComponents() {
		return components;
	}

	@Override
	public int getElements() {
		return data.limit();
	}

	@Override
	public Buffer getData() {
		return data;
	}
}
