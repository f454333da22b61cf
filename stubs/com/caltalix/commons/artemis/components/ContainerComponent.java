// Stand-in for the unavailable caltalix commons-artemis library: the enabled entities owned by this one; ContainerSystem removes them when this one goes.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;

public class ContainerComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(ContainerComponent.class).getId();

	public static ContainerComponent get(Entity e) {
		return (ContainerComponent) e.getComponent(type);
	}

	public final Array<Entity> children = new Array<Entity>();

}
