/*
 * Reads the texture's PNG file through the FileChannel of its PNGFileSource into a heap ByteBuffer
 * and stores that buffer as the pipe data, where the decode step reads its backing array.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.TexturePipe;
import de.ti2010.mars.io.png.PNGFileSource;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads the whole PNG file of the texture source into a byte buffer.
 */
class PNGTextureLoaderOperator extends AbstractPipeOperator<Texture, TexturePipe> {
	
	private ByteBuffer buf = null;
	
	int width = 0;
	int height = 0;
	
	public PNGTextureLoaderOperator(){}
	
	public PNGTextureLoaderOperator(AbstractPipeOperator<Texture, TexturePipe> next) {
		super(next);
	}
	
	@Override
	public boolean operate(Texture object, TexturePipe pipe) {
		try {
			PNGFileSource source = (PNGFileSource)object.getDescriptor().getSource();
            FileChannel fc = source.getFileChannel();
			try {
				// The buffer is sized to the whole file and one read call is made; the source is
				// closed in finally even when reading throws.
				buf = ByteBuffer.allocate((int)fc.size());
				fc.read(buf);
			} finally {
				source.close();
			}
			
			pipe.setData(buf);
		} catch(Exception e) {
			throw new OperatorException("Reading the PNG source failed!", e);
		}
        return true;
	}

}
