/*
 * Base of the scene graph: each node holds relative translation, rotation and scaling matrices and
 * derives from them and its parent's values a cumulative transform plus separate absolute
 * translation, rotation and scaling. Every setter stores its input and calls update(), which reads
 * the parent's already computed matrices, so a parent must be current before its children;
 * GroupNode's override updates children after itself. Getters hand out the live internal matrices.
 * Equality and hash code rest on an id drawn from a static counter.
 */
package de.ti2010.mars.scene;

import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

public abstract class Node {

	/**
	 * The first node gets Long.MIN_VALUE, the next Long.MIN_VALUE + 1, and so on.
	 */
	private static long LAST_ID = Long.MIN_VALUE;

	private final long id;

	protected String name;

	protected Matrix4f relativeTranslation = new Matrix4f();
	protected Matrix4f relativeRotation = new Matrix4f();
	protected Matrix4f relativeScaling = new Matrix4f();

	protected Matrix4f absoluteTranslation = new Matrix4f();
	protected Matrix4f absoluteRotation = new Matrix4f();
	protected Matrix4f absoluteScaling = new Matrix4f();

	protected Matrix4f cumulate = new Matrix4f();

	private GroupNode parent = null;

	public Node() {
		this("");
	}

	public Node(final String name) {
		this.id = LAST_ID++;

		relativeTranslation.setIdentity();
		relativeRotation.setIdentity();
		relativeScaling.setIdentity();

		absoluteTranslation.setIdentity();
		absoluteRotation.setIdentity();
		absoluteScaling.setIdentity();

		this.name = name;

		// Runs before subclass field initializers and with no parent yet, so every matrix starts
		// as identity.
		update();
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GroupNode getParent() {
		return parent;
	}

	/**
	 * Only the field changes; GroupNode.add and remove update the child list and then call this.
	 */
	public void setParent(GroupNode parent) {
		this.parent = parent;
		update();
	}

	public boolean hasParent() {
		return parent != null;
	}

	public Matrix4f getCumulateMatrix() {
		return cumulate;
	}

	protected void update() {
		if(hasParent()) {
			cumulate.set(parent.getCumulateMatrix());
			absoluteTranslation.set(parent.getAbsoluteTranslation());
			absoluteRotation.set(parent.getAbsoluteRotation());
			absoluteScaling.set(parent.getAbsoluteScaling());
		} else {
			cumulate.setIdentity();
			absoluteTranslation.setIdentity();
			absoluteRotation.setIdentity();
			absoluteScaling.setIdentity();
		}
		// Order T·R·S: a point is scaled, then rotated, then translated. Relative translation
		// (1,0,0) with scale 2 sends (1,0,0) to (3,0,0).
		cumulate.mul(relativeTranslation);
		cumulate.mul(relativeRotation);
		cumulate.mul(relativeScaling);

		// Each absolute part only multiplies matrices of its own kind, so a child translated by
		// (1,0,0) under a parent at (5,0,0) has absolute translation (6,0,0) even when the parent
		// is rotated.
		absoluteTranslation.mul(relativeTranslation);
		absoluteRotation.mul(relativeRotation);
		absoluteScaling.mul(relativeScaling);
	}

	public Matrix4f getAbsoluteTranslation() {
		return absoluteTranslation;
	}

	public Matrix4f getAbsoluteRotation() {
		return absoluteRotation;
	}

	public Matrix4f getAbsoluteScaling() {
		return absoluteScaling;
	}

	public Matrix4f getRelativeTranslation() {
		return relativeTranslation;
	}

	public void setRelativeTranslation(Matrix4f translation) {
		this.relativeTranslation.set(translation);
		update();
	}

	public void setRelativeTranslation(Vector3f translation) {
		// vecmath makes this a pure translation matrix, resetting everything else to identity.
		this.relativeTranslation.set(translation);
		update();
	}

	public Matrix4f getRelativeRotation() {
		return relativeRotation;
	}

	public void setRelativeRotation(Matrix4f rotation) {
		this.relativeRotation.set(rotation);
		update();
	}

	public void setRelativeRotation(Matrix3f rotation) {
		// The 3x3 fills the upper-left block and the rest becomes identity, dropping any
		// translation.
		this.relativeRotation.set(rotation);
		update();
	}

	public Matrix4f getRelativeScaling() {
		return relativeScaling;
	}

	public void setRelativeScaling(Matrix4f scaling) {
		this.relativeScaling.set(scaling);
		update();
	}

	public void setRelativeScaling(Matrix3f scaling) {
		this.relativeScaling.set(scaling);
		update();
	}

	public void setRelativeScaling(Vector3f scaling) {
		this.relativeScaling.setIdentity();
		this.relativeScaling.m00 = scaling.x;
		this.relativeScaling.m11 = scaling.y;
		this.relativeScaling.m22 = scaling.z;
		update();
	}

	public void setRelativeScaling(float scaling) {
		this.relativeScaling.setIdentity();
		this.relativeScaling.m00 = scaling;
		this.relativeScaling.m11 = scaling;
		this.relativeScaling.m22 = scaling;
		update();
	}

	public void setRelatives(Matrix4f translation, Matrix4f rotation, Matrix4f scaling) {
		// A null argument keeps that part unchanged; update runs once for all three.
		if(translation != null) {
			this.relativeTranslation.set(translation);
		}
		if(rotation != null) {
			this.relativeRotation.set(rotation);
		}
		if(scaling != null) {
			this.relativeScaling.set(scaling);
		}
		update();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Node ? ((Node)obj).id == id : false;
	}

	@Override
	public int hashCode() {
		// Only the low 32 bits of id are kept; the first id, Long.MIN_VALUE, hashes to 0.
		return (int)id;
	}
	
	@Override
	public String toString() {
		return getName();
	}

}
