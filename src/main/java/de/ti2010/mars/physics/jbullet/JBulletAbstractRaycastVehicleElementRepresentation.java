/*
 * Builds a six-wheeled JBullet raycast vehicle. The constructor only creates the chassis rigid
 * body from a box inside a compound shape. initializeAfterBuilt must be called with a world before
 * any wheel, steering, speed or transform method, since vehicle stays null until then. The wheel
 * getters refresh one wheel's transform and return the vehicle's own WheelInfo data, and the body
 * getters return a shared scratch transform. Steering, engine and brake calls go straight to the
 * vehicle by wheel index 0 to 5.
 */
package de.ti2010.mars.physics.jbullet;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.vehicle.DefaultVehicleRaycaster;
import com.bulletphysics.dynamics.vehicle.RaycastVehicle;
import com.bulletphysics.dynamics.vehicle.VehicleRaycaster;
import com.bulletphysics.dynamics.vehicle.VehicleTuning;
import com.bulletphysics.dynamics.vehicle.WheelInfo;
import com.bulletphysics.linearmath.DefaultMotionState;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import de.ti2010.mars.simulator.PhysicsEntity;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector3f;

/** 
 * This class represents the rover: which will be used as fields of this class and last but not least as the physics representation of the rover 
 */
public abstract class JBulletAbstractRaycastVehicleElementRepresentation {
	
	/**
	 * Parent entity that subclasses notify from notifyChanged.
	 */
	protected PhysicsEntity physicsEntity = null;
	
	/**
	 * Filled by getChassisWorldTransform; the basis and origin returned by the body getters are
	 * this shared object.
	 */
	protected Transform tempTransBody= new Transform();
	/**
	 * Each wheel field is reassigned to that wheel's WheelInfo.worldTransform, so the values
	 * returned are the vehicle's live data rather than copies.
	 */
	protected Transform tempTransWheel1 = new Transform();
	protected Transform tempTransWheel2 = new Transform();
	protected Transform tempTransWheel3 = new Transform();
	protected Transform tempTransWheel4 = new Transform();
	protected Transform tempTransWheel5 = new Transform();
	protected Transform tempTransWheel6 = new Transform();
	
	/**
	 * Axis indices x right, y up, z forward, matching the setCoordinateSystem(0, 1, 2) call in
	 * initializeAfterBuilt.
	 */
	protected final int rightIndex = 0;
	protected final int upIndex = 1;
	protected final int forwardIndex = 2;
	
	// suspension direction and wheel axle, shared by all wheels
	protected final Vector3f wheelDirectionCS0 = new Vector3f(0, -1, 0);
	/**
	 * Axle points along negative x. Together with the downward suspension direction above, it is
	 * passed to every addWheel call.
	 */
	protected final Vector3f wheelAxleCS = new Vector3f(-1, 0, 0);
	
	
	/**
	 * Reported by getEngineForce and getBreakingForce; applyEngineForce and setBrake do not write
	 * them.
	 */
	protected float	gEngineForce = 0.f;
	protected float	gBreakingForce = 0.f;
	
	protected float maxEngineForce = 500.f;
	protected float maxBreakingForce = 100.f;
	
	//gesamt gueltig, zb fahre rechts und alle steering rechts oder links
	protected float gVehicleSteering = 0.f;
	/**
	 * Exposed for callers that step the steering. With these values, stepping from 0 by 0.005
	 * reaches the 0.3 clamp after 60 steps. setSteeringValueForWholeRover does not apply the clamp
	 * itself.
	 */
	protected float steeringIncrement = 0.005f;
	protected float steeringClamp = 0.3f;
	
	
	/**
	 * Only the radius reaches addWheel; the width is exposed through its getter alone.
	 */
	protected float wheelRadius = 0.5f;
	protected float wheelWidth = 0.5f;
	/**
	 * Friction, stiffness, damping, compression and roll influence are copied into each WheelInfo
	 * in initializeAfterBuilt. Changing these fields afterwards does not affect existing wheels.
	 */
	protected float wheelFriction = 1000;
	protected float suspensionStiffness = 60.f;
	protected float suspensionDamping = 2.3f;
	protected float suspensionCompression = 4.4f;
	protected float rollInfluence = 0.1f;
	protected final float suspensionRestLength = 0.4f;
	
	protected final int CUBE_HALF_EXTENTS = 1;
	
	/**
	 * Chassis body, created in the constructor and added to the world in initializeAfterBuilt.
	 */
	protected RigidBody carChassis = null;
	/**
	 * One tuning object is passed to the vehicle and to every wheel.
	 */
	protected VehicleTuning tuning = new VehicleTuning();
	/**
	 * The raycaster and vehicle stay null until initializeAfterBuilt runs.
	 */
	protected VehicleRaycaster vehicleRayCaster = null;
	protected RaycastVehicle vehicle = null;
	protected Transform tr = new Transform();

