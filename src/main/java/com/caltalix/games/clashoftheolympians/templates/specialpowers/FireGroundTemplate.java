/*
 * Builds a burning ground patch that slows and burns enemies walking through it. apply creates an
 * inactive box sensor, a SpecialPowerComponent, an AliveComponent, a spatial, FireGroundScript and
 * a particle animation added through AnimationTemplate. When the entity is enabled, the script
 * takes its lifetime from the power level, moves the patch to ground height, clears the enemies it
 * has hit, plays a random flame sound, and binds a fade-in, hold, fade-out opacity timeline to the
 * sprite colour. Each update advances the fade, keeps the body on the spatial, and applies fire
 * settings once to each touching non-shield enemy that has an EnemySpecialDamageComponent.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.IntMap;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.artemis.components.AliveComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.resources.AchillesResources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class FireGroundTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {

		Spatial spatial = new SpatialImpl(0f, 0f, 1f, 1f, 0f);

		// This y is replaced by 1.4 in enabled, so the height that counts is the one set there.
		spatial.setPosition(spatial.getX(), 1.5f);

		// The script reads this component's level when enabled to index the fire tables, so the
		// power held at that moment decides duration and damage.
		entity.addComponent(new SpecialPowerComponent(new SpecialPower(SpecialPower.Power.None, 0)));

		Body body = bodyBuilder //
				.fixture(bodyBuilder.fixtureDefBuilder() //
						.boxShape(1, 0.5f) //
						.categoryBits((short) 16) //
						.maskBits((short) 4) //
						.sensor() //
				). //
				mass(0f) //
				.type(BodyDef.BodyType.DynamicBody) //
				.position(spatial.getX(), spatial.getY()) //
				.angle(0f) //
				.userData(entity) //
				.build();

		body.setActive(false);

		entity.addComponent(new PhysicsComponent(body));
		// The 1000 lifetime is overwritten in enabled with the level's ground-fire duration.
		entity.addComponent(new AliveComponent(1000f));
		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new FireGroundScript())));

		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);
		// parameters is shared template state, filled just before AnimationTemplate applies its
		// components to this same entity.
		parameters.put("animations", new String[] { "FireGroundParticleAnimation" });
		parameters.put("scale", 1f / 32f);
		parameters.put("layer", Layers.GroundFire);
		animationTemplate.apply(entity, parameters);
		
	}

	public static class FireGroundScript extends ScriptJavaImpl {

		/**
		 * Used as a set of entity ids, with null values, cleared on each enable.
		 */
		IntMap<Object> targets = new IntMap<Object>();

		private PhysicsComponent physicsComponent;

		private SpecialPowerComponent specialPowerComponent;

		private SpatialComponent spatialComponent;
		private TimelineAnimation animation;
		
		AudioPlayer audioPlayer;
		ResourceManager<String> resourceManager;
		
		{
			// Opacity goes 0→1 over the first 0.1 of the timeline, holds until 0.9, then falls
			// back to 0 at 1.
			animation = Builders.animation(Builders.timeline() //
					.value(Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
							.keyFrame(0f, new float[] { 0f }, new InterpolationFunction[0]) //
							.keyFrame(0.1f, new float[] { 1f }, new InterpolationFunction[0]) //
							.keyFrame(0.9f, new float[] { 1f }, new InterpolationFunction[0]) //
							.keyFrame(1f, new float[] { 0f }, new InterpolationFunction[0]) //
					)).build();
		}
		
		@Override
		public void enabled(World world, Entity e) {
			AliveComponent aliveComponent = AliveComponent.get(e);
			
			spatialComponent = SpatialComponent.get(e);
			physicsComponent = PhysicsComponent.get(e);
			specialPowerComponent = SpecialPowerComponent.get(e);
			
			SpecialPower specialPower = specialPowerComponent.specialPower;
			
			float duration = SpecialPowers.Fire.groundFireDurations[specialPower.level];
			
			aliveComponent.setTime(duration);

			Spatial spatial = spatialComponent.getSpatial();
			spatial.setPosition(spatial.getX(), 1.4f);
			targets.clear();
			
			Sound sound = (Sound) resourceManager.getResourceValue(RandomUtils.random(AchillesResources.Audio.Sounds.AchillesFireFlame));
			audioPlayer.play(sound);
			
			SpriteComponent spriteComponent = SpriteComponent.get(e);

			// Speed 1/duration stretches the one-unit timeline across the fire's life. Example: a
			// 5 s duration fades in over 0.5 s, holds 4 s and fades out over the last 0.5 s.
			animation.setSpeed(1f / duration);
			// Binds timeline value 0 to the sprite's colour object, so the opacity converter
			// writes straight into the drawn colour. This needs a SpriteComponent, which apply
			// does not add itself.
			animation.getTimeline().getTimeLineValue(0).setObject(spriteComponent.getColor());
			
			// Restart so a reused entity fades in again from zero opacity.
			animation.restart();
			
		}

		@Override
		public void update(World world, Entity e) {
			Contacts contacts = physicsComponent.getContact();

			animation.update(GlobalTime.getDelta());
			
			Spatial spatial = spatialComponent.getSpatial();
			// The body follows the spatial every update, so contacts are sensed where the patch is
			// drawn.
			physicsComponent.getBody().setTransform(spatial.getX(), spatial.getY(), spatial.getAngle());

			if (contacts.isInContact()) {

				for (int i = 0; i < contacts.getContactCount(); i++) {
					Contacts.Contact contact = contacts.getContact(i);
					Fixture otherFixture = contact.getOtherFixture();
					Body body = otherFixture.getBody();
					Entity entity = (Entity) body.getUserData();

					// Shield fixtures are skipped, so touching a shield does not burn its carrier.
					if (HitAreaData.isShield(otherFixture)) {
						continue;
					}

					EnemySpecialDamageComponent enemySpecialDamageComponent = EnemySpecialDamageComponent.get(entity);

					if (enemySpecialDamageComponent == null)
						continue;

					// Each enemy is set on fire at most once per enable; leaving and re-entering
					// the patch does not reapply.
					if (targets.containsKey(entity.getId()))
						continue;

					targets.put(entity.getId(), null);

					SpecialPower specialPower = specialPowerComponent.specialPower;

					enemySpecialDamageComponent.specialPower = specialPower;
					// The speed factor is flagged only when the enemy had no burn time left.
					enemySpecialDamageComponent.executeSpeedFactor = enemySpecialDamageComponent.time <= 0f;
					// Burn time is reset to this level's time even if the enemy's current burn
					// would last longer.
					enemySpecialDamageComponent.time = SpecialPowers.Fire.times[specialPower.level];

					float newFireDamage = SpecialPowers.Fire.damages[specialPower.level] * SpecialPowers.Fire.groundFireMultipler;

					// Aprovechar sólo si el fuego del suelo es más fuerte que la otra fuente de quemadura que pueda tener el enemigo.
					if (enemySpecialDamageComponent.damage < newFireDamage) {
						enemySpecialDamageComponent.damage = newFireDamage;
					}

					// Unlike damage, slow factor and minimum speed are overwritten
					// unconditionally.
					enemySpecialDamageComponent.slowFactor = SpecialPowers.Fire.slowFactor[specialPower.level];
					enemySpecialDamageComponent.minSlowSpeed = SpecialPowers.Fire.slowMinSpeed[specialPower.level];

				}

			}
		}
	}
}
