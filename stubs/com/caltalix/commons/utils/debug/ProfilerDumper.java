// Stand-in for the unavailable com.caltalix.commons library: the profiler dump holder Game keeps (the game calls nothing on it).
package com.caltalix.commons.utils.debug;

public class ProfilerDumper {
}
