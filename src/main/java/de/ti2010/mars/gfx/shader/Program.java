package de.ti2010.mars.gfx.shader;

import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.gfx.core.NativeObject;
import de.ti2010.mars.gfx.gl.GL;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * This class represents a complete shader program.
 */
public class Program implements NativeObject {

	
	/** The GL driver instance. */
	private GL gl;

	/** The OpenGL handle for a shader program. */
	int handle = -1;
	
	/** Whether this program has already been initialized. */
	private boolean isInitialized = false;
	
	/** Whether this program has already been linked. */
	private boolean isLinked = false;
	
	/** The attached shaders, indexed by the ordinal of their type. */
	private Shader[] shaders = new Shader[Shader.Type.values().length];

	/** The available shader uniforms. */
	private Map<String, Uniform> uniforms = new HashMap<String, Uniform>();
	

	/** Create new shader program. */
	public Program() {
		// The driver instance is fetched once here, and every GL call of this program goes through
		// it.
		gl = GL.getInstance();
	}


	/**
	 * Initializes the shader program.
	 * 
	 * @throws ProgramException
	 * 		Will be thrown if this program has already been initialized or creation
	 * 		of this program failed.
	 */
	public void initialize() throws ProgramException {
		// A second call would create another GL program and overwrite the handle of the first.
		if (isInitialized()) {
			throw new ProgramException("Shader program has already been initialized!");
		}
		
		try {
			// The handle stays -1 if creation throws.
			handle = gl.glCreateProgram();
			// Attribute bindings only take effect at the next link, so they are set here, before
			// any link. Each vertex buffer type gets its ordinal as location and "in_" plus its
			// lower-case name. For example, a constant named Normal with ordinal 1 would bind
			// in_normal to location 1.
			for (VertexBuffer.Type type : VertexBuffer.Type.values()) {
				gl.glBindAttribLocation(handle, type.ordinal(), "in_" + type.name().toLowerCase());
			}
			// Set only after creation and every binding succeeded.
			isInitialized = true;
		} catch (Exception e) {
			throw new ProgramException("Initialization of the shader program failed!", e);
		}
	}	

	/**
	 * Attaches the given shader to this program.
	 * For these kind of operations this shader must be initialized and not linked.
	 * 
	 * @param shader
	 * 		The shader to be attached to this program.
	 * 
	 * @throws ProgramException
	 * 		Will be thrown if the given shader is null, this program or the given
	 * 		shader are not initialized or this program has already been linked.
	 */
	public void attach(Shader shader) throws ProgramException {
		// Checks run in this order, so a null shader is reported before the program's own state.
		if (shader == null) {
			throw new ProgramException("Can not attach null shader!");
		}
		if (!isInitialized()) {
			throw new ProgramException("Can not attach to an uninitialize shader program!");
		}
		if (isLinked()) {
			throw new ProgramException("Can not attach to an already linked shader program!");
		}
		if (!shader.isInitialized()) {
			throw new ProgramException("Can not attach an uninitialized shader!");
		}
		
		// One slot per type: a second shader of the same type is refused, not replaced.
		final int ordinal = shader.getType().ordinal();
		if (shaders[ordinal] != null) {
			throw new ProgramException("A " + shader.getType() + " has already been attached!");
		}
		
		shaders[ordinal] = shader;
		gl.glAttachShader(handle, shader.handle);
	}

	/**
	 * Detaches the given shader from this program.
	 * For these kind of operations this program must be initialized and not linked.
	 * If this program doesn't contain the specified shader, nothing happens.
	 * 
	 * @param shader
	 * 		The shader to be detached from this program.
	 * 
	 * @throws ProgramException
	 * 		Will be thrown if this program or the given shader are not
	 * 		initialized or this program has already been linked.
	 */
	public void detach(Shader shader) {
		if (!isInitialized()) {
			throw new ProgramException("Can not detach from an uninitialize shader program!");
		}
		if (isLinked()) {
			throw new ProgramException("Can not detach from an already linked shader program!");
		}
		if (!shader.isInitialized()) {
			throw new ProgramException("Can not detach an uninitialize shader!");
		}
		
		final int ordinal = shader.getType().ordinal();
		// Shader equality compares GL handles. A shader that is not the one in its type's slot is
		// ignored without error.
		if (shaders[ordinal] == null || !shaders[ordinal].equals(shader)) {
			return ;
		}

		gl.glDetachShader(handle, shader.handle);
		// Freeing the slot allows another shader of this type to be attached.
		shaders[ordinal] = null;
	}

