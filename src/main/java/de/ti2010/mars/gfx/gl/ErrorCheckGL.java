/*
 * Wraps another GL object and, after each forwarded call, asks OpenGL for a pending error and logs
 * it together with a text form of the call and its arguments. Every override follows the same
 * order: it forwards to origin, then runs check, then returns any result unchanged. A failure
 * therefore shows up only as a log entry, never as an exception or an altered return value.
 * GL.instantiate places this wrapper outermost when its error-check flag is set, so check runs
 * after any logging wrapper has already passed the call on and returned.
 */
package de.ti2010.mars.gfx.gl;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

/**
 * Package-private, so code outside de.ti2010.mars.gfx.gl can hold it only as a GL, for example as
 * returned by GL.instantiate.
 */
class ErrorCheckGL extends GLDecorator {
	/**
	 * The logger is taken for GL.class rather than for this class, so error entries appear under
	 * the GL category and are configured through that name.
	 */
	private Logger logger = Logger.getLogger(GL.class);
	
	/**
	 * glOrigin becomes the next GL in the chain, and every override forwards to it. No null check
	 * is made here, so a null glOrigin fails with a NullPointerException on the first forwarded
	 * call.
	 */
	public ErrorCheckGL(GL glOrigin) {
		super(glOrigin);
	}

	/**
	 * Reads one error code straight from LWJGL's GL11 rather than through origin, so the query
	 * itself is neither forwarded nor wrapped by inner decorators. The method label is built by
	 * every caller even when nothing is logged; it only matters when an error is pending.
	 */
	private void check(String method) {
		// OpenGL clears the flag it returns, so each error is reported once. Any error still
		// pending from earlier GL calls that bypassed this wrapper is also read here and
		// attributed to this method.
		int code = GL11.glGetError();
		
		//Error check + Log
		if (code != GL11.GL_NO_ERROR) {
			String errStr = GLU.gluErrorString(code);
			logger.error(method + " : " + errStr);
		}
	}

	@Override
	public void glAttachShader(int program, int shader) {
		// The call is forwarded first and only then checked, because the error flag is set by the
		// call itself; checking beforehand would blame this call's error on the next one.
		origin.glAttachShader(program, shader);
		check("glAttachShader(program=" + program + ", shader=" + shader + ")");
	}

	@Override
	public void glBindAttribLocation(int program, int index, ByteBuffer name) {
		// name is a ByteBuffer, so the message holds the buffer's NIO toString summary (position,
		// limit, capacity) and not the attribute name text.
		origin.glBindAttribLocation(program, index, name);
		check("glBindAttribLocation(program=" + program + ", index=" + index + ", name=" + name + ")");
	}

	@Override
	public void glBindAttribLocation(int program, int index, String name) {
		// Unlike the ByteBuffer overload, the String name appears verbatim in the message.
		origin.glBindAttribLocation(program, index, name);
		check("glBindAttribLocation(program=" + program + ", index=" + index + ", name=" + name + ")");
	}

	@Override
	public void glBindBuffer(int target, int buffer) {
		origin.glBindBuffer(target, buffer);
		check("glBindBuffer(" + target + ", " + buffer + ")");
	}

	@Override
	public void glBindVertexArray(int array) {
		origin.glBindVertexArray(array);
		check("glBindVertexArray(" + array + ")");
	}

