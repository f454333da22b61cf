/*
 * Configures a minotaur enemy by filling the inherited parameters map and delegating to
 * GenericEnemyTemplate. It then puts a CreepScript first in the script list and leaves the body
 * inactive. Unlike the ranged creeps, its weapon spawns BasicAttackTemplate entities, and it also
 * passes a weapon animation id.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.scripts.enemies.CreepScript;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicAttackTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;

public class MinotaurTemplate extends EntityTemplateImpl {

	EntityStores entityStores;
	Injector injector;

	/**
	 * EmptyLayerAnimation fills the third (falling) slot so the four-slot order
	 * GenericEnemyTemplate expects is kept.
	 */
	public final String[] animationIds = new String[] { "MinotaurWalkingAnimation", "MinotaurAttackingAnimation",
			"EmptyLayerAnimation", "MinotaurDyingAnimation" };

	@Override
	public void apply(Entity entity) {

		float weaponOffsetY = 0.4f;

		parameters.put("hitareadata", HitAreaData.MINOTAUR);
		parameters.put("animations", animationIds);
		parameters.put("attackFrame", 8);
		parameters.put("started", false);
		parameters.put("layer", Layers.Minotaur);

		// Attacks spawn BasicAttackTemplate entities rather than a projectile template.
		parameters.put("weapon", new Weapon(15f, 20f, 0f, weaponOffsetY, new InstantiationValues(BasicAttackTemplate.class)));
		parameters.put("controller", new Controller());
		parameters.put("deathSoundId", "MinotaurDeathSound");
		parameters.put("timeToAlpha", 1.5f);
		parameters.put("bloodSpriteId", "MinotaurBloodSprite");
		// An extra key the harpy and manticore templates do not set; GenericEnemyTemplate receives
		// it with the other parameters.
		parameters.put("weaponAnimationId", "MinotaurWeaponDyingAnimation");

		GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		genericEnemyTemplate.apply(entity, parameters);

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		// Index 0 runs CreepScript ahead of the scripts added by GenericEnemyTemplate.
		scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(180, BasicWeaponTemplate.class)));

		PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
		physicsComponent.getBody().setActive(false);
	}

}
