/*
 * Holds the root node and current camera; each iterator call builds a new traversal starting at
 * whatever root is set at that moment.
 */
package de.ti2010.mars.scene;

public class Scene {

	private Node root = null;
	
	private Camera camera = null;
	
	public Node getRoot() {
		return root;
	}
	
	public void setRoot(Node root) {
		this.root = root;
	}
	
	public SceneIterator iterator() {
		return new SceneIteratorImpl(root);
	}
	
	public SceneGeometryIterator geometries() {
		return new SceneGeometryIteratorImpl(root);
	}
	
	public SceneLightIterator lights() {
		return new SceneLightIteratorImpl(root);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return this.camera;
	}

}
