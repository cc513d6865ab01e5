package de.ti2010.mars.assets.io.pipe.impl;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.pipe.TexturePipe;

import java.nio.Buffer;

/**
 * Implementation of TexturePipe which holds
 * a direct data-object which contains the Texture of the pipe.
 * This object can be a FloatBuffer for example.
 *
 */

class TexturePipeImpl implements TexturePipe {

	/**
	 * Until their setters run, data, type and pixel type are null and width and height are 0.
	 */
	private Buffer data;

	private Texture.Type type;
	private Texture.PixelType pixelType;
	private int width;
	private int height;

	@Override
	public Buffer getData() {
		return data;
	}

	@Override
	public void setData(Buffer data) {
		// Keeps the reference only, so the caller and the pipe share one buffer.
		this.data = data;
	}

	@Override
	public Texture.Type getType() {
		return type;
	}

	@Override
	public void setType(Texture.Type type) {
		this.type = type;
	}

	@Override
	public Texture.PixelType getPixelType() {
		return pixelType;
	}

	@Override
	public void setPixelType(Texture.PixelType type) {
		this.pixelType = type;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int value) {
		this.width = value;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int value) {
		this.height = value;
	}


}
