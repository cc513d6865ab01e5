package de.ti2010.mars.assets.core;

import de.ti2010.mars.assets.io.TextureDescriptor;

import java.nio.Buffer;

/**
 * Texture data arrives already decoded and is kept together with its type, pixel layout, width and
 * height.
 */
public interface Texture extends Asset<TextureDescriptor>{

	/**
	 * defines possible types of textures
	 */
	enum Type {
		Texture1D,
		Texture2D,
		Texture3D,
		TextureCubeMap
	};

	/**
	 * defines possible pixel types used by a texture
	 */
	enum PixelType {
		Red,
		Green,
		Blue,
		Alpha,
		RGB,
		RGBA,
		/**
		 * BGR and BGRA hold the same channels as RGB and RGBA, with red and blue swapped.
		 */
		BGR,
		BGRA
	};

	/**
	 * Initializes the texture with pre-decoded data.
	 * The data should be parsed by a Loader or
	 * through a TexturePipe.
	 *
	 * @param type
	 * @param pixelType
	 * @param width
	 * @param height
	 * @param data
	 */
	void initialize(Type type, PixelType pixelType, int width, int height, Buffer data);

	/**
	 * Test for initialize()
	 * @return
	 */
	boolean isInitialized();

	Type getType();

	PixelType getPixelType();

	/**
	 * Returns the width of the texture.
	 * @return
	 */
	int getWidth();

	/**
	 * Returns the height of the texture.
	 * @return
	 */
	int getHeight();


}
