/*
 * Gives each performance-log event id a color for PerfLoggerEvents; SPAWNED is the only named id,
 * and every id, known or not, maps to black.
 */
package com.caltalix.games.clashoftheolympians.utils.perf;

import com.badlogic.gdx.graphics.Color;
import com.caltalix.util.perf.PerfLoggerEvents;

public class ClashPerfLoggerEvents implements PerfLoggerEvents {

	public static final int SPAWNED = 1;
	
	public Color getColor(int id) {
		Color color;
		
		switch (id) {
			case SPAWNED:
				color = Color.BLACK;
				break;

			default:
				color = Color.BLACK;
				break;
		}
		
		return color;
		
	}
	
}
