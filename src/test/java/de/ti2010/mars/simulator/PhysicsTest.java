package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.TestDisplay;
import de.ti2010.mars.physics.jbullet.JBulletAbstractBasicElementRepresentation;
import de.ti2010.mars.physics.jbullet.JBulletWorld;
import de.ti2010.mars.scene.Node;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.junit.Test;

/**
 * Job 12: a stone, built and placed as the simulator does it, falls onto the ground slab and
 * rests there; its scene node follows.
 */
public class PhysicsTest {

	@Test
	public void stoneFallsAndRestsOnTheGround() throws Exception {
		TestDisplay.create();
		JBulletWorld world = new JBulletWorld();
		Ground ground = new Ground();
		ground.buildGround();
		world.addJBulletAbstractBasicElementRepresentation(
				(JBulletAbstractBasicElementRepresentation) ground.getPhysicalElement());
		Stone stone = new Stone();
		Node node = stone.buildStone();
		world.addJBulletAbstractBasicElementRepresentation(
				(JBulletAbstractBasicElementRepresentation) stone.getPhysicalElement());
		stone.setPosition(new Vector3f(40f, 20f, -30f));

		world.doStep();
		Vector3f falling = translation(node);
		assertTrue("falls: " + falling, falling.y < 20f && falling.y > 15f);
		for (int i = 0; i < 600; i++) {
			world.doStep();
		}
		Vector3f rested = translation(node);
		// the stone's box has half extent 1, the slab's top is at 0
		assertEquals(1f, rested.y, 0.05f);
		assertEquals(40f, rested.x, 0.5f);
		assertEquals(-30f, rested.z, 0.5f);
		for (int i = 0; i < 60; i++) {
			world.doStep();
		}
		assertEquals(rested.y, translation(node).y, 0.001f);
	}

	private static Vector3f translation(Node node) {
		Vector3f t = new Vector3f();
		Matrix4f m = node.getRelativeTranslation();
		m.get(t);
		return t;
	}
}
