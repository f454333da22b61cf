// Stand-in for the unavailable com.caltalix.commons library: tells whether a boolean changed on the last update.
package com.caltalix.commons.monitors;

public class BooleanMonitor {

	private boolean value;
	private boolean changed;

	public BooleanMonitor(boolean value) {
		this.value = value;
	}

	public void update(boolean newValue) {
		changed = newValue != value;
		value = newValue;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean getValue() {
		return value;
	}
}
