/*
 * Builds the popup enter and leave animations as animation4j timelines, and each call returns a
 * newly built TimelineAnimation. Enter timelines start the actor 30*scale above the target, bounce
 * to -10, +10 and -5 times scale, and settle on the target by time 0.24 while fading in. Leave
 * timelines drift 10*scale upward over 0.40 while fading out by 0.30. The overlay methods fade
 * between 0 and 0.25 opacity over the same spans as the matching popup timelines, and the
 * inner-container variants add a second opacity track for a nested container.
 */
package com.caltalix.games.clashoftheolympians.timelines;

import static com.caltalix.animation4j.gdx.converters.LibgdxConverters.colorOpacityConverter;
import static com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters.actorPositionTypeConverter;
import static com.caltalix.animation4j.interpolator.function.InterpolationFunctions.easeIn;
import static com.caltalix.animation4j.interpolator.function.InterpolationFunctions.easeOut;
import static com.caltalix.animation4j.interpolator.function.InterpolationFunctions.linear;
import static com.caltalix.animation4j.timeline.Builders.animation;
import static com.caltalix.animation4j.timeline.Builders.timeline;
import static com.caltalix.animation4j.timeline.Builders.timelineValue;

import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.timeline.TimelineAnimation;

/**
 * Has only static factories and no shared state, so the methods can be called in any order.
 */
public class CommonTimelineAnimations {

	/**
	 * With y = 100 and scale = 2 the y keyframes are 160, 80, 120, 90 and 100, and x stays fixed.
	 * Scale widens the bounce but never moves the resting point. Opacity reaches 1 at 0.12, half
	 * way through the bounce.
	 */
	public static TimelineAnimation enterPopupAnimation(float desiredHorizontalPosition, float desiredVerticalPosition, float scale) {
		TimelineAnimation timelineAnimation = animation(timeline() //
				.value(timelineValue(actorPositionTypeConverter) //
						.keyFrame(0.0f, new float[] { desiredHorizontalPosition, desiredVerticalPosition + 30f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.12f, new float[] { desiredHorizontalPosition, desiredVerticalPosition - 10f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.16f, new float[] { desiredHorizontalPosition, desiredVerticalPosition + 10f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.20f, new float[] { desiredHorizontalPosition, desiredVerticalPosition - 5f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.24f, new float[] { desiredHorizontalPosition, desiredVerticalPosition }, new InterpolationFunction[0])) //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 0.0f }, new InterpolationFunction[] { easeIn() }) //
						.keyFrame(0.12f, new float[] { 1.0f }, new InterpolationFunction[0]) //
				) //
		).delay(0.1f).speed(0.75f).build();

		return timelineAnimation;
	}

	/**
	 * Uses the same 0.1 delay and 0.75 speed as enterPopupAnimation, and its last keyframe at 0.24
	 * matches the end of that bounce. An overlay started alongside the popup therefore stops
	 * fading when the popup lands, and it only ever reaches 0.25 opacity.
	 */
	public static TimelineAnimation enterPopupOverlay() {
		TimelineAnimation timelineAnimation = animation(timeline() //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 0.0f }, new InterpolationFunction[] { easeIn() }) //
						.keyFrame(0.24f, new float[] { 0.25f }, new InterpolationFunction[0])) //
		).delay(0.1f).speed(0.75f).build();
		return timelineAnimation;
	}

	/**
	 * Unlike the enter timelines, this sets no delay or speed. Opacity reaches 0 at 0.30 while the
	 * position keeps rising until 0.40, so the last part of the movement is invisible. With y =
	 * 100 and scale = 2 the actor ends at 120.
	 */
	public static TimelineAnimation leavePopupAnimation(float desiredHorizontalPosition, float desiredVerticalPosition, float scale) {
		TimelineAnimation timelineAnimation = animation(timeline()
				.value(timelineValue(actorPositionTypeConverter) //
						.keyFrame(0.0f, new float[] { desiredHorizontalPosition, desiredVerticalPosition }, new InterpolationFunction[] { linear, easeOut() }) //
						.keyFrame(0.40f, new float[] { desiredHorizontalPosition, desiredVerticalPosition + 10f * scale }, new InterpolationFunction[0])) //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 1.0f }, new InterpolationFunction[] { easeOut() }) //
						.keyFrame(0.30f, new float[] { 0.0f }, new InterpolationFunction[0]) //
				) //
		).build();
		return timelineAnimation;
	}

	/**
	 * Reverses the overlay from 0.25 to 0 and ends at 0.40, the same end time as the leave
	 * position track.
	 */
	public static TimelineAnimation leavePopupOverlay() {
		TimelineAnimation timelineAnimation = animation(timeline() //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 0.25f }, new InterpolationFunction[] { easeIn() }) //
						.keyFrame(0.40f, new float[] { 0.0f }, new InterpolationFunction[0])) //
		).build();
		return timelineAnimation;
	}

