/*
 * Draws a horizontal progress bar from three sprites: a fixed left cap, a middle piece stretched
 * to a fraction of the actor's width, and a right cap that follows the end of the middle.
 * setPercentage resizes the middle sprite, and draw lines the three sprites up from the actor's
 * position.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LoadingBarActor extends Actor {

	private final Sprite leftSprite;
	private final Sprite middleSprite;
	private final Sprite rightSprite;

	private float percentage;

	public LoadingBarActor(Sprite leftSprite, Sprite middleSprite, Sprite rightSprite) {
		this.leftSprite = leftSprite;
		this.middleSprite = middleSprite;
		this.rightSprite = rightSprite;
		this.percentage = 0f;
	}

	public float getPercentage() {
		return percentage;
	}

	/**
	 * The value is used as a fraction of the actor width at call time; e.g. width 300 and 0.4 make
	 * the middle 120 wide. Changing the actor's width later does not resize the middle until this
	 * is called again.
	 */
	public void setPercentage(float percentage) {
		this.percentage = percentage;

		float middleSpriteWidth = getWidth();

		middleSprite.setSize(percentage * middleSpriteWidth, middleSprite.getHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		leftSprite.setPosition(getX(), getY());
		// Each sprite starts where the previous one ends, so the right cap sits directly after the
		// filled part.
		middleSprite.setPosition(getX() + leftSprite.getWidth(), getY());
		rightSprite.setPosition(getX() + leftSprite.getWidth() + middleSprite.getWidth(), getY());

		Color color = getColor();

		// Only the actor's alpha, combined with the parent's, is passed to the sprites.
		leftSprite.draw(batch, color.a * parentAlpha);
		middleSprite.draw(batch, color.a * parentAlpha);
		rightSprite.draw(batch, color.a * parentAlpha);

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
