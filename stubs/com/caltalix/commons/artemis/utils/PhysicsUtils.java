// Stand-in for the unavailable caltalix commons-artemis library: helpers for the physics contacts of entities.
package com.caltalix.commons.artemis.utils;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.gdx.box2d.Contacts;

public class PhysicsUtils {

	/**
	 * Forgets the recorded contacts; Box2D reports them again only when they begin again.
	 */
	public static void releaseContacts(Contacts contacts) {
		contacts.removeAll();
	}

	public static void releaseContacts(Entity e) {
		PhysicsComponent physicsComponent = PhysicsComponent.get(e);
		if (physicsComponent != null)
			releaseContacts(physicsComponent.getContact());
	}

}
