/*
 * Sets up the succubus enemy by filling the parameters map, including a corpse offset of 3 and a
 * weapon that spawns SuccubusMissileEnemyTemplate entities. GenericEnemyTemplate then builds the
 * shared enemy parts, after which CreepScript is put first in the script list and the body is
 * turned off.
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
import com.caltalix.games.clashoftheolympians.templates.EnemyWeaponTemplate;

public class SuccubusTemplate extends EntityTemplateImpl {

	EntityStores entityStores;

	Injector injector;
	
	/**
	 * The third slot is a falling animation, where the satyr and snakeman use EmptyLayerAnimation.
	 */
	public final String[] animationIds = {
		"SuccubusWalkingAnimation",
		"SuccubusAttackingAnimation",
		"SuccubusFallingAnimation",
		"SuccubusDyingAnimation"
	};

	public void apply(Entity entity) {

		// A negative y offset, unlike the positive offsets of the other enemies, shifts where the
		// missile spawns.
		float weaponOffsetY = -0.65f;

		parameters.put("hitareadata", HitAreaData.SUCCUBUS);
		parameters.put("animations", animationIds);
		parameters.put("attackFrame", 4);
		parameters.put("started", false);
		parameters.put("layer", Layers.Succubus);
		// Each shot spawns a SuccubusMissileEnemyTemplate entity, which flies on its own toward
		// the temple.
		parameters.put("weapon", new Weapon(30f, 30f, 0, weaponOffsetY, new InstantiationValues(SuccubusMissileEnemyTemplate.class)));

		parameters.put("controller", new Controller());
		parameters.put("deathSoundId", "SuccubusDeathSound");
		parameters.put("timeToAlpha", 1.5f);
		parameters.put("bloodSpriteId", "SuccubusBloodSprite");
		
		// An extra parameter handed to the generic template that the other enemy templates here do
		// not set.
		parameters.put("corpseOffsetY", 3f);
		
		GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		
		genericEnemyTemplate.apply(entity, parameters);
		
		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		// Uses 190 and EnemyWeaponTemplate, where the satyr and snakeman pass 180 and
		// BasicWeaponTemplate.
		scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(190, EnemyWeaponTemplate.class)));
		
		PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
		// The body stays out of the simulation until something activates it.
		physicsComponent.getBody().setActive(false);
	}

}
