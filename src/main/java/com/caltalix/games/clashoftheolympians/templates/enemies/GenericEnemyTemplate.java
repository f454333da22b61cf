/*
 * Builds a standard enemy from the parameter map. It first runs the enemy template, then appends
 * the enemy behaviour scripts, attaches the weapon, applies layered animations and tags the entity
 * as an enemy. Callers such as the goblin template fill the map before calling apply. The keys put
 * here are written into the same map that is then handed to the animation template.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.GroupComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.scripts.enemies.EnemyScript;
import com.caltalix.games.clashoftheolympians.scripts.enemies.SpawnEnemyEffectsScript;
import com.caltalix.games.clashoftheolympians.templates.LayersAnimationTemplate;

public class GenericEnemyTemplate extends EntityTemplateImpl {

	EntityStores entityStores;
	
	Injector injector;
	
	public static final Boolean defaultUpdateWeaponDirection = true;
	public static final Float defaultCorpseOffsetY = 0f;

	@Override
	public void apply(Entity entity) {
		
		Integer attackFrame = (Integer) parameters.get("attackFrame");
		// A missing corpse offset falls back to defaultCorpseOffsetY (0), and a missing
		// timeToAlpha falls back to 0.
		Float corpseOffsetY = parameters.get("corpseOffsetY", defaultCorpseOffsetY);
		String deathSoundId = (String) parameters.get("deathSoundId");
		Float timeToAlpha = parameters.get("timeToAlpha", 0f);
		String bloodSpriteId = (String) parameters.get("bloodSpriteId");
		String weaponAnimationId = parameters.get("weaponAnimationId", null);
		
		// The enemy template must run first, because the lines below fetch the entity's
		// ScriptComponent and append to its list rather than adding a new component.
		EntityTemplate enemyTemplate = injector.getInstance(EnemyTemplate.class);
		enemyTemplate.apply(entity, parameters);
		
		// EnemyScript is appended before SpawnEnemyEffectsScript, so it sits earlier in the script
		// list.
		ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new EnemyScript(attackFrame, corpseOffsetY, deathSoundId, timeToAlpha, bloodSpriteId, weaponAnimationId)));
		ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new SpawnEnemyEffectsScript()));
		
		Weapon weapon = (Weapon) parameters.get("weapon");
		
		entity.addComponent(new WeaponComponent(weapon));
		
		EntityTemplate animationTemplate = injector.getInstance(LayersAnimationTemplate.class);
		// The animation template receives started=false, and a scale of 1/32 maps every 32 source
		// units to 1.
		parameters.put("started", false);
		parameters.put("scale", 1f / 32f);
		animationTemplate.apply(entity, parameters);
				
		// Special damage starts with both values at zero.
		entity.addComponent(new EnemySpecialDamageComponent(0f, 0f));
		entity.addComponent(new GroupComponent("Enemies"));
				
	}

}
