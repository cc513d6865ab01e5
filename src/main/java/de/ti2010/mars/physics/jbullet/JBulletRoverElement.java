/*
 * Rover element on top of the six-wheeled raycast vehicle. It forwards change notifications to its
 * parent entity and positions the chassis through the base setPosition, which resets rotation.
 */
package de.ti2010.mars.physics.jbullet;

import de.ti2010.mars.physics.core.RoverElement;
import de.ti2010.mars.simulator.PhysicsEntity;

import javax.vecmath.Vector3f;

public class JBulletRoverElement extends JBulletAbstractRaycastVehicleElementRepresentation implements RoverElement {


	public JBulletRoverElement(PhysicsEntity parentElement )
	{
		super(parentElement);
	}
	
	
	
	@Override
	public void notifyChanged()
	{
		super.physicsEntity.updateChanged();
	}

	@Override
	public void setPosition(Vector3f vector)
	{
		super.setPosition(vector);
	}

}
