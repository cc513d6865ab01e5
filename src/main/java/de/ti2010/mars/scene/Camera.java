/*
 * Defines what is needed from a camera: a view matrix, a manager it can be activated with, a
 * position, yaw, pitch and roll with offsets, per-angle min/max limits plus flags that lift them,
 * a viewing distance with bounds and a step size, axis inversion flags and mouse sensitivity.
 * CameraNode implements it by wrapping another Camera and forwarding almost every call to it.
 */
package de.ti2010.mars.scene;

import de.ti2010.mars.scene.camera.CameraManager;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

public interface Camera {
	
	/**
	 * CameraNode's implementations return either a newly allocated matrix or one object reused
	 * across calls, so a kept result may change on the next call.
	 */
	public Matrix4f getViewMatrix();
	public CameraManager getCameraManager();
	
	/**
	 * In CameraNode this also registers or unregisters the camera with its CameraManager.
	 */
	public void setActive(boolean active);
	public boolean isActive();
	
	public boolean isInvertZ();
	public boolean isInvertX();
	public boolean isInvertY();
	public void setInvertZ( boolean invertZ );
	public void setInvertX( boolean invertX );
	public void setInvertY( boolean invertY );
	
	public Vector3f getPosition();
	public void setPosition(final Vector3f position);

	public void setX(final float x);
	public float getX();
	
	public void setY(final float y);
	public float getY();
	
	public void setZ(final float z);
	public float getZ();

    public float getYaw();
    public void setYaw(float yaw);

    public float getPitch();
    public void setPitch(float pitch);

    public float getRoll();
    public void setRoll(float roll);
	
    /**
     * In CameraNode, setting an offset also sets the matching angle to the same value.
     */
    public float getYawOffset();
    public void setYawOffset(float yawOffset);
    
    public float getPitchOffset();
    public void setPitchOffset(float pitchOffset);

    public float getRollOffset();
    public void setRollOffset(float rollOffset);

    public Vector3f getCameraOffset();
    public void setCameraOffset(Vector3f offset);	
    
    public boolean isNoYawLimit();
    public void setNoYawLimit(boolean value);

    public boolean isNoPitchLimit();
    public void setNoPitchLimit(boolean value);
    
    public boolean isNoRollLimit();
    public void setNoRollLimit(boolean value);
    
    public float getMinYaw();
    public void setMinYaw(float minYaw);

    public float getMinPitch();
    public void setMinPitch(float minPitch);

    public float getMaxYaw();
    public void setMaxYaw(float maxYaw);

    public float getMaxPitch();
    
    public float getMinRoll();
    public void setMinRoll(float minRoll);
    
    public float getMaxRoll();
    public void setMaxRoll(float maxRoll);
    
    public void setMaxPitch(float maxPitch);	
    
    public float getDistance();
    public void setDistance(float distance);	
	
    public float getDistanceChange();
    public void setDistanceChange(float distanceChange);
    
    public float getMinDistance();
    public void setMinDistance(float minDistance);
    
    public float getMaxDistance();
    public void setMaxDistance(float maxDistance);
    
    public void increaseDistance();
    public void decreaseDistance();
    
    public float getMouseSensitivity();
    public void setMouseSensitivity(float mouseSensitivity);
	
}
