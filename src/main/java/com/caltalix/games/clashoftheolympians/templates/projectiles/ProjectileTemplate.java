/*
 * Builds the physics and gameplay core of a generic projectile from template parameters: a dynamic
 * bullet Box2D body with a small fixed-radius circle fixture, created inactive, plus spatial,
 * damage and optional direction-correction components. It also adds a previous-state spatial and
 * an outside-removal marker, and appends a basic behavior script to the ScriptComponent the entity
 * must already carry. Unlike the Heracles base template, the radius does not depend on the
 * spatial's size and no contact listener is installed.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.components.CorrectProjectileDirectionComponent;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.RemoveWhenOutsideComponent;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.ProjectileBasicBehaviorScript;

public class ProjectileTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	Injector injector;

	final Spatial defaultSpatial = new SpatialImpl(0f, 0f, 39f / 32f, 6f / 32f, 0f);
	final Short defaultMaskBits = (short) 5;
	final Short defaultCategoryBits = (short) 8;
	final Float defaultMass = 1f;
	final Damage defaultDamage = new Damage(1f, 0f, 1f, 1f, 1f);
	final Vector2 defaultCenter = new Vector2(0f, 0f);
	final Boolean defaultCorrectPosition = true;

	@Override
	public void apply(Entity entity) {
		Spatial spatial = parameters.get("spatial", defaultSpatial);

		// Mask and category bits are read without a fallback, so callers must put both.
		Short maskBits = parameters.get("maskBits");
		Short categoryBits = parameters.get("categoryBits");

		Float mass = parameters.get("mass", defaultMass);
		Damage damage = parameters.get("damage", defaultDamage);
		Vector2 center = parameters.get("center", defaultCenter);
		Boolean correctPosition = parameters.get("correctPosition", defaultCorrectPosition);

		// The radius is a fixed 0.025 world units whatever the spatial's size; only the spatial's
		// position and angle reach the body.
		Body body = bodyBuilder
				.fixture(
						bodyBuilder
								.fixtureDefBuilder()
								.circleShape(center, 0.025f)
								.categoryBits(categoryBits)
								.maskBits(maskBits)
								.restitution(0f)).mass(mass)
				.type(BodyDef.BodyType.DynamicBody).position(spatial.getX(), spatial.getY())
				.angle(spatial.getAngle()).bullet().userData(entity).build();
		// An inactive Box2D body neither moves nor collides, and nothing in this template
		// activates it.
		body.setActive(false);

		entity.addComponent(new PhysicsComponent(body));
		entity.addComponent(new SpatialComponent(new SpatialPhysicsImpl(body, spatial)));
		// A new Damage is built from the parameter value rather than storing the parameter object
		// itself.
		entity.addComponent(new DamageComponent(new Damage(damage)));
		// correctPosition defaults to true, so a caller opts out of direction correction by
		// passing false.
		if (correctPosition) entity.addComponent(new CorrectProjectileDirectionComponent());
		entity.addComponent(new PreviousStateSpatialComponent());

		// This template never adds a ScriptComponent itself, so the caller must add one before
		// apply.
		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		scriptComponent.getScripts().add(injector.injectMembers(new ProjectileBasicBehaviorScript()));
		entity.addComponent(new RemoveWhenOutsideComponent());
	}

}
