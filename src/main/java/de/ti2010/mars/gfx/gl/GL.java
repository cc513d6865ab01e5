/*
 * Declares the OpenGL calls the program uses as abstract methods, plus a static holder that
 * decides which implementation answers them. Callers get the current object from getInstance.
 * instantiate rebuilds it from a bit mask, starting from DirectGL and optionally wrapping it in
 * LoggedGL and then ErrorCheckGL; each wrapper forwards to the object it wraps. Because the holder
 * is static, replacing it affects every later getInstance call, while references obtained earlier
 * keep pointing at the old chain.
 */
package de.ti2010.mars.gfx.gl;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.lwjgl.opengl.GL11;

public abstract class GL  {
	/**
	 * Bit flags for instantiate, combined with bitwise OR. Each is a distinct power of two, so any
	 * subset fits in one int, e.g. 2 | 4 = 6 asks for both logging and error checking.
	 */
	public static final int GL_DIRECT_ONLY_FLAG = 1;
	public static final int GL_LOGGER_ENABLE_FLAG = 2;
	public static final int GL_ERROR_CHECK_ENABLE_FLAG = 4;

	/**
	 * GL constants read by the simulator, with the values of LWJGL's GL11.
	 */
	public static final int GL_DEPTH_TEST = GL11.GL_DEPTH_TEST;
	public static final int GL_LEQUAL = GL11.GL_LEQUAL;
	public static final int GL_SRC_ALPHA = GL11.GL_SRC_ALPHA;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL11.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_CULL_FACE = GL11.GL_CULL_FACE;
	public static final int GL_VERSION = GL11.GL_VERSION;
	public static final int GL_VENDOR = GL11.GL_VENDOR;
	
	/**
	 * Starts as an unwrapped DirectGL, so getInstance returns a usable object even if instantiate
	 * is never called.
	 */
	private static GL instance = new DirectGL();

	
	/**
	 * Builds nothing; it returns whatever the holder contains, which changes only when instantiate
	 * runs.
	 */
	public static GL getInstance() {
		return instance;
	}
	
	/**
	 * The direct-only bit overrides the other flags: flags 7 yields a bare DirectGL. Otherwise
	 * logging wraps first and error checking wraps outermost, so flags 6 gives
	 * ErrorCheckGL(LoggedGL(DirectGL)), flags 4 gives ErrorCheckGL(DirectGL) and flags 0 gives
	 * DirectGL. Each call creates a new DirectGL and replaces the static instance.
	 */
	public static GL instantiate(int flags) {
		//Direct
		instance = new DirectGL();
		
		if((flags & GL_DIRECT_ONLY_FLAG) != GL_DIRECT_ONLY_FLAG) {
			
			//Logged
			if( (flags & GL_LOGGER_ENABLE_FLAG) == GL_LOGGER_ENABLE_FLAG) {
				instance = new LoggedGL(instance);
			}
			
			//Error check
			if( (flags & GL_ERROR_CHECK_ENABLE_FLAG) == GL_ERROR_CHECK_ENABLE_FLAG) {
				// Wrapping last makes ErrorCheckGL the entry point, so its error query runs after
				// the inner LoggedGL has forwarded and returned.
				instance = new ErrorCheckGL(instance);
			}
		}
		
		return instance;
	}

	
	/**
	 * The abstract methods follow OpenGL entry-point names, with overloads told apart by argument
	 * type, and GL enums passed as plain ints.
	 */
	public abstract void glActiveTexture(int texture);

	public abstract void glAttachShader(int program, int shader);

	public abstract void glBindAttribLocation(int program, int index, ByteBuffer name);
	
	public abstract void glBindAttribLocation(int program, int index, String name);

	public abstract void glBindBuffer(int target, int buffer);
	
	public abstract void glBindTexture(int target, int texture);

	public abstract void glBindVertexArray(int array);

	public abstract void glBlendFunc(int sfactor, int dfactor);

	public abstract void glBufferData(int target, ByteBuffer data, int usage);

	public abstract void glBufferData(int target, DoubleBuffer data, int usage);

	public abstract void glBufferData(int target, FloatBuffer data, int usage);

	public abstract void glBufferData(int target, IntBuffer data, int usage);

