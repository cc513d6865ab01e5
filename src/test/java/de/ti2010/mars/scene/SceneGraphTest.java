/*
 * Checks how the scene graph passes matrices from a group to its child and what happens when a
 * node is moved to another group. A geometry node's cumulative matrix combines its group's
 * translation, rotation and scaling with its own translation. Its absolute translation only adds
 * the translations together. The second test builds a two-level tree and expects the scene's
 * geometry and light iterators to return nodes depth-first, in the order they were added, and then
 * null.
 */
package de.ti2010.mars.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.ti2010.mars.scene.light.DirectionalLight;
import de.ti2010.mars.scene.light.SpotLight;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

/**
 * The scene graph the renderer walks: matrices passed down the groups, re-parenting, and the
 * geometry and light iterators.
 */
public class SceneGraphTest {

	/**
	 * The point is copied before it is transformed, so the caller's point stays unchanged;
	 * Matrix4f.transform on a Point3f applies the translation column as well.
	 */
	private static Point3f apply(Matrix4f m, Point3f p) {
		Point3f out = new Point3f(p);
		m.transform(out);
		return out;
	}

	@Test
	public void childMatricesFollowTheirGroup() {
		GroupNode group = new GroupNode("group");
		GeometryNode child = new GeometryNode("child");
		group.add(child);
		child.setRelativeTranslation(new Vector3f(1, 0, 0));
		Matrix4f rotation = new Matrix4f();
		rotation.rotY((float) Math.toRadians(90));
		// Only the rotation is passed here; the group's translation and scaling are set by the two
		// calls that follow.
		group.setRelatives(null, rotation, null);
		group.setRelativeTranslation(new Vector3f(0, 5, 0));
		group.setRelativeScaling(2f);

		// group T * R * S, then the child's own translation: (0,0,0) -> (0, 5, -2)
		Point3f p = apply(child.getCumulateMatrix(), new Point3f());
		// Traced: the child's (1,0,0) is scaled by 2 to (2,0,0), rotY of 90 degrees maps x onto -z
		// giving (0,0,-2), and the group's (0,5,0) moves it to (0,5,-2).
		assertEquals(0f, p.x, 1e-5f);
		assertEquals(5f, p.y, 1e-5f);
		assertEquals(-2f, p.z, 1e-5f);
		// the absolute translation sums translations only
		Point3f t = apply(child.getAbsoluteTranslation(), new Point3f());
		// (1,0,0) + (0,5,0) = (1,5,0): the group's rotation and scaling leave this sum untouched,
		// so x stays at 1 instead of turning onto z.
		assertEquals(new Point3f(1, 5, 0), t);

		// moved to another group, the child drops the old group's matrices
		GroupNode other = new GroupNode("other");
		other.add(child);
		// Adding the child to another group takes it out of its old group's children.
		assertFalse(group.nodes().hasNext());
		assertSame(other, child.getParent());
		// The new group keeps identity matrices, so only the child's own translation remains.
		assertEquals(new Point3f(1, 0, 0), apply(child.getCumulateMatrix(), new Point3f()));
		other.remove(child);
		assertFalse(child.hasParent());
		assertTrue(other.isEmpty());
	}

	@Test
	public void iteratorsFindGeometriesAndLightsAtAnyDepth() {
		Scene scene = new Scene();
		// A scene with no root yet gives empty iterators rather than failing.
		assertFalse(scene.geometries().hasNext());
		assertFalse(scene.lights().hasNext());

		GroupNode root = new GroupNode("root");
		GroupNode inner = new GroupNode("inner");
		GeometryNode first = new GeometryNode("first");
		GeometryNode second = new GeometryNode("second");
		SpotLight spot = new SpotLight();
		DirectionalLight sun = new DirectionalLight();
		root.add(first);
		root.add(inner);
		inner.add(spot);
		inner.add(second);
		root.add(sun);
		scene.setRoot(root);

		SceneGeometryIterator geometries = scene.geometries();
		// first hangs directly under root and was added before inner, so it comes before second,
		// which sits inside inner.
		assertSame(first, geometries.next());
		assertSame(second, geometries.next());
		assertFalse(geometries.hasNext());
		// Past the end, next returns null rather than throwing.
		assertNull(geometries.next());

		SceneLightIterator lights = scene.lights();
		assertSame(spot, lights.next());
		assertSame(sun, lights.next());
		assertNull(lights.next());
	}
}
