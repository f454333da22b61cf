// Stand-in for the unavailable caltalix commons-artemis library: a group name that GroupSystem adds the entity to while it is enabled.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class GroupComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(GroupComponent.class).getId();

	public static GroupComponent get(Entity e) {
		return (GroupComponent) e.getComponent(type);
	}

	public final String group;

	public GroupComponent(String group) {
		this.group = group;
	}

}
