/*
 * Builds Hades' placeholder animation data once, in static initializers, from two generators.
 * track() moves one fixed-size quad along a straight or sine-eased path, and colors() blends
 * between two colours, optionally pulsing alpha. Each nested class groups the tracks of one
 * animation and sizes them all with the same frame-count constant, so frame i of any part lines up
 * with frame i of the others. The arrays are public and shared, and Hit gives some arrays a second
 * name.
 */
package com.caltalix.games.clashoftheolympians.data;

import com.badlogic.gdx.math.MathUtils;

/**
 * Placeholder vertex tracks of Hades' body parts, one float[frame][8] per part (the four sprite
 * corners x1, y1 .. x4, y4 in world units, bottom-left first, clockwise), played at 30 frames per
 * second, and colour tracks as float[frame][4] (r, g, b, a). Frame counts match the moments that
 * HadesTemplate waits for: ghosts at frame 10 of Summon, the ray at frame 96 of Attack.
 */
public class HadesVerticesData {

	/**
	 * Every track of a nested class uses one of these counts, so changing a count changes the
	 * length of every track in that group and moves the frame at which a pingPong track peaks.
	 */
	static final int IDLE_FRAMES = 30, SUMMON_FRAMES = 45, ATTACK_FRAMES = 110, HIT_FRAMES = 15;

	/**
	 * Every part rises by 0.2 and comes back over the 30 frames, except BodyLower, whose zero
	 * offsets keep it still; at frame 10, t = 10/29 ≈ 0.345, sin(π·0.345) ≈ 0.88, so Head's bottom
	 * edge is at y ≈ 10.18.
	 */
	public static class Idle {
		public static final float[][] LeftHand = track(IDLE_FRAMES, 1.8f, 4.3f, 1.4f, 1.3f, 0f, 0.2f, true);
		public static final float[][] LeftForearm = track(IDLE_FRAMES, 2f, 5.5f, 1.5f, 2.2f, 0f, 0.2f, true);
		public static final float[][] LeftArm = track(IDLE_FRAMES, 2.5f, 7.5f, 1.5f, 2.5f, 0f, 0.2f, true);
		public static final float[][] BodyLower = track(IDLE_FRAMES, 4.5f, 0.5f, 4f, 4.5f, 0f, 0f, true);
		public static final float[][] Body = track(IDLE_FRAMES, 4f, 5f, 5f, 5f, 0f, 0.2f, true);
		public static final float[][] Head = track(IDLE_FRAMES, 5.5f, 10f, 2f, 2.5f, 0f, 0.2f, true);
		public static final float[][] RightHand = track(IDLE_FRAMES, 9.8f, 4.3f, 1.4f, 1.3f, 0f, 0.2f, true);
		public static final float[][] RightArm = track(IDLE_FRAMES, 9f, 7.5f, 1.5f, 2.5f, 0f, 0.2f, true);
		public static final float[][] RightForearm = track(IDLE_FRAMES, 9.5f, 5.5f, 1.5f, 2.2f, 0f, 0.2f, true);
	}

	/**
	 * The arms, forearms and hands start higher than in Idle (hands at y 13 instead of 4.3) and
	 * rise by 0.5, while Body and Head rise by only 0.3.
	 */
	public static class Summon {
		public static final float[][] LeftArm = track(SUMMON_FRAMES, 2.5f, 9f, 1.5f, 2.5f, 0f, 0.5f, true);
		public static final float[][] LeftForearm = track(SUMMON_FRAMES, 2f, 11f, 1.5f, 2.2f, 0f, 0.5f, true);
		public static final float[][] LeftHand = track(SUMMON_FRAMES, 1.8f, 13f, 1.4f, 1.3f, 0f, 0.5f, true);
		public static final float[][] BodyLower = track(SUMMON_FRAMES, 4.5f, 0.5f, 4f, 4.5f, 0f, 0f, true);
		public static final float[][] Body = track(SUMMON_FRAMES, 4f, 5f, 5f, 5f, 0f, 0.3f, true);
		public static final float[][] Head = track(SUMMON_FRAMES, 5.5f, 10f, 2f, 2.5f, 0f, 0.3f, true);
		public static final float[][] RightHand = track(SUMMON_FRAMES, 9.8f, 13f, 1.4f, 1.3f, 0f, 0.5f, true);
		public static final float[][] RightArm = track(SUMMON_FRAMES, 9f, 9f, 1.5f, 2.5f, 0f, 0.5f, true);
		public static final float[][] RightForearm = track(SUMMON_FRAMES, 9.5f, 11f, 1.5f, 2.2f, 0f, 0.5f, true);
	}

