// Stand-in for the unavailable caltalix commons-artemis library: the scripts run on the entity by ScriptSystem, in order.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import java.util.ArrayList;
import java.util.Arrays;

import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;

public class ScriptComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(ScriptComponent.class).getId();

	public static ScriptComponent get(Entity e) {
		return (ScriptComponent) e.getComponent(type);
	}

	private final ArrayList<ScriptJavaImpl> scripts;

	public ScriptComponent(ScriptJavaImpl... scripts) {
		this.scripts = new ArrayList<ScriptJavaImpl>(Arrays.asList(scripts));
	}

	public ArrayList<ScriptJavaImpl> getScripts() {
		return scripts;
	}

}
