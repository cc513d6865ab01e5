package de.ti2010.mars.assets.io.pipe;

import de.ti2010.mars.assets.core.Texture;

import java.nio.Buffer;

/**
 * Pipe holding the data and properties of a texture.
 * @see AssetPipe
 */
public interface TexturePipe extends AssetPipe {

	/**
	 * Getter and setter pairs for what Texture.initialize() takes: data, type, pixel type, width
	 * and height.
	 */
	Buffer getData();

	void setData(Buffer value);

	Texture.Type getType();

	void setType(Texture.Type type);

	Texture.PixelType getPixelType();

	void setPixelType(Texture.PixelType type);

	int getWidth();

	void setWidth(int value);

	int getHeight();

	void setHeight(int value);

}
