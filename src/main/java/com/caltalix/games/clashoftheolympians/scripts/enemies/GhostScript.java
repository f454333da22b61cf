/*
 * Drives a ghost through three animation indexes: 0 while it appears, 1 while it drifts toward
 * lower x, and 2 while it vanishes. enabled resets animations and movement, deactivates the body,
 * and sets the attack distance from the shared ghost values. It also creates a shadow sprite
 * entity on first use and loads the death sounds. update moves from index 0 to 1 when the first
 * animation finishes and keeps the shadow under the ghost during index 1. It switches to 2 on
 * contact, on the dead flag or on reaching the attack distance, the last also damaging the tagged
 * temple, and releases the ghost when the vanishing animation ends. disabled disables the shadow
 * along with the ghost.
 */
package com.caltalix.games.clashoftheolympians.scripts.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.components.AttackComponent;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.resources.ResourceManager;

public class GhostScript extends ScriptJavaImpl {

	Injector injector;

	EntityFactory entityFactory;

	private AnimationComponent animationComponent;

	private MovementComponent movementComponent;

	private PhysicsComponent physicsComponent;

	private AttackComponent attackComponent;

	private SpatialComponent spatialComponent;

	private GhostComponent ghostComponent;

	/**
	 * Every ghost reads distance and damage from the shared Creeps.ghostValues.
	 */
	private Creeps.CreepValues creepValues = Creeps.ghostValues;

	/**
	 * Created once per script instance and re-enabled on each life, so it persists across reuse.
	 */
	Entity shadow;

	private Sound[] deathSounds;

	ResourceManager<String> resourceManager;

	AudioPlayer audioPlayer;

	@Override
	public void enabled(World world, Entity e) {

		animationComponent = AnimationComponent.get(e);
		movementComponent = MovementComponent.get(e);

		animationComponent.setCurrentAnimation(0);

		animationComponent.getAnimation(0).restart();
		animationComponent.getAnimation(1).restart();
		animationComponent.getAnimation(2).restart();

		movementComponent.getMovement().setLinearVelocity(0, 0);

		physicsComponent = PhysicsComponent.get(e);

		// The body stays inactive during the appearing animation, so no contacts register until it
		// ends.
		physicsComponent.getBody().setActive(false);

		attackComponent = AttackComponent.get(e);
		spatialComponent = SpatialComponent.get(e);

		ghostComponent = GhostComponent.get(e);

		attackComponent.distance = creepValues.maxDistance * Constants.GAME_SCALE;

		if (shadow == null) {
			shadow = entityFactory.instantiate(injector.getInstance(StaticSpriteTemplate.class), //
					new ParametersWrapper() //
							.put("spatial", new SpatialImpl(0f, 0f)) //
							.put("spriteId", "GhostShadowSprite") //
							.put("layer", -9) //
							.put("scale", Constants.GAME_SCALE) //
							.put("useSpriteSize", true) //
					);
		}

		shadow.enable();

		RenderableComponent shadowRenderableComponent = RenderableComponent.get(shadow);
		// The shadow is enabled but invisible until the index 0 animation finishes.
		shadowRenderableComponent.renderable.setVisible(false);

		Spatial spatial = spatialComponent.getSpatial();

		SpatialComponent shadowSpatialComponent = SpatialComponent.get(shadow);
		Spatial shadowSpatial = shadowSpatialComponent.getSpatial();
		// The shadow sits 2 units below the ghost; index 1 keeps the same offset on every update.
		shadowSpatial.setPosition(spatial.getX(), spatial.getY() - 2f);

		if (deathSounds == null) {
			// The array is sized once; the sounds are fetched again on every enable.
			deathSounds = new Sound[Resources.Audio.Sounds.GhostDeath.length];
		}

		for (int i = 0; i < deathSounds.length; i++) {
			deathSounds[i] = resourceManager.getResourceValue(Resources.Audio.Sounds.GhostDeath[i]);
		}

	}

	@Override
	public void disabled(World world, Entity e) {
		shadow.disable();
	}

	@Override
	public void update(World world, Entity e) {

		if (animationComponent.getCurrentAnimationIndex() == 0) {
			if (animationComponent.getCurrentAnimation().isFinished()) {
				// Appearance done: start drifting at -2 on x, activate the body and show the
				// shadow.
				movementComponent.getMovement().setLinearVelocity(-2f, 0f);
				animationComponent.setCurrentAnimation(1);
				physicsComponent.getBody().setActive(true);
				RenderableComponent shadowRenderableComponent = RenderableComponent.get(shadow);
				shadowRenderableComponent.renderable.setVisible(true);
			}
		} else if (animationComponent.getCurrentAnimationIndex() == 1) {
			Spatial spatial = spatialComponent.getSpatial();

			SpatialComponent shadowSpatialComponent = SpatialComponent.get(shadow);
			Spatial shadowSpatial = shadowSpatialComponent.getSpatial();
			shadowSpatial.setPosition(spatial.getX(), spatial.getY() - 2f);

			Contacts contacts = physicsComponent.getContact();

			// Any reported contact, or the dead flag set elsewhere, starts the vanishing animation
			// without touching the temple.
			if (contacts.isInContact() || ghostComponent.dead) {

				animationComponent.setCurrentAnimation(2);
				physicsComponent.getBody().setActive(false);

				movementComponent.getMovement().setLinearVelocity(0, 0);

				// play death sound

				audioPlayer.play(RandomUtils.random(deathSounds));

				shadow.disable();
			}

			if (spatial.getX() < attackComponent.distance) {

				// Reaching the attack distance removes creepValues.damage from the health of the
				// entity tagged Temple and starts vanishing.
				Entity temple = world.getTagManager().getEntity("Temple");

				HealthComponent healthComponent = HealthComponent.get(temple);
				Container health = healthComponent.health;
				health.remove(creepValues.damage);

				animationComponent.setCurrentAnimation(2);
				physicsComponent.getBody().setActive(false);
				movementComponent.getMovement().setLinearVelocity(0, 0);

				// play death sound

				audioPlayer.play(RandomUtils.random(deathSounds));

				shadow.disable();

			}
		} else {
			if (animationComponent.getCurrentAnimationIndex() == 2) {
				if (animationComponent.getCurrentAnimation().isFinished()) {
					// Only the end of the vanishing animation releases the ghost.
					delete(e);
				}
			}
		}

	}

	/**
	 * Returns the entity to its store when it has one, else deletes it from the world.
	 */
	private void delete(Entity otherEntity) {
		StoreComponent storeComponent = StoreComponent.get(otherEntity);

		if (storeComponent != null) {
			storeComponent.store.free(otherEntity);
		} else {
			otherEntity.delete();
		}
	}

}
