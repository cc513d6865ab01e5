/*
 * Stone element backed by one dynamic rigid body; the factory builds it as a unit box of mass
 * 1000. It forwards change notifications to its parent entity. It repositions the body by changing
 * only the origin of its current transform.
 */
package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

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
		// Like the ground, this keeps the rotation and places the stone at the given position.
		Transform trans = new Transform();
		// Reading the current transform first is what preserves the rotation; only the origin is
		// overwritten.
		super.getMotionState().getWorldTransform(trans);
		trans.origin.set(vector);

		// Writing to the motion state as well makes getRotationMatrix and getTranslationMatrix,
		// which read the motion state, report the new position at once.
		super.getMotionState().setWorldTransform(trans);
		super.getRigidBody().setWorldTransform(trans);
	}

}
