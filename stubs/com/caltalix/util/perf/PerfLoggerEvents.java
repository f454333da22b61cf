// Stand-in for the unavailable com.caltalix.util library: the drawing color of each performance event id.
package com.caltalix.util.perf;

import com.badlogic.gdx.graphics.Color;

public interface PerfLoggerEvents {

	Color getColor(int id);
}
