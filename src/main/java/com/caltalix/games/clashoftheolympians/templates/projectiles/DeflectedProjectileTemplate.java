/*
 * Creates a short-lived sprite that fades out and then returns itself to its store. The template
 * supplies an origin spatial and a zero movement, then lets StaticSpriteTemplate add the sprite
 * parts. On each enable the script binds a fade timeline to the sprite's colour and restarts it.
 * Each update then advances the fade until it finishes, and at that point the entity is freed.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.resources.ResourceManager;

public class DeflectedProjectileTemplate extends EntityTemplateImpl {

	ResourceManager<String> resourceManager;

	Injector injector;

	@Override
	public void apply(Entity entity) {

		SpatialImpl spatial = new SpatialImpl(0, 0);

		// StaticSpriteTemplate reads this "spatial" entry from parameters, so it must be put
		// before that template is applied.
		parameters.put("spatial", spatial);

		// Movement starts at zero; any velocity has to come from the code that spawns the entity.
		entity.addComponent(new MovementComponent(0, 0, 0));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new DeflectProjectileScript())));

		StaticSpriteTemplate staticSpriteTemplate = injector.getInstance(StaticSpriteTemplate.class);
		staticSpriteTemplate.apply(entity, parameters);

	}

	static class DeflectProjectileScript extends ScriptJavaImpl {

		private SpriteComponent spriteComponent;
		private StoreComponent storeComponent;

		/**
		 * Opacity runs from 1 to 0 over 0.35 seconds at normal speed.
		 */
		TimelineAnimation deflectAnimation = Builders.animation(
				Builders.timeline().//
						value(Builders.timelineValue(LibgdxConverters.colorOpacityConverter)//
								.keyFrame(0f, new float[] { 1f }).//
								keyFrame(0.35f, new float[] { 0f })//
						)).speed(1f)//
				.build();

		@Override
		public void enabled(World world, Entity e) {
			// Components are looked up on enable, not on add, so the timeline is bound to this
			// entity's current sprite colour.
			spriteComponent = SpriteComponent.get(e);
			storeComponent = StoreComponent.get(e);

			deflectAnimation.getTimeline().getTimeLineValue(0).setObject(spriteComponent.getColor());

			// Restarting here lets a reused entity fade from full opacity each time it comes back
			// from the store.
			deflectAnimation.restart();
		};

		@Override
		public void update(World world, Entity e) {
			deflectAnimation.update(GlobalTime.getDelta());
			// Each frame advances the fade by the frame time; once it ends, the entity goes back
			// to its store.
			if (deflectAnimation.isFinished())
				storeComponent.store.free(e);
		}

	}

}
