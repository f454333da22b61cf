/*
 * Builds enemy ranged projectiles that fall under their own gravity and damage the temple on
 * contact. apply() reads gravity, layer, sprite id and hit-particle template from the template
 * parameters, and sizes the spatial from the sprite. apply() also attaches a RangedAttackScript.
 * When the script is added it caches the entity's components. Each update it then bends the
 * velocity by gravity, turns the sprite along its path and checks the temple bounds. On a hit it
 * spawns a pooled particle, applies creep damage to the entity tagged "Temple" and frees the
 * projectile back to its store.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Movement;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.GravityComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.resources.ResourceManager;

public class RangedAttackTemplate extends EntityTemplateImpl {

	public static class RangedAttackScript extends ScriptJavaImpl {

		private CreepDataComponent creepDataComponent;

		/**
		 * Not assigned in this class, so it must be set on the script before the first temple hit,
		 * when spawnHitParticle takes a pooled entity from it.
		 */
		EntityStores entityStores;

		private GravityComponent gravityComponent;

		private MovementComponent movementComponent;

		private SpatialComponent spatialComponent;
		private StoreComponent storeComponent;
		
		/**
		 * Chosen per projectile type in apply(); its store supplies the effect shown at the impact
		 * point.
		 */
		private final Class<? extends EntityTemplate> hitParticleTemplateClass;
		
		public RangedAttackScript(Class<? extends EntityTemplate> hitParticleTemplateClass) {
			this.hitParticleTemplateClass = hitParticleTemplateClass;
		}
		
		/**
		 * Looks the components up once, so update() does no per-frame lookups. The entity must
		 * therefore already hold gravity, movement, spatial, creep data and store components by
		 * the time the script is added.
		 */
		@Override
		public void added(World world, Entity e) {
			super.added(world, e);
			gravityComponent = GravityComponent.get(e);
			movementComponent = MovementComponent.get(e);
			spatialComponent = SpatialComponent.get(e);
			creepDataComponent = CreepDataComponent.get(e);
			storeComponent = StoreComponent.get(e);
		}

		@Override
		public void update(World world, Entity e) {
			super.update(world, e);

			Movement movement = movementComponent.getMovement();
			Vector2 linearVelocity = movement.getLinearVelocity();
			// Integrates gravity into vertical speed only. For example, gravity.y -10 and a 0.016
			// s frame lower vy by 0.16, giving an arc rather than a straight line.
			movement.setLinearVelocity(linearVelocity.x, linearVelocity.y + GlobalTime.getDelta() * gravityComponent.gravity.y);

			Spatial spatial = spatialComponent.getSpatial();
			// The heading follows the velocity, so the sprite tilts downward as the projectile
			// falls.
			spatial.setAngle(linearVelocity.angle());

			float x = spatial.getX();
			float y = spatial.getY();

			// the projectile hit the temple
			if ( Constants.templeLowerBounds.contains(x, y) || Constants.templeUpperBounds.contains(x, y)) {
				
				// The particle is placed before the projectile is freed, while its position is
				// still valid. Freeing the projectile ends its updates, so the temple is damaged
				// only once per projectile.
				spawnHitParticle();
				damageTemple(world);
				storeComponent.store.free(e);
			}
		}

		/**
		 * Reuses a pooled particle entity instead of building one, then moves it to the
		 * projectile's current position.
		 */
		private void spawnHitParticle() {
			Spatial spatial = spatialComponent.getSpatial();
			
			Entity hitParticle = entityStores.get(hitParticleTemplateClass).get();
			
			Spatial hitParticleSpatial = SpatialComponent.get(hitParticle).getSpatial();
			hitParticleSpatial.setPosition(spatial.getX(), spatial.getY());
			// Pooled particles may carry an old angle, so it is reset to upright.
			hitParticleSpatial.setAngle(0f);
			
			AnimationComponent animationComponent = AnimationComponent.get(hitParticle);
			// Only animated particles are restarted, so a reused one plays from its first frame
			// instead of resuming midway.
			if (animationComponent != null) {
				animationComponent.getCurrentAnimation().restart();
			}
		}

		private void damageTemple(World world) {
			// Relies on an entity registered under the tag "Temple"; the damage amount comes from
			// the creep values stored on this projectile.
			Entity temple = world.getTagManager().getEntity("Temple");
			HealthComponent healthComponent = HealthComponent.get(temple);
			healthComponent.addDamage(creepDataComponent.creepValues.damage, DamageType.Normal);
		}

	}

	Injector injector;

	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		// Every parameter is cast without checks, so a missing or mistyped value fails here or
		// when it is first used below.
		Vector2 gravity = (Vector2)parameters.get("gravity");
		Integer layer = (Integer)parameters.get("layer");
		String spriteId = (String)parameters.get("spriteId");
		Class<? extends EntityTemplate> hitParticleTemplateClass = (Class<? extends EntityTemplate>) parameters.get("hitParticleTemplateClass");

		Sprite sprite = resourceManager.getResourceValue(spriteId);

		entity.addComponent(new SpriteComponent(sprite, 0.5f, 0.5f, Color.WHITE));
		entity.addComponent(new RenderableComponent(layer));
		entity.addComponent(new GravityComponent(gravity.x, gravity.y));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new RangedAttackScript(hitParticleTemplateClass))));

		// sprite size in pixels to world units
		float x = 0f;
		float y = 0f;
		// Converts pixel size to world units; a 64 px sprite becomes 64 * GAME_SCALE units wide.
		float width = sprite.getWidth() * Constants.GAME_SCALE;
		float height = sprite.getHeight() * Constants.GAME_SCALE;
		float angle = 0f;

		// Starts at the origin with angle 0; the real launch position and velocity are set on the
		// entity after the template is applied.
		SpatialImpl spatial = new SpatialImpl(x, y, width, height, angle);
		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new MovementComponent(new Movement()));
		entity.addComponent(new CreepDataComponent());
	}

}
