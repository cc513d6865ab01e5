/*
 * Forwards each GL method unchanged to the static LWJGL class that defines it (GL11, GL13, GL15,
 * GL20 or GL30) and keeps no state of its own. The only changes are renamed targets, glGetProgram
 * to glGetProgrami and glGetShader to glGetShaderi, and one int offset widened to long. Every call
 * acts on the OpenGL context current on the calling thread, so callers must create a context
 * first, as the tests do with TestDisplay.create().
 */
package de.ti2010.mars.gfx.gl;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

/**
 * The undecorated GL: every call goes straight to LWJGL. Creating it makes no GL call, so it
 * exists before any context.
 */
class DirectGL extends GL {

	@Override
	public void glActiveTexture(int texture) {
		// The argument is a texture unit constant such as GL_TEXTURE0 plus the unit number; later
		// glBindTexture calls bind to that unit.
		GL13.glActiveTexture(texture);
	}

	@Override
	public void glAttachShader(int program, int shader) {
		GL20.glAttachShader(program, shader);
	}

	@Override
	public void glBindAttribLocation(int program, int index, ByteBuffer name) {
		// Attribute bindings only take effect at the next glLinkProgram of the program.
		GL20.glBindAttribLocation(program, index, name);
	}

	@Override
	public void glBindAttribLocation(int program, int index, String name) {
		GL20.glBindAttribLocation(program, index, name);
	}

	@Override
	public void glBindBuffer(int target, int buffer) {
		// Passing 0 as buffer unbinds the target, which is how NativeVertexBufferImpl.unbind
		// clears it.
		GL15.glBindBuffer(target, buffer);
	}

	@Override
	public void glBindTexture(int target, int texture) {
		GL11.glBindTexture(target, texture);
	}

	@Override
	public void glBindVertexArray(int array) {
		// A core profile context, as TestDisplay creates, needs a vertex array bound before vertex
		// attribute state can be set or used.
		GL30.glBindVertexArray(array);
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		GL11.glBlendFunc(sfactor, dfactor);
	}

	@Override
	public void glBufferData(int target, ByteBuffer data, int usage) {
		// LWJGL uploads the elements from the buffer's position to its limit, so callers flip a
		// freshly filled buffer first; the element type is taken from the buffer's class.
		GL15.glBufferData(target, data, usage);
	}

	@Override
	public void glBufferData(int target, DoubleBuffer data, int usage) {
		GL15.glBufferData(target, data, usage);
	}

	@Override
	public void glBufferData(int target, FloatBuffer data, int usage) {
		GL15.glBufferData(target, data, usage);
	}

	@Override
	public void glBufferData(int target, IntBuffer data, int usage) {
		GL15.glBufferData(target, data, usage);
	}

	@Override
	public void glBufferData(int target, ShortBuffer data, int usage) {
		GL15.glBufferData(target, data, usage);
	}

	@Override
	public void glBufferData(int target, long size, int usage) {
		// Allocates size bytes of store without filling them.
		GL15.glBufferData(target, size, usage);
	}

	@Override
	public void glClear(int mask) {
		GL11.glClear(mask);
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		GL11.glClearColor(red, green, blue, alpha);
	}

	@Override
	public void glClearDepth(double depth) {
		GL11.glClearDepth(depth);
	}

	@Override
	public void glCompileShader(int shader) {
		GL20.glCompileShader(shader);
	}

	@Override
	public int glCreateProgram() {
		// Returns 0 if GL could not create the program.
		return GL20.glCreateProgram();
	}

	@Override
	public int glCreateShader(int type) {
		// Returns 0 for an unknown shader type or on failure.
		return GL20.glCreateShader(type);
	}

	@Override
	public void glDeleteBuffers(int buffer) {
		GL15.glDeleteBuffers(buffer);
	}

	@Override
	public void glDeleteBuffers(IntBuffer buffers) {
		GL15.glDeleteBuffers(buffers);
	}

	@Override
	public void glDepthFunc(int func) {
		GL11.glDepthFunc(func);
	}

	@Override
	public void glDepthMask(boolean flag) {
		GL11.glDepthMask(flag);
	}

	@Override
	public void glDepthRange(double zNear, double zFar) {
		GL11.glDepthRange(zNear, zFar);
	}

	@Override
	public void glDetachShader(int program, int shader) {
		GL20.glDetachShader(program, shader);
	}

	@Override
	public void glDisable(int cap) {
		GL11.glDisable(cap);
	}

