package com.caltalix.games.clashoftheolympians.data;

import static com.caltalix.games.clashoftheolympians.data.HadesVerticesData.track;

/**
 * Placeholder vertex tracks of Hades' death, in the format of HadesVerticesData: the parts sink
 * over 2.5 s, past the last explosion HadesTemplate schedules at frame 68.
 */
public class HadesDieVerticesData {

	/**
	 * At 30 frames per second, 75 frames last 2.5 s. Keep this above 68, or the last explosion
	 * falls after the track ends.
	 */
	static final int FRAMES = 75;

	/**
	 * These tracks are not ping-pong, so each part ends moved by its full (dx, dy). For example,
	 * the head ends 5 units lower.
	 */
	public static final float[][] LeftHand = track(FRAMES, 1.8f, 4.3f, 1.4f, 1.3f, 0.5f, -3f, false);
	public static final float[][] BodyLower = track(FRAMES, 4.5f, 0.5f, 4f, 4.5f, 0f, -3f, false);
	public static final float[][] Body = track(FRAMES, 4f, 5f, 5f, 5f, 0f, -4f, false);
	public static final float[][] Head = track(FRAMES, 5.5f, 10f, 2f, 2.5f, 0f, -5f, false);
	public static final float[][] RightArm = track(FRAMES, 9f, 7.5f, 1.5f, 2.5f, -0.3f, -4f, false);
	public static final float[][] RightHand = track(FRAMES, 9.8f, 4.3f, 1.4f, 1.3f, -0.5f, -3f, false);

}
