/*
 * Bundles one JBullet rigid body with its collision shape, motion state, construction info and
 * mass, and links it to a parent PhysicsEntity. The constructor derives the local inertia from the
 * shape and mass. The transform getters read the body's motion state into one reused Transform.
 * The returned matrix or vector is therefore a view of that shared object, overwritten by the next
 * getter call. Callers must copy it before keeping it. Subclasses override notifyChanged to
 * forward changes to the parent entity.
 */
package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import de.ti2010.mars.simulator.PhysicsEntity;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector3f;

public abstract class JBulletAbstractBasicElementRepresentation
{

	protected PhysicsEntity physicsEntity = null;
	protected RigidBody rigidBody = null;
	protected MotionState motionState = null;

	// local inertia, computed from the collision shape and the mass
	protected Vector3f inertia = new Vector3f(0, 0, 0);
	protected CollisionShape collisionShape = null;
	protected RigidBodyConstructionInfo rigidBodyConstructionInfo = null;
	protected float mass = 0.0f;

	/**
	 * Scratch transform shared by getRotationMatrix and getTranslationMatrix; not safe for
	 * concurrent use.
	 */
	private Transform trans = new Transform();

	/**
	 * collisionShape must be non-null because inertia is computed from it here. The inertia is
	 * kept in this object only; the rigid body passed in was already built from its own
	 * construction info.
	 */
	public JBulletAbstractBasicElementRepresentation(float mass, CollisionShape collisionShape, MotionState motionState,
			RigidBodyConstructionInfo rigidBodyConstructionInfo, RigidBody rigidBody, PhysicsEntity parentElement)
	{
		this.rigidBody = rigidBody;
		this.motionState = motionState;
		this.collisionShape = collisionShape;
		this.rigidBodyConstructionInfo = rigidBodyConstructionInfo;
		this.mass = mass;
		/**
		 * es wird verlangt, dass die shape intertia von jBullet selbst errechnet
		 * werden muss vor masseersstellung
		 */
		collisionShape.calculateLocalInertia(mass, inertia);
		this.physicsEntity = parentElement;
	}

	public void setRigidBody(RigidBody rigidBody)
	{
		this.rigidBody = rigidBody;
	}

	public RigidBody getRigidBody()
	{
		return this.rigidBody;
	}

	public void setMotionState(MotionState motionState)
	{
		this.motionState = motionState;
	}

	public MotionState getMotionState()
	{
		return this.motionState;
	}

	/**
	 * Only replaces the stored reference; neither the inertia nor the rigid body is updated to the
	 * new shape.
	 */
	public void setCollisionShape(CollisionShape collisionShape)
	{
		this.collisionShape = collisionShape;
	}

	public void setRigidBodyConstructionInfo(RigidBodyConstructionInfo rigidBodyConstructionInfo)
	{
		this.rigidBodyConstructionInfo = rigidBodyConstructionInfo;
	}

	/**
	 * Moves the body by the given offset relative to its current position; the rotation is
	 * unchanged.
	 */
	public void translate(Vector3f translation)
	{
		rigidBody.translate(translation);
	}

	public void notifyChanged()
	{
		System.out.println("Nicht aufrufbar!!!!!!11111111111elf");
	}

	/**
	 * Reads through the body's motion state rather than the body itself. A position written only
	 * to the body shows up here once the motion state is updated too.
	 */
	public Matrix3f getRotationMatrix()
	{

		rigidBody.getMotionState().getWorldTransform(trans);
		return trans.basis;
	}

	public Vector3f getTranslationMatrix()
	{

		rigidBody.getMotionState().getWorldTransform(trans);

		return trans.origin;
	}

}
