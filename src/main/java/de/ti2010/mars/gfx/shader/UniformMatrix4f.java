package de.ti2010.mars.gfx.shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.vecmath.Matrix4f;

/**
 * This class represents a shader variable in the global scope of the shader
 * and therefore a shader variable that can be set by the application program.
 */
public class UniformMatrix4f extends Uniform<UniformMatrix4f> {
	
	/** The data of this uniform. */
	private Matrix4f matrix;
	/** The data array of this uniform. */
	private FloatBuffer data;

	
	/**
	 * Create a new uniform for the given name and program.
	 * @param handle
	 * 		Handle for this uniform.
	 * @param name
	 * 		Name for this uniform.
	 * @param program
	 * 		The program the uniform belongs to.
	 * @throws UniformException
	 * 		If the uniform could not be created.
	 */
	UniformMatrix4f(int handle, String name, Program program) {
		super(handle, name, program);
		
		try {
			// Starts as identity, so a push before any change sends the identity matrix.
			matrix = new Matrix4f();
			matrix.setIdentity();
			// 4 bytes times 16 gives 64 bytes, one float for each of the 16 matrix entries.
			data = ByteBuffer.allocateDirect(4*16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		} catch (UniformException e) {
			throw new UniformException("Instantiation of the uniform failed!", e);
		}
	}

	@Override
	public UniformMatrix4f fetch() throws UniformException {
		data.clear();
		// Reads from the program by handle, so it need not be in use.
		gl.glGetUniform(program.handle, handle, data);

		if (gl.glGetError() != 0) {
			throw new UniformException("Fetching the uniform failed!");
		}
		
		data.rewind();
		// GL returns the matrix column by column.
		matrix.m00 = data.get(); matrix.m10 = data.get(); matrix.m20 = data.get(); matrix.m30 = data.get();
		matrix.m01 = data.get(); matrix.m11 = data.get(); matrix.m21 = data.get(); matrix.m31 = data.get();
		matrix.m02 = data.get(); matrix.m12 = data.get(); matrix.m22 = data.get(); matrix.m32 = data.get();
		matrix.m03 = data.get(); matrix.m13 = data.get(); matrix.m23 = data.get(); matrix.m33 = data.get();
		
		return this;
	}

	@Override
	public UniformMatrix4f push() throws UniformException {
		data.clear();
		// Entries are written row by row, m00 to m03 first, so the buffer is in row-major order.
		data.put(matrix.m00).put(matrix.m01).put(matrix.m02).put(matrix.m03);
		data.put(matrix.m10).put(matrix.m11).put(matrix.m12).put(matrix.m13);
		data.put(matrix.m20).put(matrix.m21).put(matrix.m22).put(matrix.m23);
		data.put(matrix.m30).put(matrix.m31).put(matrix.m32).put(matrix.m33);
		data.flip();
		
		// Transpose true tells GL the data is row-major, so the shader sees the matrix as it is in
		// Matrix4f. This call also writes to the program currently in use.
		gl.glUniformMatrix4(handle, true, data);
		
		if (gl.glGetError() != 0) {
			throw new UniformException("Pushing the uniform failed!");
		}
		
		return this;
	}

	/**
	 * Returns the stored value.
	 * @return
	 *		Returns the stored value.
	 */
	public Matrix4f get() {
		// Returns the live matrix. Changes to it go to GL on the next push.
		return matrix;
	}
	
	@Override
	public String toString() {
		// Shows the stored matrix, which may differ from GL until push or fetch.
		return matrix.toString();
	}
	
}
