package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.MotionState;

import de.ti2010.mars.physics.core.StoneElement;
import de.ti2010.mars.simulator.PhysicsEntity;

import javax.vecmath.Vector3f;

public class JBulletStoneElement extends JBulletAbstractBasicElementRepresentation
		implements StoneElement {

	
	public JBulletStoneElement(float mass, CollisionShape collisionShape, MotionState motionState, RigidBodyConstructionInfo rigidBodyConstructionInfo, RigidBody rigidBody, PhysicsEntity parentElement) {
		super(mass, collisionShape, motionState, rigidBodyConstructionInfo, rigidBody, parentElement);
	}

	@Override
	public void notifyChanged()
	{
		physicsEntity.updateChanged();
	}

	

	@Override
	public void setPosition(Vector3f vector)
	{
		// Unlike ground and rover, this moves the stone relative to where it is. Two calls with
		// (0, 1, 0) lift it by 2.
		super.translate(vector);
	}

}
