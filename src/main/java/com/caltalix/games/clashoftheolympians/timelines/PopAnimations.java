/*
 * Builds short pop effect timelines, each with three tracks: opacity, a single float, and a
 * two-component vector. Keyframe times are given as frame counts passed to
 * AnimationUtils.framesToSeconds with a rate argument of 30. In every method, opacity rises from 0
 * to 1 by frame 2, holds until frame 20 and fades out by frame 30. Over the same period the vector
 * goes 0.6, 1.0, 1.2 and back to 1.0 across frames 0 to 4, an overshoot-and-settle pulse. The
 * methods differ only in the float track and in playback speed.
 */
package com.caltalix.games.clashoftheolympians.timelines;

import static com.caltalix.animation4j.timeline.Builders.animation;
import static com.caltalix.animation4j.timeline.Builders.timeline;
import static com.caltalix.animation4j.timeline.Builders.timelineValue;

import com.caltalix.animation4j.commons.values.converters.CommonConverters;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.utils.AnimationUtils;

/**
 * Has no state, and every method builds a new animation on each call.
 */
public class PopAnimations {

	/**
	 * The float track holds 3 through frame 2, snaps to 0 at frame 3 and returns to 3 at frame 4.
	 * It moves only while the vector overshoots between frames 2 and 4, and stays flat for the
	 * rest of the fade.
	 */
	public static TimelineAnimation popAnimation1() {
		return animation(timeline()
				.value(timelineValue(LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0.00f, new float[] { 0.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(20, 30), new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(30, 30), new float[] { 0.0f }, new InterpolationFunction[0])) //
				.value(timelineValue(CommonConverters.floatValueConverter) //
						.keyFrame(0.00f, new float[] { 3f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 3f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(3, 30), new float[] { 0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(4, 30), new float[] { 3f }, new InterpolationFunction[0])) //
				.value(timelineValue(LibgdxConverters.vector2Converter) //
						.keyFrame(0.00f, new float[] { 0.6f, 0.6f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 1.0f, 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(3, 30), new float[] { 1.2f, 1.2f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(4, 30), new float[] { 1.0f, 1.0f }, new InterpolationFunction[0])) //
		).speed(1.0f).build();
	}

	/**
	 * Mirrors popAnimation1, except the float track uses -3 instead of 3 at the same frames. Only
	 * the sign of the swing differs.
	 */
	public static TimelineAnimation popAnimation2() {
		return animation(timeline()
				.value(timelineValue(LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0.00f, new float[] { 0.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(20, 30), new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(30, 30), new float[] { 0.0f }, new InterpolationFunction[0])) //
				.value(timelineValue(CommonConverters.floatValueConverter) //
						.keyFrame(0.00f, new float[] { -3f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { -3f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(3, 30), new float[] { 0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(4, 30), new float[] { -3f }, new InterpolationFunction[0])) //
				.value(timelineValue(LibgdxConverters.vector2Converter) //
						.keyFrame(0.00f, new float[] { 0.6f, 0.6f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 1.0f, 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(3, 30), new float[] { 1.2f, 1.2f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(4, 30), new float[] { 1.0f, 1.0f }, new InterpolationFunction[0])) //
		).speed(1.0f).build();
	}

	/**
	 * Every float keyframe is 0, so that track never changes. Speed is 0.5 rather than the 1.0
	 * used by the other two methods, while the opacity and vector tracks match theirs.
	 */
	public static TimelineAnimation headHunter() {
		return animation(timeline()
				.value(timelineValue(LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0.00f, new float[] { 0.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(20, 30), new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(30, 30), new float[] { 0.0f }, new InterpolationFunction[0])) //
				.value(timelineValue(CommonConverters.floatValueConverter) //
						.keyFrame(0.00f, new float[] { 0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(4, 30), new float[] { 0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(6, 30), new float[] { 0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(10, 30), new float[] { 0f }, new InterpolationFunction[0])) //
				.value(timelineValue(LibgdxConverters.vector2Converter) //
						.keyFrame(0.00f, new float[] { 0.6f, 0.6f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(2, 30), new float[] { 1.0f, 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(3, 30), new float[] { 1.2f, 1.2f }, new InterpolationFunction[0]) //
						.keyFrame(AnimationUtils.framesToSeconds(4, 30), new float[] { 1.0f, 1.0f }, new InterpolationFunction[0])) //
		).speed(0.5f).build();
	}

}
