/*
 * Plays one wave in real time. The constructor flattens the wave into a list of spawn events. Each
 * update subtracts the frame time from a countdown and, when it reaches zero, spawns the next
 * creep at a fixed position and adds that event's delay. The first spawn comes 2 seconds after
 * creation, and enemySpawnHelper must be set before update is called.
 */
package com.caltalix.games.clashoftheolympians.waves;

import com.badlogic.gdx.utils.Array;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.Creeps.CreepValues;
import com.caltalix.games.clashoftheolympians.EnemySpawnHelper;
import com.caltalix.games.clashoftheolympians.gamestates.PlayGameState;
import com.caltalix.games.clashoftheolympians.waves.WavesData.EventInterval;
import com.caltalix.games.clashoftheolympians.waves.WavesData.WaveData;

public class WaveSpawner {
	
	EnemySpawnHelper enemySpawnHelper;
	PlayGameState playGameState;

	private Array<EventInterval> linealWave;
	int currentInterval = 0;
	
	float timeLeftInInterval = 0;
	
	float spawnPosition = 26.25f;
	
	public WaveSpawner (WaveData wave) {
		linealWave = wave.getLinealWave();
		timeLeftInInterval = 2;
	}
	
	public void update(float delta){
		if (isDone())
			return;
		
		timeLeftInInterval -= delta;
		if (timeLeftInInterval <= 0){
			// At most one creep spawns per update, even if delta covers several intervals; the
			// rest follow on later frames.
			WavesData.EventInterval currentEventInterval = linealWave.get(currentInterval);
			String event = currentEventInterval.event;
			
			CreepValues creepValues = Creeps.creepValues.get(event);
			
			enemySpawnHelper.spawnEnemy(creepValues, spawnPosition);
			
			// Adding to the countdown, rather than resetting it, keeps any overshoot, so long
			// frames do not add drift; the delay is converted from ms to seconds.
			timeLeftInInterval += currentEventInterval.interval / 1000f;
			currentInterval++;
		}
	}

	public boolean isDone() {
		return currentInterval >= linealWave.size;
	}

}
