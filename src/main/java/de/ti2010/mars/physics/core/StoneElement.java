package de.ti2010.mars.physics.core;

import javax.vecmath.Vector3f;

public interface StoneElement extends WorldElement {

	/**
	 * Sets the absolute world position; the JBullet stone keeps its rotation.
	 */
	void setPosition(Vector3f vector);

}
