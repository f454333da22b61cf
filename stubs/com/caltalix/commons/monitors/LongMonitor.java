// Stand-in for the unavailable com.caltalix.commons library: tells whether a long changed on the last update.
package com.caltalix.commons.monitors;

public class LongMonitor {

	private long value;
	private boolean changed;

	public LongMonitor(long value) {
		this.value = value;
	}

	public void update(long newValue) {
		changed = newValue != value;
		value = newValue;
	}

	public boolean isChanged() {
		return changed;
	}
}