    /**
     * Links the shader program and builds an executable of the attached shaders.
     * After linking, the link status is checked and the program is validated.
	 * 
	 * @throws ProgramException
	 * 		Will be thrown if this program is not initialized or linking
	 * 		or validation fails.
	 */
	public void link() throws ProgramException {
		// Linking again after a successful link is not refused here.
		if (!isInitialized()) {
			throw new ProgramException("Can not link an uninitialize shader program!");
		}
		
		try {
			gl.glLinkProgram(handle);
		} catch (Exception e) {
			throw new ProgramException("Linking of the shader program failed!", e);
		}

		// A link status of 0 means failure. The info log is read up to PROGRAM_INFO_LOG_LENGTH
		// characters and put into the message.
		if (gl.glGetProgram(handle, GL20.GL_LINK_STATUS) == 0) {
			String log = gl.glGetProgramInfoLog(handle, CommonConstants.PROGRAM_INFO_LOG_LENGTH);
			throw new ProgramException("Linking of the shader program failed: " + log);
		}
		
		// A validate status of 0 means the program can't run in the current GL state.
		gl.glValidateProgram(handle);
		if (gl.glGetProgram(handle, GL20.GL_VALIDATE_STATUS) == 0) {
			String log = gl.glGetProgramInfoLog(handle, CommonConstants.PROGRAM_INFO_LOG_LENGTH);
			throw new ProgramException("Validation of the shader program failed: " + log);
		}
		
		// The error flag also holds any earlier unread error, so one left from before linking
		// fails here too.
		if (GL11.glGetError() != GL11.GL_NO_ERROR) {
			throw new ProgramException("Program initialization failed!");
		}

		// Set only after link and validation passed. From then on attach and detach refuse.
		isLinked = true;
	}
	
	/**
     * Installs this program object as part of current rendering state.
	 */
	public void use() {
		// No initialization or link check is made. The handle is used as it is.
		gl.glUseProgram(handle);
	}

	/**
	 * Retrieves the corresponding uniform object for the specified name.
	 * The uniform object is cached, so later calls with the same name
	 * return the same object.
	 * 
	 * @param name
	 * 		The uniform name.
	 * 
	 * @return
	 * 		Returns the float uniform with the given name.
	 * 
	 * @throws ProgramException
	 * 		If the uniform could not be found or the program is not initialized.
	 * @throws UniformException
	 * 		If the uniform object could not be created.
	 */
	public Uniform1f getUniform1f(String name) throws ProgramException, UniformException {
		// GL reports uniform locations only for a successfully linked program, but only
		// initialization is checked here.
		if (!isInitialized()) {
			throw new ProgramException("Uninitialized program!");
		}
		
		// The cache is keyed by name. Later calls skip the GL lookup.
		Uniform uniform = uniforms.get(name);
		if (uniform == null) {
			int location = gl.glGetUniformLocation(handle, name);
			// A negative location means the name is not an active uniform of the linked program.
			if (location < 0) {
				throw new ProgramException("Uniform <" + name + "> not found!");
			}
			
			Uniform1f var = new Uniform1f(location, name, this);
			uniforms.put(var.getName(), var);
			return var;
		}
		
		// Throws ClassCastException if this name was first fetched as a different uniform type.
		return (Uniform1f) uniform;
	}
	
	/**
	 * Retrieves the corresponding uniform object for the specified name.
	 * The uniform object is cached, so later calls with the same name
	 * return the same object.
	 * 
	 * @param name
	 * 		The uniform name.
	 * 
	 * @return
	 * 		Returns the float2 uniform with the given name.
	 * 
	 * @throws ProgramException
	 * 		If the uniform could not be found or the program is not initialized.
	 * @throws UniformException
	 * 		If the uniform object could not be created.
	 */
	public Uniform2f getUniform2f(String name) throws ProgramException, UniformException {
		if (!isInitialized()) {
			throw new ProgramException("Uninitialized program!");
		}
		
		Uniform uniform = uniforms.get(name);
		if (uniform == null) {
			// A negative location means the name is not an active uniform.
			int location = gl.glGetUniformLocation(handle, name);
			if (location < 0) {
				throw new ProgramException("Uniform <" + name + "> not found!");
			}
			
			Uniform2f var = new Uniform2f(location, name, this);
			uniforms.put(var.getName(), var);
			return var;
		}

		// Throws ClassCastException if the name was cached as another uniform type.
		return (Uniform2f) uniform;
	}
	
