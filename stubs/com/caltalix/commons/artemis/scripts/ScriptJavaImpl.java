// Stand-in for the unavailable caltalix commons-artemis library: a script run by ScriptSystem on its entity; override the hooks needed.
package com.caltalix.commons.artemis.scripts;

import com.artemis.Entity;
import com.artemis.World;

public class ScriptJavaImpl {

	/**
	 * Once, when the entity enters the world (enabled or not).
	 */
	public void added(World world, Entity e) {
	}

	/**
	 * Each time the entity becomes enabled, the first time right after added.
	 */
	public void enabled(World world, Entity e) {
	}

	/**
	 * Every world update while the entity is enabled.
	 */
	public void update(World world, Entity e) {
	}

	/**
	 * Each time the entity is disabled, and when it is deleted while enabled.
	 */
	public void disabled(World world, Entity e) {
	}

}