    // box collision shape of the chassis
    protected CollisionShape chassisShape = new BoxShape(new Vector3f(2f, 2f, 2f));
    
    // offset of the chassis box inside the compound shape
    protected Transform localTrans = new Transform();
    
    // compound shape holding the chassis box
    protected CompoundShape compound = new CompoundShape();
    protected Vector3f inertia = new Vector3f(0, 0, 0);
    /**
     * Chassis mass; it drives the compound inertia computed in the constructor.
     */
    protected float mass = 2000f;
    protected MotionState ms = new DefaultMotionState();	
    
    /**
     * Identity transform used as the chassis centre-of-mass transform.
     */
    protected Transform tra = new Transform();
	
	public JBulletAbstractRaycastVehicleElementRepresentation(PhysicsEntity physicsEntity)
	{
		this.physicsEntity = physicsEntity;
        tr.setIdentity();
        // This origin is overwritten with zero below before the motion state reads tr, so the
        // chassis starts at the origin.
        tr.origin.set(0, -4.5f, 0);
        chassisShape.setUserPointer("Warning");

        localTrans.setIdentity();
        // The box is lifted 1 unit inside the compound. With half extents of 2, it spans y from -1
        // to 3 relative to the body origin.
        localTrans.origin.set(0, 1f, 0);
        compound.addChildShape(localTrans, chassisShape);

        tr.origin.set(0, 0, 0);
		ms.setWorldTransform(tr);

		// Inertia must be filled before the construction info copies it; computing it later would
		// leave the body with zero inertia.
		compound.calculateLocalInertia(mass, inertia);

		RigidBodyConstructionInfo rbInfo = new RigidBodyConstructionInfo(mass, ms, compound, inertia);
		carChassis = new RigidBody(rbInfo);

		gVehicleSteering = 0.f;
		tra.setIdentity();
		// An identity centre-of-mass transform places the chassis at the origin with no rotation,
		// and zero velocities make it start at rest.
		carChassis.setCenterOfMassTransform(tra);
		carChassis.setLinearVelocity(new Vector3f(0, 0, 0));
		carChassis.setAngularVelocity(new Vector3f(0, 0, 0));
	}
	
	/**
	 * Order matters: the chassis must be in the world before the raycaster and vehicle are built
	 * on it. On the first call vehicle is null and the reset block is skipped. On a later call the
	 * old vehicle is reset and then replaced by a new vehicle with six new wheels.
	 */
	public void initializeAfterBuilt(JBulletWorld world){
		world.getDynamicsWorld().addRigidBody(carChassis);
		
		// Removes cached overlap pairs for the chassis proxy so no stale contacts remain after it
		// is added.
		world.getDynamicsWorld().getBroadphase().getOverlappingPairCache().cleanProxyFromPairs(carChassis.getBroadphaseHandle(),
				world.getDynamicsWorld().getDispatcher());
		
		
		// reset an already existing vehicle
		if (vehicle != null)
		{
			vehicle.resetSuspension();
			for (int i = 0; i < vehicle.getNumWheels(); i++)
			{
				// synchronize the wheels with the (interpolated) chassis worldtransform
				vehicle.updateWheelTransform(i, true);
			}
		}
		
		// ////////////////notwendig fuer getRotations/Translations!!!///////////////////
		vehicleRayCaster = new DefaultVehicleRaycaster(world.getDynamicsWorld());
		// Wheels can only be added after this line; before it, every method that uses vehicle
		// fails.
		vehicle = new RaycastVehicle(tuning, carChassis, vehicleRayCaster);
	    
	    // never deactivate the vehicle
	    carChassis.setActivationState(CollisionObject.DISABLE_DEACTIVATION);
	    
	    // add vehicle to world
	    world.getDynamicsWorld().addVehicle(vehicle);	
	    
	    // height of the wheel connection points
	    float connectionHeight = -0.3f;
		
		// choose coordinate system
		vehicle.setCoordinateSystem(0, 1, 2);

		// Wheels 1 to 4 (indices 0 to 3) are flagged as front wheels and wheels 5 and 6 are not.
		// The order of the addWheel calls fixes the indices used by the getters and steering.
		boolean isFrontWheel = true;
		//1. wheel
		{
		// Layout uses x = ±1.5 for the sides and z = 1.6 for indices 0 and 1, -1.8 for indices 2
		// and 3, and -0.1 for the middle pair, indices 4 and 5.
		Vector3f connectionPointCS0 = new Vector3f(1.5f, connectionHeight, 1.6f);
		vehicle.addWheel(connectionPointCS0, wheelDirectionCS0, wheelAxleCS, suspensionRestLength,
				wheelRadius, tuning, isFrontWheel);
		}
		//2. wheel
		{
		Vector3f connectionPointCS1 = new Vector3f(-1.5f, connectionHeight, 1.6f);
		vehicle.addWheel(connectionPointCS1, wheelDirectionCS0, wheelAxleCS, suspensionRestLength,
				wheelRadius, tuning, isFrontWheel);
		}
		// 3. wheel
		{
		Vector3f connectionPointCS2 = new Vector3f(1.5f, connectionHeight, -1.8f);
		vehicle.addWheel(connectionPointCS2, wheelDirectionCS0, wheelAxleCS, suspensionRestLength,
				wheelRadius, tuning, isFrontWheel);
		}
		// 4. wheel
		{
		Vector3f connectionPointCS3 = new Vector3f(-1.5f, connectionHeight, -1.8f);
		vehicle.addWheel(connectionPointCS3, wheelDirectionCS0, wheelAxleCS, suspensionRestLength,
				wheelRadius, tuning, isFrontWheel);
		}
		// wheels 5 and 6 are not front wheels
		isFrontWheel = false;
		// 5. wheel
		{
		Vector3f connectionPointCS4 = new Vector3f(1.5f, connectionHeight, -0.1f);
		vehicle.addWheel(connectionPointCS4, wheelDirectionCS0, wheelAxleCS, suspensionRestLength,
				wheelRadius, tuning, isFrontWheel);
		}
		// 6. wheel
		{
		Vector3f connectionPointCS5 = new Vector3f(-1.5f, connectionHeight, -0.1f);
		vehicle.addWheel(connectionPointCS5, wheelDirectionCS0, wheelAxleCS, suspensionRestLength,
				wheelRadius, tuning, isFrontWheel);
		}

		
		// Overrides the values each wheel took from the tuning object with this object's fields.
		for (int i = 0; i < vehicle.getNumWheels(); i++)
		{
			WheelInfo wheel = vehicle.getWheelInfo(i);
			wheel.suspensionStiffness = suspensionStiffness;
			
			wheel.wheelsDampingRelaxation = suspensionDamping;
			wheel.wheelsDampingCompression = suspensionCompression;
			
			wheel.frictionSlip = wheelFriction;
			wheel.rollInfluence = rollInfluence;
		}
		
	}

