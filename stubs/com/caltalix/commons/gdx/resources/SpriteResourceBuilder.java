// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: a Sprite cut from a texture atlas resource.
package com.caltalix.commons.gdx.resources;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

/**
 * The sprite is shared by everyone who gets the resource. index -1 takes the first region with the
 * name, whatever its index.
 */
public class SpriteResourceBuilder implements DataLoaderBuilder<Sprite> {

	private String textureAtlasId;
	private String regionName;
	private int index = -1;
	private boolean trySpriteAtlas;
	private boolean rotate90;
	private boolean rotate90Clockwise;
	private float scale = 1f;
	private boolean flipX, flipY;
	private float centerX = -1f, centerY = -1f;

	public SpriteResourceBuilder textureAtlas(String textureAtlasId, String regionName) {
		return textureAtlas(textureAtlasId, regionName, -1);
	}

	public SpriteResourceBuilder textureAtlas(String textureAtlasId, String regionName, int index) {
		this.textureAtlasId = textureAtlasId;
		this.regionName = regionName;
		this.index = index;
		return this;
	}

	/**
	 * Keeps the whitespace the packer stripped (an AtlasSprite) when the region has any.
	 */
	public SpriteResourceBuilder trySpriteAtlas() {
		this.trySpriteAtlas = true;
		return this;
	}

	/**
	 * Rotates the image a quarter turn; width and height swap.
	 */
	public SpriteResourceBuilder rotate90(boolean clockwise) {
		this.rotate90 = true;
		this.rotate90Clockwise = clockwise;
		return this;
	}

	/**
	 * Multiplies the sprite's size.
	 */
	public SpriteResourceBuilder scale(float scale) {
		this.scale = scale;
		return this;
	}

	public SpriteResourceBuilder flip(boolean x, boolean y) {
		this.flipX = x;
		this.flipY = y;
		return this;
	}

	/**
	 * Origin (for rotation and scale) as fractions of the sprite's size: 0.5, 0.5 is its centre.
	 */
	public SpriteResourceBuilder center(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		return this;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	public DataLoader<Sprite> build(final ResourceManager<String> resourceManager) {
		if (textureAtlasId == null || regionName == null)
			throw new RuntimeException("Sprite needs textureAtlas(id, region)");
		return new DataLoader<Sprite>() {
			@Override
			public Sprite load() {
				TextureAtlas textureAtlas = LibgdxResourceBuilder.textureAtlas(resourceManager, textureAtlasId);
				AtlasRegion region = index < 0 ? textureAtlas.findRegion(regionName) : textureAtlas.findRegion(regionName, index);
				if (region == null)
					throw new RuntimeException("Region " + regionName + (index < 0 ? "" : "_" + index) + " not found in texture atlas " + textureAtlasId);
				Sprite sprite = LibgdxResourceBuilder.newSprite(region, trySpriteAtlas);
				if (rotate90) {
					float width = sprite.getWidth(), height = sprite.getHeight();
					sprite.rotate90(rotate90Clockwise);
					sprite.setSize(height, width);
				}
				if (scale != 1f)
					sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
				sprite.flip(flipX, flipY);
				if (centerX >= 0f)
					sprite.setOrigin(sprite.getWidth() * centerX, sprite.getHeight() * centerY);
				return sprite;
			}
		};
	}

}
