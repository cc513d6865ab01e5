/*
 * Replaces the raw PNG bytes in the texture pipe with decoded pixels. The pipe data must be an
 * array-backed ByteBuffer and the image must carry an alpha channel. The result is a direct buffer
 * of RGBA bytes, stored with its size, 2D type and pixel format. I/O failures are wrapped in
 * OperatorException.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.matthiasmann.twl.utils.PNGDecoder;
import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.TexturePipe;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the bytestream of a PNG encoded image with the TWL PNGDecoder.
 */
class PNGTextureDecodeOperator extends AbstractPipeOperator<Texture, TexturePipe> {
	
	private ByteBuffer buf = null;
	
	int width = 0;
	int height = 0;
	
	public PNGTextureDecodeOperator(){}
	
	public PNGTextureDecodeOperator(AbstractPipeOperator<Texture, TexturePipe> next) {
		super(next);
	}
	
	@Override
	public boolean operate(Texture object, TexturePipe pipe) {
		try {
			ByteBuffer bbuf = (ByteBuffer)pipe.getData();
			// array() exposes the whole backing array regardless of position and limit, so the
			// buffer must hold exactly the file bytes.
			ByteArrayInputStream bais = new ByteArrayInputStream(bbuf.array());	
			PNGDecoder decoder = new PNGDecoder(bais);
			width = decoder.getWidth();
			height = decoder.getHeight();
			// This OperatorException is not caught below and reaches the caller.
			if(!decoder.hasAlpha()) 
				throw new OperatorException("A PNG source for textures has to have an alpha channel!");
			
			// Four bytes per pixel: a 64x32 image needs 8192 bytes, with a row stride of width*4 =
			// 256.
			buf = ByteBuffer.allocateDirect(4*width*height);
			decoder.decode(buf, width*4, PNGDecoder.Format.RGBA);
			// Flipping after decode has advanced the position sets the limit to the decoded length
			// and rewinds, so the next operator reads from zero.
			buf.flip();
			
			pipe.setWidth(width);
			pipe.setHeight(height);
			pipe.setType(Texture.Type.Texture2D);
			pipe.setPixelType(Texture.PixelType.RGBA);
			pipe.setData(buf);
			
            bais.close();
		} catch(IOException e) {
			throw new OperatorException("Decoding the PNG source failed!", e);
		}
        return true;
	}

}