	/**
	 * Each colour track here has equal start and end colours, so only alpha changes; with 45
	 * frames, frame 22 gives t = 0.5 and alpha 1, while frames 0 and 44 give alpha 0.
	 */
	public static class SummonEffects {
		public static final float[][] LeftHandSummonEffect = track(SUMMON_FRAMES, 1f, 12.5f, 3f, 3f, 0f, 0.5f, true);
		public static final float[][] RightHandSummonEffect = track(SUMMON_FRAMES, 9f, 12.5f, 3f, 3f, 0f, 0.5f, true);
		public static final float[][] LeftUndeadEffect = track(SUMMON_FRAMES, 0f, 0f, 4f, 2f, 0f, 1f, true);
		public static final float[][] RightUndeadEffect = track(SUMMON_FRAMES, 9f, 0f, 4f, 2f, 0f, 1f, true);
		public static final float[][] SummonEffectColor = colors(SUMMON_FRAMES, 0.5f, 1f, 0.5f, 0.5f, 1f, 0.5f, true);
		public static final float[][] UndeadEffectColor = colors(SUMMON_FRAMES, 0.6f, 0.4f, 1f, 0.6f, 0.4f, 1f, true);
	}

	/**
	 * The left side swings out to the upper left, most at the hands (-1.3, 1.7) and less at the
	 * forearm and arm; at frame 96, t = 96/109 ≈ 0.88 and sin(π·0.88) ≈ 0.37, so LeftHand1 is
	 * offset by about (-0.48, 0.63).
	 */
	public static class Attack {
		public static final float[][] LeftHand1 = track(ATTACK_FRAMES, 1.8f, 4.3f, 1.4f, 1.3f, -1.3f, 1.7f, true);
		public static final float[][] LeftHand2 = track(ATTACK_FRAMES, 1.3f, 5f, 1.4f, 1.3f, -1.3f, 1.7f, true);
		public static final float[][] LeftForearm = track(ATTACK_FRAMES, 2f, 5.5f, 1.5f, 2.2f, -1f, 1f, true);
		public static final float[][] LeftArm = track(ATTACK_FRAMES, 2.5f, 7.5f, 1.5f, 2.5f, -0.5f, 0.3f, true);
		public static final float[][] Head = track(ATTACK_FRAMES, 5.5f, 10f, 2f, 2.5f, -0.3f, 0f, true);
		public static final float[][] BodyLower = track(ATTACK_FRAMES, 4.5f, 0.5f, 4f, 4.5f, 0f, 0f, true);
		public static final float[][] Body = track(ATTACK_FRAMES, 4f, 5f, 5f, 5f, -0.2f, 0f, true);
		public static final float[][] RightHand = track(ATTACK_FRAMES, 9.8f, 4.3f, 1.4f, 1.3f, 0f, 0.3f, true);
		public static final float[][] RightArm = track(ATTACK_FRAMES, 9f, 7.5f, 1.5f, 2.5f, 0f, 0.3f, true);
		public static final float[][] RightForearm = track(ATTACK_FRAMES, 9.5f, 5.5f, 1.5f, 2.2f, 0f, 0.3f, true);
	}

	/**
	 * HandballEffect has the same offsets as LeftHand1 and LeftHand2 and the same frame count, so
	 * it stays with the hand; ChargeEffect has zero offsets and stays in place.
	 */
	public static class AttackEffects {
		public static final float[][] ChargeEffect = track(ATTACK_FRAMES, 4.5f, 6f, 4f, 4f, 0f, 0f, true);
		public static final float[][] HandballEffect = track(ATTACK_FRAMES, 0.5f, 5.5f, 2.5f, 2.5f, -1.3f, 1.7f, true);
		public static final float[][] ChargeEffectColor = colors(ATTACK_FRAMES, 1f, 0.9f, 0.3f, 1f, 0.9f, 0.3f, true);
		public static final float[][] HandballEffectColors = colors(ATTACK_FRAMES, 1f, 0.5f, 0.2f, 1f, 0.9f, 0.3f, true);
	}