	/**
	 * Retrieves the corresponding uniform object for the specified name.
	 * The uniform object is cached, so later calls with the same name
	 * return the same object.
	 * 
	 * @param name
	 * 		The uniform name.
	 * 
	 * @return
	 * 		Returns the float3 uniform with the given name.
	 * 
	 * @throws ProgramException
	 * 		If the uniform could not be found or the program is not initialized.
	 */
	public Uniform3f getUniform3f(String name) throws ProgramException, UniformException {
		if (!isInitialized()) {
			throw new ProgramException("Uninitialized program!");
		}
		
		Uniform uniform = uniforms.get(name);
		if (uniform == null) {
			// A negative location means the name is not an active uniform.
			int location = gl.glGetUniformLocation(handle, name);
			if (location < 0) {
				throw new ProgramException("Uniform <" + name + "> not found!");
			}
			
			Uniform3f var = new Uniform3f(location, name, this);
			uniforms.put(var.getName(), var);
			return var;
		}
		
		// Throws ClassCastException if the name was cached as another uniform type.
		return (Uniform3f) uniform;
	}
	
	/**
	 * Retrieves the corresponding uniform object for the specified name.
	 * The uniform object is cached, so later calls with the same name
	 * return the same object.
	 * 
	 * @param name
	 * 		The uniform name.
	 * 
	 * @return
	 * 		Returns the float4 uniform with the given name.
	 * 
	 * @throws ProgramException
	 * 		If the uniform could not be found or the program is not initialized.
	 */
	public Uniform4f getUniform4f(String name) throws ProgramException, UniformException {
		if (!isInitialized()) {
			throw new ProgramException("Uninitialized program!");
		}
		
		Uniform uniform = uniforms.get(name);
		if (uniform == null) {
			// A negative location means the name is not an active uniform.
			int location = gl.glGetUniformLocation(handle, name);
			if (location < 0) {
				throw new ProgramException("Uniform <" + name + "> not found!");
			}
			
			Uniform4f var = new Uniform4f(location, name, this);
			uniforms.put(var.getName(), var);
			return var;
		}
		
		// Throws ClassCastException if the name was cached as another uniform type.
		return (Uniform4f) uniform;	
	}
	
	/**
	 * Retrieves the corresponding uniform object for the specified name.
	 * The uniform object is cached, so later calls with the same name
	 * return the same object.
	 * 
	 * @param name
	 * 		The uniform name.
	 * 
	 * @return
	 * 		Returns the float4x4 uniform with the given name.
	 * 
	 * @throws ProgramException
	 * 		If the uniform could not be found or the program is not initialized.
	 */
	public UniformMatrix4f getUniformMatrix4f(String name) throws ProgramException, UniformException {
		if (!isInitialized()) {
			throw new ProgramException("Uninitialized program!");
		}
		
		Uniform uniform = uniforms.get(name);
		if (uniform == null) {
			// A negative location means the name is not an active uniform.
			int location = gl.glGetUniformLocation(handle, name);
			if (location < 0) {
				throw new ProgramException("Uniform <" + name + "> not found!");
			}
			
			UniformMatrix4f var = new UniformMatrix4f(location, name, this);
			uniforms.put(var.getName(), var);
			return var;
		}
				
		// Throws ClassCastException if the name was cached as another uniform type.
		return (UniformMatrix4f) uniform;
	}
	
	
	/**
	 * Returns whether this program has already been initialized.
	 * 
	 * @return
	 * 		True if it has already been initialized, false otherwise.
	 */
	public boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * Returns whether this program has already been linked.
	 * 
	 * @return
	 * 		True if it has already been linked, false otherwise.
	 */
	public boolean isLinked() {
		return isLinked;
	}

	/** {@inheritDoc} */
	@Override
	public void free() {
		throw new UnsupportedOperationException("Program.free()");
	}

}
