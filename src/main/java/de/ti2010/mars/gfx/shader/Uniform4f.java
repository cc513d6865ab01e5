package de.ti2010.mars.gfx.shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.vecmath.Vector4f;

/**
 * This class represents a shader variable in the global scope of the shader
 * and therefore a shader variable that can be set by the application program.
 */
public class Uniform4f extends Uniform<Uniform4f> {
	
	/** The value of this uniform. */
	private Vector4f vector = new Vector4f();

	/** The data for this uniform. */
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
	Uniform4f(int handle, String name, Program program) {
		super(handle, name, program);
		
		try {
			// 16 bytes hold four floats: x, y, z and w.
			data = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		} catch (Exception e) {
			throw new UniformException("Instantiation of the uniform failed!", e);
		}
	}

	@Override
	public Uniform4f fetch() {
		data.clear();
		// Reads from the program by handle, so it need not be in use.
		gl.glGetUniform(program.handle, handle, data);

		if (gl.glGetError() != 0) {
			throw new UniformException("Fetching the uniform failed!");
		}
		
		data.rewind();
		vector.x = data.get();
		vector.y = data.get();
		vector.z = data.get();
		vector.w = data.get();
		
		return this;
	}

	@Override
	public Uniform4f push() {
		data.clear();
		// Flip after the puts makes exactly four floats visible from position 0.
		data.put(vector.x).put(vector.y).put(vector.z).put(vector.w);
		data.flip();
		
		// Writes to the program currently in use, so use() must come first.
		gl.glUniform4(handle, data);
		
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
	public Vector4f get() {
		// Returns the live vector. Changes to it go to GL on the next push.
		return vector;
	}
	
}
