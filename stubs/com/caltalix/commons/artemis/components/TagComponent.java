// Stand-in for the unavailable caltalix commons-artemis library: a unique name that TagSystem registers in the world's tag manager while the entity is enabled.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class TagComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(TagComponent.class).getId();

	public static TagComponent get(Entity e) {
		return (TagComponent) e.getComponent(type);
	}

	public final String tag;

	public TagComponent(String tag) {
		this.tag = tag;
	}

}
