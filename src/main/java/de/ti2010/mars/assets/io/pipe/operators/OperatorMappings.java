package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Material;
import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.Sound;
import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.MaterialPipe;
import de.ti2010.mars.assets.io.pipe.MeshPipe;
import de.ti2010.mars.assets.io.pipe.SoundPipe;
import de.ti2010.mars.assets.io.pipe.TexturePipe;
import de.ti2010.mars.io.Source;

/**
 * Gives the pipe operators for each asset kind, chosen by source. Each method returns one
 * operator, and operators are linked through the constructor that takes the next operator.
 */
public interface OperatorMappings {

	AbstractPipeOperator<Mesh, MeshPipe>		createMeshPipeOperators(Source source);
	
	AbstractPipeOperator<Texture, TexturePipe>	createTexturePipeOperators(Source source);
	
	AbstractPipeOperator<Material, MaterialPipe> createMaterialPipeOperators(Source source);
	
	AbstractPipeOperator<Sound, SoundPipe>		createSoundPipeOperators(Source source);
	
}
