/*
 * Shows a short popup sprite for a scoring event, choosing its frame from the score type and
 * animating color, rotation and scale from a timeline. setScore hides the actor for type None;
 * otherwise it picks the frame by the type's ordinal, centers it on a point, plays ricochets at
 * 1.5 times the speed and restarts the animation. act advances the animation and removes the actor
 * when it finishes, and draw applies the animated angle and size to the current frame.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.games.clashoftheolympians.Points;

public class PopActor extends Actor {

	private final FloatValue angle = new FloatValue(0f);
	private final Vector2 size = new Vector2();

	private final Animation popFrames;
	private TimelineAnimation animation;

	private Sprite currentFrame;
	private float normalSpeed;

	public PopActor(Animation popFrames, TimelineAnimation animation) {
		this.popFrames = popFrames;

		this.animation = animation;
		// Timeline slots 0, 1 and 2 write into the color, angle and size objects, which draw then
		// reads.
		animation.getTimeline().getTimeLineValue(0).setObject(getColor());
		animation.getTimeline().getTimeLineValue(1).setObject(angle);
		animation.getTimeline().getTimeLineValue(2).setObject(size);
		animation.start(1);

		currentFrame = popFrames.getCurrentFrame();

		// The base speed is captured once, so each setScore multiplies the original value instead
		// of compounding earlier multipliers.
		normalSpeed = animation.getSpeed();
	}

	public Sprite getCurrentFrame() {
		return currentFrame;
	}

	public TimelineAnimation getAnimation() {
		return animation;
	}

	public void setScore(Points.Score score, float x, float y) {

		Points.Score.Type type = score.type;

		if (type == Points.Score.Type.None) {
			setVisible(false);
		} else {

			float speedMult = 1f;

			if (type == Points.Score.Type.Ricochet)
				speedMult = 1.5f;

			setVisible(true);
			// The frame index is the enum ordinal, so the frames in popFrames must follow the
			// declaration order of Points.Score.Type.
			popFrames.setFrame(type.ordinal());
			animation.setSpeed(normalSpeed * speedMult);
			currentFrame = popFrames.getCurrentFrame();
			// Centers the frame on the point; e.g. a 64 by 32 frame at (100, 100) is placed at
			// (68, 84).
			setX(x - currentFrame.getWidth() * 0.5f);
			setY(y - currentFrame.getHeight() * 0.5f);
			// Restarting and applying a zero-length update sets the animated values to their start
			// before the next draw.
			animation.restart();
			animation.update(0f);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		animation.update(delta);

		if (animation.isFinished()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		currentFrame.setPosition(getX(), getY());
		currentFrame.setRotation(angle.value);
		currentFrame.setScale(size.x, size.y);
		currentFrame.draw(batch, getColor().a * parentAlpha);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
