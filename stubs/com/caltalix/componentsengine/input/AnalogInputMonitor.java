// Stand-in for the unavailable com.caltalix.componentsengine library: samples one analog input (e.g. a pointer coordinate) on update.
package com.caltalix.componentsengine.input;

public abstract class AnalogInputMonitor {

	private float value;

	protected abstract float read();

	public void update() {
		value = read();
	}

	public float getValue() {
		return value;
	}
}
