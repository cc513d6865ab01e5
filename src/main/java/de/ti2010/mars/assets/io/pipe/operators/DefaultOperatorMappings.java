/*
 * Picks the chain of pipe operators for each asset kind from the type of its source. A lazily
 * created single instance holds a map from source type to a per-format mapping, and each public
 * create method looks up the source's type and delegates to it, throwing OperatorMappingException
 * when no format is registered. Blender sources get a full mesh chain and PNG sources a full
 * texture chain, while every other combination of format and asset kind gets one shared default
 * operator.
 */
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

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This {@link OperatorMappings} implementation handles the {@link de.ti2010.mars.assets.io.pipe.AssetPipe} type mappings
 * for various file formates e.g. Blender and png files.
 * </p>
 * <p>
 * 	{@link OperatorMappings}, {@link AbstractPipeOperator}
 * </p>
 */
public class DefaultOperatorMappings implements OperatorMappings {

	/**
	 * Set on the first getInstance call and reused after that; the constructor is private, so
	 * getInstance is the only way to obtain an instance.
	 */
	private static OperatorMappings mapping;
	
	/**
	 * A single object serves every asset type, and the inner mappings return it for each
	 * combination they do not load.
	 */
	private DefaultPipeOperator defaultOperator = new DefaultPipeOperator();
	/**
	 * Only BlenderFile and PNGFile are registered, so any other source type makes every create
	 * method throw.
	 */
	private Map<Source.Type, OperatorMappings> mappings;
	
	private DefaultOperatorMappings() {

		mappings = new HashMap<Source.Type, OperatorMappings>();
		
		mappings.put(Source.Type.BlenderFile, new BlenderFileOperatorMapping());
		mappings.put(Source.Type.PNGFile, new PNGFileOperatorMapping());
	}
	
	@Override
	public AbstractPipeOperator<Mesh, MeshPipe> createMeshPipeOperators(Source source) {

		// The lookup calls source.getType(), so a null source fails here before any delegation.
		OperatorMappings delegate = mappings.get(source.getType());
		
		if (delegate == null)
			throw new OperatorMappingException("No OperatorMapping for the mesh pipe found!");
		
		return delegate.createMeshPipeOperators(source);
	}

	@Override
	public AbstractPipeOperator<Texture, TexturePipe> createTexturePipeOperators(Source source) {
		
		OperatorMappings delegate = mappings.get(source.getType());
		
		if (delegate == null)
			throw new OperatorMappingException("No OperatorMapping the textrue pipe found!");
		
		return delegate.createTexturePipeOperators(source);
	}

	@Override
	public AbstractPipeOperator<Material, MaterialPipe> createMaterialPipeOperators(Source source) {
		
		OperatorMappings delegate = mappings.get(source.getType());
		
		if (delegate == null)
			throw new OperatorMappingException("No OperatorMapping for the material pipe found!");
		
		return delegate.createMaterialPipeOperators(source);
	}

	@Override
	public AbstractPipeOperator<Sound, SoundPipe> createSoundPipeOperators(Source source) {
		
		OperatorMappings delegate = mappings.get(source.getType());
		
		if (delegate == null)
			throw new OperatorMappingException("No OperatorMapping for sound pipe found!");
		
		return delegate.createSoundPipeOperators(source);
	}

	/**
	 * Non-static so that it can return the enclosing instance's defaultOperator.
	 */
	private class BlenderFileOperatorMapping implements OperatorMappings {
		
		/**
		 * The operators are nested so that each one receives the next as its successor: the
		 * Blender loader, then the -90 degree x rotation, the v flip of the UVs, verification, and
		 * last the finalizer that copies the buffers into the mesh. The order matters, because
		 * rotation and UV correction work on buffers the loader has already put in the pipe.
		 */
		@Override
		public AbstractPipeOperator<Mesh, MeshPipe> createMeshPipeOperators(Source source) {

			// blender file format loading
			// [mesh data loader data conversation]
			// [other specifc to the loadder]
			// mesh pipe verification - final operator
			return new BlenderSourceMeshLoadOperator(
					new BlenderSourceMeshCorrectRotationOperator(
						new MeshUVCorrectOperator(	
							new MeshVerifyOperator(
								new MeshPipeFinalizeOperator()))));
		}

		@Override
		public AbstractPipeOperator<Texture, TexturePipe> createTexturePipeOperators(Source source) {
			return defaultOperator;
		}

		@Override
		public AbstractPipeOperator<Material, MaterialPipe> createMaterialPipeOperators(Source source) {
			return defaultOperator;
		}

		@Override
		public AbstractPipeOperator<Sound, SoundPipe> createSoundPipeOperators(Source source) {
			return defaultOperator;
		}
	}
	
	private class PNGFileOperatorMapping implements OperatorMappings {

		@Override
		public AbstractPipeOperator<Mesh, MeshPipe> createMeshPipeOperators(Source source) {
			return defaultOperator;
		}

		/**
		 * PNG textures are loaded first, then decoded, then finalized.
		 */
		@Override
		public AbstractPipeOperator<Texture, TexturePipe> createTexturePipeOperators(Source source) {
			return new PNGTextureLoaderOperator(
					new PNGTextureDecodeOperator(
							new TexturePipeFinalizeOperator()));
		}

		@Override
		public AbstractPipeOperator<Material, MaterialPipe> createMaterialPipeOperators(Source source) {
			return defaultOperator;
		}

		@Override
		public AbstractPipeOperator<Sound, SoundPipe> createSoundPipeOperators(Source source) {
			return defaultOperator;
		}
	}

	
	public static OperatorMappings getInstance() {
		
		if (mapping == null) {
			
			mapping = new DefaultOperatorMappings();
		}
		
		return mapping;
	}
}