	/**
	 * Every part shifts right and back, Head most (0.4) and BodyLower least (0.1).
	 */
	public static class Hit {
		public static final float[][] Head1 = track(HIT_FRAMES, 5.5f, 10f, 2f, 2.5f, 0.4f, 0f, true);
		/**
		 * The same array object as Head1, not a copy, so both names always give the same pose and
		 * writing into one changes the other; LeftHand2 and RightHand2 work the same way.
		 */
		public static final float[][] Head2 = Head1;
		public static final float[][] LeftHand1 = track(HIT_FRAMES, 1.8f, 4.3f, 1.4f, 1.3f, 0.3f, 0f, true);
		public static final float[][] LeftHand2 = LeftHand1;
		public static final float[][] LeftForearm = track(HIT_FRAMES, 2f, 5.5f, 1.5f, 2.2f, 0.3f, 0f, true);
		public static final float[][] LeftArm = track(HIT_FRAMES, 2.5f, 7.5f, 1.5f, 2.5f, 0.3f, 0f, true);
		public static final float[][] BodyLower = track(HIT_FRAMES, 4.5f, 0.5f, 4f, 4.5f, 0.1f, 0f, true);
		public static final float[][] Body = track(HIT_FRAMES, 4f, 5f, 5f, 5f, 0.3f, 0f, true);
		public static final float[][] RightHand1 = track(HIT_FRAMES, 9.8f, 4.3f, 1.4f, 1.3f, 0.3f, 0f, true);
		public static final float[][] RightHand2 = RightHand1;
		public static final float[][] RightArm = track(HIT_FRAMES, 9f, 7.5f, 1.5f, 2.5f, 0.3f, 0f, true);
		public static final float[][] RightForearm = track(HIT_FRAMES, 9.5f, 5.5f, 1.5f, 2.2f, 0.3f, 0f, true);
		/**
		 * A red flash that fades back to white.
		 */
		public static final float[][] Color = colors(HIT_FRAMES, 1f, 0.2f, 0.2f, 1f, 1f, 1f, false);
	}

	/**
	 * A quad of size w x h at (x, y) that moves by up to (dx, dy): out and back over the frames
	 * when pingPong, else straight from start to end.
	 */
	static float[][] track(int frames, float x, float y, float w, float h, float dx, float dy, boolean pingPong) {
		// Each frame gets its own 8-float row, so the rows of one track share no storage.
		float[][] track = new float[frames][];
		for (int i = 0; i < frames; i++) {
			// t runs from 0 on the first frame to exactly 1 on the last; the frames == 1 case
			// gives t = 0 instead of dividing 0 by 0.
			float t = frames == 1 ? 0f : (float) i / (frames - 1);
			// sin(π·t) is 0 on the first and last frame and 1 midway, so a pingPong quad ends
			// where it began; with 15 frames, frame 7 gives t = 0.5 and the full (dx, dy) offset.
			if (pingPong)
				t = MathUtils.sin(MathUtils.PI * t);
			float x0 = x + dx * t, y0 = y + dy * t;
			// Width and height never change across frames; only the quad's position moves.
			track[i] = new float[] { x0, y0, x0, y0 + h, x0 + w, y0 + h, x0 + w, y0 };
		}
		return track;
	}

	/**
	 * Colours from (r0, g0, b0) to (r1, g1, b1); alpha fades in and out when pulse, else stays 1.
	 */
	static float[][] colors(int frames, float r0, float g0, float b0, float r1, float g1, float b1, boolean pulse) {
		float[][] colors = new float[frames][];
		for (int i = 0; i < frames; i++) {
			// Uses the same t as track(), so a colour track of the same length stays in step with
			// its quad track.
			float t = frames == 1 ? 0f : (float) i / (frames - 1);
			// When pulsing, alpha is 0 on the first and last frame, so the effect is invisible at
			// both ends.
			float a = pulse ? MathUtils.sin(MathUtils.PI * t) : 1f;
			// The RGB blend stays linear even when alpha pulses; for Hit.Color, frame 7 of 15
			// gives t = 0.5 and (1, 0.6, 0.6, 1).
			colors[i] = new float[] { r0 + (r1 - r0) * t, g0 + (g1 - g0) * t, b0 + (b1 - b0) * t, a };
		}
		return colors;
	}

}
