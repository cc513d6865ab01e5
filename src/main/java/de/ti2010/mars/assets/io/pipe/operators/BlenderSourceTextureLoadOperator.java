/*
 * Searches a Blender file's image blocks for the one whose name matches the texture descriptor,
 * holding the matching view in a local variable. The pipe is not changed, and the method returns
 * true whether or not a block is found.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.TextureDescriptor;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.TexturePipe;
import de.ti2010.mars.io.blender.BlenderFile;
import de.ti2010.mars.io.blender.BlenderFileBlock;
import de.ti2010.mars.io.blender.BlenderFileBlockView;
import de.ti2010.mars.io.blender.BlenderFileCatalogue;
import de.ti2010.mars.io.blender.BlenderSource;

import java.util.List;

/**
 * This {@link AbstractPipeOperator} looks up the image block of a texture in
 * a Blender file.
 */
public class BlenderSourceTextureLoadOperator
		extends
		AbstractPipeOperator<Texture, TexturePipe> {

	/**
	 * Constructs a new {@link BlenderSourceTextureLoadOperator}.
	 */
	public BlenderSourceTextureLoadOperator() {

	}

	@Override
	public boolean operate(final Texture asset, final TexturePipe pipe) {

		TextureDescriptor descriptor = asset.getDescriptor();
		
        BlenderFile file = ((BlenderSource) descriptor.getSource()).getBlenderFile();
        final BlenderFileCatalogue catalogue = file.getCatalogue();

        final List<BlenderFileBlock> texBlocks = file.getFileBlocksByIdentifier("IM\0\0");

        BlenderFileBlockView texView = null;
        
        for (BlenderFileBlock block : texBlocks) {

            final BlenderFileBlockView view = block.view();

            // Unlike the mesh loader, this reads the name from its first character, so it is
            // compared with "IM" prefixed to the descriptor name: a descriptor named "wood"
            // matches "IMwood".
            view.position(catalogue.getStructByName("id").offset("name"));

            StringBuilder sb = new StringBuilder();

            // Reading stops after 64 bytes or at the first zero byte, whichever comes first.
            for(int i = 0; i < 64; i++){

                char c = (char) view.get();

                if(c == 0) break;

                sb.append(c);
            }

            if(sb.toString().equals("IM" + descriptor.getName())){

                texView = view;
                break;
            }
        }

        if(texView == null) {

           return true;
        }

		return true;
	}
}
