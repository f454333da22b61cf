/*
 * Builds a remains entity: an animated sprite on the Remains layer, tied to a store named after
 * its animation id and carrying a transition over its color opacity. The helper class holds one
 * animation id, writes it into the parameters as weaponAnimationId and runs the main template,
 * which reads it back. Each time the entity is enabled, its script resets the sprite color to
 * white and restarts the animation.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.components.DecorationLeftOverComponent;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;

/**
 * Renders a dying weapon on the ground when an enemy dies.
 */
public class WeaponLeftOverTemplate extends EntityTemplateImpl {

	EntityStores entityStores;
	Injector injector;

	@Override
	public void apply(Entity entity) {
		// Must be present in the parameters, as the helper below ensures, because it names both
		// the animation and the store.
		String weaponAnimationId = (String) parameters.get("weaponAnimationId");

		// The spatial starts at 0,0.
		entity.addComponent(new SpatialComponent(new SpatialImpl(0f, 0f)));

		ScriptComponent scriptComponent = new ScriptComponent();
		entity.addComponent(scriptComponent);

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);
		
		// Added before the animation template runs, but it only fires on enable, by which time the
		// sprite and animation components exist.
		scriptComponent.getScripts().add(new ScriptJavaImpl() {
			@Override
			public void enabled(World world, Entity e) {
				Color color = SpriteComponent.get(e).getColor();
				// Setting white also restores full alpha, so a reused entity whose opacity was
				// changed becomes fully visible again.
				color.set(Color.WHITE);
				AnimationComponent.get(e).getCurrentAnimation().restart();
			}
		});

		// Uses the single-id key "animation", not the "animations" array used by the enemy
		// templates.
		parameters.put("animation", weaponAnimationId);
		parameters.put("layer", Layers.Remains);
		parameters.put("scale", 1 / 32f);

		animationTemplate.apply(entity, parameters);
		// The store is looked up by animation id, so each weapon animation has its own store.
		entity.addComponent(new StoreComponent(entityStores.get(weaponAnimationId)));

		Color color = SpriteComponent.get(entity).getColor();
		// The transition works on this same Color instance, the one that the enable script resets
		// to white.
		Transition<Color> transition = Transitions.transition(color, LibgdxConverters.colorOpacityConverter).build();
		
		entity.addComponent(new DecorationLeftOverComponent(transition));
	}

	public static class WeaponLeftOverDefinitionTemplateHelper extends EntityTemplateImpl {

		Injector injector;

		/**
		 * Set once in the constructor, so every apply of this helper passes the same id.
		 */
		private final String weaponAnimationId;

		public WeaponLeftOverDefinitionTemplateHelper(String weaponAnimationId) {
			this.weaponAnimationId = weaponAnimationId;
		}

		@Override
		public void apply(Entity entity) {
			EntityTemplate template = injector.getInstance(WeaponLeftOverTemplate.class);
			parameters.put("weaponAnimationId", weaponAnimationId);
			template.apply(entity, parameters);
		}

	}

}
