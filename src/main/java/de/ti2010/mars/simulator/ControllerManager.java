/*
 * Cycles round-robin through registered controllers, so repeated next() calls visit each one in
 * insertion order and then wrap.
 */
package de.ti2010.mars.simulator;

import java.util.LinkedList;

public class ControllerManager {

	private LinkedList<Controller> elementList = new LinkedList<Controller>();
	/**
	 * Index of the controller that next() returns; kept in [0, size) whenever the list is
	 * non-empty.
	 */
	private int position = 0;

	public ControllerManager() {

	}

	public void add(Controller e) {
		elementList.add(e);
	}

	/**
	 * If removal leaves the cursor at or past the end, it wraps to 0 rather than pointing outside
	 * the list.
	 */
	public void remove(Controller e) {
		elementList.remove(e);
		if (position >= elementList.size()) {
			position = 0;
		}
	}

	public int size() {
		return elementList.size();
	}

	public boolean isEmpty() {
		return elementList.isEmpty();
	}

	/**
	 * Callers must check isEmpty first, because get on an empty LinkedList throws
	 * IndexOutOfBoundsException. With three controllers, the calls return indices 0, 1, 2, then 0
	 * again.
	 */
	public Controller next() {
		Controller c = elementList.get(position);
		position++;
		if (position >= elementList.size()) {
			position = 0;
		}
		return c;
	}
}
