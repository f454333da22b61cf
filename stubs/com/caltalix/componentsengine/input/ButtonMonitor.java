// Stand-in for the unavailable com.caltalix.componentsengine library: follows one button and reports its pressed/released edges.
package com.caltalix.componentsengine.input;

public abstract class ButtonMonitor {

	private boolean down;
	private boolean wasDown;

	protected abstract boolean isButtonDown();

	public void update() {
		wasDown = down;
		down = isButtonDown();
	}

	public boolean isPressed() {
		return down && !wasDown;
	}

	public boolean isReleased() {
		return !down && wasDown;
	}

	public boolean isHolded() {
		return down;
	}
}
