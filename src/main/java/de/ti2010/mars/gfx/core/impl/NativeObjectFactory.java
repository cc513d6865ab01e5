/*
 * Lazily created singleton asset factory that returns the native vertex buffer, mesh and texture
 * implementations, while sound and material requests throw UnsupportedOperationException.
 */
package de.ti2010.mars.gfx.core.impl;

import de.ti2010.mars.assets.core.AssetFactory;
import de.ti2010.mars.assets.core.Material;
import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.Sound;
import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.core.VertexBuffer;

public class NativeObjectFactory extends AssetFactory {
	private static NativeObjectFactory factory;
	
	private NativeObjectFactory() {}
	
	public static NativeObjectFactory getInstance() {
		if (factory == null) {
			factory = new NativeObjectFactory();
		}
		
		return factory;
	}

	@Override
	public VertexBuffer createVertexBuffer() {
		return new NativeVertexBufferImpl();
	}

	@Override
	public Mesh createMesh() {
		// The mesh and texture returned here do no GL work until their initialize method is
		// called.
		return new NativeMeshImpl();
	}

	@Override
	public Texture createTexture() {
		return new NativeTextureImpl();
	}

	@Override
	public Sound createSound() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Material createMaterial() {
		throw new UnsupportedOperationException();
	}
}
