// Stand-in for the unavailable com.caltalix.commons.gdx library: sprite placing, copying and sizing helpers.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;

public class SpriteUtils {

	public static void centerOn(Sprite sprite, float x, float y) {
		centerOn(sprite, x, y, 0.5f, 0.5f);
	}

	/** Places the sprite so its point (cx, cy), as fractions of its size, is at (x, y). */
	public static void centerOn(Sprite sprite, float x, float y, float cx, float cy) {
		sprite.setPosition(x - sprite.getWidth() * cx, y - sprite.getHeight() * cy);
	}

	public static Sprite cloneSprite(Sprite sprite) {
		return new Sprite(sprite);
	}

	/** Sizes the sprite to its image's size times scale, so scaling again does not compound. */
	public static void scale(Sprite sprite, float scale) {
		if (sprite instanceof AtlasSprite) {
			AtlasSprite atlasSprite = (AtlasSprite) sprite;
			sprite.setSize(atlasSprite.getAtlasRegion().originalWidth * scale, atlasSprite.getAtlasRegion().originalHeight * scale);
		} else {
			sprite.setSize(sprite.getRegionWidth() * scale, sprite.getRegionHeight() * scale);
		}
	}

}
