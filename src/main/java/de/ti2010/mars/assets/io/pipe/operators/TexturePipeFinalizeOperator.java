/*
 * Final texture step: passes the type, pixel type, width, height and pixel data gathered in the
 * pipe by earlier operators to Texture.initialize and reports success.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.TexturePipe;

/**
 * Initializes the texture with the data collected in the pipe.
 */
class TexturePipeFinalizeOperator extends AbstractPipeOperator<Texture, TexturePipe> {
	
	public TexturePipeFinalizeOperator(){}
	
	public TexturePipeFinalizeOperator(AbstractPipeOperator<Texture, TexturePipe> next) {
		super(next);
	}
	
	@Override
	protected boolean operate(Texture object, TexturePipe pipe) {
		// The decode step sets all five values, so it has to run before this one.
		object.initialize(pipe.getType(), pipe.getPixelType(), pipe.getWidth(), pipe.getHeight(), pipe.getData());
		return true;
	}

}
