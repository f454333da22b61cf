/*
 * Data model for wave scripts, whether parsed from JSON or built in code: WavesData holds the
 * waves, and each WaveData is an ordered list of SubWaveData groups. validate checks each level in
 * turn for nulls, value ranges, and enemy names missing from Creeps.creepValues. getLinealWave
 * expands a wave into a flat list of spawn events, each carrying the delay before the next one.
 * toString renders an indented text form for logging.
 */
package com.caltalix.games.clashoftheolympians.waves;

import com.badlogic.gdx.utils.Array;
import com.caltalix.games.clashoftheolympians.Creeps;

public class WavesData {
	public WaveData [] waves;
	
	
	public static class EventInterval {
		/**
		 * Holds a creep name that must be a key in Creeps.creepValues, and the delay in ms before
		 * the next event.
		 */
		public String event;
		public int    interval;
		
		public EventInterval(String m, int n){
			event = m;
			interval = n;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("{\n");
		s.append("\twaves: [\n");
		for (int i=0; i< waves.length;i++){
			s.append(waves[i].toString());
		}
		s.append("\t]\n}\n");
		return s.toString();
	}


	/**
	 * throws a RuntimeException if something is wrong (negative amount, null elements, etc)
	 */
	public void validate() {
		for (int i=0; i< waves.length;i++){
			// The message points to a stray comma in the JSON array as the usual source of a null
			// entry.
			if (waves[i] == null)
				throw new RuntimeException("Error - hay una wave vacia, revisar si no sobra una ','");
			
			waves[i].validate("Error wave " + i);
		}
	}


	public static class WaveData {
		public SubWaveData [] content;
		/**
		 * Null means no flag; otherwise it must lie between 0 and 800 inclusive.
		 */
		public Integer flagPosition;
		public int money;
		@Override
		public String toString() {
			StringBuilder s = new StringBuilder();
			s.append("\t{\n");
			s.append("\tmoney:" +money + "\n");
			s.append("\tflagPosition:" +flagPosition + "\n");
			s.append("\tcontent:[\n");
			for (int i = 0; i < content.length; i++) {
				SubWaveData data = content[i];
				s.append(data.toString());
			}
			s.append("\t]\n\t}\n");
			return s.toString();
		}
		
		public void validate(String headerMsg) {
			if (money < 0)
				throw new RuntimeException(headerMsg + " - money can't be less than 0, it was: " + money);
			if (flagPosition != null && (flagPosition < 0 || flagPosition > 800))
				throw new RuntimeException(headerMsg +  " - the flagPosition if present has to be between 0 and 800, it was: " + flagPosition);
			
			for (int i = 0; i < content.length; i++) {
				if (content[i] == null)
					throw new RuntimeException(headerMsg +  " - hay una subwave vacia, revisar si no sobra una ','");				
				// The path in the message grows at each level, for example "Error wave 3 - subwave
				// 1".
				content[i].validate(headerMsg  + " - subwave " + i);
			}
		}
		
		public Array<EventInterval> getLinealWave(){
			// Example with default wave 1: 3 Satyr at 2000 ms with the last one at 8000, then 5
			// Satyr at 2000 with the last one at 2000, giving 8 events.
			Array<EventInterval> ret = new Array<EventInterval>(false, 100, EventInterval.class);
			for (int i = 0; i < content.length; i++) {
				SubWaveData tuple = content[i];
				String [] toSpawn = tuple.enemies;
				
				for (int j = 0; j < tuple.size; j++) {
					for (int k = 0; k < toSpawn.length; k++) {
						ret.add(new EventInterval (toSpawn[k], tuple.interval));
					}
				}
				// The group's last event takes intervalNext as its delay. If a group adds nothing
				// because size is 0 or there are no enemies, this overwrites the previous group's
				// last event instead; if the list is still empty, index -1 throws.
				ret.get(ret.size-1).interval = tuple.intervalNext;
			}
			return ret;
		}
	}


	public static class SubWaveData {
		public String[] enemies;
		public int interval;    //ms
		/**
		 * Delay after the group's final spawn, replacing interval on that one event.
		 */
		public int intervalNext;//ms	
		public int size;		
		
		@Override
		public String toString() {
			StringBuilder s = new StringBuilder();
			s.append("\t\t{enemies:[");
			for (int i = 0; i < enemies.length; i++) {
				s.append(enemies[i].toString() + ",");
			}
			s.append("], size:" + size + ", interval:" +interval + ", intervalNext:" + intervalNext + "}\n");
			return s.toString();
		}
		
		public void validate(String headerMsg) {
			// A size of 0 passes, which makes the group add no events.
			if (size < 0)
				throw new RuntimeException(headerMsg + " - size can't be less than 0, it was: " + size);
			if (interval < 0)
				throw new RuntimeException(headerMsg + " - interval can't be less than 0, it was: " + interval);
			if (intervalNext < 0)
				throw new RuntimeException(headerMsg + " - intervalNext can't be less than 0, it was: " + intervalNext);
			
			for (int i = 0; i < enemies.length; i++) {
				if (enemies[i] == null)
					throw new RuntimeException(headerMsg + " - the enemy number " + i +" was wrong");
				
				// This needs Creeps.creepValues to be filled first, which is why enemies are
				// loaded before waves.
				if (!Creeps.creepValues.containsKey(enemies[i]))
					throw new RuntimeException(headerMsg + " - the enemy \"" + enemies[i] +"\" is not defined");
			}
		}

	}
}
