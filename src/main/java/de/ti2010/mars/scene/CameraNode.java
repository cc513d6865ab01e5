/*
 * Places a camera in the scene graph: the node wraps a Camera and forwards nearly every getter and
 * setter to it, but the yaw, pitch and roll setters also rebuild this node's relative rotation
 * from one matrix per axis. The public constructor wraps the given camera in an inner
 * MountedCameraNode or FollowerCameraNode and stores that inner node as origin, so calls pass from
 * outer node to inner node to the given camera. getViewMatrix therefore reaches the inner node,
 * which builds the matrix from the enclosing node's scene-graph matrices: the mounted kind inverts
 * the cumulative transform, the follower kind orbits the node's position at the camera distance.
 */
package de.ti2010.mars.scene;

import de.ti2010.mars.scene.camera.CameraManager;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

public class CameraNode extends Node implements Camera {

	/**
	 * Target of the forwarded calls; for nodes built by the public constructor it is an inner
	 * mounted or follower node.
	 */
	protected Camera origin;
	/**
	 * Taken from origin in setCamera and used by setActive; it is not refreshed if origin later
	 * reports a different manager.
	 */
	protected CameraManager camManager;
	protected boolean active = false;

	/**
	 * Last rotation built per axis by setPitch, setYaw and setRoll; setRotation multiplies them
	 * into rotMatrix.
	 */
	protected Matrix4f rotXMatrix = new Matrix4f();
	protected Matrix4f rotYMatrix = new Matrix4f();
	protected Matrix4f rotZMatrix = new Matrix4f();
	protected Matrix4f rotMatrix = new Matrix4f();

	public enum Type {
		MountedCamera,
		FollowerCamera
	}

	/**
	 * A null type throws NullPointerException at the switch, and origin must not be null because
	 * setCamera asks it for its CameraManager.
	 */
	public CameraNode(Camera origin, Type type) {

		switch(type){
		case MountedCamera:
			setCamera(new MountedCameraNode(origin)); break;
		case FollowerCamera:
			setCamera(new FollowerCameraNode(origin)); break;
		default: 
			setCamera(new MountedCameraNode(origin)); break;
		}

		rotXMatrix.setIdentity();
		rotYMatrix.setIdentity();
		rotZMatrix.setIdentity();

	}

	/**
	 * Used by the inner classes; it stores origin without building another inner node.
	 */
	protected CameraNode(Camera origin){
		setCamera(origin);
	}

	public void setCamera(Camera origin){
		this.origin = origin;
		this.camManager = this.origin.getCameraManager();
	}

	public Camera getCamera(){
		return this.origin;
	}

	@Override
	public Matrix4f getViewMatrix() {
		return origin.getViewMatrix();
	}


	public void setRotation() {
		rotMatrix.setIdentity();
		// rotMatrix becomes X·Y·Z, which is applied as this node's relative rotation; the
		// per-axis matrices stay as they are.
		rotMatrix.mul(rotXMatrix);
		rotMatrix.mul(rotYMatrix);
		rotMatrix.mul(rotZMatrix);
		setRelativeRotation(rotMatrix);
	}

	/**
	 * Camera fixed to the enclosing node: its view is the inverse of that node's full transform,
	 * so moving or turning the node moves the view with it.
	 */
	private class MountedCameraNode extends CameraNode {
		public MountedCameraNode(Camera origin) {
			super(origin);
		}

		@Override
		public Matrix4f getViewMatrix() {
			// A copy of the enclosing node's matrix is inverted, so the node keeps its own.
			Matrix4f cumulate = new Matrix4f(CameraNode.this.getCumulateMatrix());
			cumulate.invert();
			return cumulate;
		}
	}

	/**
	 * Camera orbiting the enclosing node's position, using pitch, yaw and distance from the
	 * wrapped camera; the node's own rotation and scaling are not used.
	 */
	private class FollowerCameraNode extends CameraNode {

		/**
		 * Scratch objects reused on every call, so getViewMatrix returns the same viewMatrix
		 * instance each time.
		 */
		private Matrix4f viewMatrix = new Matrix4f();
		private Matrix4f translationMatrix = new Matrix4f();
		private Vector3f posVector = new Vector3f();
		private Matrix4f posMatrix = new Matrix4f();