	public abstract void glBufferData(int target, ShortBuffer data, int usage);

	/**
	 * The long overload passes a byte size instead of data, so storage is reserved without initial
	 * contents.
	 */
	public abstract void glBufferData(int target, long size, int usage);

	public abstract void glClear(int mask);

	public abstract void glClearColor(float red, float green, float blue, float alpha);

	public abstract void glClearDepth(double depth);

	public abstract void glCompileShader(int shader);

	public abstract int glCreateProgram();

	public abstract int glCreateShader(int type);

	public abstract void glDeleteBuffers(int buffer);

	public abstract void glDeleteBuffers(IntBuffer buffers);

	public abstract void glDepthFunc(int func);

	public abstract void glDepthMask(boolean flag);

	public abstract void glDepthRange(double zNear, double zFar);

	public abstract void glDetachShader(int program, int shader);

	public abstract void glDisable(int cap);

	public abstract void glDisableVertexAttribArray(int index);
	
	public abstract void glDrawArrays(int mode, int first, int count);
	
	public abstract void glDrawElements(int mode, ByteBuffer indices);
	
	public abstract void glDrawElements(int mode, IntBuffer indices);
	
	public abstract void glDrawElements(int mode, ShortBuffer indices);
	
	/**
	 * Takes a byte offset into the bound element array buffer instead of a client-side index
	 * buffer.
	 */
	public abstract void glDrawElements(int mode, int count, int type, long offset);

	public abstract void glEnable(int cap);

	public abstract void glEnableVertexAttribArray(int index);

	public abstract int glGenBuffers();
	
	public abstract void glGenBuffers(IntBuffer buffers);

	public abstract void glGenerateMipmap(int target);

	public abstract int glGenTextures();

	public abstract int glGenVertexArrays();

	public abstract void glGenVertexArrays(IntBuffer arrays);

	/**
	 * Declared here like any other call, so a glGetError made through a wrapped instance passes
	 * through the same decorators as the rest.
	 */
	public abstract int glGetError();

	public abstract int glGetProgram(int program, int pname);

	public abstract String glGetProgramInfoLog(int program, int maxLength);

	public abstract int glGetShader(int shader, int pname);

	public abstract String glGetShaderInfoLog(int shader, int maxLength);

	public abstract String glGetString(int name);

	public abstract void glGetUniform(int program, int location, FloatBuffer params);
	
    public abstract void glGetUniform(int program, int location, IntBuffer params);

	public abstract int glGetUniformLocation(int program, ByteBuffer name);

	public abstract int glGetUniformLocation(int program, CharSequence name);

	public abstract void glLinkProgram(int program);

	public abstract void glPixelStorei(int pname, int param);

	public abstract void glPolygonMode(int face, int mode);
    
	public abstract void glShaderSource(int shader, ByteBuffer source);
	
	public abstract void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, 
			int format, int type, ByteBuffer pixels);
    
    public abstract void glTexParameteri(int target, int paramName, int param);

    public abstract void glUniformMatrix4(int location, boolean transpose, FloatBuffer matrices);

    public abstract void glUniform1(int location, FloatBuffer values);

    public abstract void glUniform1f(int location, float v0);

    public abstract void glUniform2(int location, FloatBuffer value);

    public abstract void glUniform2f(int location, float v0, float v1);

    public abstract void glUniform3(int location, FloatBuffer value);

    public abstract void glUniform3f(int location, float v0, float v1, float v2);

    public abstract void glUniform4(int location, FloatBuffer values);

    public abstract void glUniform4f(int location, float v0, float v1, float v2, float v3);

    public abstract void glUseProgram(int program);

    public abstract void glValidateProgram(int program);

    public abstract void glVertexAttribPointer(int indx, int size, boolean normalized, int stride, DoubleBuffer offset);
    
    public abstract void glVertexAttribPointer(int indx, int size, boolean normalized, int stride, FloatBuffer offset);
    
    public abstract void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, ByteBuffer buffer);
    
    public abstract void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, ShortBuffer buffer);
    
    public abstract void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, IntBuffer buffer);

    /**
     * The int offset variant addresses the currently bound array buffer, while the other overloads
     * take client memory.
     */
    public abstract void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset);

	public abstract void glViewport(int x, int y, int width, int height);
	
}
