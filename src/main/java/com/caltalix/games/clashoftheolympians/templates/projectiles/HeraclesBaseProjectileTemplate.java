/*
 * Builds the physics and gameplay core of a Heracles projectile entity from the template's
 * parameters, using defaults for most keys a caller leaves out. apply creates a dynamic bullet
 * Box2D body with one circle fixture sized from the spatial's height and leaves it inactive. It
 * wraps that body in physics, spatial and damage components, then appends a behavior script to the
 * entity's ScriptComponent and attaches the special power. Its listener disables contacts in
 * pre-solve when that power is bashing. HeraclesProjectileTemplate adds the ScriptComponent and
 * puts maskBits before delegating here.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.components.CorrectProjectileDirectionComponent;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.HeraclesProjectileBasicBehaviorScript;

public class HeraclesBaseProjectileTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	Injector injector;

	final Spatial defaultSpatial = new SpatialImpl(0f, 0f, 39f / 32f, 6f / 32f, 0f);
	final Short defaultMaskBits = (short) 5;
	final Float defaultMass = 1f;
	final Damage defaultDamage = new Damage(1f, 0f, 1f, 1f, 1f);
	final Vector2 defaultCenter = new Vector2(0f, 0f);
	final Boolean defaultCorrectPosition = true;

	@Override
	public void apply(Entity entity) {
		Spatial spatial = parameters.get("spatial", defaultSpatial);

		// maskBits is read without a fallback, so the caller must put it; categoryBits falls back
		// to 8.
		Short maskBits = parameters.get("maskBits");
		Short categoryBits = parameters.get("categoryBits",
				Short.valueOf((short) 8));

		Float mass = parameters.get("mass", defaultMass);
		Damage damage = parameters.get("damage", defaultDamage);
		Vector2 center = parameters.get("center", defaultCenter);
		Boolean correctPosition = parameters.get("correctPosition", defaultCorrectPosition);

		// The circle radius is 30% of the spatial height; with the default spatial height of 6/32
		// that gives 0.3 * 0.1875 = 0.05625 world units.
		float height = spatial.getHeight();
		Body body = bodyBuilder
				.fixture(
						bodyBuilder
								.fixtureDefBuilder()
								.circleShape(center, 0.3f * height)
								.categoryBits(categoryBits)
								.maskBits(maskBits)
								.restitution(0f)).mass(mass)
				.type(BodyDef.BodyType.DynamicBody).position(spatial.getX(), spatial.getY())
				.angle(spatial.getAngle()).bullet().userData(entity).build();
		// An inactive Box2D body neither moves nor collides, and nothing in this template
		// activates it.
		body.setActive(false);

		PhysicsComponent physicsComponent = new PhysicsComponent(body);

		entity.addComponent(physicsComponent);
		entity.addComponent(new SpatialComponent(new SpatialPhysicsImpl(body, spatial)));
		// A new Damage is built from the parameter value rather than storing the parameter object
		// itself.
		entity.addComponent(new DamageComponent(new Damage(damage)));
		if (correctPosition) 
			entity.addComponent(new CorrectProjectileDirectionComponent());

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		scriptComponent.getScripts().add(injector.injectMembers(new HeraclesProjectileBasicBehaviorScript()));

		SpecialPower specialPower = parameters.get("specialPower");
		entity.addComponent(new SpecialPowerComponent(specialPower));

		// specialPower has no default and its power field is read here, so the caller must supply
		// it; the result is captured as a final local for the listener below.
		final boolean bash = specialPower.power == SpecialPower.Power.Bashing;

		// bashing projectiles pass through what they hit instead of colliding
		physicsComponent.physicsListener = new PhysicsComponent.ImmediateModePhysicsListener() {

			@Override
			public void beginContact(Entity e, Contact contact, boolean fixtureA) {
			}

			@Override
			public void endContact(Entity e, Contact contact, boolean fixtureA) {
			}

			@Override
			public void preSolve(Entity e, Contact contact, boolean fixtureA) {
				// Box2D calls preSolve again on every step while the fixtures touch and re-enables
				// the contact each time, so disabling it here keeps the projectile passing through
				// for the whole overlap; begin and end contact still fire.
				if (bash) {
					contact.setEnabled(false);
				}
			}
		};
	}

}
