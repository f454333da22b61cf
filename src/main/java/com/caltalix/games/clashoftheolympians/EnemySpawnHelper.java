/*
 * Turns a creep description and an x position into a placed enemy. spawnEnemy picks a method by
 * creep type, and that method takes an entity from the store for the matching template, moves it,
 * zeroes its angle and attaches the creep values. Ground kinds sit at a fixed base height per
 * kind, plus groundEnemiesOffsetY and a small random jitter. Flying kinds get a random height
 * between airEnemiesMinHeight and airEnemiesMaxHeight. All spawn methods share one scratch vector
 * for the position.
 */
package com.caltalix.games.clashoftheolympians;

import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.templates.enemies.CyclopsTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.GoblinTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.HarpyTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.ManticoreTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.MinotaurTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SatyrTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SnakemanTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SuccubusTemplate;

public class EnemySpawnHelper {

	/**
	 * Must be set before any spawn call, because each spawn method dereferences it to fetch an
	 * entity.
	 */
	EntityStores entityStores;
	
	/**
	 * Range for the random height of Harpy, Succubus and Manticore spawns; MathUtils.random
	 * returns a value from min up to max.
	 */
	float airEnemiesMinHeight = 6f;
	float airEnemiesMaxHeight = 9f;
	/**
	 * Added to every ground base height, so changing it lifts or lowers all ground kinds together.
	 */
	float groundEnemiesOffsetY = 0.0f;
	
	/**
	 * Reused across calls instead of allocating a vector per spawn; its value only matters between
	 * the set and the setPosition of one call.
	 */
	private final Vector2 position = new Vector2();
	
	/**
	 * Creep types without a case here spawn nothing. Harpy2 and Harpy3 reuse the Harpy template,
	 * so they differ from Harpy only by the creep values stored on the entity.
	 */
	public void spawnEnemy(Creeps.CreepValues creepValues, float spawnPosition) {
		switch (creepValues.type) {
		case Satyr:
			spawnSatyr(creepValues, spawnPosition);
			break;
		case Goblin:
			spawnGoblin(creepValues, spawnPosition);
			break;
		case Harpy:
			spawnHarpy(creepValues, spawnPosition);
			break;
		case Harpy2:
			spawnHarpy(creepValues, spawnPosition);			
			break;
		case Harpy3:
			spawnHarpy(creepValues, spawnPosition);			
			break;
		// Snakeman creeps are placed by spawnScatman, which uses SnakemanTemplate.
		case Snakeman:
			spawnScatman(creepValues, spawnPosition);			
			break;
		case Succubus:
			spawnSuccubus(creepValues, spawnPosition);			
			break;
		case Minotaur:
			spawnMinotaur(creepValues, spawnPosition);			
			break;
			
		case Cyclops:
			spawnCyclops(creepValues, spawnPosition);	
			break;
		case Manticore:
			spawnManticore(creepValues, spawnPosition);	
			break;
		}
	}
	
	public void spawnSatyr(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(SatyrTemplate.class).get();
		// Example: with the offset at 0, a Satyr lands at a y from 2.1 to 2.3, which is the base
		// 2.0 plus a jitter of 0.1 to 0.3.
		position.set(spawnX, 2.0f + groundEnemiesOffsetY + MathUtils.random(0.1f, 0.3f));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		// The creep values are stored by reference on the entity, so the caller's object is shared
		// with it, not copied.
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}

	public void spawnGoblin(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(GoblinTemplate.class).get();
		position.set(spawnX, 1.6f + groundEnemiesOffsetY + MathUtils.random(0.1f, 0.3f));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}
	
	public void spawnHarpy(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(HarpyTemplate.class).get();
		position.set(spawnX, MathUtils.random(airEnemiesMinHeight, airEnemiesMaxHeight));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}
	
	public void spawnScatman(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(SnakemanTemplate.class).get();
		// Snakeman jitter is only 0.1 to 0.2, so its y falls between 2.2 and 2.3 at zero offset.
		position.set(spawnX, 2.1f + groundEnemiesOffsetY + MathUtils.random(0.1f, 0.2f));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}
		
	public void spawnSuccubus(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(SuccubusTemplate.class).get();
		position.set(spawnX, MathUtils.random(airEnemiesMinHeight, airEnemiesMaxHeight));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}

	public void spawnMinotaur(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(MinotaurTemplate.class).get();
		position.set(spawnX, 2.6f  + groundEnemiesOffsetY + MathUtils.random(0.1f, 0.3f));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}
	
	public void spawnCyclops(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(CyclopsTemplate.class).get();
		// Cyclops has the highest ground base, which gives a y from 2.8 to 3.0 at zero offset.
		position.set(spawnX, 2.7f  + groundEnemiesOffsetY + MathUtils.random(0.1f, 0.3f));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}

	public void spawnManticore(Creeps.CreepValues creepValues, float spawnX) {
		Entity enemy = entityStores.get(ManticoreTemplate.class).get();
		position.set(spawnX, MathUtils.random(airEnemiesMinHeight, airEnemiesMaxHeight));
		Spatial spatial = SpatialComponent.get(enemy).getSpatial();
		spatial.setPosition(position.x, position.y);
		spatial.setAngle(0);
		CreepDataComponent.get(enemy).creepValues = creepValues;
	}
	
	
}
