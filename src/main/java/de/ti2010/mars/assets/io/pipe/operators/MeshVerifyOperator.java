/*
 * Turns the indexed mesh in the pipe into a flat triangle list. Each index read from the Index
 * buffer copies its position (four floats) and normal (three shorts) into new buffers, and the
 * Index buffer becomes 0, 1, 2 and so on. A second pass reads those positions three vertices at a
 * time and computes one cross-product face normal per triangle. All four buffers are then stored
 * back in the pipe.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.MeshPipe;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.vecmath.Vector3f;

/**
 * Expands the indexed mesh buffers so that every index refers to its own copy of the vertex
 * position and normal, and computes a face normal for every triangle.
 */
class MeshVerifyOperator extends AbstractPipeOperator<Mesh, MeshPipe> {
	
	public MeshVerifyOperator(){}
	
	public MeshVerifyOperator(AbstractPipeOperator<Mesh, MeshPipe> next) {
		super(next);
	}
	
	@Override
	public boolean operate(Mesh mesh, MeshPipe pipe) {
		IntBuffer indexbuf = (IntBuffer)pipe.getBuffer(VertexBuffer.Type.Index);
		FloatBuffer vertexbuf = (FloatBuffer)pipe.getBuffer(VertexBuffer.Type.Position);
		ShortBuffer normalbuf = (ShortBuffer)pipe.getBuffer(VertexBuffer.Type.VertexNormal);
		
		// The output index buffer holds one entry per input index, while the position and normal
		// buffers start at twice the input capacity and grow below when full.
		IntBuffer tempindexbuf = ByteBuffer.allocate(indexbuf.capacity() * 4).asIntBuffer();
		FloatBuffer tempvertexbuf = ByteBuffer.allocate(2 * vertexbuf.capacity() * 4).asFloatBuffer();
		ShortBuffer tempnormalbuf = ByteBuffer.allocate(2 * normalbuf.capacity() * 2).asShortBuffer();
		
		int indexIndex = 0;
		for(int i=0; i<indexbuf.limit(); ++i) {
			int vindex = indexbuf.get();
			// Output index i points at the i-th copied vertex, because vertices are appended in
			// index order.
			tempindexbuf.put(i);
			
			// check if we need to grow!
			if(tempvertexbuf.position() >= tempvertexbuf.capacity()) {
				// put into the new buffer!
				FloatBuffer newvertexbuf = ByteBuffer.allocate(2 * tempvertexbuf.capacity() * 4).asFloatBuffer();
				// Absolute gets copy the old contents while relative puts leave the new buffer's
				// position where the old one stopped, so appending continues there; capacity
				// doubles on each growth.
				for(int k=0; k<tempvertexbuf.limit(); ++k) {
					newvertexbuf.put(tempvertexbuf.get(k));
				}
				tempvertexbuf = newvertexbuf;
			}
			if(tempnormalbuf.position() >= tempnormalbuf.capacity()) {
				// put into the new buffer!
				ShortBuffer newnormalbuf = ByteBuffer.allocate(2 * tempnormalbuf.capacity() * 2).asShortBuffer();
				for(int k=0; k<tempnormalbuf.limit(); ++k) {
					newnormalbuf.put(tempnormalbuf.get(k));
				}				
				tempnormalbuf = newnormalbuf;
			}
			// Positions use a stride of four floats, so index 5 reads floats 20 to 23.
			tempvertexbuf.put(vertexbuf.get(vindex*4+0));
			tempvertexbuf.put(vertexbuf.get(vindex*4+1));
			tempvertexbuf.put(vertexbuf.get(vindex*4+2));
			tempvertexbuf.put(vertexbuf.get(vindex*4+3));
			
			// Normals use a stride of three shorts, so index 5 reads shorts 15 to 17.
			tempnormalbuf.put(normalbuf.get(vindex*3+0));
			tempnormalbuf.put(normalbuf.get(vindex*3+1));
			tempnormalbuf.put(normalbuf.get(vindex*3+2));
		}
		
		// Flipping sets each limit to the written length and rewinds to zero, which the
		// face-normal loop below relies on to start at the first vertex.
		tempindexbuf.flip();
		tempvertexbuf.flip();
		tempnormalbuf.flip();
		
		
		// calculate the normal of each triangle and store it once for each of its three vertices
		FloatBuffer normalsbuf = ByteBuffer.allocate(tempvertexbuf.limit() * 4).asFloatBuffer();
		float ax=0,ay=0,az=0,aw=0;
		float bx=0,by=0,bz=0,bw=0;
		float cx=0,cy=0,cz=0,cw=0;
		Vector3f v = new Vector3f(0f,0f,0f);
		Vector3f w = new Vector3f(0f,0f,0f);
		Vector3f n = new Vector3f(0f,0f,0f);
		// Each pass consumes twelve floats, three vertices of four floats each; the fourth
		// component is read but not used, and the copied vertex count is taken to be a multiple of
		// three.
		while(tempvertexbuf.position() < tempvertexbuf.limit()) {
			ax=tempvertexbuf.get();
			ay=tempvertexbuf.get();
			az=tempvertexbuf.get();
			aw=tempvertexbuf.get();
			
			bx=tempvertexbuf.get();
			by=tempvertexbuf.get();
			bz=tempvertexbuf.get();
			bw=tempvertexbuf.get();
			
			cx=tempvertexbuf.get();
			cy=tempvertexbuf.get();
			cz=tempvertexbuf.get();
			cw=tempvertexbuf.get();
			
			v.x = bx - ax;
			v.y = by - ay;
			v.z = bz - az;
			
			w.x = cx - ax;
			w.y = cy - ay;
			w.z = cz - az;
			
			// The normal is the unnormalized cross product of AB and AC, so its length is twice
			// the triangle area; for A=(0,0,0), B=(1,0,0), C=(0,1,0) it is (0,0,1).
			n.cross(v, w);
			
			// The same normal is written for all three vertices, nine floats per triangle;
			// capacity is four floats per vertex, so six indices use 18 of 24 slots.
			normalsbuf.put(n.x);
			normalsbuf.put(n.y);
			normalsbuf.put(n.z);
			normalsbuf.put(n.x);
			normalsbuf.put(n.y);
			normalsbuf.put(n.z);
			normalsbuf.put(n.x);
			normalsbuf.put(n.y);
			normalsbuf.put(n.z);
		}
		normalsbuf.flip();
		
		pipe.setBuffer(tempindexbuf, VertexBuffer.Type.Index);
		pipe.setBuffer(tempvertexbuf, VertexBuffer.Type.Position);
		pipe.setBuffer(tempnormalbuf, VertexBuffer.Type.VertexNormal);
		pipe.setBuffer(normalsbuf, VertexBuffer.Type.FaceNormal);
		return true;
	}

}
