/*
 * Makes a dust particle for a Heracles projectile by running HitParticleTemplate with the single
 * animation HeraclesProjectileDyingAnimation, then moving its renderable to layer 90.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.resources.ResourceManager;

public class HeraclesProjectileDustTemplate extends EntityTemplateImpl {

	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		EntityTemplate hitParticleTemplate = injector.getInstance(HitParticleTemplate.class);
		parameters.put("animations", new String[] { "HeraclesProjectileDyingAnimation" });
		hitParticleTemplate.apply(entity, parameters);

		// This runs after the delegated apply so it replaces the Layers.HitParticles value that
		// HitParticleTemplate put into the parameters.
		RenderableComponent renderableComponent = RenderableComponent.get(entity);
		renderableComponent.renderable.setLayer(90);
	}

}
