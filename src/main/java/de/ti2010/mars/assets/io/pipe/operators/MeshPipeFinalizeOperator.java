/*
 * Ends the mesh chain by moving the pipe's buffers into the mesh. It first initializes the mesh
 * with the mode stored in its descriptor, then hands the position, texture coordinate and index
 * buffers to three small helpers, each of which copies one buffer into the matching vertex buffer
 * of the mesh. A missing or empty buffer is skipped, and this step reports success either way.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.MeshPipe;

import java.nio.Buffer;

/**
 * This class implements the {@link AbstractPipeOperator} which is responsible
 * for the finalization of a {@link MeshPipe}.
 */
class MeshPipeFinalizeOperator extends AbstractPipeOperator<Mesh, MeshPipe> {

	/**
	 * The helpers hold no state, so one of each is kept per finalizer.
	 */
	private PositionOperator positionOperator = new PositionOperator();
	private IndexOperator indexOperator = new IndexOperator();
	private TextureCoordinateOperator textureCoordinateOperator = new TextureCoordinateOperator();
	
	/**
	 * Constructs a new {@link MeshPipeFinalizeOperator}.
	 */
	public MeshPipeFinalizeOperator() {

	}
	
	/**
	 * Constructs a new {@link MeshPipeFinalizeOperator}.
	 * 
	 * @param next
	 *            the next {@link AbstractPipeOperator} in the graph of
	 *            {@link AbstractPipeOperator}s.
	 */
	public MeshPipeFinalizeOperator(AbstractPipeOperator<Mesh, MeshPipe> next) {

		super(next);
	}
	
	@Override
	protected boolean operate(Mesh asset, MeshPipe pipe) {
		
		// init default vertex buffers
		// positon buffer
		// texture buffer
		// index buffer  
		
		asset.initialize(asset.getDescriptor().getMode());
		
		// The mesh is initialized before any helper runs; the helpers then handle positions,
		// texture coordinates and indices in that order, and their results are not checked because
		// each always returns true.
		positionOperator.operate(asset, pipe);
		textureCoordinateOperator.operate(asset, pipe);
		indexOperator.operate(asset, pipe);

		return true;
	}

	private static class TextureCoordinateOperator {
		
		public boolean operate(Mesh asset, MeshPipe pipe) {
			
			Buffer buffer = pipe.getBuffer(VertexBuffer.Type.TexturCoordinate);
			
			if (buffer != null && buffer.capacity() > 0 && buffer.limit() > 0) {
			
				// Rewinding sets the position to zero, so reading starts at the first element even
				// if an earlier operator left the position elsewhere.
				buffer.rewind();
				VertexBuffer vb = asset.getVertexBuffer(VertexBuffer.Type.TexturCoordinate);
				// Two floats per element, matching the u, v pair the loader writes for each loop.
				vb.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.TexturCoordinate, VertexBuffer.Usage.Static, 2, buffer);
			}
			return true;
		}
	}
	
	private static class IndexOperator {
		
		public boolean operate(Mesh asset, MeshPipe pipe) {
			
			Buffer buffer = pipe.getBuffer(VertexBuffer.Type.Index);
			
			if (buffer != null && buffer.capacity() > 0 && buffer.limit() > 0) {
			
				buffer.rewind();
				VertexBuffer vb = asset.getVertexBuffer(VertexBuffer.Type.Index);
				// Three integers per element, matching the triangle mode and the three loops the
				// loader requires for each polygon.
				vb.initialize(VertexBuffer.Format.Integer, VertexBuffer.Type.Index, VertexBuffer.Usage.Static, 3, buffer);
			}
			
			return true;
		}
	}
	
	private static class PositionOperator {
		
		public boolean operate(Mesh asset, MeshPipe pipe) {
			
			Buffer buffer = pipe.getBuffer(VertexBuffer.Type.Position);
			
			if (buffer != null && buffer.capacity() > 0 && buffer.limit() > 0) {
			
				buffer.rewind();
				VertexBuffer vb = asset.getVertexBuffer(VertexBuffer.Type.Position);
				// Four floats per element, matching the x, y, z, w layout the loader writes and
				// the rotation operator keeps.
				vb.initialize(VertexBuffer.Format.Float, VertexBuffer.Type.Position, VertexBuffer.Usage.Static, 4, buffer);
			}
			
			return true;
		}
	}
}
