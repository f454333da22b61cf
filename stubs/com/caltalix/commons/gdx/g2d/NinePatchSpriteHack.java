// Stand-in for the unavailable com.caltalix.commons.gdx library: a sprite used where scene2d wants a NinePatch (one stretchable piece at the sprite's size), optionally drawn scaled about its middle.
package com.caltalix.commons.gdx.g2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class NinePatchSpriteHack extends NinePatch {

	private final float scale;

	public NinePatchSpriteHack(Sprite sprite) {
		this(sprite, 1f);
	}

	/** The patch keeps the sprite's size for layout; scale only shrinks or grows what is drawn. */
	public NinePatchSpriteHack(Sprite sprite, float scale) {
		super(sprite);
		this.scale = scale;
		setMiddleWidth(sprite.getWidth());
		setMiddleHeight(sprite.getHeight());
		setColor(sprite.getColor());
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		if (scale == 1f)
			super.draw(batch, x, y, width, height);
		else
			super.draw(batch, x, y, width * 0.5f, height * 0.5f, width, height, scale, scale, 0f);
	}

	@Override
	public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		super.draw(batch, x, y, originX, originY, width, height, scaleX * scale, scaleY * scale, rotation);
	}

}
