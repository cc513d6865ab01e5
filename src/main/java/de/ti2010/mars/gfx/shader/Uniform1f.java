package de.ti2010.mars.gfx.shader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * This class represents a shader variable in the global scope of the shader
 * and therefore a shader variable that can be set by the application program.
 */
public class Uniform1f extends Uniform<Uniform1f> {
	
	/** The value for this uniform. */
	private float value;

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
	Uniform1f(int handle, String name, Program program) {
		super(handle, name, program);
		
		try {
			// 4 bytes hold one float. The buffer is direct and in native order so GL can read and
			// write it.
			data = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		} catch (Exception e) {
			throw new UniformException("Instantiation of the uniform failed!", e);
		}
	}

	/**
	 * Get the data of this uniform.
	 */
	@Override
	public Uniform1f fetch() {
		// Clear resets position 0 before GL writes into the buffer.
		data.clear();
		gl.glGetUniform(program.handle, handle, data);

		// Any error still pending from earlier GL calls also fails here.
		if (gl.glGetError() != 0) {
			throw new UniformException("Fetching the uniform failed!");
		}
		
		data.rewind();
		value = data.get();
		
		return this;
	}

	/**
	 * Push the data of this uniform.
	 */
	@Override
	public Uniform1f push() {
		// The stored value is copied in, and flip makes exactly one float visible from position 0.
		data.clear();
		data.put(value);
		data.flip();
		
		// glUniform writes to the program currently in use, so use() must come before push.
		gl.glUniform1(handle, data);
		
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
	public float get() {
		return value;
	}
	
	/**
	 * Store the given value.
	 */
	public void set(float value) {
		// Only stores the value. Nothing reaches GL until push.
		this.value = value;
	}
	
}
