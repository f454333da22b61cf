/*
 * Builds the chain-lightning hitter: an inactive circular sensor body with radius from
 * SpecialPowers, a ChainLightningComponent holding remaining bounces, current damage and targets
 * already hit, and ChainLightningScript. Each update the script picks, among the bodies the sensor
 * currently touches, the closest eligible enemy by horizontal distance. It jumps the sensor to
 * that enemy, damages it, records it, lowers bounces and damage, and takes a damage particle and a
 * stretched bolt from the entity stores. The entity is returned to its store, or deleted, when
 * bounces reach zero, when no touched body is eligible, or after 0.2 seconds without any contact.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.ChainLightningComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.LayerAnimationComponent;
import com.caltalix.games.clashoftheolympians.scripts.enemies.EnemyScript;
import com.caltalix.resources.ResourceManager;

public class ChainLightningTemplate extends EntityTemplateImpl {

	EntityStores entityStores;

	BodyBuilder bodyBuilder;
	Injector injector;

	@Override
	public void apply(Entity entity) {

		float radius = SpecialPowers.Lightning.chainLihgtningRadius;

		// A sensor fixture only reports overlaps, with no collision response; userData maps a
		// contact back to this entity.
		Body body = bodyBuilder //
				.fixture(bodyBuilder.fixtureDefBuilder() //
						.circleShape(radius) //
						.categoryBits((short) 16) //
						.maskBits((short) 64) //
						.sensor() //
				) //
				.type(BodyDef.BodyType.DynamicBody) //
				.position(0, 0) //
				.fixedRotation() //
				.angle(0f) //
				.userData(entity) //
				.build();

		body.setActive(false);

		entity.addComponent(new ChainLightningComponent());
		entity.addComponent(new PhysicsComponent(body));
		entity.addComponent(new SpatialComponent(new SpatialPhysicsImpl(body, 1, 1)));

		entity.addComponent(new ScriptComponent(injector.injectMembers(new ChainLightningScript())));

	}

	public static class ChainLightningScript extends ScriptJavaImpl {

		/**
		 * Reused every update so bouncing allocates no vectors.
		 */
		private final Vector2 currentChainPosition = new Vector2();
		private final Vector2 direction = new Vector2();

		EntityBuilderNew entityBuilder;

		EntityStores entityStores;

		private SpatialComponent spatialComponent;

		private PhysicsComponent physicsComponent;

		private ChainLightningComponent chainLightningComponent;

		Points points;
		EntityFactory entityFactory;
		private float timeout;

		AudioPlayer audioPlayer;

		Injector injector;
		ResourceManager<String> resourceManager;
		
		@Override
		public void enabled(World world, Entity e) {
			// Reset on every enable because entities are reused from stores; the timeout is not
			// reset on later bounces, so it counts all contact-free time since enabling.
			this.timeout = 0.2f;
			
			Sound sound = (Sound) resourceManager.getResourceValue("AchillesChainLightningSound");
			audioPlayer.play(sound);
			
			this.spatialComponent = SpatialComponent.get(e);
			this.physicsComponent = PhysicsComponent.get(e);
			this.chainLightningComponent = ChainLightningComponent.get(e);
		}

		@Override
		public void update(World world, Entity e) {
			Contacts contacts = physicsComponent.getContact();

			// Velocity is zeroed so the sensor only moves when the script sets its position on a
			// bounce.
			physicsComponent.getBody().setLinearVelocity(0f, 0f);

			// Checked before the contact scan, so a component enabled with 0 bounces is freed on
			// its first update.
			if (chainLightningComponent.bounces == 0) {
				StoreComponent storeComponent = StoreComponent.get(e);

				// Pooled entities go back to their store; unpooled ones are deleted. The same rule
				// is used on every exit path below.
				if (storeComponent != null) {
					storeComponent.store.free(e);
				} else
					e.delete();

				return;
			}

			if (!contacts.isInContact()) {

				// Example: at 60 updates per second (delta about 0.0167), roughly 12 contact-free
				// updates use up the 0.2 timeout.
				timeout -= GlobalTime.getDelta();

				if (timeout < 0f) {
					StoreComponent storeComponent = StoreComponent.get(e);

					if (storeComponent != null) {
						storeComponent.store.free(e);
					} else
						e.delete();
				}

				return;
			}

			int index = -1;

			// The large start value lets any real distance win the first comparison.
			float min = 1000000f;

			Spatial spatial = spatialComponent.getSpatial();

			for (int i = 0; i < contacts.getContactCount(); i++) {
				Contacts.Contact contact = contacts.getContact(i);
				Body body = contact.getOtherFixture().getBody();

				Entity entity = (Entity) body.getUserData();

				HealthComponent healthComponent = HealthComponent.get(entity);

				// Eligible means the entity has health, is not in a falling or dying animation,
				// and its id is not already in targets, so no enemy is struck twice by one chain.
				if (healthComponent != null && !targetFallingOrDying(entity) && !chainLightningComponent.targets.containsKey(entity.getId())) {

					Spatial entitySpatial = SpatialComponent.get(entity).getSpatial();

					// Only x distance counts. Example: sensor at x=4.5, enemies at x=3 and x=5
					// give 1.5 and 0.5, so x=5 is chosen. Strict < keeps the earlier contact on
					// ties.
					float entityDist = Math.abs(entitySpatial.getX() - spatial.getX());

					if (entityDist < min) {
						index = i;
						min = entityDist;
					}

				}

			}

			if (index == -1) {

				StoreComponent storeComponent = StoreComponent.get(e);

				if (storeComponent != null) {
					storeComponent.store.free(e);
				} else
					e.delete();

				return;
			}

			Contacts.Contact contact = contacts.getContact(index);
			Body body = contact.getOtherFixture().getBody();
			Entity entity = (Entity) body.getUserData();

			chainLightningComponent.bounces = chainLightningComponent.bounces - 1;
			chainLightningComponent.targets.put(entity.getId(), entity);

			HealthComponent healthComponent = HealthComponent.get(entity);

			// The old position is saved before the sensor moves, because it is the start point of
			// the bolt drawn below.
			currentChainPosition.set(spatial.getPosition());

			Vector2 bodyPosition = body.getPosition();

			// The spatial was built over the body in apply, so the next update's contacts are
			// gathered around the new target.
			spatial.setPosition(bodyPosition.x, bodyPosition.y);
			healthComponent.addDamage(chainLightningComponent.damage, DamageType.Lightning);
			
			points.chainLightningBolt(entity, bodyPosition.x, bodyPosition.y);

			// Damage shrinks after each hit. Example: damage 100 with factor 0.5 deals 100, then
			// 50, then 25.
			chainLightningComponent.damage = chainLightningComponent.damage * SpecialPowers.Lightning.bounceDamageReductionFactor;

			// create animations

			Entity lightningBoltParticle = entityStores //
					.get(LightningDamageAnimationTemplate.class) //
					.get();

			// Owning the particle by the struck enemy ties the damage animation to that enemy.
			OwnerComponent.get(lightningBoltParticle).setOwner(entity);

			Entity bolt = entityStores //
					.get(ChainLightningBoltTemplate.class) //
					.get();

			// create the chain of bolts ----------------------------------------

			direction.set(bodyPosition.x, bodyPosition.y).sub(currentChainPosition);

			float boltWidth = 1.71875f;

			// The bolt spans from the previous position to the target: its height is the jump
			// length, and its width is fixed.
			float boltHeight = direction.len();

			Spatial boltSpatial = SpatialComponent.get(bolt).getSpatial();

			boltSpatial.setPosition(currentChainPosition.x, currentChainPosition.y);
			boltSpatial.setSize(boltWidth, boltHeight);
			// direction.angle() is measured in degrees from +x; subtracting 90 turns the bolt's
			// height axis along the jump. Example: a jump straight up (90°) gives angle 0.
			boltSpatial.setAngle(direction.angle() - 90f);
			
			
		}

		/**
		 * Expects a LayerAnimationComponent on the target, and compares its current animation
		 * index with the EnemyScript falling and dying indices.
		 */
		private boolean targetFallingOrDying(Entity target) {
			LayerAnimationComponent layeredAnimationComponent = LayerAnimationComponent.get(target);
			int animationIndex = layeredAnimationComponent.getCurrentAnimationIndex();
			return animationIndex == EnemyScript.Falling || animationIndex == EnemyScript.Dying;
		}
		
	}
}
