/*
 * Prepares a temple hit dust particle by writing a fixed position, layer and the first-hit
 * animation into the parameters, then lets the shared hit-particle template build the entity.
 */
package com.caltalix.games.clashoftheolympians.templates.temple;

import com.artemis.Entity;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HitParticleTemplate;

public class TempleDustParticleTemplate extends EntityTemplateImpl {
	Injector injector;

	@Override
	public void apply(Entity entity) {
		HitParticleTemplate hitParticleTemplate = injector.getInstance(HitParticleTemplate.class);
		parameters.put("spatial", new SpatialImpl(0.5f, 6.5f));
		parameters.put("layer", -14);
		parameters.put("animations", new String[]{"TempleFirstHitAnimation"});
		// The same parameters object is passed on, so those three values reach it.
		hitParticleTemplate.apply(entity, parameters);
	}
}
