/*
 * Singleton that hands out a new mesh, material or texture pipe on each call, keeping the
 * package-private implementations behind their interfaces.
 */
package de.ti2010.mars.assets.io.pipe.impl;

import de.ti2010.mars.assets.io.pipe.MaterialPipe;
import de.ti2010.mars.assets.io.pipe.MeshPipe;
import de.ti2010.mars.assets.io.pipe.TexturePipe;

public class PipeFactory {

	private static PipeFactory factory;

	private PipeFactory() {}

	/**
	 * Created on first use and shared afterwards.
	 */
	public static PipeFactory getInstance() {
		if (factory == null) {
			factory = new PipeFactory();
		}
		return factory;
	}

	public MeshPipe createMeshPipe() {
		return new MeshPipeImpl();
	}

	public MaterialPipe createMaterialPipe() {
		return new MaterialPipeImpl();
	}

	public TexturePipe createTexturePipe() {
		return new TexturePipeImpl();
	}

}
