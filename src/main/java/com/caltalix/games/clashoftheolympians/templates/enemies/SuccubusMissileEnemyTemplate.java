/*
 * Builds the missile a succubus fires: a small kinematic circle body whose GhostScript flies it
 * left toward the temple. apply creates the inactive body, attaches the components and animations,
 * and installs a physics listener whose preSolve disables the contact and sets
 * GhostComponent.dead. In update, GhostScript switches to animation 1, stops the body and plays a
 * random death sound when dead is set. It does the same when the missile's x drops below its
 * attack distance, and in that case the temple also loses creepValues.damage health. Once
 * animation 1 finishes, the entity goes back to its store or is deleted.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.GroupComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.artemis.utils.PhysicsUtils;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.components.AttackComponent;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class SuccubusMissileEnemyTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	EntityStores entityStores;
	Injector injector;
	ResourceManager<String> resourceManager;

	/**
	 * Index 0 plays while the missile flies and index 1 when it explodes, and GhostScript switches
	 * between them by index.
	 */
	final String[] animationIds = { "SuccubusMissileWalkingAnimation", "SuccubusExplodingAnimation" };

	static class GhostScript extends ScriptJavaImpl {

		private AnimationComponent animationComponent;
		private MovementComponent movementComponent;
		private PhysicsComponent physicsComponent;
		private SpatialComponent spatialComponent;
		private AttackComponent attackComponent;
		private GhostComponent ghostComponent;
		/**
		 * Every missile reads speed, distance and damage from the shared
		 * Creeps.succubusMissileValues.
		 */
		private Creeps.CreepValues creepValues = Creeps.succubusMissileValues;

		Injector injector;

		AudioPlayer audioPlayer;

		ResourceManager<String> resourceManager;

		EntityFactory entityFactory;

		/**
		 * Allocated on the first enable and refilled from the resource manager on each later
		 * enable.
		 */
		private Sound[] deathSounds;

		@Override
		public void enabled(World world, Entity e) {
			animationComponent = AnimationComponent.get(e);
			movementComponent = MovementComponent.get(e);

			// Both animations are restarted so a reused entity flies and explodes from frame 0
			// again.
			animationComponent.setCurrentAnimation(0);
			animationComponent.getAnimation(0).restart();
			animationComponent.getAnimation(1).restart();

			// A negative x velocity moves the missile left at the creep speed.
			movementComponent.getMovement().setLinearVelocity(-creepValues.velocity, 0f);

			physicsComponent = PhysicsComponent.get(e);
			// Turns on the body that apply left inactive, so contacts can reach preSolve from now
			// on.
			physicsComponent.getBody().setActive(true);

			attackComponent = AttackComponent.get(e);

			spatialComponent = SpatialComponent.get(e);
			Spatial spatial = spatialComponent.getSpatial();

			Vector2 position = spatial.getPosition();
			// Moves the missile 1.5 units left of its current position on every enable, relative
			// to wherever it was placed.
			position.x = position.x - 1.5f;

			spatial.setPosition(position.x, position.y);

			ghostComponent = GhostComponent.get(e);
			// Clears the flag from an earlier life so a re-enabled missile does not explode at
			// once.
			ghostComponent.dead = false;

			// maxDistance is scaled by 1/32, the same factor as the animation scale, so a
			// maxDistance of 64 gives a threshold x of 2.
			attackComponent.distance = creepValues.maxDistance * 1 / 32f;

			// The array length follows the GhostDeath id list, so there is one sound slot per id.
			if (deathSounds == null)
				deathSounds = new Sound[Resources.Audio.Sounds.GhostDeath.length];

			for (int i = 0; i < deathSounds.length; i++)
				deathSounds[i] = resourceManager.getResourceValue(Resources.Audio.Sounds.GhostDeath[i]);
			
		}

		@Override
		public void disabled(World world, Entity e) {

		}

		@Override
		public void update(World world, Entity e) {

			// Hits and arrival are checked only during animation 0; during animation 1 the script
			// just waits for the explosion to end.
			if (animationComponent.getCurrentAnimationIndex() == 0) {

				Spatial spatial = spatialComponent.getSpatial();

				// Set by the preSolve listener when the body touches another fixture.
				if (ghostComponent.dead) {
					animationComponent.setCurrentAnimation(1);
					physicsComponent.getBody().setActive(false);
					movementComponent.getMovement().setLinearVelocity(0f, 0f);
					audioPlayer.play(RandomUtils.random(deathSounds));
				}

				// Passing the distance threshold counts as reaching the temple, and the damage
				// comes straight out of its health container.
				if (spatial.getX() < attackComponent.distance) {
					Entity temple = world.getTagManager().getEntity("Temple");
					HealthComponent healthComponent = HealthComponent.get(temple);
					Container health = healthComponent.health;
					health.remove(creepValues.damage);
					animationComponent.setCurrentAnimation(1);
					physicsComponent.getBody().setActive(false);
					movementComponent.getMovement().setLinearVelocity(0f, 0f);
					audioPlayer.play(RandomUtils.random(deathSounds));
				}
			} else if (animationComponent.getCurrentAnimationIndex() == 1) {
				// Deletion waits for the explosion animation to finish, so it always plays in
				// full.
				if (animationComponent.getCurrentAnimation().isFinished()) {
					delete(e);
				}
			}

		}

		/**
		 * A stored entity goes back to its store for reuse, and any other entity is deleted from
		 * the world.
		 */
		private void delete(Entity otherEntity) {
			StoreComponent storeComponent = StoreComponent.get(otherEntity);
			if (storeComponent != null)
				storeComponent.store.free(otherEntity);
			else
				otherEntity.delete();
		}

	}

	@Override
	public void apply(Entity entity) {

		// Kinematic circle of radius 0.437 in collision category 4, with the entity as user data
		// so it can be found from the body.
		Body body1 = bodyBuilder //
				.fixture(bodyBuilder.fixtureDefBuilder() //
						.circleShape(0.437f) //
						.categoryBits((short) 4) //
				).type(BodyDef.BodyType.KinematicBody) //
				.position(0f, 0f) //
				.angle(0f) //
				.userData(entity) //
				.build();

		// Starts inactive, and GhostScript.enabled activates it.
		body1.setActive(false);

		entity.addComponent(new PhysicsComponent(body1));
		entity.addComponent(new GhostComponent());
		entity.addComponent(new AttackComponent(0));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new GhostScript())));
		entity.addComponent(new MovementComponent(0f, 0f, 0f));
		// The spatial is backed by the same body, so position changes in enabled act on the
		// physics body.
		entity.addComponent(new SpatialComponent(new SpatialPhysicsImpl(body1, 1f, 1f)));
		entity.addComponent(new GroupComponent("Enemies"));

		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		parameters.put("animations", animationIds);
		// Drawn on layer 61 at 1/32 scale, the same factor used for the attack distance.
		parameters.put("layer", 61);
		parameters.put("scale", 1 / 32f);

		animationTemplate.apply(entity, parameters);

		// Only preSolve does anything, and beginContact and endContact are left empty.
		PhysicsComponent.get(entity).physicsListener = new PhysicsComponent.ImmediateModePhysicsListener() {

			@Override
			public void beginContact(Entity entity, Contact contact, boolean immediateMode) {
			}

			@Override
			public void endContact(Entity entity, Contact contact, boolean immediateMode) {
			}

			@Override
			public void preSolve(Entity entity, Contact contact, boolean immediateMode) {
				// With the contact disabled the collision gets no physical response, so the
				// missile's explosion is driven only by the dead flag.
				contact.setEnabled(false);
				PhysicsUtils.releaseContacts(entity);
				// mark this ghost as dead so its script plays the explosion
				GhostComponent ghostComponent = GhostComponent.get(entity);
				ghostComponent.dead = true;
			}

		};

	}

}
