/*
 * Wraps a GL implementation so that each forwarded OpenGL call is also written to a log4j logger
 * at debug level. Every override first calls the same method on origin, the GL held by the
 * GLDecorator base, and only afterwards logs the method name with its arguments and, for calls
 * that return something, the result. Because logging follows the call, a call that throws leaves
 * no log line, and a returned value is logged exactly as it is handed back to the caller. Apart
 * from the logger the class keeps no state of its own.
 */
package de.ti2010.mars.gfx.gl;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.apache.log4j.Logger;

/**
 * An OpenGL-Wrapper, which logs the Java GL calls.
 */
class LoggedGL extends GLDecorator {

	/**
	 * Named after GL.class rather than LoggedGL, so these messages are switched on or off through
	 * the GL logger category. log4j hands back the same Logger for the same name, so every
	 * LoggedGL instance shares it.
	 */
	private Logger logger = Logger.getLogger(GL.class);
	
	/**
	 * The given GL goes to the GLDecorator constructor; the overrides below reach it only through
	 * origin.
	 */
	public LoggedGL(GL gl) {
		super(gl);
	}

	@Override
	public void glAttachShader(int program, int shader) {
		// Delegating before logging means the log records only calls that returned normally, in
		// the order they reached the underlying GL.
		origin.glAttachShader(program, shader);
		// The message string is concatenated on every call, whether or not debug output is enabled
		// for the logger.
		logger.debug("glAttachShader(program=" + program + 
				", shader=" + shader + ")");
	}

	@Override
	public void glBindAttribLocation(int program, int index, ByteBuffer name) {
		// NIO buffers are concatenated through their toString, which shows class, position, limit
		// and capacity, not the bytes, so the attribute name itself does not appear here, unlike
		// the String overload below.
		origin.glBindAttribLocation(program, index, name);
		logger.debug("glBindAttribLocation(program=" + program + 
				", index=" + index + ", name=" + name + ")");
	}

	@Override
	public void glBindAttribLocation(int program, int index,
			String name) {
		origin.glBindAttribLocation(program, index, name);
		logger.debug("glBindAttribLocation(program=" + program + 
				", index=" + index + ", name=" + name + ")");
	}

	@Override
	public void glBindBuffer(int target, int buffer) {
		origin.glBindBuffer(target, buffer);
		// Target and buffer are logged as raw ints; an OpenGL enum such as the target shows up as
		// its numeric value.
		logger.debug("glBindBuffer(" + target + ", " + buffer + ")");
	}

	@Override
	public void glBindVertexArray(int array) {
		origin.glBindVertexArray(array);
		logger.debug("glBindVertexArray(" + array + ")");
	}

