/*
 * Drives the camera shown behind the menu. The constructor fixes limits and a start pose for pitch
 * and distance, and each update() subtracts 0.005 from yaw so the view turns slowly and without
 * stopping. Mouse motion adds to yaw and pitch scaled by the camera's sensitivity, and each wheel
 * step changes the distance by one step. Key events are ignored.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.MouseEvent;
import de.ti2010.mars.scene.Camera;

/**
 * Class to control the camera while the menu is displayed.
 */
public class MenuController implements Controller
{
	/** The menu's camera. */
	private Camera camera = null;
	
	public MenuController(Camera camera)
	{
		this.camera = camera;
		initCamera();
	}
	
	/**
	 * Sets up the camera with fixed values.
	 */
	private void initCamera()
	{
		camera.setMinPitch(0.2f);
		camera.setMaxPitch(0.6f);
		camera.setYaw(0.0f);
		camera.setPitch(0.4f);
		camera.setMinDistance(12.0f);
		camera.setMaxDistance(20.0f);
		camera.setDistance(15.0f);
		camera.setMouseSensitivity(0.0001f);
		camera.setDistanceChange(1.01f);
	}
	
	@Override
	public void keyPressed(KeyEvent event) {}
	
	@Override
	public void keyReleased(KeyEvent event) {}
	
	@Override
	public void handle(MouseEvent event)
	{
		// Only the vertical delta is negated before scaling. The wheel's sign picks the direction,
		// and its size does not matter.
		calculateYaw(event.getDeltaX() * camera.getMouseSensitivity());
		calculatePitch(-event.getDeltaY() * camera.getMouseSensitivity());
		if(event.getDWheel() > 0)
		{
			camera.increaseDistance();
		}
		if(event.getDWheel() < 0)
		{
			camera.decreaseDistance();
		}
	}
	
	@Override
	public void update()
	{
		// Slowly rotate the camera around its target
		calculateYaw(-0.005f);
	}
	
	private void calculateYaw(float delta)
	{
		camera.setYaw(camera.getYaw() + delta);
	}
	
	private void calculatePitch(float delta)
	{
		camera.setPitch(camera.getPitch() + delta);
	}
	
	@Override
	public void setCameraActive()
	{
		camera.setActive(true);
	}
}