	/**
	 * Subclasses replace this with a call to their parent entity.
	 */
	public void notifyChanged()
	{
		System.out.println("Nicht aufrufbar!!!!!!11111111111elf");
	}

	/**
	 * Uses the vehicle's chassis transform, so initializeAfterBuilt must have run; the returned
	 * matrix is the shared tempTransBody basis.
	 */
	public Matrix3f getRotationMatrixBody()
	{

		vehicle.getChassisWorldTransform(tempTransBody);
				
		return tempTransBody.basis;
	}

	public Vector3f getTranslationMatrixBody()
	{

		vehicle.getChassisWorldTransform(tempTransBody);

		return tempTransBody.origin;
	}

	/**
	 * The true flag makes the wheel follow the interpolated chassis transform. The returned basis
	 * belongs to wheel 0's WheelInfo, so writing to it changes the wheel's state.
	 */
	public Matrix3f getRotationMatrixWheel1()
	{
		vehicle.updateWheelTransform(0, true);
		
		tempTransWheel1 = vehicle.getWheelInfo(0).worldTransform;
		
		return tempTransWheel1.basis;
	}

	public Vector3f getTranslationMatrixWheel1()
	{
		vehicle.updateWheelTransform(0, true);
		tempTransWheel1 = vehicle.getWheelInfo(0).worldTransform;

		return tempTransWheel1.origin;
	}

	public Matrix3f getRotationMatrixWheel2()
	{

		vehicle.updateWheelTransform(1, true);
		tempTransWheel2 = vehicle.getWheelInfo(1).worldTransform;

		return tempTransWheel2.basis;
	}

	public Vector3f getTranslationMatrixWheel2()
	{

		vehicle.updateWheelTransform(1, true);
		tempTransWheel2 = vehicle.getWheelInfo(1).worldTransform;

		return tempTransWheel2.origin;
	}

	public Matrix3f getRotationMatrixWheel3()
	{

		vehicle.updateWheelTransform(2, true);
		tempTransWheel3 = vehicle.getWheelInfo(2).worldTransform;
		
		return tempTransWheel3.basis;
	}

	public Vector3f getTranslationMatrixWheel3()
	{

		vehicle.updateWheelTransform(2, true);
		tempTransWheel3 = vehicle.getWheelInfo(2).worldTransform;

		return tempTransWheel3.origin;
	}

	public Matrix3f getRotationMatrixWheel4()
	{

		vehicle.updateWheelTransform(3, true);
		tempTransWheel4 = vehicle.getWheelInfo(3).worldTransform;
		
		return tempTransWheel4.basis;
	}

