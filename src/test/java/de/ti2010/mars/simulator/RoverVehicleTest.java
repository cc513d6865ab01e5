/*
 * Builds the rover into a JBullet world above the ground slab. It then advances it frame by frame,
 * calling rover.update and then world.doStep, and sends key events between frames. The setup runs
 * 300 frames, so each test starts from a rover that has settled. The tests cover driving, braking,
 * reversing, steering, the flashlight, the arm stop, the drill sequence and counting water veins.
 */
package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.physics.jbullet.JBulletAbstractBasicElementRepresentation;
import de.ti2010.mars.physics.jbullet.JBulletAbstractRaycastVehicleElementRepresentation;
import de.ti2010.mars.physics.jbullet.JBulletWorld;
import de.ti2010.mars.scene.CameraNode;
import de.ti2010.mars.scene.GeometryNode;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.Node;
import de.ti2010.mars.scene.SceneLightIterator;
import de.ti2010.mars.scene.Scene;
import de.ti2010.mars.scene.camera.CameraManager;
import de.ti2010.mars.scene.light.SpotLight;

import java.util.Iterator;

import javax.vecmath.Vector3f;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 3, 8, 9 and 10: the rover built on the ground slab as the simulator builds it, driven by
 * key events, one physics step per update as in the main loop.
 */
public class RoverVehicleTest {

	/**
	 * Key codes used by the tests: W drives, S brakes, X reverses, A and D steer, F toggles the
	 * flashlight, B drills and T raises the arm.
	 */
	private static final int W = 17, S = 31, X = 45, A = 30, D = 32, F = 33, B = 48, T = 20;

	private JBulletWorld world;
	private RoverVehicle rover;
	private Node roverNode;

