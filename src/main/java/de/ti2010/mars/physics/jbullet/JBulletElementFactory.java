package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.DefaultMotionState;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import de.ti2010.mars.physics.core.AbstractElementFactory;
import de.ti2010.mars.physics.core.GroundElement;
import de.ti2010.mars.physics.core.RoverElement;
import de.ti2010.mars.physics.core.StoneElement;
import de.ti2010.mars.simulator.PhysicsEntity;

import javax.vecmath.Vector3f;

public class JBulletElementFactory extends AbstractElementFactory {
	
	/** 
	 * Returns a generic JBulletStoneElement with a given PhysicsEntity as parent.
	 * Supports lazy singleton refer to getInstance().
	 */
	@Override
	public StoneElement createGenericStoneElement(PhysicsEntity parent) {
		// Half extents of 1 give a 2x2x2 cube weighing 1000.
		float mass = 1000.0f;
		MotionState motionState = new DefaultMotionState();      
		BoxShape collisionShape = new BoxShape(new Vector3f(1.0f, 1.0f, 1.0f));
		Vector3f inertia = new Vector3f(0.0f, 0.0f, 0.0f);
		collisionShape.calculateLocalInertia(mass, inertia);
		RigidBodyConstructionInfo rbci = 
    		new RigidBodyConstructionInfo(mass, motionState, collisionShape, inertia);
		RigidBody rigidBody = new RigidBody(rbci);

		// Create the stone element
		return new JBulletStoneElement(mass, collisionShape, motionState, rbci, rigidBody, parent);
	}

	/** 
     * Returns a generic JBulletGroundElement with a given PhysicsEntity as parent.
	 * Supports lazy singleton refer to getInstance().
     */
	@Override
	public GroundElement createGenericGroundElement(PhysicsEntity parent) {
		// Mass 0 makes the ground a static body in Bullet.
		float mass = 0.0f;

		// prepare a static BoxShape: make a simple ground
    	MotionState motionState = new DefaultMotionState();
		Vector3f inertia = new Vector3f(0.0f, 0.0f, 0.0f);
		// Half extents of 500, 5 and 500 give a 1000x10x1000 slab.
		BoxShape baseshape = new BoxShape(new Vector3f(500, 5, 500));
		
		Transform t = new Transform();
		// A new DefaultMotionState starts at identity, so after the shift below the centre is at y
		// = -5 and the top face at y = 0.
		motionState.getWorldTransform(t);
		t.origin.y -= 5;
		motionState.setWorldTransform(t);

		RigidBodyConstructionInfo rbci = 
    		new RigidBodyConstructionInfo(mass, motionState, baseshape, inertia);
    	RigidBody rigidBody = new RigidBody(rbci);
    	rigidBody.setFriction(0.3f);
      
    	return new JBulletGroundElement(mass, baseshape, motionState, rbci, rigidBody, parent);
	}

	/** 
     * Returns a generic JBulletRoverElement with a given PhysicsEntity as parent.
	 * Supports lazy singleton refer to getInstance().
     */
	@Override
	public RoverElement createGenericRoverElement(PhysicsEntity parent) {
		// The rover builds its own chassis; its vehicle and wheels exist only after
		// initializeAfterBuilt.
		return new JBulletRoverElement(parent);
	}
}
