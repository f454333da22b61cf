/*
 * Fires once per interval of accumulated delta, keeping any overshoot.
 */
package com.caltalix.games.clashoftheolympians.systems;

public class TimedUpdate {
	
	private float interval;
	private float current;
	
	public void setInterval(float interval) {
		this.interval = interval;
	}
	
	public TimedUpdate(float interval) {
		this.interval = interval;
		this.current = interval;
	}
	
	public boolean shouldUpdate(float delta) {
		
		boolean updated = false;
		
		current -= delta;
		
		if (current <= 0f) {
			updated = true;
			// Adding rather than resetting keeps the rate: interval 0.5 with deltas 0.3, 0.3 fires
			// on the second call and leaves 0.4.
			current += interval;
		}

		return updated;
	}
	
}
