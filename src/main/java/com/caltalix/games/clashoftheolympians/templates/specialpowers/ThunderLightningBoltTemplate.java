/*
 * Builds a lightning bolt entity: an inactive dynamic body with one sensor box, a spatial driven
 * by that body, a sprite and animation scaled to 1/16, a damage value, a store link, and two
 * scripts, ThunderScript and RemoveWhenAnimationOverScript. On enable the thunder script activates
 * the body, restarts the animation, plays a sound and turns the spatial by 90 degrees. On the
 * first update with contacts, each distinct target with a non-immune health component takes random
 * lightning damage and is reported to Points, then the body is deactivated so the bolt strikes
 * once per activation.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.UpdateAnimationComponent;
import com.caltalix.games.clashoftheolympians.scripts.RemoveWhenAnimationOverScript;
import com.caltalix.resources.ResourceManager;

public class ThunderLightningBoltTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	Injector injector;
	EntityStores entityStores;

	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {

		Animation thunderLightningAnimation = resourceManager.getResourceValue("ThunderLightningParticleAnimation");
		// The animation from the resource manager is scaled before its current frame is taken for
		// the sprite below.
		AnimationUtils.scaleAnimation(thunderLightningAnimation, 1f / 16f);

		// The box is centred 20 units along the local x axis, so the hit area lies to one side of
		// the body origin rather than around it; bits 16 and 64 limit which fixtures it reports.
		Body body = bodyBuilder
				.fixture(bodyBuilder.fixtureDefBuilder().boxShape(20f, 1.5f, new Vector2(20, 0), 0f).categoryBits((short) 16)
						.maskBits((short) 64).sensor()).type(BodyDef.BodyType.DynamicBody).position(0, 0).angle(0).bullet()
				.userData(entity).build();

		// Stays inactive until ThunderScript.enabled switches it on.
		body.setActive(false);

		entity.addComponent(new PhysicsComponent(body));
		// The spatial reads from the body, so turning the spatial in enabled and the body's
		// position share one source.
		entity.addComponent(new SpatialComponent(new SpatialPhysicsImpl(body, 1f, 1f)));
		entity.addComponent(new RenderableComponent(Layers.ThunderBolt));

		entity.addComponent(new SpriteComponent(thunderLightningAnimation.getCurrentFrame(), 0f, 0.5f, Color.WHITE));
		entity.addComponent(new AnimationComponent(new Animation[] { thunderLightningAnimation }));

		DamageComponent damageComponent = new DamageComponent(new Damage(0f, 0f, 0f, 1f, 0f));
		entity.addComponent(damageComponent);

		entity.addComponent(new ScriptComponent(injector.injectMembers(new ThunderScript()), injector.injectMembers(new RemoveWhenAnimationOverScript())));
		// Links the entity to the store kept for this template.
		entity.addComponent(new StoreComponent(entityStores.get(ThunderLightningBoltTemplate.class)));
		entity.addComponent(new UpdateAnimationComponent());
	}

	public static class ThunderScript extends ScriptJavaImpl {

		private DamageComponent damageComponent;
		private PhysicsComponent physicsComponent;
		private boolean process;
		/**
		 * Targets already hit in the current pass, so a target reporting several contacts takes
		 * damage only once; emptied after the pass.
		 */
		private final Array<Entity> entities = new Array<Entity>();

		Points points;

		AudioPlayer audioPlayer;

		ResourceManager<String> resourceManager;

		@Override
		public void enabled(World world, Entity e) {
			damageComponent = DamageComponent.get(e);
			physicsComponent = PhysicsComponent.get(e);

			physicsComponent.getBody().setActive(true);
			AnimationComponent.get(e).getCurrentAnimation().restart();
			process = true;

			Sound sound = resourceManager.getResourceValue("AchillesThunderSound");
			audioPlayer.play(sound);

			Spatial spatial = SpatialComponent.get(e).getSpatial();

			// The turn is relative to the angle held at enable time, e.g. an angle of 30 becomes
			// 120, which swings the offset hit box with it.
			spatial.setAngle(spatial.getAngle() + 90);
		}

		@Override
		public void update(World world, Entity e) {
			// Zeroed each frame so the dynamic body does not move while the bolt plays.
			physicsComponent.getBody().setLinearVelocity(0f, 0f);

			// damage is dealt only once, on the first frame with contacts
			if (process) {
				Contacts contacts = physicsComponent.getContact();
				if (contacts.isInContact()) {

					for (int i = 0; i < contacts.getContactCount(); i++) {
						Contacts.Contact contact = contacts.getContact(i);
						Body targetBody = contact.getOtherFixture().getBody();
						Entity target = (Entity) targetBody.getUserData();

						// Identity comparison, so the same entity met through a second contact is
						// skipped.
						if (entities.contains(target, true))
							continue;

						HealthComponent healthComponent = HealthComponent.get(target);

						if (healthComponent != null && !healthComponent.immune) {
							float maxDamage = damageComponent.damage.damage;
							// A damage value below 1 is raised to 1 so the random range is never
							// empty, e.g. 0.4 gives random(1, 1) = 1, while 3.6 rounds to 4 and
							// gives a value from 1 to 4 inclusive.
							if (maxDamage < 1)
								maxDamage = 1;
							int damage = MathUtils.random(1, Math.round(maxDamage));
							// A target whose health is already empty takes no damage but is still
							// reported to Points and recorded as hit.
							boolean emptyHealth = healthComponent.health.isEmpty();
							if (!emptyHealth)
								healthComponent.addDamage(damage, DamageType.Lightning);

							Vector2 position = targetBody.getPosition();
							points.thunderBolt(target, position.x, position.y);
							entities.add(target);
						}
					}
					// Emptied right after the pass so entity references are not held between
					// activations.
					entities.clear();
					process = false;

					// Deactivating the body stops further contacts, so the bolt deals damage on
					// only one frame until it is enabled again.
					physicsComponent.getBody().setActive(false);
				}
			}

		}
	}

}
