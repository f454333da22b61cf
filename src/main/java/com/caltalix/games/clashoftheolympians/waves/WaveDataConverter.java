/*
 * Builds the game's built-in wave script in code and can print it as JSON. WaveBuilder is a fluent
 * builder: withInterval sets the spawn spacing, and flagPixels sets the flag position. Each w call
 * either appends a SubWaveData or, when it holds only Wait, lengthens the pause after the previous
 * group. build then emits a WaveData and resets part of the builder's state. getDefaultWavesData
 * reuses one builder for all twenty waves. Money totals are looked up in Creeps.creepValues, so
 * enemy values should be loaded first; otherwise those creeps add nothing and a warning is logged.
 */
package com.caltalix.games.clashoftheolympians.waves;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.Creeps.CreepValues;
import com.caltalix.games.clashoftheolympians.waves.WavesData.SubWaveData;
import com.caltalix.games.clashoftheolympians.waves.WavesData.WaveData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class WaveDataConverter {
	
	/**
	 * Holds the groups and totals of the wave being built; build hands them out and clears them so
	 * the same builder can start the next wave.
	 */
	public static class WaveBuilder {
		/**
		 * The element class makes toArray return a typed SubWaveData[]; the unordered flag only
		 * affects removals, so additions keep call order.
		 */
		Array<SubWaveData> tuples = new Array<SubWaveData>(false, 10, SubWaveData.class);
		float intervalTime = 1;
		/**
		 * Null means the wave has no flag, which WaveData.validate accepts. build does not reset
		 * it, so the value carries over to later waves.
		 */
		Integer flagPos = null;
		int totalMoney = 0;
		int waveNumber = 1;
		
		
		/**
		 * times is how many times the event list repeats; getLinealWave later expands w(2, A, B)
		 * into A, B, A, B.
		 */
		public WaveBuilder w(int times, Event ... events){
			// The cast truncates seconds to whole milliseconds; for example, 1.5 gives 1500 and
			// 3.5 gives 3500.
			int intervalTimeMillis = (int) (intervalTime*1000); 
			boolean allWait = true;
			// allWait stays true only if every event is Wait, and also when no events are passed.
			// A mix such as Satyr with Wait takes the spawn branch, with "Wait" as one of its
			// enemy names.
			for (int i = 0; i < events.length; i++) {
				if (allWait && events[i] == Event.Wait) 
					allWait = true;
				else 
					allWait = false;
			}
			// Example from the first default wave: interval 2 gives 2000 ms; w(3, Satyr) makes a
			// group with intervalNext 2000, and w(3, Wait) adds 3 × 2000, giving 8000. A Wait-only
			// call with no previous group in the wave indexes -1 and throws.
			if (allWait){
				// a wait only extends the pause after the last tuple
				tuples.get(tuples.size-1).intervalNext += intervalTimeMillis*times;
			} 
			else {
				SubWaveData t = new SubWaveData();
				t.size = times;
				t.interval = intervalTimeMillis; //ms - last timer, will be intervalNext
				// Both start equal; a following Wait call only grows intervalNext.
				t.intervalNext = intervalTimeMillis; //ms
				t.enemies = new String[events.length];
				int money = 0;
				for (int i = 0; i < events.length; i++) {
					final Event event = events[i];
					// The enum name is stored, so these strings match the keys of
					// Creeps.creepValues.
					t.enemies[i] = event.name();
					CreepValues creepValue = Creeps.creepValues.get(event.toString());
					if (creepValue != null)
						money += creepValue.money;
					else
						Gdx.app.log("clashoftheolympians", "Warning CREEP without value: " + event);
				}
				
				tuples.add(t);
				// Money is per spawn, so w(9, Satyr, Harpy) adds 9 × (Satyr money + Harpy money).
				totalMoney += money*times;
			}
			return this;
		}
		
		public WaveBuilder withInterval(float interval){
			this.intervalTime = interval;
			return this;
		}
		
		public WaveBuilder flagPixels(int i){
			this.flagPos = i;
			return this;
		}
		
		public WaveData build(){
			WaveData toR = new WaveData();
			// Copies the groups into a new array before clearing, so the returned wave keeps them.
			toR.content = tuples.toArray();
			toR.flagPosition = flagPos;
			toR.money = totalMoney;
			tuples.clear();
			
			// Interval and money reset for the next wave; flagPos does not.
			intervalTime = 1;
			totalMoney = 0;
			return toR;
		}
	}
	
	public static WavesData getDefaultWavesData(){
		WavesData d = new WavesData();
		WaveBuilder b = new WaveBuilder();
		
		// Capacity 20 matches the number of waves added below.
		Array<WaveData> ws = new Array<WaveData>(false, 20, WaveData.class);
		
		//add the waves
		ws.add(b.withInterval(2)
				.flagPixels(350)
				.w(3,Event.Satyr)
				.w(3,Event.Wait)
				.w(5,Event.Satyr)
				.build());
		ws.add(b.withInterval(3.5f)
				.flagPixels(400)
				.w(10,Event.Satyr)
				.w(1, Event.Wait)
				.w(1,Event.Goblin)
				.build());
		// At 3 s the Harpy group's pause becomes 3000 + 2 × 3000 = 9000 ms, and the next group
		// spawns 18 creeps, alternating Satyr and Harpy.
		ws.add(b.withInterval(3)
				.flagPixels(350)
				.w(1, Event.Harpy)
				.w(2,Event.Wait)
				.w(9,Event.Satyr,Event.Harpy)
				.build());
		ws.add(b.withInterval(4)
				.flagPixels(350)
				.w(5, Event.Goblin,Event.Harpy)
				.w(5, Event.Satyr)
				.w(5, Event.Harpy)
				.build());
		ws.add(b.withInterval(3)
				.flagPixels(400)
				.w(10, Event.Harpy,Event.Satyr)
				.w(5, Event.Goblin)
				.w(1, Event.Snakeman)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(450)
				.w(10, Event.Harpy,Event.Satyr)
				.w(5, Event.Goblin)
				.w(1, Event.Snakeman)
				.w(5, Event.Harpy)
				.w(2, Event.Wait)
				.w(5, Event.Harpy)
				.w(1, Event.Snakeman)
				.build());
		ws.add(b.withInterval(1.5f)
				.flagPixels(500)
				.w(6, Event.Goblin,Event.Satyr)
				.w(4, Event.Satyr)
				.w(1, Event.Snakeman)
				.w(6, Event.Satyr)
				.w(1, Event.Snakeman)
				.w(5, Event.Satyr)
				.w(1, Event.Snakeman)
				.w(5, Event.Satyr)
				.w(2, Event.Wait)
				.w(5, Event.Goblin)
				.build());
		ws.add(b.withInterval(1.5f)
				.flagPixels(400)
				.w(10, Event.Harpy,Event.Satyr)
				.w(2, Event.Wait)
				.w(5, Event.Harpy)
				.w(1, Event.Snakeman)
				.w(2, Event.Wait)
				.w(10, Event.Goblin,Event.Satyr)
				.w(10, Event.Harpy,Event.Goblin)
				.w(2, Event.Wait)
				.w(2, Event.Snakeman)
				.w(5, Event.Harpy)
				.build());
		ws.add(b.withInterval(2.5f)
				.flagPixels(350)
				.w(10, Event.Harpy,Event.Satyr)
				.w(1, Event.Snakeman)
				.w(4, Event.Goblin)
				.w(1, Event.Snakeman)
				.w(6, Event.Satyr)
				.w(3, Event.Snakeman)
				.w(10, Event.Harpy,Event.Goblin)
				.w(2, Event.Snakeman)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(300)
				.w(3, Event.Succubus)
				.w(2, Event.Wait)
				.w(7, Event.Goblin,Event.Harpy)
				.w(4, Event.Harpy,Event.Succubus)
				.w(2, Event.Wait)
				.w(10, Event.Satyr)
				.w(1, Event.Snakeman)
				.w(10, Event.Harpy,Event.Satyr)
				.w(2, Event.Wait)
				.w(2, Event.Succubus)
				.w(2, Event.Snakeman)
				.w(2, Event.Wait)
				.w(10, Event.Harpy,Event.Goblin)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(300)
				.w(10, Event.Harpy,Event.Satyr)
				.w(3, Event.Snakeman)
				.w(10, Event.Harpy,Event.Satyr)
				.w(6, Event.Succubus, Event.Harpy)
				.w(10, Event.Harpy, Event.Goblin)
				.w(5, Event.Snakeman)
				.w(4, Event.Succubus, Event.Snakeman)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(350)
				.w(10, Event.Succubus, Event.Satyr)
				.w(10, Event.Harpy, Event.Goblin)
				.w(10, Event.Harpy,Event.Snakeman)
				.w(6, Event.Succubus,Event.Harpy)
				.w(10, Event.Harpy,Event.Goblin)
				.w(4, Event.Succubus)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(400)
				.w(10, Event.Harpy)
				.w(10, Event.Succubus,Event.Harpy)
				.w(10, Event.Harpy)
				.w(10, Event.Succubus,Event.Harpy)
				.w(10, Event.Harpy)
				.build());		
		ws.add(b.withInterval(1.5f)
				.flagPixels(400)
				.w(10,Event.Goblin)
				.w(10, Event.Harpy, Event.Satyr)
				.w(3, Event.Wait)
				.w(1, Event.Minotaur)
				.w(13, Event.Goblin)
				.w(6, Event.Goblin, Event.Snakeman)
				.w(3, Event.Wait)
				.w(10, Event.Succubus,Event.Harpy)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(400)
				.w(10, Event.Minotaur,Event.Satyr)
				.w(10, Event.Harpy, Event.Goblin)
				.w(6, Event.Succubus, Event.Minotaur)
				.w(7, Event.Harpy)
				.w(7, Event.Minotaur, Event.Succubus)
				.w(6, Event.Harpy, Event.Satyr)
				.w(4, Event.Snakeman)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(400)
				.w(6, Event.Succubus, Event.Minotaur)
				.w(6, Event.Snakeman, Event.Minotaur)
				.w(8, Event.Goblin)
				.w(6, Event.Succubus,Event.Goblin)
				.w(6, Event.Minotaur,Event.Goblin)
				.w(8, Event.Snakeman,Event.Succubus)
				.w(9, Event.Goblin)
				.w(5, Event.Wait)
				.w(1, Event.Cyclops)
				.build());
		ws.add(b.withInterval(1.5f)
				.flagPixels(400)
				.w(10, Event.Harpy, Event.Satyr)
				.w(10, Event.Harpy, Event.Succubus)
				.w(3, Event.Minotaur, Event.Cyclops)
				.w(7, Event.Snakeman, Event.Goblin)
				.w(10, Event.Goblin, Event.Succubus)
				.w(4, Event.Cyclops, Event.Succubus)
				.w(6, Event.Minotaur,Event.Harpy)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(400)
				.w(10, Event.Harpy, Event.Satyr)
				.w(10, Event.Harpy, Event.Succubus)
				.w(3, Event.Minotaur, Event.Cyclops)
				.w(7, Event.Snakeman, Event.Minotaur)
				.w(10, Event.Goblin, Event.Succubus)
				.w(6, Event.Cyclops, Event.Succubus)
				.w(4, Event.Snakeman)
				.build());
		ws.add(b.withInterval(2)
				.flagPixels(400)
				.w(10, Event.Harpy, Event.Minotaur)
				.w(1, Event.Manticore)
				.w(5,Event.Wait)
				.w(6, Event.Cyclops,Event.Succubus)
				.w(14, Event.Snakeman,Event.Succubus)
				.w(5, Event.Wait)
				.w(10, Event.Goblin, Event.Succubus)
				.w(9, Event.Manticore)
				.build());
		// There is no flagPixels call here, so this wave keeps flag position 400 from the wave
		// before, because build leaves flagPos unchanged.
		ws.add(b.withInterval(2)
				.w(10, Event.Manticore, Event.Cyclops)
				.w(10, Event.Harpy, Event.Minotaur)
				.w(10, Event.Snakeman, Event.Succubus)
				.w(10, Event.Goblin, Event.Succubus)
				.w(10, Event.Manticore, Event.Cyclops)
				.build());
		
		d.waves = ws.toArray();		
		return d;
	}
	
	/**
	 * Prints the default script in text form and as pretty-printed Gson JSON, in the shape that
	 * loadWaves parses.
	 */
	public static void main(String[] args) {
		
		WavesData defaultWavesData = getDefaultWavesData();
		System.out.println(defaultWavesData);
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String json = gson.toJson(defaultWavesData);
		System.out.println(json);
		
	}
}
