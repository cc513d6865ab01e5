package de.ti2010.mars.gfx.shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.vecmath.Vector2f;

/**
 * This class represents a shader variable in the global scope of the shader
 * and therefore a shader variable that can be set by the application program.
 */
public class Uniform2f extends Uniform<Uniform2f> {
	
	/** The value of this uniform. */
	private Vector2f vector = new Vector2f();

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
	Uniform2f(int handle, String name, Program program) {
		super(handle, name, program);
		
		try {
			// 8 bytes hold two floats, x then y.
			data = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		} catch (Exception e) {
			throw new UniformException("Instantiation of the uniform failed!", e);
		}
	}

	@Override
	public Uniform2f fetch() {
		data.clear();
		// Reads from the program by handle, so it need not be in use.
		gl.glGetUniform(program.handle, handle, data);

		if (gl.glGetError() != 0) {
			throw new UniformException("Fetching the uniform failed!");
		}
		
		data.rewind();
		vector.x = data.get();
		vector.y = data.get();
		
		return this;
	}

	@Override
	public Uniform2f push() {
		data.clear();
		// Flip after the puts makes exactly two floats visible from position 0.
		data.put(vector.x).put(vector.y);
		data.flip();
		
		// Writes to the program currently in use, so use() must come first.
		gl.glUniform2(handle, data);
		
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
	public Vector2f get() {
		// Returns the live vector. Changes to it go to GL on the next push.
		return vector;
	}
	
}
