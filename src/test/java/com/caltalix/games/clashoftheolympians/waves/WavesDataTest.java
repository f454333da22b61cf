/*
 * Tests WavesData: validate against good and bad waves, getLinealWave expanding a wave into timed
 * events, and the default waves. The static helpers build a single wave from subwaves, so each
 * case differs from the valid baseline in one field. The default waves must validate, and each
 * wave's money must equal the summed creep money of its events.
 */
package com.caltalix.games.clashoftheolympians.waves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.waves.WavesData.EventInterval;
import com.caltalix.games.clashoftheolympians.waves.WavesData.SubWaveData;
import com.caltalix.games.clashoftheolympians.waves.WavesData.WaveData;

public class WavesDataTest {

	static SubWaveData sub(int size, int interval, int intervalNext, String... enemies) {
		SubWaveData s = new SubWaveData();
		s.size = size;
		s.interval = interval;
		s.intervalNext = intervalNext;
		s.enemies = enemies;
		return s;
	}

	/**
	 * flagPosition is an Integer so a wave can have no flag, which the lineal test uses.
	 */
	static WavesData waves(Integer flag, int money, SubWaveData... content) {
		WaveData w = new WaveData();
		w.flagPosition = flag;
		w.money = money;
		w.content = content;
		WavesData d = new WavesData();
		d.waves = new WaveData[] { w };
		return d;
	}

	/**
	 * Passes only when validate throws a RuntimeException whose message contains part. The
	 * AssertionError from fail is not a RuntimeException, so it is not caught here.
	 */
	static void assertRejected(WavesData d, String part) {
		try {
			d.validate();
			fail("accepted a wave with " + part);
		} catch (RuntimeException e) {
			if (!e.getMessage().contains(part))
				fail("wrong message: " + e.getMessage());
		}
	}

	@Test
	public void validateRejectsEachBadCase() {
		// The valid baseline: flag 350 and money 10 are accepted, and every case below breaks one
		// field of it.
		waves(350, 10, sub(2, 100, 200, "Satyr", "Harpy")).validate();
		assertRejected(waves(350, 10, sub(1, 100, 200, "Dragon")), "\"Dragon\" is not defined");
		assertRejected(waves(350, -1, sub(1, 100, 200, "Satyr")), "money can't be less than 0");
		// Flag positions of 801 and -1 are both refused, while 350 is accepted above.
		assertRejected(waves(801, 10, sub(1, 100, 200, "Satyr")), "flagPosition");
		assertRejected(waves(-1, 10, sub(1, 100, 200, "Satyr")), "flagPosition");
		assertRejected(waves(350, 10, sub(-1, 100, 200, "Satyr")), "size can't be less than 0");
		// A null name inside the enemies array is reported by its index.
		assertRejected(waves(350, 10, sub(1, 100, 200, (String) null)), "enemy number 0");
		assertRejected(waves(350, 10, (SubWaveData) null), "subwave vacia");
		WavesData nullWave = new WavesData();
		nullWave.waves = new WaveData[] { null };
		assertRejected(nullWave, "wave vacia");
	}

	@Test
	public void linealWaveRepeatsEnemiesAndEndsEachSubWaveWithIntervalNext() {
		// A subwave of size 2 with Satyr and Harpy repeats the pair twice. Every event waits 100
		// except the last of the subwave, which waits 900. Goblin's single event ends its subwave
		// and so gets 70.
		Array<EventInterval> lineal = waves(null, 0, sub(2, 100, 900, "Satyr", "Harpy"), sub(1, 50, 70, "Goblin"))
				.waves[0].getLinealWave();
		String[] names = { "Satyr", "Harpy", "Satyr", "Harpy", "Goblin" };
		int[] intervals = { 100, 100, 100, 900, 70 };
		assertEquals(names.length, lineal.size);
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], lineal.get(i).event);
			assertEquals(intervals[i], lineal.get(i).interval);
		}
	}

	@Test
	public void defaultWavesAreTwentyAndPayTheirCreepsMoney() {
		// The built-in default waves, which must pass the same validation as downloaded data.
		WavesData d = WaveDataConverter.getDefaultWavesData();
		d.validate();
		assertEquals(20, d.waves.length);
		for (WaveData w : d.waves) {
			int money = 0;
			for (EventInterval e : w.getLinealWave())
				money += Creeps.creepValues.get(e.event).money;
			assertEquals(money, w.money);
		}
	}
}