	/**
	 * Has the same bounce as enterPopupAnimation, but the outer fade uses easeOut instead of
	 * easeIn. The third track holds the inner container at 0 until 0.12, when the outer fade is
	 * complete, and then raises it to 1 by 0.15. The inner content therefore appears only after
	 * its container is opaque.
	 */
	public static TimelineAnimation enterPopupAnimationWithInnerContainer(float desiredHorizontalPosition, float desiredVerticalPosition, float scale) {
		TimelineAnimation timelineAnimation = animation(timeline() //
				.value(timelineValue(actorPositionTypeConverter) //
						.keyFrame(0.0f, new float[] { desiredHorizontalPosition, desiredVerticalPosition + 30f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.12f, new float[] { desiredHorizontalPosition, desiredVerticalPosition - 10f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.16f, new float[] { desiredHorizontalPosition, desiredVerticalPosition + 10f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.20f, new float[] { desiredHorizontalPosition, desiredVerticalPosition - 5f * scale }, new InterpolationFunction[0]) //
						.keyFrame(0.24f, new float[] { desiredHorizontalPosition, desiredVerticalPosition }, new InterpolationFunction[0])) //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 0.0f }, new InterpolationFunction[] { easeOut() }) //
						.keyFrame(0.12f, new float[] { 1.0f }, new InterpolationFunction[0]) //
				) //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 0.0f }, new InterpolationFunction[0]) //
						.keyFrame(0.12f, new float[] { 0.0f }, new InterpolationFunction[0]) //
						.keyFrame(0.15f, new float[] { 1.0f }, new InterpolationFunction[0]) //
				) //
		).delay(0.1f).speed(0.75f).build();
		return timelineAnimation;
	}

	/**
	 * The position and outer opacity tracks match leavePopupAnimation. The inner container's track
	 * drops from 1 to 0 by 0.10, well before the outer fade ends at 0.30, so the nested content
	 * disappears first.
	 */
	public static TimelineAnimation leavePopupAnimationWithInnerContainer(float desiredHorizontalPosition, float desiredVerticalPosition, float scale) {
		TimelineAnimation timelineAnimation = animation(timeline()
				.value(timelineValue(actorPositionTypeConverter) //
						.keyFrame(0.0f, new float[] { desiredHorizontalPosition, desiredVerticalPosition }, new InterpolationFunction[] { linear, easeOut() }) //
						.keyFrame(0.40f, new float[] { desiredHorizontalPosition, desiredVerticalPosition + 10f * scale }, new InterpolationFunction[0])) //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 1.0f }, new InterpolationFunction[] { easeOut() }) //
						.keyFrame(0.30f, new float[] { 0.0f }, new InterpolationFunction[0]) //
				) //
				.value(timelineValue(colorOpacityConverter) //
						.keyFrame(0.0f, new float[] { 1.0f }, new InterpolationFunction[0]) //
						.keyFrame(0.10f, new float[] { 0.0f }, new InterpolationFunction[0]) //
				) //
		).build();
		return timelineAnimation;
	}

}
