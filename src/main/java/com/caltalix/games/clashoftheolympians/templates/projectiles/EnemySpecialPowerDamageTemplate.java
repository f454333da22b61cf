/*
 * Attaches a poison or fire effect to an enemy, its owner, and drives it from the owner's
 * EnemySpecialDamageComponent. The effect's spatial shares the owner's physics body, so it moves
 * with the enemy. While the component's time is above zero, the script shows the matching
 * animation, slows the owner once per request and counts down the time. Every 0.2 seconds it deals
 * damage, and it awards kill points when that damage empties health. For fire above level 1 on a
 * dying owner, it also spawns fire ground. When the time runs out, the effect hides, clears the
 * damage and restores the owner's earlier horizontal speed.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.components.ColorComponent;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.LayerAnimationComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.scripts.enemies.EnemyScript;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.FireGroundTemplate;

public class EnemySpecialPowerDamageTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {

		// The body is null here; enabled replaces it with the owner's body.
		SpatialPhysicsImpl spatial = new SpatialPhysicsImpl(null, 1f, 1f);

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new EnemySpecialPowerDamageScript())));
		entity.addComponent(new OwnerComponent(null));

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		// Index 0 is the poison animation and index 1 is fire, matching setCurrentAnimation in
		// update.
		parameters.put("animations", new String[] { "PoisonParticleAnimation", "FireCreepParticleAnimation" } );
		
		parameters.put("scale", 1f / 32f);
		animationTemplate.apply(entity, parameters);
	}

	/**
	 * Runs on the effect entity but reads and changes the owner's components.
	 */
	public static class EnemySpecialPowerDamageScript extends ScriptJavaImpl {

		Injector injector;

		private AnimationComponent animationComponent;
		private OwnerComponent ownerComponent;
		private EnemySpecialDamageComponent ownerSpecialPowerComponent;

		private HealthComponent ownerHealthComponent;
		private MovementComponent ownerMovementComponent;
		private ColorComponent ownerColorComponent;

		private SpatialComponent spatialComponent;
		private RenderableComponent renderableComponent;
		private SpriteComponent spriteComponent;

		private LayerAnimationComponent ownerAnimationComponent;

		Points points;

		private Container health;

		EntityFactory entityFactory;

		EntityStores entityStores;

		/**
		 * Ensures the fire ground spawns at most once per enable.
		 */
		boolean fireSpanwed;
		
		/**
		 * wasRunning marks a run in progress so the end-of-effect cleanup happens once; wasSlowed
		 * tells it whether oldSpeed holds a value to restore.
		 */
		private boolean wasRunning;
		private boolean wasSlowed;

		@Override
		public void added(World world, Entity e) {
			renderableComponent = RenderableComponent.get(e);
			ownerComponent = OwnerComponent.get(e);
			animationComponent = AnimationComponent.get(e);
			spatialComponent = SpatialComponent.get(e);
			spriteComponent = SpriteComponent.get(e);
		}

		@Override
		public void enabled(World world, Entity e) {

			// The owner must already be set and must have damage, health, movement, colour,
			// layer-animation and physics components, since none are null-checked.
			Entity owner = ownerComponent.getOwner();

			ownerSpecialPowerComponent = EnemySpecialDamageComponent.get(owner);
			ownerHealthComponent = HealthComponent.get(owner);
			health = ownerHealthComponent.health;
			ownerMovementComponent = MovementComponent.get(owner);
			ownerColorComponent = ColorComponent.get(owner);
			ownerAnimationComponent = LayerAnimationComponent.get(owner);

			fireSpanwed = false;
			
			// Zeroing time and damage leaves the effect idle until some other code sets time above
			// zero.
			timeToDamage = 0;
			ownerSpecialPowerComponent.time = 0f;
			ownerSpecialPowerComponent.damage = 0f;

			// The effect stays hidden until update picks an animation for an active power.
			renderableComponent.renderable.setVisible(false);
			Color color = spriteComponent.getColor();
			color.set(Color.WHITE);

			SpatialPhysicsImpl spatial = (SpatialPhysicsImpl)spatialComponent.getSpatial();

			spatial.setBody(PhysicsComponent.get(owner).getBody());
			
			wasRunning = false;
			wasSlowed = false;
		}

		float timeToDamage;
		/**
		 * An interval of 0.2 seconds gives at most five damage ticks per second.
		 */
		float damageInterval = 0.2f;
		private float oldSpeed;

		@Override
		public void update(World world, Entity e) {

			// Copies the owner's alpha so the effect fades along with the enemy.
			spriteComponent.getColor().a = ownerColorComponent.getColor().a;

			if (ownerSpecialPowerComponent.time <= 0) {
				// Cleanup runs only on the first frame after time runs out; after that wasRunning
				// is false and later frames do nothing.
				if(wasRunning) {
					wasRunning = false;
					renderableComponent.renderable.setVisible(false);
					ownerSpecialPowerComponent.damage = 0f;
					
					Vector2 velocity = ownerMovementComponent.getVelocity();
					// Speed is restored only for a living owner that is still moving and was
					// actually slowed.
					if (ownerSpecialPowerComponent.slowFactor > 0f && !health.isEmpty())
						if(velocity.x != 0f && wasSlowed)
							velocity.x = oldSpeed;
				}
			} else {
				wasRunning = true;
				
				boolean isPoisonDamage = ownerSpecialPowerComponent.specialPower.power == SpecialPower.Power.Poison;
				boolean isFireDamage = ownerSpecialPowerComponent.specialPower.power == SpecialPower.Power.Fire;

				Container health = ownerHealthComponent.health;

				// The flag is cleared after use, so each request slows the owner only once.
				if (ownerSpecialPowerComponent.executeSpeedFactor) {
					float slowFactor = ownerSpecialPowerComponent.slowFactor;
					Vector2 velocity = ownerMovementComponent.getVelocity();
					if (slowFactor > 0f && !health.isEmpty())
						if(velocity.x != 0f) {
							oldSpeed = velocity.x;
							// Example: velocity.x -3, slowFactor 0.5 and minSlowSpeed 2 give
							// -max(1.5, 1.875) = -1.875.
							velocity.x = -Math.max(-velocity.x * slowFactor, ownerSpecialPowerComponent.minSlowSpeed * 30 * (1f / 32f));
							wasSlowed = true;
						}
					ownerSpecialPowerComponent.executeSpeedFactor = false;
				}

				if (isPoisonDamage) {
					animationComponent.setCurrentAnimation(0);
					renderableComponent.renderable.setVisible(true);
				} else if (isFireDamage) {
					animationComponent.setCurrentAnimation(1);
					renderableComponent.renderable.setVisible(true);
				}

				Spatial spatial = spatialComponent.getSpatial();

				Entity owner = ownerComponent.getOwner();
				// Fire ground appears once per enable: only for Fire above level 1, with empty
				// health and the owner in its dying animation.
				if (health.isEmpty() && ownerAnimationComponent.getCurrentAnimationIndex() == EnemyScript.Dying) {
					// then spawn fire ground particle
					if (ownerSpecialPowerComponent.specialPower.power == SpecialPower.Power.Fire && ownerSpecialPowerComponent.specialPower.level > 1 && !fireSpanwed) {
						Entity fireGround = entityStores.get(FireGroundTemplate.class).get();
						Spatial spatialFire = SpatialComponent.get(fireGround).getSpatial();
						// Only x follows the effect; the fire ground keeps its own y.
						spatialFire.setPosition(spatial.getX(), spatialFire.getY());
						
						// Copies the owner's power type and level into the fire ground.
						SpecialPowerComponent.get(fireGround).specialPower.set(ownerSpecialPowerComponent.specialPower);

						fireSpanwed = true;
					}
				}

				float dt = GlobalTime.getDelta();
				// The time counts down only while it is above zero; once it reaches zero or less,
				// the cleanup branch runs.
				ownerSpecialPowerComponent.time -= dt;

				timeToDamage += dt;
				// At most one tick per frame; for example, a delta of 0.25 deals damage once and
				// carries 0.05 into the next interval.
				if (timeToDamage >= damageInterval && !health.isEmpty() && ownerSpecialPowerComponent.damage > 0f) {
					ownerHealthComponent.addDamage(ownerSpecialPowerComponent.damage, ownerSpecialPowerComponent.specialPower.power.damageType);
					timeToDamage -= damageInterval;
					// Kill points depend on which power dealt the final tick.
					if (health.isEmpty()) {
						if (isPoisonDamage)
							points.poisonKill(owner, spatial.getX(), spatial.getY());
						else if (isFireDamage)
							points.fireKill(owner, spatial.getX(), spatial.getY());
					}
				}
			}
		}
	}
}
