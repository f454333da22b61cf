/*
 * Builds an enemy weapon by applying the generic weapon template with the same parameters, then
 * appending a weapon script and adding creep data.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.scripts.WeaponScript;

public class EnemyWeaponTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {

		GenericWeaponTemplate genericWeaponTemplate = injector.getInstance(GenericWeaponTemplate.class);
		genericWeaponTemplate.apply(entity, parameters);

		// The generic template must run first, because it adds the ScriptComponent fetched here.
		// The weapon script joins that list after the generic script.
		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		scriptComponent.getScripts().add(injector.injectMembers(new WeaponScript()));
		
		entity.addComponent(new CreepDataComponent());
	}

}
