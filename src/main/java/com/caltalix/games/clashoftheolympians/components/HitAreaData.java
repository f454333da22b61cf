package com.caltalix.games.clashoftheolympians.components;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Hit-area data of one creature: the fixture polygons to load (by name, scaled to fixtureSize and
 * moved by shapeDisp), which polygon indices are head or shield, and the body offset and angle for
 * each frame of the creature's animations laid end to end.
 */
public class HitAreaData {

	/**
	 * Enough frames for every animation of a creature laid end to end; all frames keep the body
	 * centred on the creature.
	 */
	private static final int FRAMES = 256;

	/**
	 * Shared by every creature below, so changing this array changes all their head fixtures.
	 */
	private static final int[] HEAD = { 1 };

	public static HitAreaData SATYR = new HitAreaData("satyr", 1.6f, 2.2f, HEAD, null);
	public static HitAreaData GOBLIN = new HitAreaData("goblin", 1.3f, 1.6f, HEAD, null);
	public static HitAreaData HARPY = new HitAreaData("harpy", 1.8f, 1.8f, HEAD, null);
	public static HitAreaData SNAKEMAN = new HitAreaData("snakeman", 1.8f, 2.2f, HEAD, null);
	public static HitAreaData SUCCUBUS = new HitAreaData("succubus", 1.6f, 2.2f, HEAD, null);
	/**
	 * The Minotaur alone has a shield, polygon 2; a one-element array is trivially sorted.
	 */
	public static HitAreaData MINOTAUR = new HitAreaData("minotaur", 2.4f, 3f, HEAD, new int[] { 2 });
	public static HitAreaData CYCLOPS = new HitAreaData("cyclops", 3f, 4f, HEAD, null);
	public static HitAreaData MANTICORE = new HitAreaData("manticore", 2.6f, 2f, HEAD, null);
	public static HitAreaData GHOST = new HitAreaData("ghost", 1.4f, 1.8f, HEAD, null);

	public String fixture;
	public Vector2 fixtureSize;
	public Vector2 shapeDisp;
	/**
	 * Starts at zero, so the body sits on the creature until something sets it.
	 */
	public Vector2 bodyDisp = new Vector2();

	/**
	 * Sorted ascending, as Arrays.binarySearch expects; shieldFixtures may be null.
	 */
	public int[] headFixtures;
	public int[] shieldFixtures;

	public float[] xCoords = new float[FRAMES];
	public float[] yCoords = new float[FRAMES];
	/**
	 * In degrees.
	 */
	public float[] angles = new float[FRAMES];

	public HitAreaData(String fixture, float width, float height, int[] headFixtures, int[] shieldFixtures) {
		this.fixture = fixture;
		this.fixtureSize = new Vector2(width, height);
		// The polygons span (0, 0) to fixtureSize, so this centres them on the body.
		this.shapeDisp = new Vector2(-width * 0.5f, -height * 0.5f);
		this.headFixtures = headFixtures;
		this.shieldFixtures = shieldFixtures;
	}

	/**
	 * Drops the given frames (indices into the full frame list, any order, out of range ones
	 * ignored) from xCoords, yCoords and angles. The data is changed in place and returned, so
	 * maps keyed by it stay valid.
	 */
	public static HitAreaData removeDuplicates(HitAreaData hitAreaData, int[] removedFrames) {
		// Assumes yCoords and angles are at least as long as xCoords.
		int length = hitAreaData.xCoords.length;
		// The flags count each frame once, so duplicates in removedFrames remove one frame. For
		// example, {3, 3, 300} on 256 frames leaves 255.
		boolean[] removed = new boolean[length];
		int removedCount = 0;
		for (int frame : removedFrames) {
			if (frame >= 0 && frame < length && !removed[frame]) {
				removed[frame] = true;
				removedCount++;
			}
		}
		float[] xCoords = new float[length - removedCount];
		float[] yCoords = new float[xCoords.length];
		float[] angles = new float[xCoords.length];
		// i reads the old arrays and j writes the new ones, so the kept frames stay in order.
		for (int i = 0, j = 0; i < length; i++) {
			if (removed[i])
				continue;
			xCoords[j] = hitAreaData.xCoords[i];
			yCoords[j] = hitAreaData.yCoords[i];
			angles[j] = hitAreaData.angles[i];
			j++;
		}
		hitAreaData.xCoords = xCoords;
		hitAreaData.yCoords = yCoords;
		hitAreaData.angles = angles;
		return hitAreaData;
	}

	public static boolean isShield(Fixture fixture) {
		// equals on the literal gives false for null user data instead of throwing.
		return "Shield".equals(fixture.getUserData());
	}

	public static boolean isHeadShot(Fixture fixture) {
		return "Head".equals(fixture.getUserData());
	}

}
