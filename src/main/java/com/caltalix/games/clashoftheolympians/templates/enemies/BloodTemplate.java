/*
 * Builds a blood decal entity from a sprite id. The entity is sized from the sprite using
 * Constants.GAME_SCALE, drawn on the Remains layer, and given a store looked up by the same sprite
 * id. A transition on the sprite component's color is stored in a DecorationLeftOverComponent.
 * BloodTransitionScript fades the decal in when it is enabled. BloodDefinitionTemplateHelper binds
 * one sprite id, so each kind of blood can be a template with no extra parameter.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.components.DecorationLeftOverComponent;
import com.caltalix.resources.ResourceManager;

public class BloodTemplate extends EntityTemplateImpl {

	@Override
	public void apply(Entity entity) {

		String bloodSpriteId = (String) parameters.get("bloodSpriteId");
		Sprite bloodSprite = resourceManager.getResourceValue(bloodSpriteId);

		// The spatial starts at the origin with rotation 0, and its size is the sprite's pixel
		// size multiplied by GAME_SCALE.
		Spatial spatial = new SpatialImpl(0f, 0f, bloodSprite.getWidth() * Constants.GAME_SCALE, bloodSprite.getHeight() * Constants.GAME_SCALE, 0f);

		SpriteComponent spriteComponent = new SpriteComponent(bloodSprite, 0.5f, 0.5f, Color.WHITE);
		entity.addComponent(spriteComponent);
		entity.addComponent(new RenderableComponent(Layers.Remains));
		entity.addComponent(new SpatialComponent(spatial));

		entity.addComponent(new ScriptComponent(new BloodTransitionScript() //
		));
		// The store is looked up by the sprite id, so each blood sprite gets its own store.
		entity.addComponent(new StoreComponent(entityStores.get(bloodSpriteId)));

		// This transition is built on the sprite component's color, which is the color the fade-in
		// script animates.
		Color color = SpriteComponent.get(entity).getColor();
		Transition<Color> colorTransition = Transitions.transition(color, LibgdxConverters.colorOpacityConverter).build();
		entity.addComponent(new DecorationLeftOverComponent(colorTransition));
	}

	EntityStores entityStores;

	ResourceManager<String> resourceManager;

	public static class BloodDefinitionTemplateHelper extends EntityTemplateImpl {

		private final String bloodSpriteId;

		public BloodDefinitionTemplateHelper(String bloodSpriteId) {
			this.bloodSpriteId = bloodSpriteId;
		}

		@Override
		public void apply(Entity entity) {
			EntityTemplate bloodTemplate = injector.getInstance(BloodTemplate.class);
			// The fixed id goes into the shared parameters map, where BloodTemplate reads it back.
			parameters.put("bloodSpriteId", bloodSpriteId);
			bloodTemplate.apply(entity, parameters);
		}

		Injector injector;

	}

	static class BloodTransitionScript extends ScriptJavaImpl {
		Transition<Color> colorTransition = Transitions.transition(LibgdxConverters.colorOpacityConverter);

		@Override
		public void enabled(World world, Entity e) {
			Color color = SpriteComponent.get(e).getColor();
			// The color becomes transparent white, and the transition then runs it to opaque white
			// with a time argument of 1f.
			color.set(1f, 1f, 1f, 0f);
			colorTransition.setObject(color);
			colorTransition.start(color);
			colorTransition.start(1f, Color.WHITE);
		}

		@Override
		public void update(World world, Entity e) {
			// The transition advances by the global frame delta, so the fade-in only moves while
			// update is being called.
			colorTransition.update(GlobalTime.getDelta());
		}
	}

}
