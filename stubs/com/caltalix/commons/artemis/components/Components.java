// Stand-in for the unavailable caltalix commons-artemis library: shortcuts to the common components of an entity.
package com.caltalix.commons.artemis.components;

import com.artemis.Entity;

public class Components {

	public static PhysicsComponent getPhysicsComponent(Entity e) {
		return PhysicsComponent.get(e);
	}

	public static SpatialComponent getSpatialComponent(Entity e) {
		return SpatialComponent.get(e);
	}

	public static SpriteComponent getSpriteComponent(Entity e) {
		return SpriteComponent.get(e);
	}

	public static AnimationComponent getAnimationComponent(Entity e) {
		return AnimationComponent.get(e);
	}

}
