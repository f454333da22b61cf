/*
 * Builds a short animated particle entity: a unit spatial at the origin, a script that removes the
 * entity once its animation ends, and the animation itself, applied through AnimationTemplate at
 * 1/32 scale on the HitParticles layer.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.scripts.RemoveWhenAnimationOverScript;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class HitParticleTemplate extends EntityTemplateImpl {

	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		Spatial spatial = new SpatialImpl(0f, 0f, 1f, 1f, 0f);
		entity.addComponent(new SpatialComponent(spatial));

		entity.addComponent(new ScriptComponent(injector.injectMembers(new RemoveWhenAnimationOverScript())));

		EntityTemplate entityTemplate = injector.getInstance(AnimationTemplate.class);

		// scale and layer replace whatever the caller put under those keys, while other keys such
		// as animations pass through unchanged to AnimationTemplate.
		parameters.put("scale", 1f / 32f);
		parameters.put("layer", Layers.HitParticles);

		entityTemplate.apply(entity, parameters);
	}

}
