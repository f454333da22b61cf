/*
 * Defines the cyclops enemy. apply fills the parameters for GenericEnemyTemplate (hit areas,
 * animations, attack frame 11, layer, weapon, sounds, blood sprite) and applies it. It then puts a
 * CreepScript at the front of the script list and deactivates the physics body. The nested
 * templates describe the thrown rock: CyclopsRangedAttackTemplate configures RangedAttackTemplate
 * with gravity and the rock sprite and names CyclopsHitParticleTemplate for the impact.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.scripts.enemies.CreepScript;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HitParticleTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.RangedAttackTemplate;

public class CyclopsTemplate extends EntityTemplateImpl {

	final String[] animationIds = new String[] { //
	"CyclopsWalkingAnimation", //
			"CyclopsAttackingAnimation", //
			"EmptyLayerAnimation", //
			"CyclopsDyingAnimation", //
	};

	@Override
	public void apply(Entity entity) {

		// apply the generic enemy template

		parameters.put("hitareadata", HitAreaData.CYCLOPS);
		parameters.put("animations", animationIds);
		parameters.put("attackFrame", 11);
		parameters.put("started", false);
		parameters.put("layer", Layers.Cyclops);
		// Each apply builds a new Weapon, whose InstantiationValues name
		// CyclopsRangedAttackTemplate as the template to instantiate.
		parameters.put("weapon", new Weapon(18f, 18f, 0f, 2f, new InstantiationValues(CyclopsRangedAttackTemplate.class)));
		// Each cyclops gets its own Controller instance.
		parameters.put("controller", new Controller() //
		);
		parameters.put("deathSoundId", "CyclopsDeathSound");
		parameters.put("timeToAlpha", 2f);
		parameters.put("bloodSpriteId", "CyclopsBloodSprite");

		GenericEnemyTemplate enemyTemplate = injector.getInstance(GenericEnemyTemplate.class);
		enemyTemplate.apply(entity, parameters);

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		// Index 0 places CreepScript ahead of any script the generic template has already added.
		scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(160f, BasicWeaponTemplate.class)));

		PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
		// The body is left inactive after setup, so it takes no part in collisions until something
		// activates it.
		physicsComponent.getBody().setActive(false);
	}

	Injector injector;

	EntityStores entityStores;

	public static class CyclopsHitParticleTemplate extends EntityTemplateImpl {

		@Override
		public void apply(Entity entity) {
			EntityTemplate hitParticleTemplate = injector.getInstance(HitParticleTemplate.class);

			parameters.put("spatial", new SpatialImpl(0f, 0f));

			parameters.put("animations", new String[] { //
			"CyclopsAttackAnimation", //
			});

			hitParticleTemplate.apply(entity, parameters);
		}

		Injector injector;

	}

	public static class CyclopsRangedAttackTemplate extends EntityTemplateImpl {
		@Override
		public void apply(Entity entity) {
			EntityTemplate rangedAttackTemplate = injector.getInstance(RangedAttackTemplate.class);

			// A gravity of -30 on y gives the rock a downward pull.
			parameters.put("gravity", new Vector2(0f, -30f));
			parameters.put("layer", Layers.Cyclops);
			parameters.put("spriteId", "CyclopsRockSprite");
			parameters.put("hitParticleTemplateClass", CyclopsHitParticleTemplate.class);

			rangedAttackTemplate.apply(entity, parameters);
		}

		Injector injector;

	}

}
