// Stand-in for the unavailable com.caltalix.commons.gdx library: the average frames per second over the frames counted since start.
package com.caltalix.commons.gdx;

import com.badlogic.gdx.Gdx;

public class AverageFPS {

	private int frames;
	private float time;

	public void start() {
		frames = 0;
		time = 0f;
	}

	/** Counts one rendered frame, with the time it took. */
	public void update() {
		frames++;
		time += Gdx.graphics.getDeltaTime();
	}

	public int getFPS() {
		if (time <= 0f)
			return 0;
		return Math.round(frames / time);
	}

}
