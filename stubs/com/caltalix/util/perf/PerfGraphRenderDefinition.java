// Stand-in for the unavailable com.caltalix.util library: where and how one PerfData graph is drawn.
package com.caltalix.util.perf;

import com.badlogic.gdx.graphics.Color;

public class PerfGraphRenderDefinition {

	public final PerfLogger.PerfData perfData;
	public final float x, y, width, height;
	public final float minValue, maxValue;
	public final Color color;
	/** true draws one bar per sample, false a line through the samples. */
	public final boolean bars;
	/** Values marked by horizontal lines in marksColor; may be null. */
	public final float[] marks;
	public final Color marksColor;

	public PerfGraphRenderDefinition(PerfLogger.PerfData perfData, float x, float y, float width, float height, float minValue, float maxValue, Color color, boolean bars,
			float[] marks, Color marksColor) {
		this.perfData = perfData;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.color = color;
		this.bars = bars;
		this.marks = marks;
		this.marksColor = marksColor;
	}
}
