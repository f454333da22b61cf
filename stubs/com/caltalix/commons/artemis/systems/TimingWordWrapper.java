// Stand-in for the unavailable caltalix commons-artemis library: a world wrapper that measures how long each system takes.
package com.caltalix.commons.artemis.systems;

import java.util.LinkedHashMap;
import java.util.Map;

import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.caltalix.commons.artemis.WorldSystemImpl;
import com.caltalix.commons.artemis.WorldWrapper;

public class TimingWordWrapper extends WorldWrapper {

	private final Map<WorldSystemImpl, long[]> timings = new LinkedHashMap<WorldSystemImpl, long[]>();

	public TimingWordWrapper(World world) {
		super(world);
	}

	@Override
	protected void process(WorldSystemImpl system) {
		long start = System.nanoTime();
		super.process(system);
		long[] timing = timings.get(system);
		if (timing == null)
			timings.put(system, timing = new long[2]);
		timing[0] += System.nanoTime() - start;
		timing[1]++;
	}

	/**
	 * Logs the average time of each system since the last print, then starts measuring again.
	 */
	public void print() {
		for (Map.Entry<WorldSystemImpl, long[]> entry : timings.entrySet()) {
			long[] timing = entry.getValue();
			Gdx.app.log("TimingWorldWrapper", entry.getKey() + ": " + (timing[0] / Math.max(1, timing[1]) / 1000) + " us average over " + timing[1] + " runs");
		}
		timings.clear();
	}

}
