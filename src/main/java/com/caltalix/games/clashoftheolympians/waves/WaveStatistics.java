/*
 * Counts how many creeps of each type a wave spawns. The wave is flattened and each spawn name is
 * mapped through Creeps.creepValues to its type; counts are indexed by Event ordinal, and
 * totalEnemies leaves out Wait. fakeWave builds a test wave with 15 of each type except Wait.
 */
package com.caltalix.games.clashoftheolympians.waves;

import com.badlogic.gdx.utils.Array;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.waves.WaveDataConverter.WaveBuilder;
import com.caltalix.games.clashoftheolympians.waves.WavesData.EventInterval;
import com.caltalix.games.clashoftheolympians.waves.WavesData.WaveData;

public class WaveStatistics {
	
	public final int [] cantEnemies = new int[Event.values().length];
	public final int totalEnemies;
	
	public WaveStatistics(WaveData w){
		
		int total = 0;
		Array<EventInterval> wave = w.getLinealWave();
		for (int i = 0; i < wave.size; i++) {
			// Every spawn name must be a key in Creeps.creepValues; otherwise get returns null and
			// reading type throws NullPointerException.
			Event tipoEnemigo = Creeps.creepValues.get(wave.get(i).event).type;
			cantEnemies[tipoEnemigo.ordinal()]++;
			
			if (tipoEnemigo != Event.Wait)
				total++;
		}
		
		this.totalEnemies = total;
	}
	
	public int getCantEnemy(Event ene){
		return cantEnemies[ene.ordinal()];
	}
	
	/**
	 * Currently just returns the raw count for that type.
	 */
	public int getRecommendedStore(Event ene){
		return getCantEnemy(ene);
	}
	
	public static WaveData fakeWave(){
		WaveBuilder builder = new WaveBuilder();
		builder.withInterval(2).flagPixels(350);
		
		for (Event ene : Event.values()){
			if (ene != Event.Wait)
				builder.w(15, ene);
		}
		
		WaveData d = builder.build();
		
		return d;
	}
	
}
