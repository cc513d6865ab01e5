package de.ti2010.mars.scene;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.Texture;

/**
 * A node that carries a mesh and, optionally, a texture. Without a texture it is drawn with the
 * vertex colours of its mesh.
 */
public class GeometryNode extends Node {

	protected Mesh mesh;

	private Texture texture;

	public GeometryNode() {
		this("");
	}

	public GeometryNode(final String name) {
		super(name);
	}

	public Mesh getMesh() {
		return mesh;
	}

	public void setMesh(Mesh mesh) {
		this.mesh = mesh;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

}
