/*
 * Descriptor for a mesh that also records its Mesh.Mode, which stays null until set.
 */
package de.ti2010.mars.assets.io;

import de.ti2010.mars.assets.core.Mesh;

public class MeshDescriptor extends AssetDescriptor {

	private Mesh.Mode mode;


	public Mesh.Mode getMode() {
		return mode;
	}

	public void setMode(Mesh.Mode mode) {
		this.mode = mode;
	}





}
