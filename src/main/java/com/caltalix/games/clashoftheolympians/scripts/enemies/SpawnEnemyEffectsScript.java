/*
 * When an entity with an EnemySpecialDamageComponent is enabled, takes an effect entity from the
 * store for EnemySpecialPowerDamageTemplate and attaches it to that entity. Entities without that
 * component get nothing.
 */
package com.caltalix.games.clashoftheolympians.scripts.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.templates.projectiles.EnemySpecialPowerDamageTemplate;

public class SpawnEnemyEffectsScript extends ScriptJavaImpl {

	EntityFactory entityFactory;
	EntityStores entityStores;
	Injector injector;
	
	@Override
	public void enabled(World world, Entity e) {
		EnemySpecialDamageComponent enemySpecialDamageComponent = EnemySpecialDamageComponent.get(e);
		if (enemySpecialDamageComponent != null) {
			// The effect comes from a store rather than the factory, so it is a reused instance.
			// Its owner is set to the enemy, and it is drawn on the enemy's layer at sub-layer 1.
			Entity specialPowersEffect = entityStores.get(EnemySpecialPowerDamageTemplate.class).get();
			OwnerComponent.get(specialPowersEffect).setOwner(e);
			RenderableComponent.get(specialPowersEffect).renderable.setLayer(RenderableComponent.get(e).renderable.getLayer());
			RenderableComponent.get(specialPowersEffect).renderable.setSubLayer(1);
		}
	}

}
