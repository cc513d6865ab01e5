/*
 * Flies a camera freely in response to mouse and keyboard input. Mouse deltas change yaw and pitch
 * directly, and the wheel scales movement speed. Key presses only set direction flags. Each
 * update() call then moves the private position vector once per held key, using the current yaw
 * and pitch, and pushes that vector to the camera. The camera is shared state: the constructor
 * sets its pitch limits, and resetPosition puts it at a fixed start pose.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.MouseEvent;
import de.ti2010.mars.scene.Camera;

import javax.vecmath.Vector3f;

import org.lwjgl.input.Keyboard;

/**
 * Mouse Flight Controller
 */
public class FreeFlyController implements Controller {

	/**
	 * Distance moved per update() call for each held direction key; the mouse wheel scales it by
	 * movingSpeedChange, bounded by the min and max limits below.
	 */
	private float movingSpeed = 1.0f;
	private final float maxMovingSpeed = 10.0f;
	private final float minMovingSpeed = 0.02f;
	private final float movingSpeedChange = 1.2f;
	private boolean movingForward = false;
	private boolean movingBackward = false;
	private boolean movingLeft = false;
	private boolean movingRight = false;
	/**
	 * Replaced with a new vector by resetPosition and handed to the camera on every update().
	 */
	private Vector3f position = new Vector3f();
	private Camera camera = null;

	/**
	 * resetPosition runs last because it writes the camera's position, pitch and yaw after the
	 * limits are set.
	 */
	public FreeFlyController(Camera camera) {
		this.camera = camera;
		// The pitch limits stop short of looking straight up or down.
		this.camera.setMinPitch(-1.3707963f);
		this.camera.setMaxPitch(1.3707963f);
		resetPosition();
	}

	private void calculateYaw(float mouseX) {
		camera.setYaw(camera.getYaw() + mouseX);
	}

	private void calculatePitch(float mouseY) {
		camera.setPitch(camera.getPitch() + mouseY);
	}

	/**
	 * Yaw 0 moves along negative z, and pitch tilts the step vertically through tan. Example: yaw
	 * 0, pitch 0.4, distance 1 gives x +0, z −1, y −0.423.
	 */
	private void moveForward(float distance) {
		position.x += distance * (float) Math.sin(camera.getYaw());
		position.z -= distance * (float) Math.cos(camera.getYaw());
		position.y -= distance * (float) Math.tan(camera.getPitch());
	}

	private void moveBackward(float distance) {
		position.x -= distance * (float) Math.sin(camera.getYaw());
		position.z += distance * (float) Math.cos(camera.getYaw());
		position.y += distance * (float) Math.tan(camera.getPitch());
	}

	/**
	 * Subtracting 90° from yaw turns the forward direction left. At yaw 0, sin(−π/2) = −1, so x
	 * drops by the distance and z is unchanged; strafing never changes height.
	 */
	private void strafeLeft(float distance) {
		position.x += distance * (float) Math.sin(camera.getYaw() - Math.toRadians(90));
		position.z -= distance * (float) Math.cos(camera.getYaw() - Math.toRadians(90));
	}

	private void strafeRight(float distance) {
		position.x += distance * (float) Math.sin(camera.getYaw() + Math.toRadians(90));
		position.z -= distance * (float) Math.cos(camera.getYaw() + Math.toRadians(90));
	}

	/**
	 * Start pose: 20 units up and 20 back along z, pitched 0.4 rad, facing yaw 0.
	 */
	public void resetPosition() {
		position = new Vector3f(0.0f, 20.0f, 20.0f);
		camera.setPosition(position);
		camera.setPitch(0.4f);
		camera.setYaw(0.0f);
	}

	@Override
	public void handle(MouseEvent event) {
		// The vertical delta is negated, so moving the mouse up lowers pitch; both deltas are
		// scaled by the camera's own sensitivity.
		calculateYaw(event.getDeltaX() * camera.getMouseSensitivity());
		calculatePitch(-event.getDeltaY() * camera.getMouseSensitivity());

		// The limit is checked before scaling, so the speed can end just past a bound: 9.5 × 1.2 =
		// 11.4, and 0.021 / 1.2 ≈ 0.0175.
		if (event.getDWheel() > 0) {
			if (movingSpeed < maxMovingSpeed) {
				movingSpeed *= movingSpeedChange;
			}
		}

		if (event.getDWheel() < 0) {
			if (movingSpeed > minMovingSpeed) {
				movingSpeed /= movingSpeedChange;
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent event) {
		// Flags stay set until the matching keyReleased call, so movement continues on every
		// update() while a key is held. R resets the pose immediately and sets no flag.
		switch (event.getKey()) {
		case Keyboard.KEY_W:
			movingForward = true;
			break;
		case Keyboard.KEY_S:
			movingBackward = true;
			break;
		case Keyboard.KEY_A:
			movingLeft = true;
			break;
		case Keyboard.KEY_D:
			movingRight = true;
			break;
		case Keyboard.KEY_R:
			resetPosition();
			break;
		default:
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent event) {
		switch (event.getKey()) {
		case Keyboard.KEY_W:
			movingForward = false;
			break;
		case Keyboard.KEY_S:
			movingBackward = false;
			break;
		case Keyboard.KEY_A:
			movingLeft = false;
			break;
		case Keyboard.KEY_D:
			movingRight = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void update() {
		if (movingForward)
			moveForward(movingSpeed);
		if (movingBackward)
			moveBackward(movingSpeed);
		if (movingLeft)
			strafeLeft(movingSpeed);
		if (movingRight)
			strafeRight(movingSpeed);
		camera.setPosition(position);
	}

	@Override
	public void setCameraActive() {
		camera.setActive(true);
	}
}
