/*
 * Builds an animated sprite entity by resolving one or more animation ids through the resource
 * manager, starting or stopping each one and scaling it. It then attaches sprite, animation,
 * render-layer and update components. Each optional parameter falls back to a default held in a
 * field when it is absent.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.games.clashoftheolympians.components.UpdateAnimationComponent;
import com.caltalix.resources.ResourceManager;

public class AnimationTemplate extends EntityTemplateImpl {

	Injector injector;

	ResourceManager<String> resourceManager;

	private final Vector2 defaultCenter = new Vector2(.5f, 0.5f);
	private final Boolean defaultStarted = true;
	private final Integer defaultLayer = 0;
	/**
	 * This array is shared across every apply call on this instance. It doubles as the marker for
	 * a missing "animations" parameter and is refilled with the single "animation" id each time.
	 */
	String[] defaultAnimationIds = new String[1];

	@Override
	public void apply(Entity entity) {

		String[] animationIds = parameters.get("animations", defaultAnimationIds);

		// This is an identity check, so it is true only when the default array itself came back
		// and a caller-supplied array is never overwritten. The single "animation" id then becomes
		// its one element.
		if (animationIds == defaultAnimationIds) {
			String animationId = parameters.get("animation");
			defaultAnimationIds[0] = animationId;
		}

		Integer layer = parameters.get("layer", defaultLayer);
		Color color = parameters.get("color", Color.WHITE);
		Vector2 center = parameters.get("center", defaultCenter);
		Float scale = parameters.get("scale", 1f);
		Boolean started = parameters.get("started", defaultStarted);

		Animation[] animations = new Animation[animationIds.length];

		for (int i = 0; i < animations.length; i++) {
			animations[i] = resourceManager.getResourceValue(animationIds[i]);
			// Any id that resolves to null aborts the whole apply before any component is added.
			if (animations[i] == null)
				throw new IllegalArgumentException("Can't apply AnimationTemplate, " + animationIds[i] + " not found on resourceManager");
			// The same started flag, true by default, applies to every animation in the array.
			if (started) {
				animations[i].start();
			} else {
				animations[i].stop();
			}
			AnimationUtils.scaleAnimation(animations[i], scale);
		}

		// The sprite begins on the current frame of the first animation, so at least one id is
		// required.
		entity.addComponent(new SpriteComponent(animations[0].getCurrentFrame(), center, color));
		entity.addComponent(new AnimationComponent(animations));
		entity.addComponent(new RenderableComponent(layer));
		entity.addComponent(new UpdateAnimationComponent());

	}

}