	@Override
	public void glBufferData(int target, ByteBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		// As with the other glBufferData overloads, data is logged only as a buffer summary, so
		// the uploaded values never reach the log.
		logger.debug("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		origin.glBlendFunc(sfactor, dfactor);
		logger.debug("glBlendFunc" + "(sfactor=" + sfactor +", dfactor=" + dfactor);
	}

	@Override
	public void glBufferData(int target, DoubleBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		logger.debug("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, FloatBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		logger.debug("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, IntBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		logger.debug("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, ShortBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		logger.debug("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, long data_size, int usage) {
		origin.glBufferData(target, data_size, usage);
		// In this overload the second argument is a size in bytes for uninitialised storage rather
		// than data, and it is logged as that number.
		logger.debug("glBufferData(" + target + ", " + data_size + ", " + usage + ")");
	}

	@Override
	public void glClear(int mask) {
		origin.glClear(mask);
		logger.debug("glClear" + "(mask=" + mask + ")");
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		origin.glClearColor(red, green, blue, alpha);
		logger.debug("glClearColor" + "(red=" + red + ", green=" + green + ", blue=" + blue + ", alpha=" + alpha + ")");
	}

	@Override
	public void glClearDepth(double depth) {
		origin.glClearDepth(depth);
		logger.debug("glClearDepth" + "(depth=" + depth + ")");
	}

	@Override
	public void glCompileShader(int shader) {
		origin.glCompileShader(shader);
		logger.debug("glCompileShader(shader=" + shader + ")");
	}

	@Override
	public int glCreateProgram() {
		int result;
		// The result is held in a local so the same value can be both logged and returned; OpenGL
		// returns 0 when program creation fails, and that 0 is logged like any other name.
		result = origin.glCreateProgram();
		logger.debug("glCreateProgram()\t result: " + result);
		return result;
	}

	@Override
	public int glCreateShader(int shaderType) {
		int result;
		result = origin.glCreateShader(shaderType);
		// Only the returned shader name is logged; the shaderType argument does not appear in the
		// message.
		logger.debug("glCreateShader()\t result: " + result);
		return result;
	}

	@Override
	public void glDeleteBuffers(int buffer) {
		origin.glDeleteBuffers(buffer);
		// The single-name overload logs the deleted name directly, while the IntBuffer overload
		// below only logs the buffer summary, not the names it holds.
		logger.debug("glDeleteBuffers(" + buffer + ")");
	}

	@Override
	public void glDeleteBuffers(IntBuffer buffers) {
		origin.glDeleteBuffers(buffers);
		logger.debug("glDeleteBuffers(" + buffers + ")");
	}

	@Override
	public void glDepthFunc(int func) {
		origin.glDepthFunc(func);
		logger.debug("glDepthFunc(" + func + ")");
	}

	@Override
	public void glDepthMask(boolean flag) {
		origin.glDepthMask(flag);
		logger.debug("glDepthMask" + "(flag=" + flag + ")");
	}

	@Override
	public void glDepthRange(double zNear, double zFar) {
		origin.glDepthRange(zNear, zFar);
		logger.debug("glDepthRange" + "(zNear=" + zNear + ", zFar=" + zFar + ")");
	}

	@Override
	public void glDetachShader(int program, int shader) {
		origin.glDetachShader(program, shader);
		logger.debug("glDetachShader(program=" + program
				+ ", shader=" + shader + ")");
	}

	@Override
	public void glDisable(int cap) {
		origin.glDisable(cap);
		logger.debug("glDisable(" + cap + ")");
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {
		origin.glDrawArrays(mode, first, count);
		logger.debug("glDrawArrays(" + mode + ", " + first + ", " + count + ")");
	}

	@Override
	public void glEnable(int cap) {
		origin.glEnable(cap);
		logger.debug("glEnable(" + cap + ")");
	}

	@Override
	public int glGenBuffers() {
		int result;
		result = origin.glGenBuffers();
		logger.debug("glGenBuffers()\t result: " + result);
		return result;
	}

	@Override
	public void glGenBuffers(IntBuffer buffers) {
		origin.glGenBuffers(buffers);
		// No argument or result is logged here, so the names written into buffers by origin are
		// not visible in the log.
		logger.debug("glGenBuffers()");
	}

	@Override
	public int glGenVertexArrays() {
		int result;
		result = origin.glGenVertexArrays();
		// Logs the generated vertex array name; 0 would mean no array was generated.
		logger.debug("glGenVertexArrays()\t\tresult: " + result);
		return result;
	}

	@Override
	public void glGenVertexArrays(IntBuffer arrays) {
		origin.glGenVertexArrays(arrays);
		logger.debug("glGenVertexArrays" + "(" + arrays + ")");
	}

	@Override
	public int glGetError() {
		int result;
		// In OpenGL, reading the error flag also resets it, so the value from this single call is
		// both logged and returned rather than queried a second time.
		result = origin.glGetError();
		logger.debug("glGetError()\t result:" + result);
		return result;
	}

	@Override
	public int glGetProgram(int program, int parameterName) {
		int result;
		// The queried parameter value is logged after the request, for example a compile or link
		// status read back as an int.
		result = origin.glGetProgram(program, parameterName);
		logger.debug("glGetProgram(program=" + program
				+ ", parameterName=" + parameterName + ")\t result: " + result);
		return result;
	}

	@Override
	public String glGetProgramInfoLog(int program, int maxLength) {
		String result;
		// The info log string is appended as it stands, so a multi-line compiler or linker message
		// spans several lines of the log output.
		result = origin.glGetProgramInfoLog(program, maxLength);
		logger.debug("glGetProgramInfoLog(program=" + program
				+ ", maxLength=" + maxLength + ")\t result: " + result);
		return result;
	}

	@Override
	public int glGetShader(int shader, int parameterName) {
		int result;
		result = origin.glGetShader(shader, parameterName);
		logger.debug("glGetShader(shader=" + shader
				+ ", parameterName=" + parameterName + ")\t result: " + result);
		return result;
	}

	@Override
	public String glGetShaderInfoLog(int shader, int maxLength) {
		String result;
		result = origin.glGetShaderInfoLog(shader, maxLength); 
		logger.debug("glGetShaderInfoLog(shader=" + shader
				+ ", maxLength=" + maxLength + ")\t result: " + result);
		return result;
	}

	@Override
	public String glGetString(int parameterName) {
		String result;
		result = origin.glGetString(parameterName);
		logger.debug("glGetString(" + parameterName + ")\t result: " + result);
		return result;
	}

	@Override
	public void glGetUniform(int program, int location, FloatBuffer params) {
		// params is logged after origin has written into it, but only as a buffer summary, so the
		// uniform values read back are not shown.
		origin.glGetUniform(program, location, params);
		logger.debug("glGetUniform" + 
				"(program=" + program + ", location=" + location + ", params=" + params +")");
	}

	@Override
	public void glGetUniform(int program, int location, IntBuffer params) {
		origin.glGetUniform(program, location, params);
		logger.debug("glGetUniform" + 
				"(program=" + program + ", location=" + location + ", params=" + params +")");
	}

	@Override
	public int glGetUniformLocation(int program, ByteBuffer name) {
		int result;
		// A location of -1 from OpenGL means the name matched no active uniform; it is logged
		// unchanged so such lookups can be spotted.
		result = origin.glGetUniformLocation(program, name);
		logger.debug("glGetUniformLocation(program=" + program + ", name=" + name + ")\t result: " + result);
		return result;
	}

	@Override
	public int glGetUniformLocation(int program, CharSequence name) {
		int result;
		// The CharSequence is concatenated through its toString, so unlike the ByteBuffer overload
		// the uniform name text itself appears in the log.
		result = origin.glGetUniformLocation(program, name);
		logger.debug("glGetUniformLocation(program=" + program + ", name=" + name + ")\t result: " + result);
		return result;
	}

	@Override
	public void glLinkProgram(int program) {
		origin.glLinkProgram(program);
		logger.debug("glLinkProgram" + "(program=" + program + ")");
	}

	@Override
	public void glUniformMatrix4(int location, boolean transpose, FloatBuffer values) {
		origin.glUniformMatrix4(location, transpose, values);
		// The matrix data appears only as the FloatBuffer summary, not as its sixteen-per-matrix
		// float values.
		logger.debug("glUniformMatrix4" + "(location=" + location + ", transpose=" + transpose + ", matrices=" + values);
	}

	@Override
	public void glUniform1(int location, FloatBuffer values) {
		origin.glUniform1(location, values);
		logger.debug("glUniform1" + "(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform1f(int location, float value) {
		origin.glUniform1f(location, value);
		// Scalar uniform values are logged in full, so for the *f variants the exact floats sent
		// to the shader can be read from the log.
		logger.debug("glUniform1f" + "(location=" + location + ", v0=" + value);
	}

	@Override
	public void glUniform2(int location, FloatBuffer values) {
		origin.glUniform2(location, values);
		logger.debug("glUniform2" + "(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform2f(int location, float value0, float value1) {
		origin.glUniform2f(location, value0, value1);
		logger.debug("glUniform2f" + "(location=" + location + ", v0=" + value0 + ", v1=" + value1);
	}

	@Override
	public void glUniform3(int location, FloatBuffer values) {
		origin.glUniform3(location, values);
		logger.debug("glUniform3" + "(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform3f(int location, float value0, float value1, float value2) {
		origin.glUniform3f(location, value0, value1, value2);
		logger.debug("glUniform3f" + "(location=" + location + ", v0=" + value0 + ", v1=" + value1 + ", v2=" + value2);
	}

	@Override
	public void glUniform4(int location, FloatBuffer values) {
		origin.glUniform4(location, values);
		logger.debug("glUniform4" + "(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform4f(int location, float value0, float value1, float value2, float value3) {
		origin.glUniform4f(location, value0, value1, value2, value3);
		logger.debug("glUniform4f" + "(location=" + location + ", v0=" + value0 + ", v1=" + value1 + ", v2=" + value2 + ", v3=" + value3);
	}

	@Override
	public void glShaderSource(int shader, ByteBuffer src) {
		// The shader source is logged only as a ByteBuffer summary, so the GLSL text itself is not
		// copied into the log.
		origin.glShaderSource(shader, src);
		logger.debug("glShaderSource" + 
				"(shader=" + shader + ", src=" + src + ")");
	}

	@Override
	public void glValidateProgram(int program) {
		origin.glValidateProgram(program);
		logger.debug("glValidateProgram" + "(program=" + program + ")");
	}

	@Override
	public void glVertexAttribPointer(int index, int size, 
			boolean normalized, int stride, DoubleBuffer buffer) {
		origin.glVertexAttribPointer(index, size, normalized, stride, buffer);
		// The vertex data buffer is represented by the literal word buffer, so neither its
		// contents nor its position and limit are logged.
		logger.debug("glVertexAttribPointer" + "(index=" + index + ", size=" + size 
				+ ", normalized=" + normalized + ", stride=" + stride + ", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int index, int size, 
			boolean normalized, int stride, FloatBuffer buffer) {
		origin.glVertexAttribPointer(index, size, normalized, stride, buffer);
		logger.debug("glVertexAttribPointer" + "(index=" + index + ", size=" + size 
				+ ", normalized=" + normalized + ", stride=" + stride + ", buffer)");	
	}

	@Override
	public void glVertexAttribPointer(int index, int size, boolean unsigned,
			boolean normalized, int stride, ByteBuffer buffer) {
		// The unsigned flag is passed through unchanged to origin, which decides from it together
		// with the buffer type how the components are read.
		origin.glVertexAttribPointer(index, size, unsigned, normalized, stride, buffer);
		logger.debug("glVertexAttribPointer" + "(index=" + index + ", size=" + size 
				+ ", unsigned=" + unsigned + ", normalized=" + normalized + ", stride=" + stride + ", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int index, int size, boolean unsigned,
			boolean normalized, int stride, ShortBuffer buffer) {
		origin.glVertexAttribPointer(index, size, unsigned, normalized, stride, buffer);
		logger.debug("glVertexAttribPointer" + "(index=" + index + ", size=" + size 
				+ ", unsigned=" + unsigned + ", normalized=" + normalized + ", stride=" + stride + ", buffer)");	
	}

	@Override
	public void glVertexAttribPointer(int index, int size, boolean unsigned,
			boolean normalized, int stride, IntBuffer buffer) {
		origin.glVertexAttribPointer(index, size, unsigned, normalized, stride, buffer);
		logger.debug("glVertexAttribPointer" + "(index=" + index + ", size=" + size 
				+ ", unsigned=" + unsigned + ", normalized=" + normalized + ", stride=" + stride + ", buffer)");		
	}

	@Override
	public void glVertexAttribPointer(int index, int size, int type,
			boolean normalized, int stride, int offset) {
		// In this overload offset is a byte offset into the array buffer currently bound, not
		// client memory, so the logged number is meaningful only together with the preceding
		// glBindBuffer line.
		origin.glVertexAttribPointer(index, size, type, normalized, stride, offset);
		logger.debug("glVertexAttribPointer" + "(index=" + index + ", size=" + size + ", type=" + type
				+ ", normalized=" + normalized + ", stride=" + stride + ", offset=" + offset + ")");
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		origin.glViewport(x, y, width, height);
		logger.debug("glViewport(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")");
	}

	@Override
	public void glDisableVertexAttribArray(int index) {
		origin.glDisableVertexAttribArray(index);
		logger.debug("glDisableVertexAttribArray(" + index + ")");
	}

	@Override
	public void glEnableVertexAttribArray(int index) {
		origin.glEnableVertexAttribArray(index);
		logger.debug("glEnableVertexAttribArray(" + index + ")");
	}

	@Override
	public void glUseProgram(int program) {
		origin.glUseProgram(program);
		logger.debug("glUseProgram(" + program + ")");
	}

	@Override
	public void glDrawElements(int mode, ByteBuffer indices) {
		// Index buffers are logged as summaries; the limit shown minus the position gives how many
		// indices are in the buffer, which is the count drawn.
		origin.glDrawElements(mode, indices);
		logger.debug("glDrawElements(" + mode + ", " + indices + ")");
	}

	@Override
	public void glDrawElements(int mode, IntBuffer indices) {
		origin.glDrawElements(mode, indices);
		logger.debug("glDrawElements(" + mode + ", " + indices + ")");
	}

	@Override
	public void glDrawElements(int mode, ShortBuffer indices) {
		origin.glDrawElements(mode, indices);
		logger.debug("glDrawElements(" + mode + ", " + indices + ")");
	}

	@Override
	public void glDrawElements(int mode, int indices_count,
			int type, long indices_buffer_offset) {
		// Here the indices come from the bound element array buffer: indices_count indices of the
		// given type, starting indices_buffer_offset bytes into it; for example 36 unsigned shorts
		// at offset 0 read the first 72 bytes.
		origin.glDrawElements(mode, indices_count, type, indices_buffer_offset);
		logger.debug("glDrawElements(" + mode + ", " + indices_count 
				+ ", " + type + ", " + indices_buffer_offset + ")");		
	}

	@Override
	public void glPolygonMode(int face, int mode) {
		origin.glPolygonMode(face, mode);
		logger.debug("glPolygonMode(" + face + ", " + mode + ")");
	}

	@Override
	public void glActiveTexture(int tex) {
		origin.glActiveTexture(tex);
		logger.debug("glActiveTexture(" + tex + ")");
	}

	@Override
	public void glBindTexture(int target, int texture) {
		origin.glBindTexture(target, texture);
		logger.debug("glBindTexture(" + target + ", " + texture + ")");
	}

	@Override
	public int glGenTextures() {
		// The generated texture name is written inside the parentheses, unlike the other
		// generators that log it after a result tag.
		int res = origin.glGenTextures();
		logger.debug("glGenTextures(" + res + ")");
		return res;
	}

	@Override
	public void glPixelStorei(int value, int param) {
		origin.glPixelStorei(value, param);
		// The first parameter, named value here, is the pixel storage parameter name and param its
		// new value, for example an unpack alignment of 1 for tightly packed rows.
		logger.debug("glPixelStorei(" + value + ", " + param + ")");
	}

	@Override
	public void glGenerateMipmap(int target) {
		origin.glGenerateMipmap(target);
		logger.debug("glGenerateMipmap(" + target + ")");
	}

	@Override
	public void glTexParameteri(int target, int pname, int param) {
		origin.glTexParameteri(target, pname, param);
		logger.debug("glTexParameteri(" + target + ", " + pname + ", " + param + ")");
	}

	@Override
	public void glTexImage2D(int target, int level, int internal_format,
			int width, int height, int border, int format, int type,
			ByteBuffer pixels) {
		origin.glTexImage2D(target, level, internal_format, width, height, 
				border, format, type, pixels);
		// All nine arguments are logged positionally without names, with pixels reduced to its
		// buffer summary, so the image data itself never reaches the log.
		logger.debug("glTexImage2D(" + target + ", " + level + ", " + internal_format + ", "
				+ width + ", " + height + ", " + border + ", " + format + ", " + type + ", " + pixels + ")");
	}

}
