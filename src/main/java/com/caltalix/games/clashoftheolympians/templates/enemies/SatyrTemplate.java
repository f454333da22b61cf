/*
 * Sets up a satyr enemy by filling the shared parameters map with satyr values and handing it to
 * GenericEnemyTemplate, which builds the common enemy parts. It then changes that result, so it
 * relies on the generic template having already created the ScriptComponent and PhysicsComponent
 * it fetches.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.scripts.enemies.CreepScript;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicAttackTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;

public class SatyrTemplate extends EntityTemplateImpl {

	Injector injector;
	
	/**
	 * The order of these ids is handed on unchanged as the "animations" parameter, and the same
	 * array instance is reused by every apply call.
	 */
	public final String[] animationIds = {
		"SatyrWalkingAnimation", 
		"SatyrAttackingAnimation",
		"EmptyLayerAnimation",
		"SatyrDyingAnimation"
	};

	public void apply(Entity entity) {
		
		float weaponOffsetY = 0.6f;

		parameters.put("hitareadata", HitAreaData.SATYR);
		parameters.put("animations", animationIds);
		parameters.put("attackFrame", 8);
		parameters.put("started", false);
		parameters.put("layer", Layers.Satyr);
		// The weapon spawns BasicAttackTemplate entities, with the spawn point shifted vertically
		// by weaponOffsetY (0.6).
		parameters.put("weapon", new Weapon(15f, 20f, 0, weaponOffsetY, new InstantiationValues(BasicAttackTemplate.class)));

		parameters.put("controller", new Controller());
		parameters.put("deathSoundId", "SatyrDeathSound");
		parameters.put("timeToAlpha", 1.5f);
		parameters.put("bloodSpriteId", "SatyrBloodSprite");
		parameters.put("weaponAnimationId", "SatyrWeaponDyingAnimation");
		
		GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		
		genericEnemyTemplate.apply(entity, parameters);
		
		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		// Index 0 places CreepScript ahead of any scripts the generic template added, so it comes
		// first in list order.
		scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(180, BasicWeaponTemplate.class)));
		
		PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
		// The body starts inactive and so takes no part in the physics simulation until something
		// activates it.
		physicsComponent.getBody().setActive(false);
	}


}
