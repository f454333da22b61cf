/*
 * Configures a harpy enemy by filling the inherited parameters map (hit area, four animation ids,
 * attack frame, weapon, sounds, blood sprite, fade time, amplitude and frequency factor) and
 * delegating construction to GenericEnemyTemplate. It then puts a CreepScript at the front of the
 * script list and leaves the body inactive. The weapon fires HarpyProjectileTemplate entities,
 * which are RangedAttackTemplate projectiles that fall under downward gravity.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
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
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.RangedAttackTemplate;

public class HarpyTemplate extends EntityTemplateImpl {

	EntityStores entityStores;
	Injector injector;

	/**
	 * Four slots in the same order as the other enemy templates (moving, attacking, falling,
	 * dying), which GenericEnemyTemplate receives under "animations".
	 */
	final String[] animationIds = new String[] { "HarpyFlyingAnimation", "HarpyAttackingAnimation", "HarpyFallingAnimation",
			"HarpyDyingAnimation" };

	@Override
	public void apply(Entity entity) {

		// TODO almacenar nombre de sprites en el enemigo para acceder al id del sprite y cargarlo con resourceManager
		// TODO incluir el ratio (width/height) del sprite en las instancias

		float weaponOffsetY = 0.4f;

		parameters.put("hitareadata", HitAreaData.HARPY);
		parameters.put("animations", animationIds);
		parameters.put("attackFrame", 8);
		parameters.put("corpseOffsetY", 3f);
		parameters.put("started", false);
		parameters.put("layer", Layers.Harpy);

		// The weapon spawns HarpyProjectileTemplate entities and is offset 0.4 upward through
		// weaponOffsetY.
		parameters.put("weapon", new Weapon(15f, 15f, 0f, weaponOffsetY, new InstantiationValues(HarpyProjectileTemplate.class)));
		parameters.put("controller", new Controller());
		parameters.put("deathSoundId", "HarpyDeathSound");
		parameters.put("timeToAlpha", 1.5f);
		parameters.put("bloodSpriteId", "HarpyBloodSprite");
		parameters.put("amplitude", 1f);
		parameters.put("frequencyFactor", 1f);

		GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		genericEnemyTemplate.apply(entity, parameters);

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		// Inserted at index 0 so CreepScript comes before any scripts GenericEnemyTemplate
		// attached. This depends on GenericEnemyTemplate having added a ScriptComponent.
		scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(180, BasicWeaponTemplate.class)));

		PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
		// The physics body built by GenericEnemyTemplate is left inactive when apply returns.
		physicsComponent.getBody().setActive(false);

	}

	public static class HarpyProjectileTemplate extends EntityTemplateImpl {

		Injector injector;

		@Override
		public void apply(Entity entity) {
			RangedAttackTemplate rangedAttackTemplate = injector.getInstance(RangedAttackTemplate.class);

			// A downward gravity of 20 makes the spear follow an arc instead of a straight line.
			parameters.put("gravity", new Vector2(0, -20f));
			parameters.put("layer", Layers.Harpy);
			parameters.put("spriteId", "HarpySpearSprite");
			parameters.put("hitParticleTemplateClass", CommonHitParticleTemplate.class);
			rangedAttackTemplate.apply(entity, parameters);
		}

	}

}
