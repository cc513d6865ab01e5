package de.ti2010.mars.util;

/**
 * Subject side of an observer pair; notifyObservers hands arg to the registered observers.
 */
public interface Observable<T> {

	/**
	 * Add an observer that listens to this observable.
	 * 
	 * @param observer
	 */
	public void add(Observer<T> observer);
	
	/**
	 * Remove the observer from this observable.
	 * 
	 * @param observer
	 */
	public void remove(Observer<T> observer);

	/**
	 * Notify all observers that this observable has been changed.
	 * 
	 * @param arg
	 */
	public void notifyObservers(T arg);
}
