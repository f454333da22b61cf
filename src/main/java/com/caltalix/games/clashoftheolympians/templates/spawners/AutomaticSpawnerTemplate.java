/*
 * Keeps spawning enemies on a schedule that slowly speeds up, through a script attached by
 * apply(). The script builds up frame time and, once per elapsed interval, rolls each enemy kind
 * against its own chance. It spawns every winner at the same position through EnemySpawnHelper,
 * then shortens the interval slightly.
 */
package com.caltalix.games.clashoftheolympians.templates.spawners;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.EnemySpawnHelper;
import com.caltalix.games.clashoftheolympians.waves.Event;
import com.caltalix.resources.ResourceManager;

public class AutomaticSpawnerTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	
	Injector injector;

	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		entity.addComponent(new ScriptComponent(injector.injectMembers(new AutomaticSpawnerScript())));
	}

	static class AutomaticSpawnerScript extends ScriptJavaImpl {

		EnemySpawnHelper enemySpawnHelper;
		
		/**
		 * Paired by index with enemies; the loop runs over enemies.length, so this array must be
		 * at least that long.
		 */
		float[] randoms = { 0.3f, 0.2f, 0.15f, 0.05f, 0.02f, 0.01f, 0.005f, 0.001f };
		
		Event[] enemies = { Event.Satyr, Event.Goblin, Event.Harpy, Event.Snakeman, Event.Succubus, Event.Minotaur, Event.Cyclops, Event.Manticore };
		
		float interval = 1.5f;
		float time = 0f;

		float spawnPosition = 25f;
		
		@Override
		public void update(World world, Entity e) {
			
			time += GlobalTime.getDelta();
			
			if (time < interval)
				return;
			
			// Subtracting the interval, rather than zeroing the timer, carries over the leftover
			// time so the spawn rhythm does not drift.
			time -= interval;
			
			// Each kind is rolled on its own, so one tick can spawn several enemies or none. For
			// example, a Satyr appears with chance 0.3 and a Manticore with 0.001.
			for (int i = 0; i < enemies.length; i++) 
				if (MathUtils.random() < randoms[i])
					enemySpawnHelper.spawnEnemy(Creeps.creepValues.get(enemies[i].name()), spawnPosition);
			
			// After 1000 ticks the factor is about 0.82, so the interval drops from 1.5 s to
			// roughly 1.23 s.
			interval *= 0.9998f;
			
		}

	}

}
