// Stand-in for the unavailable com.caltalix.animation4j library: something that plays over time and can be started, stopped and updated.
package com.caltalix.animation4j.animations;

public interface Animation {

	/** Plays once, or without end for a looping animation. */
	void start();

	/** Plays the given number of iterations; 0 plays without end. */
	void start(int iterations);

	/** As start(iterations); with alternateDirection every second iteration plays backwards. */
	void start(int iterations, boolean alternateDirection);

	/** Starts again from time 0 with the iterations of the last start. */
	void restart();

	/** Back to time 0, neither started nor finished. */
	void stop();

	void update(float delta);

	boolean isStarted();

	boolean isPlaying();

	boolean isFinished();

	/** Time inside the current iteration, from 0 to the duration. */
	float getCurrentTime();

}
