package com.caltalix.games.clashoftheolympians.resources;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.gdx.resources.ResourceBuilder;

/**
 * Loads the hit-area fixture atlas (see FixtureAtlas for the file format).
 */
public class FixtureAtlasResourceBuilder implements ResourceBuilder<FixtureAtlas> {

	private FileHandle shapeFile;

	public FixtureAtlasResourceBuilder shapeFile(FileHandle shapeFile) {
		this.shapeFile = shapeFile;
		return this;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	public FixtureAtlas build() {
		// Fails here with a clear message rather than inside FixtureAtlas.
		if (shapeFile == null)
			throw new RuntimeException("Can't load FixtureAtlas from null shape file");
		return new FixtureAtlas(shapeFile);
	}

	/**
	 * New vectors for the named body's polygons, scaled from unit size to width by height, so the
	 * caller may change them.
	 */
	public static Vector2[][] hackToExtractPolygonData(FixtureAtlas fixtureAtlas, String name, float width, float height) {
		float[][] polygons = fixtureAtlas.getPolygons(name);
		Vector2[][] result = new Vector2[polygons.length][];
		for (int i = 0; i < polygons.length; i++) {
			float[] polygon = polygons[i];
			// Polygons are flat x, y pairs, so n floats give n / 2 points; an odd trailing float
			// is dropped.
			result[i] = new Vector2[polygon.length / 2];
			for (int j = 0; j < result[i].length; j++)
				result[i][j] = new Vector2(polygon[j * 2] * width, polygon[j * 2 + 1] * height);
		}
		return result;
	}

}
