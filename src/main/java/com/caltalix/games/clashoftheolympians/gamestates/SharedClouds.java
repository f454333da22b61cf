/*
 * Holds a fixed cloud layout shared between states, where cloudTypes[i] pairs with
 * cloudPositions[i] across seven entries.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.math.Vector2;

public class SharedClouds {
	public static final int[] cloudTypes = new int[] { 0, 1, 2, 3, 4, 2, 3 };
	public static final Vector2[] cloudPositions = new Vector2[] { new Vector2(0f, 0f), new Vector2(400f, -100f), new Vector2(650f, -45f),
			new Vector2(500f, 80f), new Vector2(320f, -140f), new Vector2(120f, -200f), new Vector2(480f, -220f) };

}
