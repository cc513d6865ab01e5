package de.ti2010.mars.util;

/**
 * o names the changed source, so one observer can watch several observables.
 */
public interface Observer<T> {

	/**
	 * Notified when the observed object is changed.
	 * 
	 * @param o
	 * @param arg
	 */
	public void update(Observable<T> o, T arg);
}
