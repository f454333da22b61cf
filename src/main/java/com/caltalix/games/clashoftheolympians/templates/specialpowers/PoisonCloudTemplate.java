/*
 * Builds a poison cloud entity: an inactive dynamic body with one sensor circle fixture, a
 * particle animation on the PoisonCloud layer through HitParticleTemplate, and a PoisonCloudScript
 * appended to the scripts that template provides. On enable the script resizes the fixture from
 * the power's level, restarts the animation and plays a sound. Each update keeps the body pinned
 * to the entity's spatial and, on the first frame that has contacts, writes the level's poison
 * values into every touched entity's EnemySpecialDamageComponent. The SpecialPower level must be
 * set before enabling, since the size and poison arrays are indexed by it.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Box2dUtils;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HitParticleTemplate;
import com.caltalix.resources.ResourceManager;

public class PoisonCloudTemplate extends EntityTemplateImpl {

	/**
	 * The same name tags the fixture at build time and finds it again in enabled so its radius can
	 * be changed.
	 */
	public static final String poisonCloudFixtureName = "hitarea";

	BodyBuilder bodyBuilder;
	Injector injector;

	@Override
	public void apply(Entity entity) {

		// Category bits 16 and mask bits 64 limit which fixtures this sensor reports; the radius
		// of 1 is only a starting value that enabled replaces.
		Body body = bodyBuilder
				.fixture(bodyBuilder.fixtureDefBuilder().circleShape(1).categoryBits((short) 16).maskBits((short) 64).sensor(),
						poisonCloudFixtureName)
				.type(BodyDef.BodyType.DynamicBody).position(0, 0).angle(0).bullet().userData(entity).build();
		// The body is created inactive, so it takes no part in the physics step until it is
		// activated.
		body.setActive(false);

		entity.addComponent(new PhysicsComponent(body));

		entity.addComponent(new SpecialPowerComponent(new SpecialPower(SpecialPower.Power.None, 0)));

		EntityTemplate hitParticleTemplate = injector.getInstance(HitParticleTemplate.class);

		parameters.put("spatial", new SpatialImpl(0f, 0f));
		parameters.put("animations", new String[] { "PoisonCloudAnimation" });
		parameters.put("layer", Layers.PoisonCloud);

		hitParticleTemplate.apply(entity, parameters);

		// Relies on HitParticleTemplate.apply having added a ScriptComponent; the cloud script is
		// appended to its list instead of replacing the scripts already there.
		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		scriptComponent.getScripts().add(injector.injectMembers(new PoisonCloudScript()));

	}

	public static class PoisonCloudScript extends ScriptJavaImpl {

		private SpatialComponent spatialComponent;
		private PhysicsComponent physicsComponent;
		private SpecialPowerComponent specialPowerComponent;
		/**
		 * True from enable until the first update that finds contacts has handled them.
		 */
		private boolean process;

		AudioPlayer audioPlayer;

		ResourceManager<String> resourceManager;

		@Override
		public void enabled(World world, Entity e) {
			spatialComponent = SpatialComponent.get(e);
			physicsComponent = PhysicsComponent.get(e);

			specialPowerComponent = SpecialPowerComponent.get(e);
			SpecialPower specialPower = SpecialPowerComponent.get(e).specialPower;

			float baseCloudSize = SpecialPowers.Poison.baseCloudSize;
			// The radius is the base size times the level's factor, e.g. a base of 2 and a factor
			// of 1.5 give a radius of 3; the level must be a valid index into cloudSizes.
			float cloudSize = baseCloudSize * SpecialPowers.Poison.cloudSizes[specialPower.level];

			Fixture fixture = Box2dUtils.getFixture(PhysicsComponent.get(e).getBody(), poisonCloudFixtureName);
			// The existing fixture's shape is resized in place, so the same body serves every
			// level without being rebuilt.
			fixture.getShape().setRadius(cloudSize);

			AnimationComponent.get(e).getCurrentAnimation().restart();

			Sound sound = resourceManager.getResourceValue("PerseusPoisonSound");
			audioPlayer.play(sound);

			process = true;
		}

		@Override
		public void update(World world, Entity e) {
			Spatial spatial = spatialComponent.getSpatial();
			Body body = physicsComponent.getBody();
			// Velocity is zeroed and the body moved to the spatial each frame, so the dynamic body
			// stays where the cloud was placed instead of drifting under physics.
			body.setLinearVelocity(0f, 0f);
			body.setTransform(spatial.getX(), spatial.getY(), 0f);

			// poison is applied only once, on the first frame with contacts
			if (process) {
				Contacts contacts = physicsComponent.getContact();
				if (contacts.isInContact()) {
					SpecialPower specialPower = specialPowerComponent.specialPower;

					for (int i = 0; i < contacts.getContactCount(); i++) {
						Contacts.Contact contact = contacts.getContact(i);
						Entity target = (Entity) contact.getOtherFixture().getBody().getUserData();

						// Fixtures whose body carries no entity as user data are skipped.
						if (target == null)
							continue;

						EnemySpecialDamageComponent enemyPoisonComponent = EnemySpecialDamageComponent.get(target);
						if (enemyPoisonComponent != null) {
							enemyPoisonComponent.specialPower = specialPower;
							// The flag is true only when the target had no poison time left, e.g.
							// time 0 gives true and time 1.2 gives false; a re-hit refreshes time
							// and values without setting it again.
							enemyPoisonComponent.executeSpeedFactor = enemyPoisonComponent.time <= 0;
							enemyPoisonComponent.time = SpecialPowers.Poison.times[specialPower.level];
							enemyPoisonComponent.damage = SpecialPowers.Poison.damages[specialPower.level];
							enemyPoisonComponent.slowFactor = SpecialPowers.Poison.slowFactor[specialPower.level];
							enemyPoisonComponent.minSlowSpeed = SpecialPowers.Poison.slowMinSpeed[specialPower.level];
						}
					}

					// Cleared only on a frame that had contacts, so the cloud keeps checking every
					// frame until something touches it.
					process = false;
				}
			}

		}
	}

}
