// Stand-in for the unavailable com.caltalix.commons.gdx library: a scene2d actor that draws a Sprite over its bounds.
package com.caltalix.commons.gdx.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpriteActor extends Actor {

	private final Sprite sprite;
	private float centerX, centerY;
	private final Color tmp = new Color();

	public SpriteActor(Sprite sprite, String name) {
		this.sprite = sprite;
		setName(name);
		setSize(sprite.getWidth(), sprite.getHeight());
	}

	/** The rotation and scale pivot, as fractions of the width and height. */
	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	/** Draws the sprite's region without changing the (shared) sprite: tint is the actor colour times the sprite colour. */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color previous = batch.getColor();
		float r = previous.r, g = previous.g, b = previous.b, a = previous.a;
		batch.setColor(tmp.set(getColor()).mul(sprite.getColor()).mul(1f, 1f, 1f, parentAlpha));
		batch.draw(sprite, getX(), getY(), getWidth() * centerX, getHeight() * centerY, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setColor(r, g, b, a);
	}

}