		public FollowerCameraNode(Camera origin) {
			super(origin);
		}

		@Override
		public Matrix4f getViewMatrix() {
			viewMatrix.setIdentity();
			rotXMatrix.setIdentity();
			rotYMatrix.setIdentity();

			translationMatrix.setIdentity();

			// rotX overwrites the whole matrix, translation included, so after these three lines
			// the matrix is the pitch rotation carrying translation (0,0,-distance).
			rotXMatrix.setTranslation(new Vector3f(0, 0, origin.getDistance()));
			rotXMatrix.rotX(getPitch());
			rotXMatrix.setTranslation(new Vector3f(0, 0, -origin.getDistance()));
			rotYMatrix.rotY(getYaw());

			// A copy of the enclosing node's matrix, inverted. A node at (5,0,2) gives posVector
			// (-5,0,-2).
			posMatrix.set(CameraNode.this.getAbsoluteTranslation());
			posMatrix.invert();
			posMatrix.get(posVector);

			translationMatrix.setTranslation(posVector);

			// Pitch times yaw, with the distance translation kept from the pitch matrix.
			rotXMatrix.mul(rotYMatrix);

			// view = (pitch·yaw)·T: a point is moved by the negated node position, turned by yaw
			// then pitch, then pushed along -z. With yaw and pitch 0, distance 10 and the node at
			// (5,0,2), the node itself maps to (0,0,-10).
			viewMatrix.mul(rotXMatrix, translationMatrix);

			return viewMatrix;
		}
	}

	@Override
	public CameraManager getCameraManager() {
		return origin.getCameraManager();
	}

