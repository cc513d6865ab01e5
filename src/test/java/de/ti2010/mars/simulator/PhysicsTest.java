package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.physics.jbullet.JBulletAbstractBasicElementRepresentation;
import de.ti2010.mars.physics.jbullet.JBulletWorld;
import de.ti2010.mars.scene.CameraNode;
import de.ti2010.mars.scene.Node;
import de.ti2010.mars.scene.camera.CameraManager;
import de.ti2010.mars.simulator.assets.Skybox;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.file.Files;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 12: a stone, built and placed as the simulator does it, falls onto the ground slab and
 * rests there; its scene node follows. A stone may tip over, and the scene loads from any folder.
 */
public class PhysicsTest {

	private final JBulletWorld world = new JBulletWorld();
	private final Ground ground = new Ground();

	private void buildGround() throws Exception {
		TestDisplay.create();
		ground.buildGround();
		world.addJBulletAbstractBasicElementRepresentation(
				(JBulletAbstractBasicElementRepresentation) ground.getPhysicalElement());
	}

	private Node place(Stone stone, Vector3f position) {
		Node node = stone.buildStone();
		world.addJBulletAbstractBasicElementRepresentation(
				(JBulletAbstractBasicElementRepresentation) stone.getPhysicalElement());
		stone.setPosition(position);
		return node;
	}

	@Test
	public void stoneFallsAndRestsOnTheGround() throws Exception {
		buildGround();
		Node node = place(new Stone(), new Vector3f(40f, 20f, -30f));

		world.doStep();
		Vector3f falling = translation(node);
		assertTrue("falls: " + falling, falling.y < 20f && falling.y > 15f);
		for (int i = 0; i < 600; i++) {
			world.doStep();
		}
		Vector3f rested = translation(node);
		// the stone's box has half extent 1, the slab's top is at 0
		assertEquals(1f, rested.y, 0.05f);
		// it may slide a little while it wobbles on landing
		assertEquals(40f, rested.x, 1f);
		assertEquals(-30f, rested.z, 1f);
		for (int i = 0; i < 60; i++) {
			world.doStep();
		}
		assertEquals(rested.y, translation(node).y, 0.001f);

		// the ground hands on the landscape's vertices (x, y, z, w), not the easter egg's
		FloatBuffer positions = ground.getVertexPositions();
		for (int i = 0; i < positions.limit(); i += 4) {
			assertEquals(500f, Math.abs(positions.get(i)), 1e-3f);
			assertEquals(0f, positions.get(i + 1), 1e-3f);
		}
	}

	@Test
	public void stoneDroppedOnAnotherStonesEdgeTipsOntoTheGround() throws Exception {
		buildGround();
		place(new Stone(), new Vector3f(0f, 1f, 0f));
		// placed twice at the same point: it stands there, not twice as far
		Stone upper = new Stone();
		Node node = place(upper, new Vector3f(1.5f, 4f, 0f));
		upper.setPosition(new Vector3f(1.5f, 4f, 0f));
		world.doStep();
		assertEquals(1.5f, translation(node).x, 0.01f);
		for (int i = 0; i < 300; i++) {
			world.doStep();
		}
		// its centre lies beyond the lower stone's edge, so it turns over and lands on a side
		assertEquals(1f, translation(node).y, 0.05f);
		assertEquals(0f, node.getRelativeRotation().m11, 0.05f);
	}

	private static Vector3f translation(Node node) {
		Vector3f t = new Vector3f();
		Matrix4f m = node.getRelativeTranslation();
		m.get(t);
		return t;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sceneLoadsFromAWorkingDirectoryWithASpace() throws Exception {
		TestDisplay.create();
		File dir = folder.newFolder("with space");
		Files.createSymbolicLink(new File(dir, "res").toPath(), new File("res").getAbsoluteFile().toPath());
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getPath());
		try {
			new Ground().buildGround();
			new Stone().buildStone();
			new Skybox().buildSky();
			CameraNode camera = new CameraNode(new CameraManager().createCamera(), CameraNode.Type.MountedCamera);
			new RoverVehicle(camera, camera, camera, camera, camera).buildRoverNode(world);
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