	@Override
	public void glBufferData(int target, ByteBuffer data, int usage) {
		// Each buffer-taking glBufferData overload differs only in the element type of data. The
		// message shows the buffer's state summary, so it records sizes and positions but not the
		// uploaded values.
		origin.glBufferData(target, data, usage);
		check("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		origin.glBlendFunc(sfactor, dfactor);
		check("glBlendFunc(sfactor=" + sfactor + ", dfactor=" + dfactor);
	}

	@Override
	public void glBufferData(int target, DoubleBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		check("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, FloatBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		check("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, IntBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		check("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, ShortBuffer data, int usage) {
		origin.glBufferData(target, data, usage);
		check("glBufferData(" + target + ", " + data + ", " + usage + ")");
	}

	@Override
	public void glBufferData(int target, long size, int usage) {
		// Here the second argument is a size in bytes rather than data, so the log shows the
		// number itself, e.g. 1024 for a 1024-byte store.
		origin.glBufferData(target, size, usage);
		check("glBufferData(" + target + ", " + size + ", " + usage + ")");
	}

	@Override
	public void glClear(int mask) {
		origin.glClear(mask);
		check("glClear(mask=" + mask + ")");
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		origin.glClearColor(red, green, blue, alpha);
		check("glClearColor(red=" + red + ", green=" + green + ", blue=" + blue + ", alpha=" + alpha + ")");
	}

	@Override
	public void glClearDepth(double depth) {
		origin.glClearDepth(depth);
		check("glClearDepth(depth=" + depth + ")");
	}

	@Override
	public void glCompileShader(int shader) {
		origin.glCompileShader(shader);
		check("glCompileShader(shader=" + shader + ")");
	}

	@Override
	public int glCreateProgram() {
		// Result-returning calls capture the value first, append it to the label after a tab,
		// check, and then return it untouched. A failed create still returns whatever origin
		// produced, such as 0.
		int logId = origin.glCreateProgram();
		check("glCreateProgram()\t result: " + logId);
		return logId;
	}

	@Override
	public int glCreateShader(int type) {
		int shaderid = origin.glCreateShader(type);
		// The label shows the new shader id but not the type argument that was requested.
		check("glCreateShader()\t result: " + shaderid);
		return shaderid;
	}

	@Override
	public void glDeleteBuffers(int buffer) {
		origin.glDeleteBuffers(buffer);
		check("glDeleteBuffers(" + buffer + ")");
	}

	@Override
	public void glDeleteBuffers(IntBuffer buffers) {
		origin.glDeleteBuffers(buffers);
		check("glDeleteBuffers(" + buffers + ")");
	}

	@Override
	public void glDepthFunc(int func) {
		origin.glDepthFunc(func);
		check("glDepthFunc(" + func + ")");
	}

	@Override
	public void glDepthMask(boolean flag) {
		origin.glDepthMask(flag);
		check("glDepthMask(flag=" + flag + ")");
	}

	@Override
	public void glDepthRange(double zNear, double zFar) {
		origin.glDepthRange(zNear, zFar);
		check("glDepthRange(zNear=" + zNear + ", zFar=" + zFar + ")");
	}

	@Override
	public void glDetachShader(int program, int shader) {
		origin.glDetachShader(program, shader);
		check("glDetachShader(program=" + program + ", shader=" + shader + ")");
	}

	@Override
	public void glDisable(int cap) {
		origin.glDisable(cap);
		check("glDisable(" + cap + ")");
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {
		origin.glDrawArrays(mode, first, count);
		check("glDrawArrays(" + mode + ", " + first + ", " + count + ")");
	}

	@Override
	public void glEnable(int cap) {
		origin.glEnable(cap);
		check("glEnable(" + cap + ")");
	}

	@Override
	public int glGenBuffers() {
		int bufferId = origin.glGenBuffers();
		check("glGenBuffers()\t result: " + bufferId);
		return bufferId;
	}

	@Override
	public void glGenBuffers(IntBuffer buffers) {
		// The IntBuffer that receives the generated ids is left out of the label, so an error here
		// logs only the call name.
		origin.glGenBuffers(buffers);
		check("glGenBuffers()");
	}

	@Override
	public int glGenVertexArrays() {
		int arrayId = origin.glGenVertexArrays();
		check("glGenVertexArrays()\t\tresult: " + arrayId);
		return arrayId;
	}

	@Override
	public void glGenVertexArrays(IntBuffer arrays) {
		origin.glGenVertexArrays(arrays);
		check("glGenVertexArrays(" + arrays + ")");
	}

	@Override
	public int glGetError() {
		// origin.glGetError() consumes the flag it reports and hands it back to the caller, so the
		// check that follows only logs a further error that is still pending.
		int err = origin.glGetError();
		check("glGetError()\t result:" + err);
		return err;
	}

	@Override
	public int glGetProgram(int program, int pname) {
		int progId = origin.glGetProgram(program, pname);
		check("glGetProgram(program=" + program + ", parameterName=" + pname + ")\t result: " + progId);
		return progId;
	}

	@Override
	public String glGetProgramInfoLog(int program, int maxLength) {
		// The whole info log is concatenated into the label, but it reaches the log only when this
		// query itself raises an error.
		String logStr = origin.glGetProgramInfoLog(program, maxLength);
		check("glGetProgramInfoLog(program=" + program + ", maxLength=" + maxLength + ")\t result: " + logStr);
		return logStr;
	}

	@Override
	public int glGetShader(int shader, int pname) {
		int progId = origin.glGetShader(shader, pname);
		check("glGetShader(shader=" + shader + ", parameterName=" + pname + ")\t result: " + progId);
		return progId;
	}

	@Override
	public String glGetShaderInfoLog(int shader, int maxLength) {
		String logStr = origin.glGetShaderInfoLog(shader, maxLength);
		check("glGetShaderInfoLog(shader=" + shader + ", maxLength=" + maxLength + ")\t result: " + logStr);
		return logStr;
	}

	@Override
	public String glGetString(int name) {
		String nameStr = origin.glGetString(name);
		check("glGetString(" + name + ")\t result: " + nameStr);
		return nameStr;
	}

	@Override
	public void glGetUniform(int program, int location, FloatBuffer params) {
		// params is filled by origin; the message shows its buffer summary, not the uniform values
		// read back.
		origin.glGetUniform(program, location, params);
		check("glGetUniform(program=" + program + ", location=" + location + ", params=" + params + ")");
	}

	@Override
	public void glGetUniform(int program, int location, IntBuffer params) {
		origin.glGetUniform(program, location, params);
		check("glGetUniform(program=" + program + ", location=" + location + ", params=" + params + ")");
	}

	@Override
	public int glGetUniformLocation(int program, ByteBuffer name) {
		int locId = origin.glGetUniformLocation(program, name);
		check("glGetUniformLocation(program=" + program + ", name=" + name + ")\t result: " + locId);
		return locId;
	}

	@Override
	public int glGetUniformLocation(int program, CharSequence name) {
		// With a CharSequence, the uniform name text itself appears in the message, unlike the
		// ByteBuffer overload above.
		int locId = origin.glGetUniformLocation(program, name);
		check("glGetUniformLocation(program=" + program + ", name=" + name + ")\t result: " + locId);
		return locId;
	}

	@Override
	public void glLinkProgram(int program) {
		origin.glLinkProgram(program);
		check("glLinkProgram(program=" + program + ")");
	}

	@Override
    public void glUniformMatrix4(int location, boolean transpose, FloatBuffer matrices) {
		// The FloatBuffer uniform overloads log only buffer state, while the float variants log
		// each value, e.g. glUniform2f(3, 0.5f, 1.0f) yields "location=3, v0=0.5, v1=1.0".
		origin.glUniformMatrix4(location, transpose, matrices);
		check("glUniformMatrix4(location=" + location + ", transpose=" + transpose + ", matrices=" + matrices);
    }
	
	@Override
	public void glUniform1(int location, FloatBuffer values) {
		origin.glUniform1(location, values);
		check("glUniform1(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform1f(int location, float v0) {
		origin.glUniform1f(location, v0);
		check("glUniform1f(location=" + location + ", v0=" + v0);
	}

	@Override
	public void glUniform2(int location, FloatBuffer values) {
		origin.glUniform2(location, values);
		check("glUniform2(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform2f(int location, float v0, float v1) {
		origin.glUniform2f(location, v0, v1);
		check("glUniform2f(location=" + location + ", v0=" + v0 + ", v1=" + v1);
	}

	@Override
	public void glUniform3(int location, FloatBuffer values) {
		origin.glUniform3(location, values);
		check("glUniform3(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform3f(int location, float v0, float v1, float v2) {
		origin.glUniform3f(location, v0, v1, v2);
		check("glUniform3f(location=" + location + ", v0=" + v0 + ", v1=" + v1 + ", v2=" + v2);
	}

	@Override
	public void glUniform4(int location, FloatBuffer values) {
		origin.glUniform4(location, values);
		check("glUniform4(location=" + location + ", values=" + values);
	}

	@Override
	public void glUniform4f(int location, float v0, float v1, float v2, float v3) {
		origin.glUniform4f(location, v0, v1, v2, v3);
		check("glUniform4f(location=" + location + ", v0=" + v0 + ", v1=" + v1 + ", v2=" + v2 + ", v3=" + v3);
	}

	@Override
	public void glShaderSource(int shader, ByteBuffer source) {
		// The shader source arrives as a ByteBuffer, so the log shows its position and limit
		// rather than the shader text.
		origin.glShaderSource(shader, source);
		check("glShaderSource(shader=" + shader + ", src=" + source + ")");
	}

	@Override
	public void glValidateProgram(int program) {
		origin.glValidateProgram(program);
		check("glValidateProgram(program=" + program + ")");
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean normalized, int stride, DoubleBuffer offset) {
		// The client-memory overloads write the literal word buffer in place of the buffer
		// argument, so only the scalar arguments identify the call in the log.
		origin.glVertexAttribPointer(indx, size, normalized, stride, offset);
		check("glVertexAttribPointer(index=" + indx + ", size=" + size + ", normalized="+normalized+", stride="+stride+", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean normalized, int stride, FloatBuffer offset) {
		origin.glVertexAttribPointer(indx, size, normalized, stride, offset);
		check("glVertexAttribPointer(index=" + indx + ", size=" + size + ", normalized="+normalized+", stride="+stride+", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, ByteBuffer buffer) {
		origin.glVertexAttribPointer(indx, size, signed, normalized, stride, buffer);
		check("glVertexAttribPointer(index=" + indx + ", size=" + size + ", unsigned="+signed+", normalized="+normalized+", stride="+stride+", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, ShortBuffer buffer) {
		origin.glVertexAttribPointer(indx, size, signed, normalized, stride, buffer);
		check("glVertexAttribPointer(index=" + indx + ", size=" + size + ", unsigned="+signed+", normalized="+normalized+", stride="+stride+", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, boolean signed, boolean normalized, int stride, IntBuffer buffer) {
		origin.glVertexAttribPointer(indx, size, signed, normalized, stride, buffer);
		check("glVertexAttribPointer(index=" + indx + ", size=" + size + ", unsigned="+signed+", normalized="+normalized+", stride="+stride+", buffer)");
	}

	@Override
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset) {
		// This overload takes an int offset into the currently bound array buffer, which is logged
		// as a plain number next to the type.
		origin.glVertexAttribPointer(indx, size, type, normalized, stride, offset);
		check("glVertexAttribPointer(index=" + indx + ", size=" + size + ", type="+type+", normalized="+normalized+", stride="+stride+", offset="+offset+")");
	}
	
	@Override
	public void glViewport(int x, int y, int width, int height) {
		origin.glViewport(x, y, width, height);
		check("glViewport(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")");
    }

	@Override
	public void glDisableVertexAttribArray(int index) {
		origin.glDisableVertexAttribArray(index);
		check("glDisableVertexAttribArray("+index+")");
	}

	@Override
	public void glEnableVertexAttribArray(int index) {
		origin.glEnableVertexAttribArray(index);
		check("glEnableVertexAttribArray("+index+")");
	}

	@Override
	public void glUseProgram(int program) {
		origin.glUseProgram(program);
		check("glUseProgram("+program+")");
	}

	@Override
	public void glDrawElements(int mode, ByteBuffer indices) {
		// The buffer overloads of glDrawElements log the index buffer's summary; the overload
		// taking count, type and a long offset logs all four numbers.
		origin.glDrawElements(mode, indices);
		check("glDrawElements("+mode+", "+indices+")");
	}

	@Override
	public void glDrawElements(int mode, IntBuffer indices) {
		origin.glDrawElements(mode, indices);
		check("glDrawElements("+mode+", "+indices+")");
	}

	@Override
	public void glDrawElements(int mode, ShortBuffer indices) {
		origin.glDrawElements(mode, indices);
		check("glDrawElements("+mode+", "+indices+")");
	}

	@Override
	public void glDrawElements(int mode, int count, int type, long offset) {
		origin.glDrawElements(mode, count, type, offset);
		check("glDrawElements("+mode+", "+count+", "+type+", "+offset+")");
	}

	@Override
	public void glPolygonMode(int face, int mode) {
		origin.glPolygonMode(face, mode);
		check("glPolygonMode("+face+", "+mode+")");
	}

	@Override
	public void glActiveTexture(int texture) {
		origin.glActiveTexture(texture);
		check("glActiveTexture("+texture+")");
	}

	@Override
	public void glBindTexture(int target, int texture) {
		origin.glBindTexture(target, texture);
		check("glBindTexture("+target+", "+texture+")");
	}

	@Override
	public int glGenTextures() {
		// glGenTextures takes no arguments, so the parentheses in this label hold the newly
		// generated texture id instead.
		int textureId = origin.glGenTextures();
		check("glGenTextures("+textureId+")");
		return textureId;
	}

	@Override
	public void glPixelStorei(int pname, int param) {
		origin.glPixelStorei(pname, param);
		check("glPixelStorei("+pname+", "+param+")");
	}

	@Override
	public void glGenerateMipmap(int target) {
		origin.glGenerateMipmap(target);
		check("glGenerateMipmap("+target+")");
	}

	@Override
	public void glTexParameteri(int target, int paramName, int param) {
		origin.glTexParameteri(target, paramName, param);
		check("glTexParameteri("+target+", "+paramName+", "+param+")");
	}

	@Override
	public void glTexImage2D(int target, int level,	int internalformat, int width, int height, int border, 
							 int format, int type,	ByteBuffer pixels) {
		origin.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		// String concatenation prints a null pixels reference as the word null, so a call without
		// pixel data still produces a complete message.
		check("glTexImage2D("
				+ target		+ ", "
				+ level			+ ", "
				+ internalformat+ ", "
				+ width			+ ", "
				+ height		+ ", "
				+ border		+ ", "
				+ format		+ ", "
				+ type			+ ", "
				+ pixels		+ ")");

	}
	
}