	@Override
	public void setActive(boolean active) {
		// The flag is set before the manager call, so the manager already sees the new state
		// through isActive.
		if(active){
			this.active = true;
			camManager.activate(this);
		}
		else{
			this.active = false;
			camManager.deactivate(this);
		}
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public boolean isInvertZ() {
		return origin.isInvertZ();
	}

	@Override
	public boolean isInvertX() {
		return origin.isInvertX();
	}

	@Override
	public boolean isInvertY() {
		return origin.isInvertY();
	}

	@Override
	public void setInvertZ(boolean invertZ) {
		origin.setInvertZ(invertZ);
	}

	@Override
	public void setInvertX(boolean invertX) {
		origin.setInvertX(invertX);
	}

	@Override
	public void setInvertY(boolean invertY) {
		origin.setInvertY(invertY);
	}

	@Override
	public Vector3f getPosition() {
		return origin.getPosition();
	}

	@Override
	public void setPosition(Vector3f position) {
		// Moves this node in the scene graph instead of forwarding to origin; getPosition still
		// reads from origin.
		setRelativeTranslation(position);
	}

	@Override
	public void setX(float x) {
		origin.setX(x);
	}

	@Override
	public float getX() {
		return origin.getX();
	}

	@Override
	public void setY(float y) {
		origin.setY(y);
	}

	@Override
	public float getY() {
		return origin.getY();
	}

	@Override
	public void setZ(float z) {
		origin.setZ(z);
	}

	@Override
	public float getZ() {
		return origin.getZ();
	}

	@Override
	public float getYaw() {
		return origin.getYaw();
	}

	@Override
	public void setYaw(float yaw) {
		// origin receives the value first and the angle is read back through getYaw, so the matrix
		// uses whatever origin stores; then the X·Y·Z product is rebuilt.
		origin.setYaw(yaw);
		rotYMatrix.setIdentity();
		rotYMatrix.rotY(getYaw());
		setRotation();
	}

	@Override
	public float getPitch() {
		return origin.getPitch();
	}

	@Override
	public void setPitch(float pitch) {
		origin.setPitch(pitch);
		rotXMatrix.setIdentity();
		rotXMatrix.rotX(getPitch());
		setRotation();
	}

	@Override
	public float getRoll() {
		return origin.getRoll();
	}

	@Override
	public void setRoll(float roll) {
		origin.setRoll(roll);
		rotZMatrix.setIdentity();
		rotZMatrix.rotZ(getRoll());
		setRotation();
	}

	@Override
	public float getYawOffset() {
		return origin.getYawOffset();
	}

	@Override
	public void setYawOffset(float yawOffset) {
		// Besides storing the offset in origin, the yaw itself is set to the offset, replacing the
		// current yaw.
		origin.setYawOffset(yawOffset);
		setYaw(yawOffset);
	}

	@Override
	public float getPitchOffset() {
		return origin.getPitchOffset();
	}

	@Override
	public void setPitchOffset(float pitchOffset) {
		origin.setPitchOffset(pitchOffset);
		setPitch(pitchOffset);
	}

	@Override
	public float getRollOffset() {
		return origin.getRollOffset();
	}

	@Override
	public void setRollOffset(float rollOffset) {
		origin.setRollOffset(rollOffset);
		setRoll(rollOffset);
	}

	/**
	 * From here on the accessors only forward to origin and touch none of this node's matrices.
	 */
	@Override
	public Vector3f getCameraOffset() {
		return origin.getCameraOffset();
	}

	@Override
	public void setCameraOffset(Vector3f offset) {
		origin.setCameraOffset(offset);
	}

	@Override
	public boolean isNoYawLimit() {
		return origin.isNoYawLimit();
	}

	@Override
	public void setNoYawLimit(boolean value) {
		origin.setNoYawLimit(value);
	}

	@Override
	public boolean isNoPitchLimit() {
		return origin.isNoPitchLimit();
	}

	@Override
	public void setNoPitchLimit(boolean value) {
		origin.setNoPitchLimit(value);
	}

	@Override
	public boolean isNoRollLimit() {
		return origin.isNoRollLimit();
	}

	@Override
	public void setNoRollLimit(boolean value) {
		origin.setNoRollLimit(value);
	}

	@Override
	public float getMinYaw() {
		return origin.getMinYaw();
	}

	@Override
	public void setMinYaw(float minYaw) {
		origin.setMinYaw(minYaw);
	}

	@Override
	public float getMinPitch() {
		return origin.getMinPitch();
	}

	@Override
	public void setMinPitch(float minPitch) {
		origin.setMinPitch(minPitch);
	}

	@Override
	public float getMaxYaw() {
		return origin.getMaxYaw();
	}

	@Override
	public void setMaxYaw(float maxYaw) {
		origin.setMaxYaw(maxYaw);
	}

	@Override
	public float getMaxPitch() {
		return origin.getMaxPitch();
	}

	@Override
	public float getMinRoll() {
		return origin.getMinRoll();
	}

	@Override
	public void setMinRoll(float minRoll) {
		origin.setMinRoll(minRoll);
	}

	@Override
	public float getMaxRoll() {
		return origin.getMaxRoll();
	}

	@Override
	public void setMaxRoll(float maxRoll) {
		origin.setMaxRoll(maxRoll);
	}

	@Override
	public void setMaxPitch(float maxPitch) {
		origin.setMaxPitch(maxPitch);
	}

	@Override
	public float getDistance() {
		return origin.getDistance();
	}

	@Override
	public void setDistance(float distance) {
		origin.setDistance(distance);
	}

	@Override
	public float getDistanceChange() {
		return origin.getDistanceChange();
	}

	@Override
	public void setDistanceChange(float distanceChange) {
		origin.setDistanceChange(distanceChange);
	}

	@Override
	public float getMinDistance() {
		return origin.getMinDistance();
	}

	@Override
	public void setMinDistance(float minDistance) {
		origin.setMinDistance(minDistance);
	}

	@Override
	public float getMaxDistance() {
		return origin.getMaxDistance();
	}

	@Override
	public void setMaxDistance(float maxDistance) {
		origin.setMaxDistance(maxDistance);
	}

	@Override
	public void increaseDistance() {
		origin.increaseDistance();
	}

	@Override
	public void decreaseDistance() {
		origin.decreaseDistance();
	}

	@Override
	public float getMouseSensitivity() {
		return origin.getMouseSensitivity();
	}

	@Override
	public void setMouseSensitivity(float mouseSensitivity) {
		origin.setMouseSensitivity(mouseSensitivity);
	}

}
