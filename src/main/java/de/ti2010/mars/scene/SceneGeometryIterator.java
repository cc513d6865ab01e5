/*
 * Walks the geometry nodes of a scene in hasNext/next style.
 */
package de.ti2010.mars.scene;

public interface SceneGeometryIterator {
	
	public GeometryNode next();
	
	public boolean hasNext();
	
}
