/*
 * Keeps the currently active camera and tells every registered listener when a camera is activated
 * or deactivated. Cameras made by createCamera hold this manager and report their own setActive
 * calls back to it, so activating one camera deactivates the previous one.
 */
package de.ti2010.mars.scene.camera;

import de.ti2010.mars.scene.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Der CameraManager verwaltet alle erstellten Kameras.
 * 
 */
public class CameraManager {

	private List<CameraManagerListener> listener;

	private Camera aktiveCamera = null;

	public CameraManager() {
		listener = new ArrayList<CameraManagerListener>();
	}

	public void addCameraManagerListener(CameraManagerListener listener) {
		this.listener.add(listener);
	}

	public void removeCameraManagerListener(CameraManagerListener listener) {
		this.listener.remove(listener);
	}

	public void activate(Camera aktiveCamera) {
		// Die bereits aktive Kamera nicht sich selbst deaktivieren lassen
		if (this.aktiveCamera != null && this.aktiveCamera != aktiveCamera) {
			// For a DefaultCamera this calls back into deactivate, so listeners hear about the old
			// camera before the new one.
			this.aktiveCamera.setActive(false);
		}
		this.aktiveCamera = aktiveCamera;
		
		for(CameraManagerListener listener : this.listener) {
			listener.cameraActivated(aktiveCamera);
		}
	}
	
	/**
	 * Only notifies listeners; the stored active camera stays as it is.
	 */
	public void deactivate(Camera camera) {
		for(CameraManagerListener listener : this.listener) {
			listener.cameraDeactivated(camera);
		}
	}
	
	public Camera createCamera() {
		return new DefaultCamera(this);
	}

}
