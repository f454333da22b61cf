// Stand-in for the unavailable com.caltalix.util library: keeps the recent history of named performance values.
package com.caltalix.util.perf;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class PerfLogger {

	/** The last samples of one value; set current each frame and PerfLogger.update() records it. */
	public static class PerfData {

		public float current;

		private final float[] samples;
		private int next;

		/** Samples start empty (NaN) and are not drawn until recorded. */
		public PerfData(int samplesCount) {
			this(samplesCount, Float.NaN);
		}

		public PerfData(int samplesCount, float initialValue) {
			samples = new float[samplesCount];
			Arrays.fill(samples, initialValue);
			if (!Float.isNaN(initialValue))
				current = initialValue;
		}

		void record() {
			samples[next] = current;
			next = (next + 1) % samples.length;
		}

		public int size() {
			return samples.length;
		}

		/** Index 0 is the oldest sample, size() - 1 the newest. */
		public float get(int index) {
			return samples[(next + index) % samples.length];
		}
	}

	private final boolean enabled;
	private final Map<String, PerfData> perfDatas = new LinkedHashMap<String, PerfData>();

	public PerfLogger(boolean enabled) {
		this.enabled = enabled;
	}

	public PerfData register(String name, PerfData perfData) {
		perfDatas.put(name, perfData);
		return perfData;
	}

	public void update() {
		if (!enabled)
			return;
		for (PerfData perfData : perfDatas.values())
			perfData.record();
	}
}
