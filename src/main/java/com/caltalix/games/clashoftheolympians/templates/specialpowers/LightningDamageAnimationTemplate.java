/*
 * Builds a short-lived lightning particle entity that attaches to an owner's physics body and
 * fades out. apply adds a child spatial, an animation on layer 190 and a null owner. The owner
 * must be set before the scripts are enabled, because ConfigureSpatialScript reads the owner's
 * PhysicsComponent. ConfigureSpatialScript parents the spatial to the owner's body.
 * LightningDamageAnimationScript restarts the sprite animation and fades the sprite's opacity, and
 * when the fade ends it returns the entity to its store or deletes it.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;

public class LightningDamageAnimationTemplate extends EntityTemplateImpl {

	EntityStores entityStores;

	Injector injector;

	BodyBuilder bodyBuilder;

	public static class LightningDamageAnimationScript extends ScriptJavaImpl {

		/**
		 * Opacity holds at 1 from time 0 to 0.2 and reaches 0 at 0.8. Each script instance owns
		 * its own timeline.
		 */
		private final TimelineAnimation colorAnimation = Builders.animation(Builders.timeline().value(
				Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0, new float[] { 1f }) //
						.keyFrame(0.2f, new float[] { 1f }) //
						.keyFrame(0.8f, new float[] { 0f }))).build();

		private SpriteComponent spriteComponent;

		private StoreComponent storeComponent;

		@Override
		public void enabled(World world, Entity e) {
			spriteComponent = SpriteComponent.get(e);
			storeComponent = StoreComponent.get(e);

			Color color = spriteComponent.getColor();

			AnimationComponent.get(e).getCurrentAnimation().restart();

			// The timeline is rebound to this entity's sprite Color on every enabling, and restart
			// resets its time to 0, so a reused entity fades from full opacity again.
			colorAnimation.getTimeline().getTimeLineValue(0).setObject(color);
			colorAnimation.restart();
		}

		@Override
		public void update(World world, Entity e) {
			// The fade advances by the global frame delta, so it finishes once the summed deltas
			// reach 0.8.
			colorAnimation.update(GlobalTime.getDelta());
			if (colorAnimation.isFinished()) {

				// When the entity has a StoreComponent, it is freed back to that store and the
				// return skips delete. Without one, storeComponent is null and the entity is
				// deleted.
				if (storeComponent != null) {
					storeComponent.store.free(e);
					return;
				}

				e.delete();
			}
		}
	}

	public static class ConfigureSpatialScript extends ScriptJavaImpl {

		/**
		 * One body-backed spatial per script instance; it is rebound to the current owner's body
		 * on each enabling.
		 */
		private SpatialPhysicsImpl spatialPhysicsImpl = new SpatialPhysicsImpl(null, 0, 0);

		@Override
		public void enabled(World world, Entity e) {

			SpatialHierarchicalImpl spatial = (SpatialHierarchicalImpl) SpatialComponent.get(e).getSpatial();
			Entity owner = OwnerComponent.get(e).getOwner();
			Body body = PhysicsComponent.get(owner).getBody();
			spatialPhysicsImpl.setBody(body);
			// With a body-backed parent and zero local angle and offset, the particle tracks the
			// owner's body.
			spatial.setParent(spatialPhysicsImpl);
			spatial.setLocalAngle(0);
			spatial.setLocalPosition(0, 0);
		}

	}

	@Override
	public void apply(Entity entity) {
		Spatial spatial = new SpatialHierarchicalImpl( //
				new SpatialImpl(0, 0));

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ScriptComponent( //
				injector.injectMembers(new LightningDamageAnimationScript()), //
				injector.injectMembers(new ConfigureSpatialScript())));

		entity.addComponent(new OwnerComponent(null));

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		parameters.put("animations", new String[] { "LightningCreepParticleAnimation" });
		parameters.put("scale", .03125f);
		// Layer 190 is the default; LightningProjectileScript replaces the layer and sub-layer so
		// the particle draws just above its target.
		parameters.put("layer", 190);

		animationTemplate.apply(entity, parameters);
	}

}
