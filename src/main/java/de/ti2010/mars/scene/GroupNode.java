/*
 * Keeps an ordered list of child nodes, moves a node here from any previous group on add, and
 * updates every child after its own matrices.
 */
package de.ti2010.mars.scene;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupNode extends Node {

	private ArrayList<Node> nodes = new ArrayList<Node>();

	public GroupNode() {
		this("");
	}

	public GroupNode(final String name) {
		super(name);
	}

	public void add(Node node) {
		// A node already in this group is removed first, so it moves to the end instead of
		// appearing twice.
		GroupNode oldParent = node.getParent();
		if(oldParent != null && oldParent instanceof GroupNode) {
			((GroupNode)oldParent).remove(node);
		}
		nodes.add(node);
		node.setParent(this);
	}

	public void remove(Node node) {
		if(nodes.contains(node)) {
			nodes.remove(node);
			node.setParent(null);
		}
	}

	public Node get(int index) {
		return nodes.get(index);
	}

	public int size() {
		return nodes.size();
	}
	
	public Iterator<Node> nodes() {
		return nodes.iterator();
	}

	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	protected void update() {
		super.update();
		// nodes is still null while Node's constructor runs this override, before this class's
		// field initializers.
		if(nodes != null) {
			for(Node n : nodes) {
				n.update();
			}
		}
	}

}
