/*
 * Configures a goblin by filling the parameter map with its hit area, animations, attack frame,
 * weapon, death sound, fade time and blood sprite. It then hands the map to GenericEnemyTemplate,
 * which reads these keys. Afterwards it puts a CreepScript at the head of the script list and
 * deactivates the physics body.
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

public class GoblinTemplate extends EntityTemplateImpl {

	EntityStores entityStores;

	Injector injector;

	public final String[] animationIds = new String[] { "GoblinWalkingAnimation", "GoblinAttackingAnimation", "EmptyLayerAnimation", "GoblinDyingAnimation" };

	@Override
	public void apply(Entity entity) {

		// The offset is passed as the fourth Weapon argument.
		float weaponOffsetY = 0.6f;

		parameters.put("hitareadata", HitAreaData.GOBLIN);
		parameters.put("animations", animationIds);
		// GenericEnemyTemplate reads this value and passes it to EnemyScript.
		parameters.put("attackFrame", 8);
		// GenericEnemyTemplate also puts started=false before applying the layered animation.
		parameters.put("started", false);
		parameters.put("layer", Layers.Goblin);
		parameters.put("weapon", new Weapon(15f, 20f, 0f, weaponOffsetY, new InstantiationValues(BasicAttackTemplate.class)));
		parameters.put("controller", new Controller());
		parameters.put("deathSoundId", "GoblinDeathSound");
		// A fade time of 1.5 replaces the generic default of 0.
		parameters.put("timeToAlpha", 1.5f);
		parameters.put("bloodSpriteId", "GoblinBloodSprite");
		
		GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		genericEnemyTemplate.apply(entity, parameters);

		// Index 0 places CreepScript ahead of the EnemyScript and SpawnEnemyEffectsScript that the
		// generic template appended.
		ScriptComponent.get(entity).getScripts().add(0, injector.injectMembers(new CreepScript(180f, BasicWeaponTemplate.class)));

		// This relies on a physics component already added by the templates applied above.
		PhysicsComponent.get(entity).getBody().setActive(false);

	}

}
