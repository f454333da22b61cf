// Stand-in for the unavailable com.caltalix.componentsengine library: a quantity (e.g. health) between zero and its total.
package com.caltalix.componentsengine.utils;

public class Container {

	private float current;
	private float total;

	public Container(float total) {
		this(total, total);
	}

	public Container(float current, float total) {
		set(current, total);
	}

	public void set(float current, float total) {
		this.current = current;
		this.total = total;
	}

	/** Never goes below zero. */
	public void remove(float amount) {
		current = Math.max(0f, current - amount);
	}

	public boolean isEmpty() {
		return current <= 0f;
	}

	public float getCurrent() {
		return current;
	}

	public float getTotal() {
		return total;
	}

	public float getPercentage() {
		return total > 0f ? current / total : 0f;
	}
}
