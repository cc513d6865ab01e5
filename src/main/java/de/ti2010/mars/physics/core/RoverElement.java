/*
 * Rover contract: a world element that can be placed at an absolute position.
 */
package de.ti2010.mars.physics.core;

import javax.vecmath.Vector3f;

public interface RoverElement extends WorldElement
{
	public void setPosition(Vector3f vector);
}
