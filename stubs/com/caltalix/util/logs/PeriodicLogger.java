// Stand-in for the unavailable com.caltalix.util library: calls log() at most once per period.
package com.caltalix.util.logs;

public abstract class PeriodicLogger {

	private final long periodNanos;
	private long lastLogNanos;
	private boolean logged;

	public PeriodicLogger(long periodNanos) {
		this.periodNanos = periodNanos;
	}

	public abstract void log();

	/** Logs on the first call, then again once a period has gone by since the last log. */
	public void update() {
		long now = System.nanoTime();
		if (logged && now - lastLogNanos < periodNanos)
			return;
		logged = true;
		lastLogNanos = now;
		log();
	}
}
