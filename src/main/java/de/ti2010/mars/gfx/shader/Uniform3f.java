package de.ti2010.mars.gfx.shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.vecmath.Vector3f;

/**
 * This class represents a shader variable in the global scope of the shader
 * and therefore a shader variable that can be set by the application program.
 */
public class Uniform3f extends Uniform<Uniform3f> {
	
	/** The value of this uniform. */
	private Vector3f vector = new Vector3f();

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
	Uniform3f(int handle, String name, Program program) {
		super(handle, name, program);
		
		try {
			// 12 bytes hold three floats: x, y and z.
			data = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asFloatBuffer();
		} catch (Exception e) {
			throw new UniformException("Instantiation of the uniform failed!", e);
		}
	}

	@Override
	public Uniform3f fetch() throws UniformException {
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
		
		return this;
	}

	@Override
	public Uniform3f push() throws UniformException {
		data.clear();
		// Flip after the puts makes exactly three floats visible from position 0.
		data.put(vector.x).put(vector.y).put(vector.z);
		data.flip();
		
		// Writes to the program currently in use, so use() must come first.
		gl.glUniform3(handle, data);
		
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
	public Vector3f get() {
		// Returns the live vector. Changes to it go to GL on the next push.
		return vector;
	}
	
}
