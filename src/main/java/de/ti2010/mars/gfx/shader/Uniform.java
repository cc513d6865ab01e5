package de.ti2010.mars.gfx.shader;

import de.ti2010.mars.gfx.gl.GL;

/**
 * This class represents a shader variable in the global scope of the shader
 * and therefore a shader variable that can be set by the application program.
 * @param <U>
 * 		The concrete uniform type.
 */
public abstract class Uniform<U extends Uniform<U>> {

	/** The GL driver instance. */
	protected GL gl;

	/** The handle for this uniform. */
	protected int handle;
	
	/** The name for this uniform. */
	protected String name;
	
	/** The shader program that is referred by this uniform. */
	protected Program program;

	
	/**
	 * Create a new uniform for the given name and program.
	 * @param handle
	 * 		Handle for this uniform.
	 * @param name
	 * 		Name for this uniform.
	 * @param program
	 * 		The program the uniform belongs to.
	 */
	Uniform(int handle, String name, Program program) {
		// The handle is the uniform location. The program is kept for its handle, which fetch
		// reads from.
		this.gl = GL.getInstance();
		this.handle = handle;
		this.program = program;
		this.name = name;
	}

	/**
	 * Returns the name of this uniform.
	 * @return
	 * 		Returns the name of this uniform.
	 */
	public String getName() {
		// The same name is the key under which Program caches this uniform.
		return name;
	}
	
	/**
	 * Reads the value of this uniform from the program.
	 * @return
	 * 		Returns this uniform.
	 */
	public abstract U fetch();

	/**
	 * Writes the stored value of this uniform to the program.
	 * @return
	 * 		Returns this uniform.
	 */
	public abstract U push();
	
}
