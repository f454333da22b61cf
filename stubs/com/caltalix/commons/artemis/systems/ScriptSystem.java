// Stand-in for the unavailable caltalix commons-artemis library: runs the scripts of each entity's ScriptComponent.
package com.caltalix.commons.artemis.systems;

import java.util.ArrayList;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;

public class ScriptSystem extends EntitySystem {

	public ScriptSystem() {
		super(ScriptComponent.class);
	}

	@Override
	protected void added(Entity e) {
		ArrayList<ScriptJavaImpl> scripts = ScriptComponent.get(e).getScripts();
		for (int i = 0; i < scripts.size(); i++)
			scripts.get(i).added(world, e);
	}

	@Override
	protected void enabled(Entity e) {
		ArrayList<ScriptJavaImpl> scripts = ScriptComponent.get(e).getScripts();
		for (int i = 0; i < scripts.size(); i++)
			scripts.get(i).enabled(world, e);
	}

	@Override
	protected void disabled(Entity e) {
		ArrayList<ScriptJavaImpl> scripts = ScriptComponent.get(e).getScripts();
		for (int i = 0; i < scripts.size(); i++)
			scripts.get(i).disabled(world, e);
	}

	/**
	 * Every script of an active entity runs in this update, also after an earlier script disabled
	 * it (the systems are told at the next loop start): a projectile's points script reads the hit
	 * that its behaviour script handled before freeing it.
	 */
	@Override
	protected void processEntities() {
		ImmutableBag<Entity> entities = getActives();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			ArrayList<ScriptJavaImpl> scripts = ScriptComponent.get(e).getScripts();
			for (int j = 0; j < scripts.size(); j++)
				scripts.get(j).update(world, e);
		}
	}

}
