/*
 * Applies HitParticleTemplate with TempleHitParticleAnimation as its only animation, reusing the
 * caller's parameters map.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HitParticleTemplate;

public class CommonHitParticleTemplate extends EntityTemplateImpl {

	@Override
	public void apply(Entity entity) {
		EntityTemplate hitParticleTemplate = injector.getInstance(HitParticleTemplate.class);

		// This entry overwrites any "animations" value the caller had put in the map.
		parameters.put("animations", new String[] { //
		"TempleHitParticleAnimation", //
		});

		hitParticleTemplate.apply(entity, parameters);
	}

	Injector injector;

}
