/*
 * Builds a weapon from the generic weapon template, then adds a Perseus weapon script and a
 * special power component holding the "specialPower" parameter.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.scripts.PerseusWeaponScript;

public class PerseusWeaponTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {

		GenericWeaponTemplate genericWeaponTemplate = injector.getInstance(GenericWeaponTemplate.class);
		genericWeaponTemplate.apply(entity, parameters);

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		// The script is added to the same list as the generic script rather than replacing it, so
		// the entity carries both.
		scriptComponent.getScripts().add(injector.injectMembers(new PerseusWeaponScript()));

		// The parameter is read without a default and passed to the component as given.
		SpecialPower specialPower = parameters.get("specialPower");
		entity.addComponent(new SpecialPowerComponent(specialPower));
		
	}

}
