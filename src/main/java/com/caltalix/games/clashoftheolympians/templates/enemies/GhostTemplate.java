/*
 * Builds a ghost enemy. It loads the ghost hit-area polygons, turns them into fixtures on a
 * kinematic Box2D body and adds ghost, attack, script, movement and spatial components. It then
 * applies the spawning, walking and dying animations. The physics component and the spatial both
 * wrap the same body. The body starts inactive.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.caltalix.commons.artemis.components.GroupComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.components.AttackComponent;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.scripts.enemies.GhostScript;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

import java.util.Map;

public class GhostTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;

	EntityStores entityStores;

	Injector injector;

	ResourceManager<String> resourceManager;

	/**
	 * These animation ids are given to the animation template in the order spawning, walking,
	 * dying.
	 */
	final String[] animationIds = new String[] { "GhostSpawningAnimation", "GhostWalkingAnimation", "GhostDyingAnimation" };

	@Override
	public void apply(Entity entity) {
		// The resource maps each hit-area type to an array of polygons, and each polygon becomes
		// one fixture.
		Map<HitAreaData, Vector2[][]> polygonsMap = resourceManager.getResourceValue("hitareas-transformed-fixtures");
		Vector2[][] polygons = polygonsMap.get(HitAreaData.GHOST);

		// For example, three polygons give three fixtures, each in collision category bit 4 (1 <<
		// 2) with restitution 0.3.
		FixtureDef[] fixtureDefs = new FixtureDef[polygons.length];

		float restitution = 0.3f;

		for (int i = 0; i < polygons.length; i++)
			fixtureDefs[i] = bodyBuilder.fixtureDefBuilder().polygonShape(polygons[i]).categoryBits((short) (1 << 2)).restitution(restitution).build();

		// A kinematic body is moved by its set velocity or position and is not pushed by forces.
		// Storing the entity as userData lets code that holds only the body find the entity.
		Body body = bodyBuilder //
				.fixtures(fixtureDefs) //
				.type(BodyDef.BodyType.KinematicBody).position(0f, 0f).angle(0f) //
				.userData(entity) //
				.build();

		// An inactive Box2D body takes no part in simulation or collisions until it is set active
		// again.
		body.setActive(false);

		entity.addComponent(new PhysicsComponent(body));

		entity.addComponent(new GhostComponent());
		entity.addComponent(new AttackComponent(0f));

		// injectMembers fills the script's dependencies before it is attached.
		ScriptComponent scriptComponent = new ScriptComponent(injector.injectMembers(new GhostScript()));
		entity.addComponent(scriptComponent);

		entity.addComponent(new MovementComponent(0f, 0f, 0f));

		// The spatial reads its position from the body and gets a size of 1 by 1.
		entity.addComponent(new SpatialComponent(new SpatialPhysicsImpl(body, 1f, 1f)));

		entity.addComponent(new GroupComponent("Enemies"));

		// The animations, layer and scale keys are put before apply so the animation template can
		// read them.
		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);
		parameters.put("animations", animationIds);
		parameters.put("layer", Layers.Ghost);
		parameters.put("scale", 1f / 32f);
		animationTemplate.apply(entity, parameters);

	}

}
