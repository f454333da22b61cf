// Stand-in for the unavailable caltalix commons-artemis library: a system run once per world update or render, with no entity filter.
package com.caltalix.commons.artemis;

import com.artemis.World;

public class WorldSystemImpl {

	public void init(World world) {
	}

	public void process(World world) {
	}

	public void dispose(World world) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
