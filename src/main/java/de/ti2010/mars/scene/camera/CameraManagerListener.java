package de.ti2010.mars.scene.camera;

import de.ti2010.mars.scene.Camera;

/**
 * Ein CameraManagerListener erhaelt Informationen wenn sich das Verhalten
 * des CameraManagers geaendert hat.
 * 
 */
public interface CameraManagerListener {

	/**
	 * Wird vom CameraManager aufgerufen, wenn eine Kamera deaktiviert wird.
	 * @param camera - deaktivierte Kamera
	 */
	public void cameraDeactivated (Camera camera);
	
	/**
	 * Wird vom CameraManager aufgerufen, wenn eine Kamera aktiviert wird.
	 * @param camera - aktivierte Kamera
	 */
	public void cameraActivated(Camera camera);
}
