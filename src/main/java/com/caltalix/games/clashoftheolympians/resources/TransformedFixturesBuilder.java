/*
 * Builds a map from each HitAreaData-typed field of HitAreaData to its polygons. The polygons are
 * taken from a fixture atlas resource and shifted by that hit area's displacement. Hit areas are
 * found by reflection over the class's own declared fields, so a new one is picked up once it is
 * declared there.
 */
package com.caltalix.games.clashoftheolympians.resources;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.caltalix.commons.gdx.resources.ResourceBuilder;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.resources.ResourceManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TransformedFixturesBuilder implements ResourceBuilder<Map<HitAreaData, Vector2[][]>> {

	private final ResourceManager<String> resourceManager;
	private final String fixtureAtlasResource;

	public TransformedFixturesBuilder(ResourceManager<String> resourceManager, String fixtureAtlasResource) {
		this.resourceManager = resourceManager;
		this.fixtureAtlasResource = fixtureAtlasResource;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	public Map<HitAreaData, Vector2[][]> build() {

		Map<HitAreaData, Vector2[][]> fixtures = new HashMap<HitAreaData, Vector2[][]>();

		Array<HitAreaData> hitAreaDatas = new Array<HitAreaData>(HitAreaData.class);

		Field[] declaredFields = HitAreaData.class.getDeclaredFields();

		int i = 0;
		try {
			for (; i < declaredFields.length; i++) {
				Field field = declaredFields[i];
				if (field.getType().equals(HitAreaData.class)) {
					// get(null) reads the field's static value; any reflection failure stops the
					// build with a RuntimeException that wraps the cause.
					HitAreaData hitAreaData = (HitAreaData) field.get(null);
					hitAreaDatas.add(hitAreaData);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Error while loading transformed hitarea fixtures", e);
		}

		// The fixture atlas is fetched by id from the same resource manager when build runs.
		FixtureAtlas fixtureAtlas = (FixtureAtlas) resourceManager.getResourceValue(fixtureAtlasResource);

		for (int z = 0; z < hitAreaDatas.size; z++) {
			HitAreaData hitAreaData = hitAreaDatas.get(z);
			Vector2[][] polygons = FixtureAtlasResourceBuilder.hackToExtractPolygonData(fixtureAtlas, hitAreaData.fixture, hitAreaData.fixtureSize.x,
					hitAreaData.fixtureSize.y);

			for (i = 0; i < polygons.length; i++) {
				Vector2[] polygon = polygons[i];
				for (int j = 0; j < polygon.length; j++) {
					Vector2 shapeDisp = hitAreaData.shapeDisp;
					// Moves the extracted vertices in place, so a vertex (1, 2) with shapeDisp
					// (0.5, -1) becomes (1.5, 1).
					polygon[j].add(shapeDisp);
				}
			}

			fixtures.put(hitAreaData, polygons);
		}

		return fixtures;
	}

}
