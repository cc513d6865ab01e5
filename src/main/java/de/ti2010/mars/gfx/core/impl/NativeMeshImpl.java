/*
 * Mesh backed by an OpenGL vertex array, with one vertex buffer slot for each VertexBuffer.Type,
 * indexed by the type's ordinal. The constructor fills every slot but does no GL work; initialize
 * generates the vertex array, and a handle of -1 marks that it has not run yet. When a slot's
 * buffer is initialized, the inner buffer class registers non-index data as the vertex attribute
 * whose index is that type's ordinal. enable and disable then switch those same attribute indices
 * on and off.
 */
package de.ti2010.mars.gfx.core.impl;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.MeshDescriptor;
import de.ti2010.mars.gfx.Util;
import de.ti2010.mars.gfx.core.NativeMesh;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.gl.GL;

import java.nio.Buffer;

/**
 * Implementation of a {@link Mesh}.
 */
class NativeMeshImpl implements NativeMesh {
	private GL gl;
	private int handle = -1;
	private MeshDescriptor descriptor;
	
	/** All {@link VertexBuffer}s owned by this {@link Mesh}. */
	private NativeVertexBuffer buffers[];
	
	/** The rendering mode of this {@link Mesh}. */
	private Mode mode;

	public NativeMeshImpl() {
		descriptor = new MeshDescriptor();
		
		// One slot per enum constant, so getVertexBuffer can index directly by ordinal.
		this.buffers = new NativeVertexBuffer[VertexBuffer.Type.values().length];
		
		for (int i=0; i<this.buffers.length; i++) {
			this.buffers[i] = new MeshVertexBufferImpl();
		}
	}
	
	@Override
	public String getName() {
		return descriptor.getName();
	}
	
	@Override
	public MeshDescriptor getDescriptor() {
		return descriptor;
	}
	
	@Override
	public void load(AssetLoader loader) {
		loader.loadMesh(this);
	}
	
	@Override
	public void free() {
		// TODO Implement this.
	}

	@Override
	public void initialize(Mode mode) {
		// Throws on a second call, so one mesh never holds two vertex array handles.
		if (isInitialized()) {
			throw new IllegalStateException("Mesh has already been initialized!");
		}
		
		this.gl = GL.getInstance();
		this.handle = gl.glGenVertexArrays();
		this.mode = mode;
	}
	
	@Override
	public boolean isInitialized() {
		return handle != -1;
	}
	
	@Override
	public VertexBuffer getVertexBuffer(VertexBuffer.Type type) {
		return buffers[type.ordinal()];
	}

	@Override
	public void bind() {
		// gl stays null until initialize, so bind, unbind, enable and disable all require
		// initialize to have run.
		gl.glBindVertexArray(this.handle);
	}

	@Override
	public void unbind() {
		gl.glBindVertexArray(0);
	}

	@Override
	public void enable() {
		for (VertexBuffer buffer : buffers) {
			if (buffer != null && buffer.isInitialized()) {
				// Index buffers are skipped because element data is not a vertex attribute.
				if (buffer.getType() != VertexBuffer.Type.Index) {
					gl.glEnableVertexAttribArray(buffer.getType().ordinal());
				}
			}
		}
	}
	
	@Override
	public void disable() {
		for (VertexBuffer buffer : buffers) {
			if (buffer != null && buffer.isInitialized()) {
				if (buffer.getType() != VertexBuffer.Type.Index) {
					gl.glDisableVertexAttribArray(buffer.getType().ordinal());
				}
			}
		}
	}
	
	@Override
	public void setUsage(VertexBuffer.Usage usage) {
		// Reaches every slot, including buffers not yet initialized.
		for (VertexBuffer buffer : buffers) {
			if (buffer != null) {
				buffer.setUsage(usage);
			}
		}
	}

	@Override
	public Mode getMode() {
		return mode;
	}
	
	/**
	 * Implementation of a {@link NativeVertexBuffer} to be used in a mesh.
	 */
	private class MeshVertexBufferImpl extends NativeVertexBufferImpl {
		@Override
		public void initialize(Format format, Type type,
				Usage usage, int comps, Buffer buffer) {
			super.initialize(format, type, usage, comps, buffer);
			
			// Attach non-index buffers as vertex attributes of the enclosing mesh.
			if (getType() != Type.Index) {
				// The mesh's vertex array is bound first so the attribute pointer is recorded in
				// it. The pointer reads from the array buffer bound at call time, tightly packed
				// (stride 0) from offset 0.
				NativeMeshImpl.this.bind();
				this.bind();
				NativeMeshImpl.this.gl.glVertexAttribPointer(getType().ordinal(), getComponents(),
						Util.glFormat(getFormat()), false, 0, 0);
				this.unbind();
				NativeMeshImpl.this.unbind();
			}
		}
	}
}
