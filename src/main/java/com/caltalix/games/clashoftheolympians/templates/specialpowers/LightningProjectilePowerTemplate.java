/*
 * Builds a lightning projectile entity attached to an owner, and handles the owner's first
 * contact. apply adds a child spatial, the animation, a null owner and a level-0 power. Both the
 * owner and the level must be set before the script is enabled; enabled parents the spatial to the
 * owner and caches the owner's components. On each update with a contact, a static body calls down
 * a thunder bolt from level 2. Any other body not hit on a shield takes lightning damage, gets a
 * particle drawn above it, and seeds a ChainLightningTemplate entity at its position.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.IntMap;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.ChainLightningComponent;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;

public class LightningProjectilePowerTemplate extends EntityTemplateImpl {

	EntityStores entityStores;

	Injector injector;

	public static class LightningProjectileScript extends ScriptJavaImpl {

		Injector injector;

		EntityStores entityStores;

		World physicsWorld;

		EntityFactory entityFactory;

		private PhysicsComponent ownerPhysicsComponent;

		private SpatialComponent ownerSpatialComponent;

		private SpecialPowerComponent specialPowerComponent;

		@Override
		public void enabled(com.artemis.World world, Entity e) {
			OwnerComponent ownerComponent = OwnerComponent.get(e);
			specialPowerComponent = SpecialPowerComponent.get(e);

			Entity owner = ownerComponent.getOwner();
			ownerPhysicsComponent = PhysicsComponent.get(owner);
			ownerSpatialComponent = SpatialComponent.get(owner);
			Spatial ownerSpatial = ownerSpatialComponent.getSpatial();
			SpatialHierarchicalImpl spatial = (SpatialHierarchicalImpl) SpatialComponent.get(e).getSpatial();
			spatial.setParent(ownerSpatial);
			spatial.setLocalAngle(-90);
			spatial.setLocalPosition(0, 0);
		}

		@Override
		public void update(com.artemis.World world, Entity e) {
			// The contacts are read from the owner on every update, so only the owner's collisions
			// trigger effects.
			Contacts contacts = ownerPhysicsComponent.getContact();

			if (contacts.isInContact()) {
				Contacts.Contact contact = contacts.getContact(0);
				Fixture targetFixture = contact.getOtherFixture();

				Body targetBody = targetFixture.getBody();
				Entity target = (Entity) targetBody.getUserData();

				Vector2 targetPosition = targetBody.getPosition();

				SpecialPower specialPower = specialPowerComponent.specialPower;

				// Static bodies take no direct damage. From level 2, a pooled thunder bolt is
				// placed at the owner's x and the static body's y, tilted by a random amount
				// between -15 and 15, and it carries this level's damage.
				if (targetBody.getType() == BodyDef.BodyType.StaticBody) {

					if (specialPower.level >= 2) {

						Entity thunder = entityStores.get(ThunderLightningBoltTemplate.class).get();
						Spatial thunderSpatial = SpatialComponent.get(thunder).getSpatial();

						Spatial spatial = ownerSpatialComponent.getSpatial();
						thunderSpatial.setPosition(spatial.getX(), targetPosition.y);
						thunderSpatial.setAngle(MathUtils.random(-15f, 15f));
						DamageComponent.get(thunder).damage.damage = SpecialPowers.Lightning.damages[specialPower.level];
					}

				} else {
					// if target is a monster
					if (HitAreaData.isShield(targetFixture)) {
						return;
					}

					// The target takes damages[level] in full; the chain lightning gets the same
					// value multiplied by bounceDamageReductionFactor.
					float damage = SpecialPowers.Lightning.damages[specialPower.level];
					HealthComponent healthComponent = HealthComponent.get(target);
					healthComponent.addDamage(damage, DamageType.Lightning);

					Entity lightningParticle = entityStores.get(LightningDamageAnimationTemplate.class).get();
					// The target becomes the particle's owner, which is the body
					// ConfigureSpatialScript attaches it to. The layer is copied and the sub-layer
					// is raised by one so the particle draws over the target.
					OwnerComponent.get(lightningParticle).setOwner(target);
					RenderableComponent renderableComponent = RenderableComponent.get(target);
					RenderableComponent particleRenderableComponent = RenderableComponent.get(lightningParticle);
					particleRenderableComponent.renderable.setLayer(renderableComponent.renderable.getLayer());
					particleRenderableComponent.renderable.setSubLayer(renderableComponent.renderable.getSubLayer() + 1);

					Entity chainLightning = entityStores.get(ChainLightningTemplate.class).get();
					Spatial spatial = SpatialComponent.get(chainLightning).getSpatial();
					spatial.setPosition(targetPosition.x, targetPosition.y);

					ChainLightningComponent chainLightningComponent = ChainLightningComponent.get(chainLightning);

					IntMap<Entity> targets = chainLightningComponent.targets;
					// The chain entity comes from a store, so its target map is cleared of earlier
					// ids and then holds only this target.
					targets.clear();
					targets.put(target.getId(), target);
					chainLightningComponent.damage = SpecialPowers.Lightning.damages[specialPower.level]
							* SpecialPowers.Lightning.bounceDamageReductionFactor;
					// The number of bounces comes from the per-level table, indexed by the same
					// level as the damage.
					chainLightningComponent.bounces = SpecialPowers.Lightning.bounces[specialPower.level];

				}

			}

		}

	}

	@Override
	public void apply(Entity entity) {

		// The final -90 matches the local angle that enabled sets again once the owner is known.
		Spatial spatial = new SpatialHierarchicalImpl( //
				new SpatialImpl(0, 0), //
				0, 0, 0, 0, -90f);

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new LightningProjectileScript())));
		entity.addComponent(new OwnerComponent(null));
		// Level 0 is the starting index into the SpecialPowers.Lightning tables until the real
		// power is set.
		entity.addComponent(new SpecialPowerComponent(new SpecialPower(SpecialPower.Power.None, 0)));

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		parameters.put("animations", new String[] { "LightningProjectileAnimation" });
		parameters.put("scale", .03125f);

		animationTemplate.apply(entity, parameters);

		entity.addComponent(new PreviousStateSpatialComponent());

	}

}