	@Override
	public void glDisableVertexAttribArray(int index) {
		GL20.glDisableVertexAttribArray(index);
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {
		GL11.glDrawArrays(mode, first, count);
	}

	@Override
	public void glDrawElements(int mode, ByteBuffer indices) {
		// The index type and count come from the buffer's class and remaining elements.
		GL11.glDrawElements(mode, indices);
	}

	@Override
	public void glDrawElements(int mode, IntBuffer indices) {
		GL11.glDrawElements(mode, indices);
	}

	@Override
	public void glDrawElements(int mode, ShortBuffer indices) {
		GL11.glDrawElements(mode, indices);
	}

	@Override
	public void glDrawElements(int mode, int count, int type, long offset) {
		// Draws from the bound element array buffer; offset is in bytes into that buffer.
		GL11.glDrawElements(mode, count, type, offset);
	}

	@Override
	public void glEnable(int cap) {
		GL11.glEnable(cap);
	}

	@Override
	public void glEnableVertexAttribArray(int index) {
		GL20.glEnableVertexAttribArray(index);
	}

	@Override
	public int glGenBuffers() {
		// Returns one new buffer name; NativeVertexBufferImpl keeps it as its handle, which is how
		// it counts as initialized.
		return GL15.glGenBuffers();
	}

	@Override
	public void glGenBuffers(IntBuffer buffers) {
		GL15.glGenBuffers(buffers);
	}

	@Override
	public void glGenerateMipmap(int target) {
		GL30.glGenerateMipmap(target);
	}

	@Override
	public int glGenTextures() {
		return GL11.glGenTextures();
	}

	@Override
	public int glGenVertexArrays() {
		return GL30.glGenVertexArrays();
	}

	@Override
	public void glGenVertexArrays(IntBuffer arrays) {
		GL30.glGenVertexArrays(arrays);
	}

	@Override
	public int glGetError() {
		// Returns one pending error flag and clears it, so a caller that checks after each call
		// sees only errors raised since the last check.
		return GL11.glGetError();
	}

	@Override
	public int glGetProgram(int program, int pname) {
		// Single-integer query, for example GL_LINK_STATUS after glLinkProgram.
		return GL20.glGetProgrami(program, pname);
	}

	@Override
	public String glGetProgramInfoLog(int program, int maxLength) {
		// The log is cut to at most maxLength characters.
		return GL20.glGetProgramInfoLog(program, maxLength);
	}

	@Override
	public int glGetShader(int shader, int pname) {
		return GL20.glGetShaderi(shader, pname);
	}

	@Override
	public String glGetShaderInfoLog(int shader, int maxLength) {
		return GL20.glGetShaderInfoLog(shader, maxLength);
	}

	@Override
	public String glGetString(int name) {
		return GL11.glGetString(name);
	}

	@Override
	public void glGetUniform(int program, int location, FloatBuffer params) {
		GL20.glGetUniform(program, location, params);
	}

	@Override
	public void glGetUniform(int program, int location, IntBuffer params) {
		GL20.glGetUniform(program, location, params);
	}

	@Override
	public int glGetUniformLocation(int program, ByteBuffer name) {
		return GL20.glGetUniformLocation(program, name);
	}

	@Override
	public int glGetUniformLocation(int program, CharSequence name) {
		// GL returns -1 when the linked program has no active uniform of this name.
		return GL20.glGetUniformLocation(program, name);
	}

	@Override
	public void glLinkProgram(int program) {
		GL20.glLinkProgram(program);
	}

	@Override
	public void glPixelStorei(int pname, int param) {
		GL11.glPixelStorei(pname, param);
	}

	@Override
	public void glPolygonMode(int face, int mode) {
		// In a core profile only GL_FRONT_AND_BACK is accepted as face; the chosen mode is what
		// GL_POLYGON_MODE later reads back.
		GL11.glPolygonMode(face, mode);
	}

	@Override
	public void glShaderSource(int shader, ByteBuffer source) {
		GL20.glShaderSource(shader, source);
	}

	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, ByteBuffer pixels) {
		// A null pixels buffer allocates the level without filling it.
		GL11.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	@Override
	public void glTexParameteri(int target, int paramName, int param) {
		GL11.glTexParameteri(target, paramName, param);
	}

	@Override
	public void glUniformMatrix4(int location, boolean transpose, FloatBuffer matrices) {
		// Like all glUniform calls this writes to the program currently in use, so glUseProgram
		// must come first; the count is the remaining floats divided by 16.
		GL20.glUniformMatrix4(location, transpose, matrices);
	}

	@Override
	public void glUniform1(int location, FloatBuffer values) {
		// The number of values written is the buffer's remaining floats; the vector variants below
		// divide by 2, 3 or 4 components.
		GL20.glUniform1(location, values);
	}

	@Override
	public void glUniform1f(int location, float v0) {
		GL20.glUniform1f(location, v0);
	}

	@Override
	public void glUniform2(int location, FloatBuffer value) {
		GL20.glUniform2(location, value);
	}

	@Override
	public void glUniform2f(int location, float v0, float v1) {
		GL20.glUniform2f(location, v0, v1);
	}

	@Override
	public void glUniform3(int location, FloatBuffer value) {
		GL20.glUniform3(location, value);
	}

	@Override
	public void glUniform3f(int location, float v0, float v1, float v2) {
		GL20.glUniform3f(location, v0, v1, v2);
	}

	@Override
	public void glUniform4(int location, FloatBuffer values) {
		GL20.glUniform4(location, values);
	}

	@Override
	public void glUniform4f(int location, float v0, float v1, float v2, float v3) {
		GL20.glUniform4f(location, v0, v1, v2, v3);
	}

	@Override
	public void glUseProgram(int program) {
		// Program 0 leaves no program in use.
		GL20.glUseProgram(program);
	}

	@Override
	public void glValidateProgram(int program) {
		GL20.glValidateProgram(program);
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean normalized, int stride, DoubleBuffer offset) {
		// These buffer overloads point the attribute at client memory; the GL type follows from
		// the buffer class and, for integer buffers, the signed flag.
		GL20.glVertexAttribPointer(indx, size, normalized, stride, offset);
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean normalized, int stride, FloatBuffer offset) {
		GL20.glVertexAttribPointer(indx, size, normalized, stride, offset);
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, ByteBuffer buffer) {
		GL20.glVertexAttribPointer(indx, size, signed, normalized, stride, buffer);
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, ShortBuffer buffer) {
		GL20.glVertexAttribPointer(indx, size, signed, normalized, stride, buffer);
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, IntBuffer buffer) {
		GL20.glVertexAttribPointer(indx, size, signed, normalized, stride, buffer);
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset) {
		// Here the attribute reads from the bound GL_ARRAY_BUFFER and offset is a byte offset into
		// it, for example 12 to skip three floats of a 16-byte stride.
		GL20.glVertexAttribPointer(indx, size, type, normalized, stride, (long) offset);
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		GL11.glViewport(x, y, width, height);
	}
}
