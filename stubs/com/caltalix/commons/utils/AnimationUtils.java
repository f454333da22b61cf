// Stand-in for the unavailable com.caltalix.commons library: frame/time conversions and scaling of frame animations.
package com.caltalix.commons.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.gdx.Animation;

public class AnimationUtils {

	public static float framesToSeconds(int frames, int framesPerSecond) {
		return (float) frames / framesPerSecond;
	}

	public static int secondsToFrame(float seconds, int framesPerSecond) {
		return (int) (seconds * framesPerSecond);
	}

	/** Cuts the value to the precision 1/factor, e.g. truncate(1f / 30f, 1000) is 0.033. */
	public static float truncate(float value, int factor) {
		return (float) ((int) (value * factor)) / factor;
	}

	/** Resizes every frame (and its origin) by scale, e.g. 1/32 turns pixels into world units. */
	public static void scaleAnimation(Animation animation, float scale) {
		for (int i = 0; i < animation.getFramesCount(); i++) {
			Sprite frame = animation.getFrame(i);
			frame.setOrigin(frame.getOriginX() * scale, frame.getOriginY() * scale);
			frame.setSize(frame.getWidth() * scale, frame.getHeight() * scale);
		}
	}
}
