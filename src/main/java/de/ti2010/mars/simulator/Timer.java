package de.ti2010.mars.simulator;

import org.lwjgl.Sys;

/**
 * The timer class is for measuring the playing time.
 * 
 */
public class Timer {
	
	private long time;
	private long startTime, stopTime;
	private long pauseTime;
	
	/**
	 * Builds up a new timer.
	 */
	public Timer() {
		this.time = 0;
		this.startTime = 0;
		this.stopTime = 0;
		this.pauseTime = 0;
	}
	
	/**
	 * Returns the measured playing time without paused periods.
	 * @return playing time in seconds
	 */
	public long getTime() {
		// A stopTime or pauseTime of 0 means "not stopped" or "not paused". All stored times are
		// in milliseconds.
		if (this.stopTime != 0) {
			this.time = this.stopTime - this.startTime;
			if (this.pauseTime != 0) {
				// If the timer was paused and then stopped, the span from the pause to the stop is
				// not counted.
				this.time -= this.stopTime - this.pauseTime;
			}
		} else {
			this.time = this.getSystemTime() - this.startTime;
			if (this.pauseTime != 0) {
				// While paused, the time since the pause is subtracted, so the value stays frozen.
				this.time -= this.getSystemTime() - this.pauseTime;
			}
		}
		// Truncates to whole seconds.
		return time / 1000;
	}
	
	private long getSystemTime() {
		return (Sys.getTime() * 1000) / Sys.getTimerResolution();
	}
	
	
	

	/**
	 * Starts the timer.
	 */
	public void start() {
		this.startTime = this.getSystemTime();
	}
	
	/**
	 * Stops the timer.
	 */
	public void stop() {
		this.stopTime = this.getSystemTime();
	}
	
	/**
	 * function to pause the timer.
	 */
	public void pause() {
		this.pauseTime = this.getSystemTime();
	}
	
	/**
	 * function to resume the timer after it was paused.
	 */
	public void resume() {
		// Moves startTime forward by the pause length. For example, start 1000, pause at 5000 and
		// resume at 8000 give startTime 4000, so at 9000 getTime returns 5.
		this.pauseTime = this.getSystemTime() - this.pauseTime;
		this.startTime += pauseTime;
		this.pauseTime = 0;
	}
}
