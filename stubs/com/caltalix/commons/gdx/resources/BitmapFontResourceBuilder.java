// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: a BitmapFont from a .fnt file, drawn from an atlas region.
package com.caltalix.commons.gdx.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

/**
 * Without region(...) the font loads the image its .fnt file names.
 */
public class BitmapFontResourceBuilder implements DataLoaderBuilder<BitmapFont> {

	private FileHandle fontFile;
	private String textureAtlasId;
	private String regionName;
	private String fixedWidthGlyphs;
	private boolean useIntegerPositions = true;
	private float scale = 1f;

	public BitmapFontResourceBuilder fontFile(FileHandle fontFile) {
		this.fontFile = fontFile;
		return this;
	}

	public BitmapFontResourceBuilder region(String textureAtlasId, String regionName) {
		this.textureAtlasId = textureAtlasId;
		this.regionName = regionName;
		return this;
	}

	/**
	 * Gives these glyphs one common width, e.g. digits that must not shift as a number changes.
	 */
	public BitmapFontResourceBuilder fixedWidthGlyphs(String fixedWidthGlyphs) {
		this.fixedWidthGlyphs = fixedWidthGlyphs;
		return this;
	}

	public BitmapFontResourceBuilder useIntegerPositions(boolean useIntegerPositions) {
		this.useIntegerPositions = useIntegerPositions;
		return this;
	}

	public BitmapFontResourceBuilder scale(float scale) {
		this.scale = scale;
		return this;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	public DataLoader<BitmapFont> build(final ResourceManager<String> resourceManager) {
		if (fontFile == null)
			throw new RuntimeException("BitmapFont needs a fontFile");
		return new DataLoader<BitmapFont>() {
			@Override
			public BitmapFont load() {
				BitmapFont font;
				if (textureAtlasId != null) {
					TextureAtlas textureAtlas = LibgdxResourceBuilder.textureAtlas(resourceManager, textureAtlasId);
					AtlasRegion region = textureAtlas.findRegion(regionName);
					if (region == null)
						throw new RuntimeException("Region " + regionName + " for font " + fontFile.path() + " not found in texture atlas " + textureAtlasId);
					font = new BitmapFont(fontFile, region);
				} else {
					font = new BitmapFont(fontFile);
				}
				if (fixedWidthGlyphs != null)
					font.setFixedWidthGlyphs(fixedWidthGlyphs);
				font.setUseIntegerPositions(useIntegerPositions);
				if (scale != 1f)
					font.getData().setScale(scale);
				return font;
			}
		};
	}

}
