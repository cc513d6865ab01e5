/*
 * A contract for objects that expose a physics WorldElement, vertex positions and index buffers,
 * and an updateChanged hook.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.physics.core.WorldElement;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public interface PhysicsEntity
{
	// Methods
	public void updateChanged();
	
	public WorldElement getPhysicalElement();

	public FloatBuffer getVertexPositions();
	
	public IntBuffer getVertexPositionIndices();
}
