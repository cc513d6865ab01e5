/*
 * Abstract factory for the asset types: subclasses supply the concrete vertex buffer, mesh,
 * texture, sound and material, while composites are plain Composite objects unless a subclass
 * overrides that method.
 */
package de.ti2010.mars.assets.core;

public abstract class AssetFactory {

	// ----------------------------------------------------------------------
	// Factory Methods
	// ----------------------------------------------------------------------

	public abstract VertexBuffer createVertexBuffer();

	public abstract Mesh createMesh();

	public abstract Texture createTexture();

	public abstract Sound createSound();

	public abstract Material createMaterial();

	public Composite createComposite() {
		return new Composite();
	}

}
