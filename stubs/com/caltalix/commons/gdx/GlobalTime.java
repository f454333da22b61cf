// Stand-in for the unavailable com.caltalix.commons.gdx library: the time step of the update being run, readable from anywhere.
package com.caltalix.commons.gdx;

public class GlobalTime {

	private static float delta;

	private static float alpha = 1f;

	private static long frame;

	/** Called once per host frame, before the current state updates. */
	static void nextFrame(float delta) {
		GlobalTime.delta = delta;
		GlobalTime.alpha = 1f;
		frame++;
	}

	static void setDelta(float delta) {
		GlobalTime.delta = delta;
	}

	static void setAlpha(float alpha) {
		GlobalTime.alpha = alpha;
	}

	public static float getDelta() {
		return delta;
	}

	/** How far the render is between the last two fixed updates (1 when the state has no fixed step). */
	public static float getAlpha() {
		return alpha;
	}

	public static long getFrame() {
		return frame;
	}

}
