package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.input.GeneralKeyboardInput;
import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.MouseEvent;
import de.ti2010.mars.scene.Camera;
import de.ti2010.mars.scene.CameraNode;
import de.ti2010.mars.scene.Scene;
import de.ti2010.mars.scene.camera.CameraManager;
import de.ti2010.mars.scene.camera.CameraManagerListener;

import java.util.function.Consumer;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 4, 5 and 6: the rover's cameras, the switch between the controllers and the free-fly
 * camera, with the scene's camera set through the camera manager's listener as in the simulator.
 */
public class CameraControllerTest {

	private final Scene scene = new Scene();
	private final CameraManager cameras = new CameraManager();
	private CameraNode front, top, back, tool;
	private RoverVehicle rover;
	private FreeFlyController freeFly;
	private Camera freeFlyCamera;

	@Before
	public void createControllers() {
		cameras.addCameraManagerListener(new CameraManagerListener() {
			public void cameraActivated(Camera camera) {
				scene.setCamera(camera);
			}

			public void cameraDeactivated(Camera camera) {
			}
		});
		freeFlyCamera = cameras.createCamera();
		freeFly = new FreeFlyController(freeFlyCamera);
		front = new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera);
		top = new CameraNode(cameras.createCamera(), CameraNode.Type.FollowerCamera);
		back = new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera);
		tool = new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera);
		rover = new RoverVehicle(front, top, back, tool,
				new CameraNode(cameras.createCamera(), CameraNode.Type.FollowerCamera));
	}

	private static void press(Consumer<KeyEvent> pressed, Consumer<KeyEvent> released, int key) {
		pressed.accept(new KeyEvent(key, true));
		released.accept(new KeyEvent(key, false));
	}

	/** the free-fly camera's position as stored, before the camera inverts it for the view */
	private Vector3f position() {
		return new Vector3f(freeFlyCamera.getX(), freeFlyCamera.getY(), freeFlyCamera.getZ());
	}

	private static MouseEvent wheel(int dWheel) {
		return new MouseEvent(0, 0, 0, 0, false, -1, dWheel);
	}

	@Test
	public void numberKeysActivateTheRoverCamerasAndTheWheelZoomsTheTopOne() {
		rover.setCameraActive();
		assertSame(front, scene.getCamera());
		CameraNode[] expected = { front, top, back, tool };
		for (int i = 0; i < expected.length; i++) {
			press(rover::keyPressed, rover::keyReleased, 2 + i);
			assertSame("key " + (1 + i), expected[i], scene.getCamera());
			assertTrue(expected[i].isActive());
		}

		press(rover::keyPressed, rover::keyReleased, 3);
		assertEquals(15f, top.getDistance(), 0f);
		rover.handle(wheel(120));
		assertTrue(top.getDistance() > 15f);
		for (int i = 0; i < 100; i++) {
			rover.handle(wheel(120));
		}
		assertEquals(40f, top.getDistance(), 0f);
		for (int i = 0; i < 100; i++) {
			rover.handle(wheel(-120));
		}
		assertEquals(5f, top.getDistance(), 0f);
	}

	@Test
	public void cSwitchesBetweenRoverAndFreeFlyInTurn() {
		ControllerManager controllers = new ControllerManager();
		controllers.add(rover);
		controllers.add(freeFly);
		GeneralKeyboardInput general = new GeneralKeyboardInput();

		controllers.next().setCameraActive();
		assertSame(front, scene.getCamera());
		assertFalse(general.getChangeCamera());
		Camera[] expected = { freeFlyCamera, front, freeFlyCamera };
		for (Camera camera : expected) {
			press(general::keyPressed, general::keyReleased, 46);
			assertTrue(general.getChangeCamera());
			assertFalse("reported once per press", general.getChangeCamera());
			controllers.next().setCameraActive();
			assertSame(camera, scene.getCamera());
		}
	}

	@Test
	public void freeFlyMovesWithWasdChangesSpeedWithTheWheelAndResetsWithR() {
		Vector3f start = position();
		assertEquals(new Vector3f(0, 20, 20), start);
		// W along the view (yaw 0: -z, pitched down), S back, A and D strafe along x
		step(17);
		Vector3f p = position();
		assertEquals(19f, p.z, 1e-4f);
		assertEquals(20f - (float) Math.tan(0.4f), p.y, 1e-4f);
		int[][] strafes = { { 30, -1 }, { 32, 1 } };
		for (int[] strafe : strafes) {
			float x = position().x;
			step(strafe[0]);
			assertEquals(x + strafe[1], position().x, 1e-4f);
		}
		step(31);
		assertEquals(start.z, position().z, 1e-4f);

		// the wheel scales the speed by 1.2 per step, within its bounds
		for (int i = 0; i < 50; i++) {
			freeFly.handle(wheel(120));
		}
		float fast = step(17);
		assertTrue(fast > 10f && fast < 10f * 1.2f);
		for (int i = 0; i < 100; i++) {
			freeFly.handle(wheel(-120));
		}
		float slow = step(17);
		assertTrue(slow < 0.02f && slow > 0.02f / 1.2f);

		// the mouse tilts it up only to short of straight up
		freeFly.handle(new MouseEvent(0, 0, 0, 100000, false, -1, 0));
		assertEquals(-1.3707963f, freeFlyCamera.getPitch(), 1e-6f);

		freeFly.keyPressed(new KeyEvent(19, true));
		assertEquals(start, position());
		assertEquals(0.4f, freeFlyCamera.getPitch(), 1e-6f);
		assertEquals(0f, freeFlyCamera.getYaw(), 0f);
	}

	@Test
	public void camerasTurnAsSetAndKeepTheirNodesMatricesForTheView() {
		// a yaw offset within limits turns the camera to it
		Camera camera = cameras.createCamera();
		camera.setMinYaw(-0.3f);
		camera.setMaxYaw(0.3f);
		camera.setYawOffset(1f);
		assertEquals(1f, camera.getYaw(), 0f);

		// a roll set twice is turned once
		CameraNode node = new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera);
		node.setRoll(0.3f);
		node.setRoll(0.3f);
		Matrix4f roll = new Matrix4f();
		roll.rotZ(0.3f);
		assertTrue(roll.epsilonEquals(node.getRelativeRotation(), 1e-6f));

		// asked twice in one frame, the mounted and the follower camera give the same view
		top.setPosition(new Vector3f(5, 0, 2));
		for (CameraNode rover : new CameraNode[] { front, top }) {
			Matrix4f view = new Matrix4f(rover.getViewMatrix());
			assertEquals(view, rover.getViewMatrix());
		}
	}

	/** one update with the key held; returns the distance moved along z */
	private float step(int key) {
		float z = position().z;
		freeFly.keyPressed(new KeyEvent(key, true));
		freeFly.update();
		freeFly.keyReleased(new KeyEvent(key, false));
		return z - position().z;
	}
}
