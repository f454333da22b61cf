/*
 * Builds a reusable Hades target entity. It gets a kinematic circle body that stays inactive until
 * enabled, an outer sprite, a properties map holding an alive time of 10, and a script. When the
 * script is enabled it creates or re-enables an inner target at the same position, binds a
 * three-value timeline (angle, outer color, inner color) with its speed scaled to the alive time,
 * then activates the body at the target's position. Each update spins both sprites, counts the
 * alive time down, and on contact places and restarts an explosion entity taken from the entity
 * stores. Disabling deactivates the body and the inner target.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.animation4j.commons.values.converters.CommonConverters;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.PropertiesComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.resources.HadesResources;
import com.caltalix.games.clashoftheolympians.scripts.RemoveWhenAnimationOverScript;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class HadesTargetTemplate extends EntityTemplateImpl {

	/**
	 * Key of the properties-map entry holding the remaining alive time as a FloatValue. apply sets
	 * it to 10, and the script both reads it to set the animation speed and decrements it every
	 * update.
	 */
	public static final String AliveTme = "aliveTime";

	BodyBuilder bodyBuilder;
	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {

		Sprite sprite = resourceManager.getResourceValue(HadesResources.Sprites.HadesTarget[0]);

		// Circle of radius 0.9 in collision category 4 with mask 8, so under Box2D filtering it
		// only collides with fixtures in category 8 whose masks include 4. Kinematic, so forces do
		// not move it. The entity is stored as user data so contacts can be traced back to it.
		Body body = bodyBuilder
				.fixture(bodyBuilder.fixtureDefBuilder().categoryBits((short) 4).maskBits((short) 8).circleShape(0.9f))
				.type(BodyDef.BodyType.KinematicBody).position(0, 0f).angle(0).userData(entity).build();

		// Kept inactive so the body collides with nothing while it still sits at the origin; the
		// script's enabled moves it and switches it on.
		body.setActive(false);

		PropertiesComponent propertiesComponent = new PropertiesComponent();
		propertiesComponent.properties.put(AliveTme, new FloatValue(10f));

		entity.addComponent(propertiesComponent);
		entity.addComponent(new PhysicsComponent(body));
		entity.addComponent(new GhostComponent());

		// World size is the outer sprite's pixel size multiplied by GAME_SCALE, starting at the
		// origin with angle 0.
		SpatialImpl spatial = new SpatialImpl(0, 0, sprite.getWidth() * Constants.GAME_SCALE, sprite.getHeight() * Constants.GAME_SCALE, 0);
		entity.addComponent(new ScriptComponent(injector.injectMembers(new HadesTargetScript())));
		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new SpriteComponent(sprite));
		entity.addComponent(new RenderableComponent(68));

	}

	static class HadesTargetScript extends ScriptJavaImpl {

		EntityFactory entityFactory;
		EntityStores entityStores;
		Injector injector;

		/**
		 * Rotation in degrees written by timeline value 0 and copied to the spatials in update; it
		 * runs from 0 to 360 over one cycle.
		 */
		private FloatValue angle = new FloatValue(0);
		private TimelineAnimation animation;

		private PhysicsComponent physicsComponent;
		private SpatialComponent spatialComponent;
		private SpriteComponent spriteComponent;
		private PropertiesComponent propertiesComponent;
		/**
		 * Created on the first enable and reused on every later one, with its enabled state
		 * following the outer target's; innerTargetSpatialComponent caches its spatial for update.
		 */
		private Entity innerTarget;
		private SpatialComponent innerTargetSpatialComponent;

		@Override
		public void enabled(World world, Entity e) {

			physicsComponent = PhysicsComponent.get(e);
			physicsComponent.getBody().setActive(false);

			spatialComponent = SpatialComponent.get(e);

			spriteComponent = SpriteComponent.get(e);
			propertiesComponent = PropertiesComponent.get(e);

			FloatValue alivetime = (FloatValue) propertiesComponent.get(AliveTme);
			Color color = spriteComponent.getColor();

			Spatial spatial = spatialComponent.getSpatial();

			// Only the first enable instantiates the inner target through the factory; later
			// enables just re-enable the same entity, so one inner target exists per script.
			if (innerTarget == null) {
				innerTarget = entityFactory.instantiate(injector.getInstance(HadesInnerTargetTemplate.class));
			} else {
				innerTarget.enable();
			}

			innerTargetSpatialComponent = SpatialComponent.get(innerTarget);
			Color innerTargetColor = SpriteComponent.get(innerTarget).getColor();
			Spatial innerTargetSpatial = innerTargetSpatialComponent.getSpatial();
			// Centers the inner target on the outer one, so the outer spatial must already be
			// positioned before the entity is enabled.
			innerTargetSpatial.setPosition(spatial.getX(), spatial.getY());

			// Indexes follow the order in which the constructor's builder adds values: 0 angle, 1
			// outer color, 2 inner color. Reordering the builder without changing these lines
			// would bind the wrong objects.
			animation.getTimeline().getTimeLineValue(0).setObject(angle);
			animation.getTimeline().getTimeLineValue(1).setObject(color);
			animation.getTimeline().getTimeLineValue(2).setObject(innerTargetColor);

			// Keyframes run from 0 to 1, so a speed of 1/aliveTime stretches one cycle over the
			// alive time. With 10, the speed is 0.1, giving a full 360 degree turn in 10 seconds.
			// A zero alive time gives an infinite float speed rather than an exception.
			animation.setSpeed(1f / alivetime.value);
			animation.restart();

			// The body is moved and switched on only after the spatial's position is known, and it
			// is placed with angle 0 whatever the sprite angle is.
			Body body = physicsComponent.getBody();
			body.setActive(true);
			body.setTransform(spatial.getX(), spatial.getY(), 0f);

		}

		@Override
		public void disabled(World world, Entity e) {
			// Relies on enabled having run at least once, because innerTarget is only assigned
			// there.
			physicsComponent.getBody().setActive(false);
			innerTarget.disable();
		}

		/**
		 * Both colors stay white and only alpha changes: it rises from 0 to 0.6 over the first
		 * tenth, holds, then falls back to 0 in the last tenth. With an alive time of 10 that is 1
		 * s fade-in, 8 s hold and 1 s fade-out. The target objects are attached later, in enabled.
		 */
		public HadesTargetScript() {
			// rotation angle, outer target color and inner target color over the alive time
			animation = Builders
					.animation(
							Builders.timeline().value(Builders.timelineValue(CommonConverters.floatValue())
							//
									.keyFrame(0f, new float[] { 0f }) //
									.keyFrame(1f, new float[] { 360f }) //
							)
									//
									.value(Builders.timelineValue(LibgdxConverters.colorConverter)
									//
											.keyFrame(0f, new float[] { 1f, 1f, 1f, 0f }) //
											.keyFrame(0.1f, new float[] { 1f, 1f, 1f, 0.6f }) //
											.keyFrame(0.9f, new float[] { 1f, 1f, 1f, 0.6f }) //
											.keyFrame(1f, new float[] { 1f, 1f, 1f, 0f }) //
									)
									//
									.value(Builders.timelineValue(LibgdxConverters.colorConverter)
									//
											.keyFrame(0f, new float[] { 1f, 1f, 1f, 0f }) //
											.keyFrame(0.1f, new float[] { 1f, 1f, 1f, 0.6f }) //
											.keyFrame(0.9f, new float[] { 1f, 1f, 1f, 0.6f }) //
											.keyFrame(1f, new float[] { 1f, 1f, 1f, 0f }) //
									)

					) //
					.build();
		}

		@Override
		public void update(World world, Entity e) {
			// The animation is advanced first so that angle already holds this frame's value when
			// it is applied below.
			animation.update(GlobalTime.getDelta());

			Spatial spatial = spatialComponent.getSpatial();
			Spatial innerTargetSpatial = innerTargetSpatialComponent.getSpatial();

			spatial.setAngle(angle.value);

			// The inner sprite turns the other way at half the rate; at an angle of 180 the outer
			// sprite is at 180 and the inner at -90.
			innerTargetSpatial.setAngle(-angle.value * 0.5f);

			FloatValue alivetime = (FloatValue) propertiesComponent.get(AliveTme);
			// Counts down in the same seconds of GlobalTime delta that the animation speed was
			// derived from.
			alivetime.value -= GlobalTime.getDelta();

			Contacts contacts = physicsComponent.getContact();
			// Checked on every update, so each frame that the contact persists takes another
			// explosion from the store and places it at the target.
			if (contacts.isInContact()) {
				Entity targetExplosion = entityStores.get(HadesTargetExplosionTemplate.class).get();
				Spatial targetExplosionSpatial = SpatialComponent.get(targetExplosion).getSpatial();
				targetExplosionSpatial.setPosition(spatial.getX(), spatial.getY());

				// Restarting lets a reused explosion entity play its animation from the beginning.
				AnimationComponent.get(targetExplosion).getCurrentAnimation().restart();
			}

		}
	}

	/**
	 * The inner target uses the second HadesTarget sprite on the same render layer, 68. It has no
	 * body or script; the outer target's script drives its position, angle and color.
	 */
	public static class HadesInnerTargetTemplate extends EntityTemplateImpl {

		Injector injector;
		ResourceManager<String> resourceManager;

		@Override
		public void apply(Entity entity) {

			Sprite sprite = resourceManager.getResourceValue(HadesResources.Sprites.HadesTarget[1]);
			entity.addComponent(new SpatialComponent(new SpatialImpl(0f, 0f, sprite.getWidth() * Constants.GAME_SCALE, sprite.getHeight() * Constants.GAME_SCALE,
					0f)));
			entity.addComponent(new SpriteComponent(sprite));
			entity.addComponent(new RenderableComponent(68));

		}
	}

	/**
	 * The explosion is a spatial plus RemoveWhenAnimationOverScript, with its sprite animation
	 * built by the shared AnimationTemplate from the parameters below, on layer 190.
	 */
	public static class HadesTargetExplosionTemplate extends EntityTemplateImpl {

		Injector injector;

		@Override
		public void apply(Entity entity) {

			entity.addComponent(new SpatialComponent(new SpatialImpl(0f, 0f)));
			entity.addComponent(new ScriptComponent(injector.injectMembers(new RemoveWhenAnimationOverScript())));

			EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);
			// parameters is the inherited map; it is filled with scale, animation id and layer
			// here and then handed whole to AnimationTemplate.
			parameters.put("scale", Constants.GAME_SCALE);
			parameters.put("animations", new String[] { "HadesTargetExplosionAnimation" });
			parameters.put("layer", 190);
			animationTemplate.apply(entity, parameters);

		}

	}

}
