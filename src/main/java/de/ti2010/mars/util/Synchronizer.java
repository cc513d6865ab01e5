/*
 * Wraps wait and notifyAll on the object's own monitor. A timeout of zero or less waits without
 * limit, and an interrupt ends the wait silently.
 */
package de.ti2010.mars.util;

public class Synchronizer {
	public void simplyWait() {
		simplyWait( -1 );
	}
	
	public synchronized void simplyWait(long timeout) {
		try {
			if( timeout > 0) this.wait(timeout); else this.wait();
		} catch (InterruptedException e) { }
	}
	
	public synchronized void simplyWait(long timeout,int nanos ) {
		try {
			if( timeout > 0) this.wait(timeout,nanos); else this.wait();
		} catch (InterruptedException e) { }
	}
	
	public synchronized void simplyNotify() {
		this.notifyAll();
	}
}
