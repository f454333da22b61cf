/*
 * Builds the temple entity from a static Box2D body, a health pool chosen by upgrade level, and a
 * health animation whose frame shows damage. TempleScript maps the health percentage onto a frame
 * of that animation. TempleHitScript watches the frame index and spawns dust and sounds, plus the
 * collapse effects at frame 4. TempleApplyDamageScript plays a hit sound when damages are queued
 * and then clears the HealthComponent. TempleExplosionScript fades and deletes each spawned
 * explosion piece.
 */
package com.caltalix.games.clashoftheolympians.templates.temple;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.FloatArray;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.TagComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.scripts.RemoveWhenAnimationOverScript;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class TempleTemplate extends EntityTemplateImpl {

	public static class TempleHitScript extends ScriptJavaImpl {

		private AnimationComponent animationComponent;

		private Sound damageSound;

		private Sound destroyedSound;

		EntityStores entityStores;

		Injector injector;

		EntityBuilderNew entityBuilder;

		/**
		 * Frame index seen on the previous update; any change, up or down, counts as a new damage
		 * stage and triggers dust and the damage sound.
		 */
		int lastFrame;

		ResourceManager<String> resourceManager;

		AudioPlayer audioPlayer;

		@Override
		public void added(World world, Entity e) {
			animationComponent = AnimationComponent.get(e);
		}

		@Override
		public void enabled(World world, Entity e) {
			damageSound = resourceManager.getResourceValue("TempleDamageSound");
			destroyedSound = resourceManager.getResourceValue("TempleDeathSound");

			// Reset to 0 so a temple at full health, which TempleScript shows as frame 0, spawns
			// nothing on its first update.
			lastFrame = 0;
		}

		@Override
		public void update(World world, Entity e) {
			int currentFrame = animationComponent.getCurrentAnimation().getCurrentFrameIndex();
			if (lastFrame != currentFrame) {
				// Takes a dust entity from the store kept for TempleDustParticleTemplate and sets
				// its position again to the same (0.5, 6.5) that template writes.
				Entity templeDustParticle = entityStores.get(TempleDustParticleTemplate.class).get();
				SpatialComponent spatialComponent = SpatialComponent.get(templeDustParticle);
				spatialComponent.getSpatial().setPosition(0.5f, 6.5f);
				audioPlayer.play(damageSound);
				lastFrame = currentFrame;

				// the temple has collapsed, spawn the explosion effects
				if (currentFrame == 4) {
					Spatial[] explosionSpatials = new Spatial[] {
							new SpatialImpl(-1f, 7.3f),
							new SpatialImpl(-1.46f, 6f),
							new SpatialImpl(-0.72f, 4.7f),
							new SpatialImpl(-1.06f, 3.4f)
					};

					for (int i = 0; i < explosionSpatials.length; i++) {
						// Each of the four pieces gets centre (0, 0) and scale 1/32; its
						// TempleExplosionScript then moves that centre and fades the colour before
						// deleting the entity.
						entityBuilder
								.component(new SpatialComponent(explosionSpatials[i]))
								.component(new ScriptComponent(injector.injectMembers(new TempleExplosionScript())))
								.template(injector.getInstance(AnimationTemplate.class), new ParametersWrapper()
										.put("layer", -14)
										.put("center", new Vector2(0, 0))
										.put("scale", 1f / 32f)
										.put("animations", new String[] {
												"TempleLastHitAnimation",
										})
								)
								.build();
					}

					// A single debris entity centred at (0.5, 0.5), given
					// RemoveWhenAnimationOverScript instead of the explosion script.
					entityBuilder
							.component(new SpatialComponent(new SpatialImpl(0.65f, 7f)))
							.component(new ScriptComponent(injector.injectMembers(new RemoveWhenAnimationOverScript())))
							.template(injector.getInstance(AnimationTemplate.class), new ParametersWrapper()
									.put("layer", -14)
									.put("center", new Vector2(0.5f, 0.5f))
									.put("scale", 1f / 32f)
									.put("animations", new String[] {
											"TempleExplosionDebrisAnimation",
									})
							)
							.build();
					audioPlayer.play(destroyedSound);
				}

			}
		}

	}

	public static class TempleApplyDamageScript extends ScriptJavaImpl {

		private HealthComponent healthComponent;

		private Sound[] hitSounds;

		ResourceManager<String> resourceManager;
		AudioPlayer audioPlayer;

		@Override
		public void enabled(World world, Entity e) {
			super.enabled(world, e);

			healthComponent = HealthComponent.get(e);
			hitSounds = new Sound[Resources.Audio.Sounds.TempleHit.length];
			for (int i = 0; i < hitSounds.length; i++)
				hitSounds[i] = resourceManager.getResourceValue(Resources.Audio.Sounds.TempleHit[i]);
		}

		@Override
		public void update(World world, Entity e) {
			FloatArray damages = healthComponent.damages;
			// Several damages in one update still play only one randomly chosen hit sound.
			if (damages.size != 0) {
				audioPlayer.play(RandomUtils.random(hitSounds));
			}

			healthComponent.clear();
		}

	}

	public static class TempleScript extends ScriptJavaImpl {

		private AnimationComponent animationComponent;
		private HealthComponent healthComponent;
		private SpatialComponent spatialComponent;
		private SpriteComponent spriteComponent;

		/**
		 * Computes floor((1 - health) * framesCount). With framesCount 5, health 1.0 gives 0, 0.5
		 * gives floor(2.5) = 2 and 0.1 gives floor(4.5) = 4. Zero or negative health gives
		 * framesCount - 1.
		 */
		private int getCurrentFrame(float healthPercentage, int framesCount) {
			int currentFrame;
			if (healthPercentage <= 0.0f)
				currentFrame = framesCount - 1;
			else {
				float fractions = 1.0f / framesCount;
				float invertedHealth = 1 - healthPercentage;
				float correspondingFraction = invertedHealth / fractions;
				currentFrame = (int) Math.floor(correspondingFraction);
			}
			return currentFrame;
		}

		@Override
		public void enabled(World world, Entity e) {
			healthComponent = HealthComponent.get(e);
			animationComponent = AnimationComponent.get(e);
			spriteComponent = SpriteComponent.get(e);
			spatialComponent = SpatialComponent.get(e);
		}

		@Override
		public void update(World world, Entity e) {
			Animation healthAnimation = animationComponent.getAnimation(0);
			float healthPercentage = healthComponent.health.getPercentage();

			// The argument is one less than the real count. For a 6-frame animation it is 5, so
			// health 0.1 lands on frame 4. The check below then moves zero health to frame 5
			// rather than the 4 that getCurrentFrame returns.
			int currentFrame = getCurrentFrame(healthPercentage, healthAnimation.getFramesCount() - 1);

			if (healthPercentage <= 0f)
				currentFrame = healthAnimation.getFramesCount() - 1;

			healthAnimation.setFrame(currentFrame);
			Sprite currentSprite = healthAnimation.getCurrentFrame();

			spriteComponent.setSprite(currentSprite);
			Spatial spatial = spatialComponent.getSpatial();
			// The spatial size follows the current frame's sprite, which apply scaled by 1/32, and
			// replaces the 1 by 1 size set in apply.
			spatial.setSize(currentSprite.getWidth(), currentSprite.getHeight());
		}
	}

	public static class TempleExplosionScript extends ScriptJavaImpl {

		/**
		 * Per-instance timeline lasting 0.35: value 0 moves a Vector2 from (0, 0) to (0, -0.15),
		 * and value 1 takes opacity from 1 to 0.
		 */
		private final TimelineAnimation animation = Builders.animation(Builders.timeline()
						.value(Builders.timelineValue(LibgdxConverters.vector2Converter)
								.keyFrame(0f, new float[] { 0f, 0f })
								.keyFrame(0.35f, new float[] { 0f, -0.15f })
						)
						.value(Builders.timelineValue(LibgdxConverters.colorOpacityConverter)
								.keyFrame(0f, new float[] { 1.0f })
								.keyFrame(0.35f, new float[] { 0f })
						)
				)
				.speed(1.0f)
				.build();

		@Override
		public void enabled(World world, Entity e) {
			SpriteComponent spriteComponent = SpriteComponent.get(e);

			Color color = spriteComponent.getColor();
			// Binds value 0 to the sprite's centre and value 1 to its colour, so the centre's y
			// reaches -0.15 as the colour fades out.
			animation.getTimeline().getTimeLineValue(0).setObject(spriteComponent.getCenter());
			animation.getTimeline().getTimeLineValue(1).setObject(color);
			animation.start(1);
		}

		@Override
		public void update(World world, Entity e) {
			animation.update(GlobalTime.getDelta());
			if (animation.isFinished())
				e.delete();
		}

	}

	BodyBuilder bodyBuilder;

	Injector injector;

	ResourceManager<String> resourceManager;

	static final Integer defaultUpgradeLevel = 0;

	@Override
	public void apply(Entity entity) {
		// A missing upgradeLevel means 0; the value indexes Constants.Heroes.templeHealth, so it
		// must lie within that array.
		Integer upgradeLevel = parameters.get("upgradeLevel", defaultUpgradeLevel);

		Container health = new Container(Constants.Heroes.templeHealth[upgradeLevel]);

		// Factor shared by body and animation. The sensor is 70 by 210 times 1/32, i.e. 2.1875 by
		// 6.5625, and the solid box is 200 by 64, i.e. 6.25 by 2.
		float scale = 1f / 32f;

		float sensorWith = 70 * scale;
		float sensorheight = 210 * scale;

		float boxWidth = 200 * scale;
		float boxHeight = 64 * scale;

		// Each box is offset by half its size so it starts at x 0 of the body, and the solid box
		// is also lowered by 2. With the body at y 3.25, the solid box spans y 1.25 to 3.25 and
		// the sensor spans 3.25 to 9.8125.
		Body body = bodyBuilder
				.fixture(bodyBuilder.fixtureDefBuilder()
						.boxShape(0.5f * sensorWith, 0.5f * sensorheight, new Vector2(0.5f * sensorWith, 0.5f * sensorheight), 0f)
						.categoryBits((short) 2)
						.sensor()
				)
				.fixture(bodyBuilder.fixtureDefBuilder()
						.boxShape(0.5f * boxWidth, 0.5f * boxHeight, new Vector2(0.5f * boxWidth, 0.5f * boxHeight - 2), 0f)
						.categoryBits((short) 2)
				)
				.type(BodyDef.BodyType.StaticBody)
				.position(0, 3.25f).angle(0f)
				.userData(entity)
				.build();

		entity.addComponent(new TagComponent("Temple"));
		entity.addComponent(new HealthComponent(health, false, false));
		entity.addComponent(new PhysicsComponent(body));

		Animation healthAnimation = resourceManager.getResourceValue("TempleHealthAnimation");

		AnimationUtils.scaleAnimation(healthAnimation, scale);

		entity.addComponent(new AnimationComponent(new Animation[] { healthAnimation }));
		entity.addComponent(new SpatialComponent(new SpatialImpl(1.5f, 3.4f, 1f, 1f, 0f)));
		entity.addComponent(new SpriteComponent(healthAnimation.getCurrentFrame(), 0.5f, 0, Color.WHITE));

		entity.addComponent(new RenderableComponent(Layers.Temple));

		// TempleHitScript reads the frame that TempleScript sets from health, and
		// TempleApplyDamageScript handles the damages queued on the same HealthComponent.
		entity.addComponent(new ScriptComponent(
				injector.injectMembers(new TempleScript()),
				injector.injectMembers(new TempleHitScript()),
				injector.injectMembers(new TempleApplyDamageScript())
		));
	}
}
