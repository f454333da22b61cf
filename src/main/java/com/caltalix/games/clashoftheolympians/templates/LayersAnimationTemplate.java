/*
 * Builds an entity driven by layered animations. Each id in the required "animations" parameter is
 * resolved through the resource manager and started or stopped, and the resulting array goes into
 * a layer-animation component alongside a color and a render layer.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.ColorComponent;
import com.caltalix.games.clashoftheolympians.components.LayerAnimationComponent;
import com.caltalix.games.clashoftheolympians.resources.LayersAnimation;
import com.caltalix.resources.ResourceManager;

public class LayersAnimationTemplate extends EntityTemplateImpl {

	Injector injector;

	ResourceManager<String> resourceManager;

	private final Boolean defaultStarted = true;
	private final Integer defaultLayer = 0;
	String[] defaultAnimationIds = new String[1];

	@Override
	public void apply(Entity entity) {

		// This parameter has no default and must be present, because its length sizes the array
		// below.
		String[] animationIds = parameters.get("animations");

		Integer layer = parameters.get("layer", defaultLayer);
		Color color = parameters.get("color", Color.WHITE);
		Boolean started = parameters.get("started", defaultStarted);

		LayersAnimation[] animations = new LayersAnimation[animationIds.length];

		for (int i = 0; i < animations.length; i++) {
			// The looked-up value is used at once, so every id must resolve to an existing
			// LayersAnimation.
			animations[i] = resourceManager.getResourceValue(animationIds[i]);
			// Every animation shares the same started flag, which defaults to true.
			if (started) {
				animations[i].start();
			} else {
				animations[i].stop();
			}
		}

		entity.addComponent(new ColorComponent(color));
		entity.addComponent(new LayerAnimationComponent(animations));
		entity.addComponent(new RenderableComponent(layer));

	}

}
