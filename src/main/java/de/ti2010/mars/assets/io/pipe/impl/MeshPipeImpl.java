package de.ti2010.mars.assets.io.pipe.impl;

import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.pipe.MeshPipe;

import java.nio.Buffer;

/**
 * Implementation of MeshPipe which holds
 * buffers depending on their type in an Array.
 * The index of an Array is defined by
 * {@link VertexBuffer.Type#ordinal()}.
 *
 */

class MeshPipeImpl implements MeshPipe {

	private Buffer[] buffers;

	public MeshPipeImpl() {
		// One slot per VertexBuffer.Type, indexed by ordinal. Slots start null, so a type that was
		// never set reads as null.
		buffers = new Buffer[VertexBuffer.Type.values().length];
	}

	@Override
	public void setBuffer(Buffer buffer, VertexBuffer.Type type) {
		// A second set for the same type overwrites the first.
		buffers[type.ordinal()] = buffer;
	}

	@Override
	public Buffer getBuffer(VertexBuffer.Type type) {
		return buffers[type.ordinal()];
	}


}
