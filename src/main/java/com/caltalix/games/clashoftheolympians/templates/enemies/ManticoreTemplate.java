/*
 * Configures a manticore enemy through GenericEnemyTemplate in the same way as the other creeps.
 * Its weapon spawns a short-lived spawner entity instead of a projectile. On its first update the
 * spawner takes three thorn projectiles from the entity stores, fans them 7 degrees apart from its
 * own velocity direction at the same speed, gives each a third of the damage, and frees itself
 * back to its store. Thorns are RangedAttackTemplate projectiles with zero gravity, so they fly
 * straight.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Movement;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.scripts.enemies.CreepScript;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.RangedAttackTemplate;
import com.caltalix.resources.ResourceManager;

public class ManticoreTemplate extends EntityTemplateImpl {

	EntityStores entityStores;
	Injector injector;

	public final String[] animationIds = new String[] { "ManticoreMovingAnimation", "ManticoreAttackingAnimation",
			"ManticoreFallingAnimation", "ManticoreDyingAnimation" };

	@Override
	public void apply(Entity entity) {

		// Negative, so thorns are fired 1.5 below the weapon origin, whereas the harpy and
		// minotaur use +0.4.
		float weaponOffsetY = -1.5f;

		parameters.put("hitareadata", HitAreaData.MANTICORE);
		parameters.put("animations", animationIds);
		parameters.put("attackFrame", 12);

		parameters.put("started", false);
		parameters.put("corpseOffsetY", 3f);
		parameters.put("layer", Layers.Manticore);

		// The weapon spawns the multi-shot spawner below, not a thorn directly.
		parameters.put("weapon", new Weapon(20f, 20f, 0f, weaponOffsetY, new InstantiationValues(ManticoreMultipleProjectileTemplate.class)));
		parameters.put("controller", new Controller());
		parameters.put("deathSoundId", "ManticoreDeathSound");
		parameters.put("timeToAlpha", 1.5f);
		parameters.put("bloodSpriteId", "ManticoreBloodSprite");

		GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		genericEnemyTemplate.apply(entity, parameters);

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(180, BasicWeaponTemplate.class)));

		PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
		physicsComponent.getBody().setActive(false);

	}

	/**
	 * The spawner has no sprite or body, only spatial, movement, creep data and a script. Its
	 * position, velocity and creep values must be set before its first update, because the script
	 * reads them there.
	 */
	public static class ManticoreMultipleProjectileTemplate extends EntityTemplateImpl {

		Injector injector;
		ResourceManager<String> resourceManager;

		@Override
		public void apply(Entity entity) {
			entity.addComponent(new ScriptComponent(injector.injectMembers(new MultipleProjectileScript())));

			final SpatialImpl spatial = new SpatialImpl(0, 0);
			entity.addComponent(new SpatialComponent(spatial));
			entity.addComponent(new CreepDataComponent());
			entity.addComponent(new MovementComponent(new Movement()));
		}

		public static class MultipleProjectileScript extends ScriptJavaImpl {

			EntityStores entityStores;

			private SpatialComponent spatialComponent;
			private MovementComponent movementComponent;
			private CreepDataComponent creepDataComponent;
			private StoreComponent storeComponent;

			@Override
			public void added(com.artemis.World world, Entity e) {
				super.added(world, e);

				spatialComponent = SpatialComponent.get(e);
				movementComponent = MovementComponent.get(e);
				creepDataComponent = CreepDataComponent.get(e);
				// apply adds no StoreComponent, so the entity must already carry one when added;
				// update frees the entity through it.
				storeComponent = StoreComponent.get(e);
			}

			@Override
			public void enabled(com.artemis.World world, Entity e) {
				super.enabled(world, e);
				// Copies the spawner's creep values into a private instance each time it is
				// enabled; update then overrides only the damage.
				creepValues.set(creepDataComponent.creepValues);
			}

			private final Vector2 direction = new Vector2();
			/**
			 * One instance is assigned by reference to all three thorns in update, so the thorns
			 * share it rather than holding copies.
			 */
			private final Creeps.CreepValues creepValues = new Creeps.CreepValues();

			@Override
			public void update(World world, Entity e) {
				super.update(world, e);

				Spatial spatial = spatialComponent.getSpatial();
				Movement movement = movementComponent.getMovement();
				Vector2 linearVelocity = movement.getLinearVelocity();

				// libGDX Vector2.angle gives the velocity direction in degrees; len is the speed
				// each thorn inherits.
				float angle = linearVelocity.angle();
				float len = linearVelocity.len();
				float currentAngle = 0f;
				final float angleDiff = 7f;
				int numberOfShots = 3;

				// The total damage is split across the shots; a spawner carrying 30 damage gives
				// each thorn 10.
				creepValues.damage = creepDataComponent.creepValues.damage / numberOfShots;

				// Shots go at angle, angle+7 and angle+14, so the fan turns counterclockwise from
				// the base direction rather than being centered on it; a velocity at 180 degrees
				// yields thorns at 180, 187 and 194.
				for (int i = 0; i < numberOfShots; i++) {
					Entity projectile = entityStores.get(ManticoreProjectileTemplate.class).get();
					// The direction is rebuilt from the speed along x and rotated, so every thorn
					// keeps the spawner's speed and only its heading changes.
					direction.set(len, 0f);
					direction.rotate(angle + currentAngle);
					Spatial projectileSpatial = SpatialComponent.get(projectile).getSpatial();
					projectileSpatial.setPosition(spatial.getX(), spatial.getY());
					projectileSpatial.setAngle(angle + currentAngle);
					CreepDataComponent.get(projectile).creepValues = creepValues;
					Movement projectileMovement = MovementComponent.get(projectile).getMovement();
					projectileMovement.setLinearVelocity(direction.x, direction.y);
					currentAngle += angleDiff;
				}

				// The spawner returns itself to its store at the end of its first update, so each
				// one fires a single volley.
				storeComponent.store.free(e);
			}

		}

	}

	public static class ManticoreProjectileTemplate extends EntityTemplateImpl {

		Injector injector;
		ResourceManager<String> resourceManager;

		@Override
		public void apply(Entity entity) {
			RangedAttackTemplate rangedAttackTemplate = injector.getInstance(RangedAttackTemplate.class);

			// Zero gravity keeps thorns on straight lines, unlike the harpy spear.
			parameters.put("gravity", new Vector2(0, 0));
			parameters.put("layer", Layers.Manticore);
			parameters.put("spriteId", "ManticoreThornSprite");
			parameters.put("hitParticleTemplateClass", CommonHitParticleTemplate.class);
			rangedAttackTemplate.apply(entity, parameters);
		}

	}

}
