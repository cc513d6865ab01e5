/*
 * Texture backed by an OpenGL texture object whose pixels wait in a ByteBuffer until buffer
 * uploads them. initialize records type, pixel layout and size, generates the handle and sets
 * unpack alignment to 1. buffer uploads to whatever texture is bound on the target that
 * Util.glTexture gives for the type, so the caller binds first. A handle of -1 means initialize
 * has not run.
 */
package de.ti2010.mars.gfx.core.impl;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.TextureDescriptor;
import de.ti2010.mars.gfx.Util;
import de.ti2010.mars.gfx.core.NativeTexture;
import de.ti2010.mars.gfx.gl.GL;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

class NativeTextureImpl implements NativeTexture {
	protected int handle = -1;
	protected GL gl;
	protected TextureDescriptor descriptor;
	protected PixelType pixelType;
	protected Texture.Type type;
	protected int width, height;
	protected ByteBuffer buf;
	
	public NativeTextureImpl() {
		descriptor = new TextureDescriptor();
	}
	
	@Override
	public void initialize(Type type, PixelType pixelType, int width,
			int height, Buffer buffer) {
				
		// Set members.
		this.pixelType = pixelType;
		this.type = type;
		this.width = width;
		this.height = height;
		// The cast needs a ByteBuffer; any other Buffer type throws ClassCastException.
		this.buf = (ByteBuffer) buffer;
		
		// Allocate a new texture handle.
		this.gl = GL.getInstance();		
		this.handle = gl.glGenTextures();
		
		// Mock init to enable the texture.
		select(GL13.GL_TEXTURE0);
		bind();
		// Alignment 1 lets rows of any byte width be read unpadded: an RGB row of width 3 is 9
		// bytes, not rounded up to 12.
		gl.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
		unbind();
	}
	
	@Override
	public void free() {
		// TODO Implement this.
	}
	
	@Override
	public TextureDescriptor getDescriptor() {
		return descriptor;
	}
	
	@Override
	public boolean isInitialized() {
		return handle != -1;
	}
	
	@Override
	public Texture.Type getType() {
		return type;
	}
	
	@Override
	public PixelType getPixelType() {
		return pixelType;
	}
	
	@Override
	public int getWidth() {
		return width;
	}
	
	@Override
	public int getHeight() {
		return height;
	}
	
	@Override
	public void bind() {
		gl.glBindTexture(Util.glTexture(type), handle);
	}
	
	@Override
	public void unbind() {		
		gl.glBindTexture(Util.glTexture(type), 0);
	}
	
	@Override
	public void select(int unit) {
		gl.glActiveTexture(unit);
	}
	
	@Override
	public void buffer() {
		// Storage is always 8-bit RGBA at mipmap level 0, while the source layout comes from
		// pixelType and is read as unsigned bytes.
		gl.glTexImage2D(Util.glTexture(type),0,GL11.GL_RGBA8,width,height,0,
				Util.glPixelType(pixelType),GL11.GL_UNSIGNED_BYTE,buf);
	}
	
	@Override
	public String getName() {
		return descriptor.getName();
	}
	
	@Override
	public void load(AssetLoader loader) {
		loader.loadTexture(this);
	}
}
