package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.MeshPipe;

import java.nio.FloatBuffer;

/**
 * <p>
 * This operator is used for UV correction. 
 * </p>
 */
class MeshUVCorrectOperator extends
		AbstractPipeOperator<Mesh, MeshPipe> {

	/**
	 * Constructs a new {@link MeshUVCorrectOperator}.
	 */
	public MeshUVCorrectOperator() {

	}

	/**
	 * Constructs a new {@link MeshUVCorrectOperator}.
	 * 
	 * @param next
	 *            the next {@link AbstractPipeOperator} in the graph of
	 *            {@link AbstractPipeOperator}s.
	 */
	public MeshUVCorrectOperator(
			final AbstractPipeOperator<Mesh, MeshPipe> next) {

		super(next);
	}

	@Override
	public boolean operate(final Mesh asset, final MeshPipe pipe) {
		
		final FloatBuffer in = (FloatBuffer) pipe.getBuffer(VertexBuffer.Type.TexturCoordinate);

		// meshes without texture coordinates need no correction
		if (in == null) {
			// Absent coordinates are not an error.
			return true;
		}

		// flip the v coordinate of every uv pair
		while (in.position() < in.limit()) {
			// Pairs are laid out as u, v. Reading u leaves the position on v. v is rewritten in
			// place as 1 - v, so 0.25 becomes 0.75, and the next get steps past it.
			in.get();
			// The position must start at 0 and the limit must be even, or the pairs go out of
			// step.
			in.put(in.position(), 1 - in.get(in.position()));
			in.get();
		}
		
		// Rewind so later operators read from the first pair.
		in.rewind();
		
		return true;
	}
}
