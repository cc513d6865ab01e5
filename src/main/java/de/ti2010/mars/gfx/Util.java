/*
 * Static helpers that translate the engine's enums for vertex formats, primitive modes, texture
 * targets and pixel formats into LWJGL OpenGL constants.
 */
package de.ti2010.mars.gfx;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.core.VertexBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

public class Util {

	public static int glFormat(VertexBuffer.Format format) {
		// A null argument makes the switch throw NullPointerException instead of reaching the
		// default.
		switch(format) {
		case Byte: return GL11.GL_BYTE;
		case Short: return GL11.GL_SHORT;
		case Integer: return GL11.GL_INT;
		case Float: return GL11.GL_FLOAT;
		case Double: return GL11.GL_DOUBLE;
		// Enum constants not listed fall back to GL_FLOAT.
		default: return GL11.GL_FLOAT;
		}
	}
	
	public static int glMode(Mesh.Mode mode) {
		switch(mode) {
		case Lines: return GL11.GL_LINES;
		case Triangles: return GL11.GL_TRIANGLES;
		case TriangleStrip: return GL11.GL_TRIANGLE_STRIP;
		case TriangleFan: return GL11.GL_TRIANGLE_FAN;
		// Modes not listed fall back to GL_TRIANGLES.
		default: return GL11.GL_TRIANGLES;
		}
	}
	
	public static int glTexture(Texture.Type type) {
		switch(type) {
		case Texture1D:		return GL11.GL_TEXTURE_1D;
		case Texture2D:		return GL11.GL_TEXTURE_2D;
		case Texture3D:		return GL12.GL_TEXTURE_3D;
		case TextureCubeMap: return GL13.GL_TEXTURE_CUBE_MAP;
		// Texture types not listed fall back to GL_TEXTURE_2D.
		default: return GL11.GL_TEXTURE_2D;
		}
	}
	
	public static int glPixelType(Texture.PixelType type) {
		switch(type) {
		case Red:	return GL11.GL_RED;
		case Green: return GL11.GL_GREEN;
		case Blue:	return GL11.GL_BLUE;
		case Alpha: return GL11.GL_ALPHA;
		case RGB: return GL11.GL_RGB;
		case RGBA: return GL11.GL_RGBA;
		case BGR: return GL12.GL_BGR;
		case BGRA: return GL12.GL_BGRA;
		// Pixel types not listed fall back to GL_RGBA.
		default: return GL11.GL_RGBA;
		}
	}
	
}
