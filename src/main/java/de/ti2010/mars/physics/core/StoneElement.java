package de.ti2010.mars.physics.core;

import javax.vecmath.Vector3f;

public interface StoneElement extends WorldElement {

	/**
	 * The JBullet stone treats the vector as an offset, not a position.
	 */
	void setPosition(Vector3f vector);

}
