/*
 * Static ground element backed by one rigid body built by the factory. It forwards change
 * notifications to its parent entity and moves the body while keeping its rotation. New positions
 * are written to both the motion state and the rigid body so the base getters and the simulation
 * agree.
 */
package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import de.ti2010.mars.physics.core.GroundElement;
import de.ti2010.mars.simulator.PhysicsEntity;

import javax.vecmath.Vector3f;

public class JBulletGroundElement extends JBulletAbstractBasicElementRepresentation implements GroundElement
{

	public JBulletGroundElement(float mass, CollisionShape collisionShape,
			MotionState motionState,
			RigidBodyConstructionInfo rigidBodyConstructionInfo,
			RigidBody rigidBody, PhysicsEntity parentElement)
	{
		super(mass, collisionShape, motionState, rigidBodyConstructionInfo,
				rigidBody, parentElement);
	}

	@Override
	public void notifyChanged()
	{
		physicsEntity.updateChanged();
	}

	@Override
	public void setPosition(Vector3f vector)
	{
		// Starts from the current transform so that only the origin changes and the rotation is
		// preserved.
		Transform trans = new Transform();
		super.getMotionState().getWorldTransform(trans);
		trans.origin.set(vector);

		// Both writes are needed: the base getters read the motion state, while the simulation
		// uses the body's transform.
		super.getMotionState().setWorldTransform(trans);
		super.getRigidBody().setWorldTransform(trans);
	}
}