	public Vector3f getTranslationMatrixWheel4()
	{

		vehicle.updateWheelTransform(3, true);
		tempTransWheel4 = vehicle.getWheelInfo(3).worldTransform;

		return tempTransWheel4.origin;
	}
	
	/**
	 * Wheel 5 is index 4, one of the middle pair that is not flagged as a front wheel.
	 */
	public Matrix3f getRotationMatrixWheel5()
	{

		vehicle.updateWheelTransform(4, true);
		tempTransWheel5 = vehicle.getWheelInfo(4).worldTransform;
		
		return tempTransWheel5.basis;
	}

	public Vector3f getTranslationMatrixWheel5()
	{

		vehicle.updateWheelTransform(4, true);
		tempTransWheel5 = vehicle.getWheelInfo(4).worldTransform;

		return tempTransWheel5.origin;
	}
	
	public Matrix3f getRotationMatrixWheel6()
	{

		vehicle.updateWheelTransform(5, true);
		tempTransWheel6 = vehicle.getWheelInfo(5).worldTransform;
		
		return tempTransWheel6.basis;
	}

	public Vector3f getTranslationMatrixWheel6()
	{

		vehicle.updateWheelTransform(5, true);
		tempTransWheel6 = vehicle.getWheelInfo(5).worldTransform;

		return tempTransWheel6.origin;
	}
	
	
	/**
	 * Sets the force for one wheel index from 0 to 5; gEngineForce is not changed.
	 */
	public void applyEngineForce(float forceValue,int wheelIndex)
	{
		vehicle.applyEngineForce(forceValue, wheelIndex);
	}
	
	/**
	 * Brakes one wheel index from 0 to 5; gBreakingForce is not changed.
	 */
	public void setBrake(float brakeValue, int wheelIndex)
	{
		vehicle.setBrake(brakeValue,wheelIndex);
	}
	
	/**
	 * Sets the steer value of the rover: wheels 0 and 1 get the given value,
	 * wheels 2 and 3 get the negated value.
	 */
	public void setSteeringValueForWholeRover(float steering){
		
		// Only the stored value changes here; it is not checked against steeringClamp. For
		// example, 0.2 gives the first pair 0.2 and the second pair -0.2, while the middle wheels
		// 4 and 5 keep their previous steering.
		gVehicleSteering = steering;
		
		setSteeringValueForWheel(steering, 0);
		setSteeringValueForWheel(steering, 1);
		setSteeringValueForWheel(-steering, 2);
		setSteeringValueForWheel(-steering, 3);
	}
	
	/**
	 * Steers a single wheel and leaves gVehicleSteering unchanged.
	 */
	public void setSteeringValueForWheel(float steeringValue,int wheelIndex){	
		
		vehicle.setSteeringValue(steeringValue,wheelIndex);
	}
	
	public float getVehicleSteering(){
		return gVehicleSteering;
	}
	
	public float getSteeringIncrement(){
		return steeringIncrement;
	}
	
	public float getSteeringClamp(){
		return steeringClamp;
	}
	
	public float getWheelRadius(){
		return wheelRadius;
	}
	
	public float getWheelWidth(){
		return wheelWidth;
	}
	
	public float getWheelFriction(){
		return wheelFriction;
	}
	
	public float getSuspensionStiffness(){
		return suspensionStiffness;
	}
	
	public float getSuspensionDamping(){
		return suspensionDamping;
	}
	
	public float getSuspensionCompression(){
		return suspensionCompression;
	}
	
	public float getRollInfluence(){
		return rollInfluence;
	}
	
	public float getEngineForce(){
		return gEngineForce;
	}
	
	public float getBreakingForce(){
		return gBreakingForce;
	}
	
	public float getMaxEngineForce(){
		return maxEngineForce;
	}
	
	public float getMaxBreakingForce(){
		return maxBreakingForce;
	}
	
	/**
	 * Fills the shared forwardVector field declared below, so each call overwrites the vector
	 * returned by the previous one.
	 */
	public Vector3f getForwardVector(){
		vehicle.getForwardVector(forwardVector);
		return forwardVector;
	}
	protected Vector3f forwardVector = new Vector3f();
	
	/**
	 * Reads the speed from the vehicle, so initializeAfterBuilt must have been called.
	 */
	public float getCurrentSpeedKmHour(){
		return vehicle.getCurrentSpeedKmHour();
	}
	
	/**
	 * Replaces the whole chassis transform with a pure translation, so any current rotation is
	 * reset to identity, unlike the stone and ground setters. Only accumulated forces are cleared;
	 * velocities are left as they are.
	 */
	public void setPosition( Vector3f positionVector )
	{
		Transform transform = new Transform();
		transform.setIdentity();
		transform.origin.x = positionVector.x;
		transform.origin.y = positionVector.y;
		transform.origin.z = positionVector.z;
		carChassis.setWorldTransform(transform);
		carChassis.clearForces();
	}
}
