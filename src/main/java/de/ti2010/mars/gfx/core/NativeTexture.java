package de.ti2010.mars.gfx.core;

import de.ti2010.mars.assets.core.Texture;

public interface NativeTexture extends Texture, NativeObject{
	/**
	 * Binds the {@link Texture}.
	 */
	public void bind();

	/**
	 * Unbinds the {@link Texture}.
	 */
	public void unbind();
	
	/**
	 * Takes a GL texture unit constant such as GL_TEXTURE0, not an index.
	 */
	public void select(int unit);
	
	public void buffer();
}
