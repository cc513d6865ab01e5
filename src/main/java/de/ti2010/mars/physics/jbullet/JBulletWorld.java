/*
 * Sets up a JBullet rigid-body world with a DBVT broadphase, the default collision configuration
 * and a sequential-impulse solver, then fills it with six static box bodies that form fixed level
 * geometry. Callers register element representations: for basic ones the rigid body is also added
 * to the world, while raycast vehicle ones are only remembered. Each doStep advances the
 * simulation by one 1/60 s tick and then tells every registered representation, basic ones before
 * vehicle ones, that its state changed. Gravity starts at (0,-10,0) and can be replaced later
 * through setGravity.
 */
package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.broadphase.BroadphaseInterface;
import com.bulletphysics.collision.broadphase.DbvtBroadphase;
import com.bulletphysics.collision.dispatch.CollisionConfiguration;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.ConstraintSolver;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.bulletphysics.linearmath.DefaultMotionState;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

public class JBulletWorld {
	
	private BroadphaseInterface broadphaseInterface = null;
	private CollisionConfiguration collisionConfiguration = null;
	private CollisionDispatcher collisionDispatcher = null;
	private ConstraintSolver constraintSolver = null;
	private DiscreteDynamicsWorld dynamicsWorld = null;
	/**
	 * Default pull of 10 units per second squared down the y axis; the constructor hands it to the
	 * world.
	 */
	private Vector3f gravity = new Vector3f(0,-10f,0);
	/**
	 * Each entry's rigid body is also in dynamicsWorld, and every entry is notified after each
	 * step.
	 */
	private List<JBulletAbstractBasicElementRepresentation> jBulletAbstractBasicElementRepresentationList = null;
	/**
	 * Entries here are only notified; nothing is added to dynamicsWorld for them in this class.
	 */
	private List<JBulletAbstractRaycastVehicleElementRepresentation> jBulletAbstractRaycastVehicleElementRepresentationList = null;
	
