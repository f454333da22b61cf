/*
 * Checks that EnemyTemplate builds a minotaur's Box2D body from the transformed hit-area polygons.
 * It also checks that the template marks the head and shield fixtures so HitAreaData.isHeadShot
 * and isShield recognise them. The template comes from an injector bound to a resource manager
 * holding those polygons and to a body builder over an empty physics world.
 */
package com.caltalix.games.clashoftheolympians.components;

import static org.junit.Assert.assertArrayEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.templates.enemies.EnemyTemplate;
import com.caltalix.resources.ResourceManagerImpl;

public class HitAreaDataTest {

	@Test
	public void headAndShieldAreTheFixturesEnemyTemplateMarks() {
		Vector2[] triangle = { new Vector2(0, 0), new Vector2(1, 0), new Vector2(0, 1) };
		Map<HitAreaData, Vector2[][]> fixtures = new HashMap<HitAreaData, Vector2[][]>();
		// Four identical triangles are enough, since only the order of the fixtures matters here,
		// not their shapes.
		fixtures.put(HitAreaData.MINOTAUR, new Vector2[][] { triangle, triangle, triangle, triangle });
		ResourceManagerImpl<String> resourceManager = new ResourceManagerImpl<String>();
		// The polygons are registered under the name the template looks up and supplied lazily by
		// a lambda.
		resourceManager.add("hitareas-transformed-fixtures", () -> fixtures);
		Injector injector = new Injector();
		injector.bind("resourceManager", resourceManager);
		// The physics world has zero gravity and allows sleeping, and no step is ever run.
		injector.bind("bodyBuilder", new BodyBuilder(new com.badlogic.gdx.physics.box2d.World(new Vector2(), true)));

		Entity minotaur = new World().createEntity();
		// The hitareadata parameter selects the MINOTAUR polygons.
		injector.getInstance(EnemyTemplate.class).apply(minotaur, new ParametersWrapper().put("hitareadata", HitAreaData.MINOTAUR));

		// the four polygons in order, then the special powers box
		Array<Fixture> bodyFixtures = PhysicsComponent.get(minotaur).getBody().getFixtureList();
		// The arrays have five entries: the four polygons plus the special powers box.
		boolean[] heads = new boolean[bodyFixtures.size], shields = new boolean[bodyFixtures.size];
		for (int i = 0; i < bodyFixtures.size; i++) {
			heads[i] = HitAreaData.isHeadShot(bodyFixtures.get(i));
			shields[i] = HitAreaData.isShield(bodyFixtures.get(i));
		}
		// The second polygon is the head and the third is the shield; the others and the box are
		// neither.
		assertArrayEquals(new boolean[] { false, true, false, false, false }, heads);
		assertArrayEquals(new boolean[] { false, false, true, false, false }, shields);
	}
}
