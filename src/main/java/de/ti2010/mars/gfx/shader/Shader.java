package de.ti2010.mars.gfx.shader;

import de.ti2010.mars.gfx.core.NativeObject;
import de.ti2010.mars.gfx.gl.GL;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL32;

/**
 * This class represents an OpenGL shader object.
 */
public class Shader implements NativeObject {

	
	/**
	 * The type of a shader.
	 */
	public enum Type {
		/**
		 * glType is the GL enum passed to glCreateShader for this kind of shader.
		 */
		VertexShader(GL20.GL_VERTEX_SHADER),
		/**
		 * Geometry shaders come from the GL 3.2 constants, so they need a context of at least that
		 * version.
		 */
		GeometryShader(GL32.GL_GEOMETRY_SHADER),
		FragmentShader(GL20.GL_FRAGMENT_SHADER);
		
		final int glType;
		
		Type(int glType) {
			this.glType = glType;
		}
	}
	
	/**
	 * This class represents the content of a file containing source code for the GLSL shader
	 * and implements the ability to directly copy the source code of the file.
	 */
	public static class Source {
		
		/** The file containing the source code. */
		private File file;
		
		/**
		 * Instantiates the data with the given file.
		 * @param path
		 * 		File name containing the source code.
		 */
		public Source(String path) {
			this(new File(path));
		}
		
		/**
		 * Instantiates the data with the given file.
		 * @param file
		 * 		File containing the source code.
		 */
		public Source(File file) {
			this.file = file;
		}
		
		/**
		 * Load and return the data.
		 * 
		 * @return
		 * 		Returns the data.
		 */
		ByteBuffer load() throws IOException {
			if (!file.exists()) {
				throw new ShaderException("The specifed file doesn't exist: " + file.getAbsolutePath());
			}
			if (file.isDirectory()) {
				throw new ShaderException("The specifed path doesn't point to a file: " + file.getAbsolutePath());
			}
			// A ByteBuffer's capacity is an int, so larger files cannot be held in one buffer.
			if (file.length() > Integer.MAX_VALUE) {
				throw new ShaderException("The specified file is too large: " + file.getAbsolutePath());
			}

			FileInputStream fstream = new FileInputStream(file);
			FileChannel fchannel = fstream.getChannel();
			
			// A direct, native-order buffer so its memory can be handed to GL as it is.
			ByteBuffer content = ByteBuffer.allocateDirect((int)(file.length())).order(ByteOrder.nativeOrder());
			try {
				fchannel.read(content);
			} finally {
				fstream.close();
			}
			// Flip sets position 0 and limit to the bytes read, which is the range glShaderSource
			// takes.
			content.flip();
			
			return content;
		}
	}	
	
	
	
	/** 
	 * The GL driver instance.
	 */
	private GL gl;
	
	/** 
	 * Native OpenGL handle.
	 */
	int handle = -1;
	
	/** 
	 * True if and only if this object has been initialized.
	 */
	private boolean isInitialized = false;

	/**
	 * The type of this shader. 
	 */
	private Type type;
	
	
	/**
	 * Initializes the shader with the specified type and source code.
	 * The source code is loaded and compiled. To be used, the shader
	 * needs to be attached to a program using {@link Program#attach(Shader)}.
	 * 
	 * @param type
	 * 		The type of the shader.
	 * @param source
	 * 		Provides shader source code and some parameters like its location
	 * 		(e.g. file) and therefore methods to load it.
	 * 
	 * @throws ShaderException
	 * 		Thrown if the type is null, or creation, loading or compilation fails.
	 * @throws ProgramException
	 * 		Thrown if the shader is already initialized.
	 */
	public void initialize(Type type, Source source) throws ShaderException {
		// Thrown as ProgramException and outside the try, so it is not wrapped.
		if (isInitialized()) {
			throw new ProgramException("Shader has already been initialized!");
		}

		// The driver instance is taken here, not at construction, so it is unset before the first
		// initialize.
		this.gl = GL.getInstance();
		
		// Every failure below, including the ShaderExceptions thrown inside, is wrapped once more
		// with the inner one as cause.
		try {
			if (type == null) {
				throw new ShaderException("Can not initialize shader with null type!");
			}
			// Stored before creation, so after a failed initialize getType still returns it.
			this.type = type;
			
			try {
				handle = gl.glCreateShader(this.type.glType);
			} catch (Exception e) {
				throw new ShaderException("Shader creation failed!", e);
			}
			
			try {
				gl.glShaderSource(handle, source.load());
			} catch (Exception e) {
				throw new ShaderException("Shader source code loading failed!", e);
			}
			
			try {
				gl.glCompileShader(handle);
			} catch (Exception e) {
				throw new ShaderException("Error during compilation!", e);
			}
			
			// A compile status of 0 means failure. The log is read up to SHADER_INFO_LOG_LENGTH
			// characters.
			if (gl.glGetShader(handle, GL20.GL_COMPILE_STATUS) == 0) {
				String log = gl.glGetShaderInfoLog(handle, CommonConstants.SHADER_INFO_LOG_LENGTH);
				GL20.glDeleteShader(handle);
				throw new ShaderException("Compilation of " + type + " failed: " + log);
			}
			
			// Set only after a successful compile, which attach requires.
			isInitialized = true;
		} catch (Exception e) {
			throw new ShaderException("Initialization of shader failed!", e);
		}
	}
	
	
	/**
	 * Returns whether this shader has been initialized.
	 * @return
	 * 		True if it has been initialized, false otherwise.
	 */
	public boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * Returns the type of this shader.
	 * @return
	 * 		Returns the type of this shader.
	 */
	public Type getType() {
		return type;
	}


	/** {@inheritDoc} */
	@Override
	public void free() {
		throw new UnsupportedOperationException("Shader.free()");
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object other) {
		// Equality uses only the GL handle. Two uninitialized shaders both hold -1 and compare
		// equal.
		if (other instanceof Shader) {
			return ((Shader)other).handle == this.handle;
		}
		
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return handle;
	}
	
}