	public JBulletWorld(){

		// Initialize the world
		broadphaseInterface = new DbvtBroadphase();
		collisionConfiguration = new DefaultCollisionConfiguration();
		collisionDispatcher = new CollisionDispatcher(collisionConfiguration);
		constraintSolver = new SequentialImpulseConstraintSolver();
		// The dispatcher and the world get the same configuration instance, so both use the same
		// collision algorithms.
		dynamicsWorld = new DiscreteDynamicsWorld(collisionDispatcher, broadphaseInterface, constraintSolver, collisionConfiguration);
		dynamicsWorld.setGravity(gravity);
		jBulletAbstractBasicElementRepresentationList = new ArrayList<JBulletAbstractBasicElementRepresentation>();
		jBulletAbstractRaycastVehicleElementRepresentationList = new ArrayList<JBulletAbstractRaycastVehicleElementRepresentation>();
		
		// Mass 0 makes every body built here static in Bullet: gravity and collisions never move
		// them, other bodies only collide with them.
		final float floorMass		= 0.0f;
		
		// A fresh DefaultMotionState starts at the identity transform, so setting one origin
		// component below places a body along that axis only.
		MotionState floorMotionState	= new DefaultMotionState();
		// background walls
		MotionState west			= new DefaultMotionState();
		MotionState north			= new DefaultMotionState();
		MotionState south			= new DefaultMotionState();
		// cubes inside background
		MotionState cube1			= new DefaultMotionState();
		MotionState cube2			= new DefaultMotionState();

		// Boxes for the playground and background
		
		BoxShape floorBoxShape		= new BoxShape(new Vector3f(500f,10f,1f));
		// Bullet boxes take half extents: the shape above spans 1000 x 20 x 2 units and this one 2
		// x 20 x 1000; each shape instance is shared by several bodies.
		BoxShape wallShape			= new BoxShape(new Vector3f(1f,10f,500f));

		// declarations for transformation
		Transform t1			= new Transform();
		Transform t2			= new Transform();
		Transform t3				= new Transform();
		Transform t4	= new Transform();
		Transform t5			= new Transform();
		Transform t6			= new Transform();
		// rotation of -50 degrees around the y axis for cubes
		Quat4f quat = new Quat4f();
		Vector3f rotationVector			= new Vector3f(0,1,0);
		// The angle is converted to radians; quat.set then turns this -50 degree turn about +y
		// into the quaternion used for the first rotated box.
		AxisAngle4f axisAngle4f			= new AxisAngle4f(rotationVector,(float) Math.toRadians(-50));
		quat.normalize();
		quat.set(axisAngle4f);
		
		// Playground (static)
		floorMotionState.getWorldTransform(t1);
		// Other coordinates stay 0, so this body sits at (0,0,255).
		t1.origin.z					= 255f;
		floorMotionState.setWorldTransform(t1);
		
		RigidBodyConstructionInfo floorRBCinfo	= new RigidBodyConstructionInfo(floorMass, floorMotionState, floorBoxShape);
		RigidBody floorRB		= new RigidBody(floorRBCinfo);
		
		west.getWorldTransform(t2);
		// Same shape as the body above, placed at z = -245, so the two are 500 units apart along
		// z.
		t2.origin.z					= -245f;
		west.setWorldTransform(t2);
		
		RigidBodyConstructionInfo westRBinfo	= new RigidBodyConstructionInfo(floorMass, west, floorBoxShape);
		RigidBody westRB		= new RigidBody(westRBinfo);
		
		
		// Background (static)
		north.getWorldTransform(t3);
		// The two bodies using wallShape sit at x = 350 and x = -360, 710 units apart.
		t3.origin.x					= 350f;
		north.setWorldTransform(t3);
		
		RigidBodyConstructionInfo northRBinfo	= new RigidBodyConstructionInfo(floorMass, north, wallShape);
		RigidBody northRB		= new RigidBody(northRBinfo);
		
		
		south.getWorldTransform(t4);
		t4.origin.x					= -360f;
		south.setWorldTransform(t4);
		
		RigidBodyConstructionInfo southRBinfo	= new RigidBodyConstructionInfo(floorMass, south, wallShape);
		RigidBody southRB		= new RigidBody(southRBinfo);
		
		
		// one cube
		cube1.getWorldTransform(t5);
		t5.origin.x					= -195f;
		t5.origin.z					= -188f;
	   	// setRotation replaces only the basis, so the origin set just above is kept.
	   	t5.setRotation(quat);
	   	cube1.setWorldTransform(t5);

	   	RigidBodyConstructionInfo cube1Info				= new RigidBodyConstructionInfo(floorMass, cube1, wallShape);
		RigidBody cube1RB							    = new RigidBody(cube1Info);
		
		// opposite cube
		cube2.getWorldTransform(t6);
		t6.origin.x			        = 200f;
		t6.origin.z                 = -195f;
		
		// Inverting the unit quaternion turns it the other way, giving this box +50 degrees about
		// y. t5 already copied the old rotation into its basis, so the first box is unaffected.
		quat.inverse();
		t6.setRotation(quat);
		cube2.setWorldTransform(t6);
	
		RigidBodyConstructionInfo cube2Info				= new RigidBodyConstructionInfo(floorMass, cube2, wallShape);
		RigidBody cube2RB							    = new RigidBody(cube2Info);
		
		// Add everything to the world
		dynamicsWorld.addRigidBody(floorRB);
		dynamicsWorld.addRigidBody(westRB);
		dynamicsWorld.addRigidBody(northRB);
		dynamicsWorld.addRigidBody(southRB);
		dynamicsWorld.addRigidBody(cube1RB);
		dynamicsWorld.addRigidBody(cube2RB);
	}

	
	/**
	 * Updates the world with dt = 1/60
	 */
	public void doStep(){
		/*
		 * Apply physics simulation with a fixed dt and a max. number of substeps.
		 */
		dynamicsWorld.stepSimulation(0.016666666666666666666f, 10);
		
		// Runs after the step so each representation reads the positions just computed. A 1/60 s
		// step matches Bullet's default internal step, so a call normally performs one internal
		// substep.
		for(JBulletAbstractBasicElementRepresentation r : jBulletAbstractBasicElementRepresentationList){
			r.notifyChanged();
		}
		for(JBulletAbstractRaycastVehicleElementRepresentation r : jBulletAbstractRaycastVehicleElementRepresentationList){
			r.notifyChanged();
		}
	}
	
	/**
	 * Sets the gravity of the world
	 * @param gravity
	 */
	public void setGravity(Vector3f gravity){
		// The field takes the argument even when it is null, but the world is only updated for a
		// non-null vector, so null leaves the world's gravity unchanged.
		this.gravity = gravity;
		if(gravity != null){
			dynamicsWorld.setGravity(gravity);
		}
	}
	
	/**
	 * 
	 * @return The DiscreteDynamicsWorld
	 */
	public DynamicsWorld getDynamicsWorld(){
		// Callers get the live world; bodies they add through it are not in either list and are
		// never notified.
		return dynamicsWorld;
	}
	
	public void addJBulletAbstractBasicElementRepresentation(JBulletAbstractBasicElementRepresentation r){
		// The representation joins the notification list and its body takes part in simulation
		// from the next step on.
		jBulletAbstractBasicElementRepresentationList.add(r);
		dynamicsWorld.addRigidBody(r.getRigidBody());
	}
	
	public void addJBulletAbstractRaycastVehicleElementRepresentation(JBulletAbstractRaycastVehicleElementRepresentation r){
		// Only registers for notification; nothing is added to dynamicsWorld here.
		jBulletAbstractRaycastVehicleElementRepresentationList.add(r);
	}
}
