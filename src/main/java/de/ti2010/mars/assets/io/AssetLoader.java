/*
 * Loads assets by double dispatch: load calls the asset's own load, which calls back the matching
 * load method here. Mesh and texture loading first check that a descriptor with a source exists,
 * then build a fresh pipe and run the operator chain that the mappings give for that source.
 * Composites are loaded member by member, and material and sound loading do nothing.
 */
package de.ti2010.mars.assets.io;

import de.ti2010.mars.assets.core.Asset;
import de.ti2010.mars.assets.core.Composite;
import de.ti2010.mars.assets.core.Material;
import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.Sound;
import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.io.pipe.MeshPipe;
import de.ti2010.mars.assets.io.pipe.TexturePipe;
import de.ti2010.mars.assets.io.pipe.impl.PipeFactory;
import de.ti2010.mars.assets.io.pipe.operators.DefaultOperatorMappings;
import de.ti2010.mars.assets.io.pipe.operators.OperatorMappings;
import de.ti2010.mars.io.Source;

/**
 * Loads assets by running the pipe operators
 * mapped to their source.
 */
public class AssetLoader {

	private static AssetLoader loader;
	private PipeFactory pipes;
	private OperatorMappings operatorMappings;

	private AssetLoader(){
		pipes = PipeFactory.getInstance();
		operatorMappings = DefaultOperatorMappings.getInstance();
	}

	/**
	 * Creates the single loader on the first call and returns that same one afterwards.
	 */
	public static AssetLoader getInstance() {
		if (loader == null) {
			loader = new AssetLoader();
		}

		return loader;
	}

	/**
	 * Calls the load method of the specified asset object,
	 * which dispatches to the matching load* method of this loader.
	 *
	 * @param asset
	 */
	public void load (Asset asset) {
		asset.load(this);
	}

	public void loadMaterial(Material material) {
		// Material loading is not implemented.
	}

	public void loadMesh (Mesh mesh) {
		Source source = check(mesh);

		// A new pipe for each load keeps data from one load out of the next.
		MeshPipe pipe = pipes.createMeshPipe();
		operatorMappings.createMeshPipeOperators(source).apply(mesh, pipe);
	}

	public void loadTexture (Texture texture) {
		Source source = check(texture);

		TexturePipe pipe = pipes.createTexturePipe();
		operatorMappings.createTexturePipeOperators(source).apply(texture, pipe);
	}

	public void loadSound(Sound sound) {
		// Sound loading is not implemented.
	}

	public void loadComposite(Composite composite) {
		// Recurses through nested composites, since a member Composite's load calls back into
		// loadComposite.
		for (Asset asset: composite) {
			asset.load(this);
		}
	}

	/**
	 * Returns the descriptor's source, or throws AssetLoaderException if the descriptor or the
	 * source is null, so pipes are only built for assets that have a source.
	 */
	private Source check(Asset asset) {
		if (asset.getDescriptor() == null) {
			throw new AssetLoaderException("Can not load an asset which has no descriptor associated!");
		}

		Source source = asset.getDescriptor().getSource();

		if ( source == null) {
			throw new AssetLoaderException("Can not load an asset which has no source associated!");
		}

		return source;
	}

}