	@Before
	public void buildRoverOnGround() throws Exception {
		TestDisplay.create();
		CameraManager cameras = new CameraManager();
		rover = new RoverVehicle(new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera),
				new CameraNode(cameras.createCamera(), CameraNode.Type.FollowerCamera),
				new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera),
				new CameraNode(cameras.createCamera(), CameraNode.Type.MountedCamera),
				new CameraNode(cameras.createCamera(), CameraNode.Type.FollowerCamera));
		world = new JBulletWorld();
		roverNode = rover.buildRoverNode(world);
		Ground ground = new Ground();
		ground.buildGround();
		world.addJBulletAbstractBasicElementRepresentation(
				(JBulletAbstractBasicElementRepresentation) ground.getPhysicalElement());
		// it is put down from a height of 3 and settles
		run(300);
	}

	/**
	 * Each frame updates the rover before the physics step, the same order for every frame.
	 */
	private void run(int frames) {
		for (int i = 0; i < frames; i++) {
			rover.update();
			world.doStep();
		}
	}

	/**
	 * The key stays pressed for the given number of frames and is released only after them.
	 */
	private void hold(int key, int frames) {
		rover.keyPressed(new KeyEvent(key, true));
		run(frames);
		rover.keyReleased(new KeyEvent(key, false));
	}

	private Vector3f position() {
		// The vector is copied, so the value the test keeps cannot change later through the
		// returned object.
		return new Vector3f(rover.getBodyPosition());
	}

	private JBulletAbstractRaycastVehicleElementRepresentation vehicle() {
		return (JBulletAbstractRaycastVehicleElementRepresentation) rover.getPhysicalElement();
	}

	/**
	 * Depth-first search by name; only the children of GroupNode are searched, and null is
	 * returned when no node matches.
	 */
	private static Node find(Node node, String name) {
		if (node.getName().equals(name)) {
			return node;
		}
		if (node instanceof GroupNode) {
			for (Iterator<Node> i = ((GroupNode) node).nodes(); i.hasNext();) {
				Node found = find(i.next(), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void drivesBrakesReversesAndSteers() throws Exception {
		Vector3f start = position();
		// The rover was dropped from 3 and rests on the slab, whose top is at 0.
		assertTrue("the rover stands on the slab: " + start, start.y > 0 && start.y < 3);
		float distance = rover.getDrivenDistance();

		hold(W, 300);
		Vector3f driven = position();
		assertTrue("W drives along -z: " + start + " -> " + driven, driven.z < start.z - 5);
		// the speed's sign follows the physics' forward axis; the HUD shows its amount
		assertTrue(Math.abs(rover.getCurrentSpeedKmHour()) > 5);
		Thread.sleep(200);
		assertTrue(rover.getDrivenDistance() > distance);

		hold(S, 300);
		// After 300 frames with S held, the speed is within 1 km/h of zero.
		assertEquals(0, rover.getCurrentSpeedKmHour(), 1);
		Vector3f braked = position();

		hold(X, 200);
		assertTrue("X reverses: " + braked + " -> " + position(), position().z > braked.z + 1);

		hold(A, 10);
		// A gives negative steering and D positive; the 20 free frames in between let the steering
		// change before D is held.
		assertTrue(vehicle().getVehicleSteering() < 0);
		run(20);
		hold(D, 20);
		assertTrue(vehicle().getVehicleSteering() > 0);
	}

	@Test
	public void flashlightTogglesSpotAndHeadlightTexture() {
		Scene scene = new Scene();
		scene.setRoot(roverNode);
		SceneLightIterator lights = scene.lights();
		// The first light under the rover node is taken as the spot; it starts at intensity 0 with
		// the off texture.
		SpotLight spot = (SpotLight) lights.next();
		GeometryNode headlight = (GeometryNode) find(roverNode, "Scheinwerfer");
		assertEquals(0f, spot.getIntensity(), 0f);
		assertEquals("Spotlight_Off", headlight.getTexture().getName());

		// One frame with F held toggles the light once, and a second press toggles it back, so the
		// change happens per press.
		hold(F, 1);
		assertEquals(1f, spot.getIntensity(), 0f);
		assertEquals("Spotlight_On", headlight.getTexture().getName());

		hold(F, 1);
		assertEquals(0f, spot.getIntensity(), 0f);
		assertEquals("Spotlight_Off", headlight.getTexture().getName());
	}

	@Test
	public void heldArmKeyTurnsTheArmUpToItsStop() {
		Node arm = find(roverNode, "roverNodeClamshellFirstPartRotations");
		// m11 = 1 means no turn about x; the angle is read as atan2(m21, m11), which gives the
		// angle for a rotation about x.
		assertEquals(1f, arm.getRelativeRotation().m11, 1e-6f);
		rover.keyPressed(new KeyEvent(T, true));
		run(100);
		float raised = (float) Math.atan2(arm.getRelativeRotation().m21, arm.getRelativeRotation().m11);
		// Traced: 0.5 rad after 100 frames is 0.005 rad per frame. The 50-degree stop, about 0.873
		// rad, is therefore reached after about 175 frames, inside the next 200.
		assertEquals(0.5, raised, 0.01);
		run(200);
		float stopped = (float) Math.atan2(arm.getRelativeRotation().m21, arm.getRelativeRotation().m11);
		assertEquals(Math.toRadians(50), stopped, 0.01);
		run(50);
		// Exact equality: while the key is still held, the arm stays at its stop.
		assertEquals(stopped, (float) Math.atan2(arm.getRelativeRotation().m21, arm.getRelativeRotation().m11), 0f);
	}

	@Test
	public void drillRunsItsSequenceAndHandsOutThePositionOnce() {
		assertEquals(0, rover.getNumDrills());
		hold(B, 1);
		Vector3f drilled = null;
		// Polls for up to 1000 frames and stops at the first frame that hands out a drill
		// position.
		for (int frame = 0; frame < 1000 && drilled == null; frame++) {
			run(1);
			drilled = rover.getLastDrillPosition();
		}
		assertNotNull("the drill reached the bottom", drilled);
		assertEquals(1, rover.getNumDrills());
		assertEquals(position().x, drilled.x, 0.5f);
		assertEquals(position().z, drilled.z, 0.5f);
		run(500);
		// After 500 more frames no position is handed out again, and the drill count stays at 1.
		assertNull(rover.getLastDrillPosition());
		assertEquals(1, rover.getNumDrills());

		// the sequence has ended: the arm keys work again
		Node arm = find(roverNode, "roverNodeClamshellFirstPartRotations");
		assertEquals(0, Math.atan2(arm.getRelativeRotation().m21, arm.getRelativeRotation().m11), 0.01);
		hold(T, 20);
		// 20 frames at 0.005 rad per frame give 0.1 rad, the same rate as before the drill.
		assertEquals(0.1, Math.atan2(arm.getRelativeRotation().m21, arm.getRelativeRotation().m11), 0.01);

		// not while driving
		hold(W, 100);
		// B is pressed right after 100 frames of driving, and no drill follows within 300 frames.
		rover.keyPressed(new KeyEvent(B, true));
		run(300);
		assertNull(rover.getLastDrillPosition());
		assertEquals(1, rover.getNumDrills());
	}

	@Test
	public void eachWaterVeinCountsOnce() {
		Ground ground = new Ground();
		// A null position is accepted and counts nothing.
		ground.checkDrillPosition(null);
		assertEquals(0, ground.getFoundWaterVeins());
		// drill a grid over the whole area in which the veins lie
		for (int pass = 0; pass < 2; pass++) {
			for (int x = -300; x <= 300; x += 10) {
				for (int z = -220; z <= 270; z += 10) {
					ground.checkDrillPosition(new Vector3f(x, 0, z));
				}
			}
			assertEquals(ground.getNumberOfWater(), ground.getFoundWaterVeins());
		}
	}
}
