// Stand-in for the unavailable caltalix commons-artemis library: the entity's Box2D body and the contacts PhysicsSystem records for it.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.caltalix.commons.gdx.box2d.Contacts;

public class PhysicsComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(PhysicsComponent.class).getId();

	public static PhysicsComponent get(Entity e) {
		return (PhysicsComponent) e.getComponent(type);
	}

	/**
	 * Told about the Box2D contacts of the body while the physics world steps; fixtureA is true when
	 * the entity's fixture is the contact's fixture A.
	 */
	public interface ImmediateModePhysicsListener {

		void beginContact(Entity e, Contact contact, boolean fixtureA);

		void endContact(Entity e, Contact contact, boolean fixtureA);

		void preSolve(Entity e, Contact contact, boolean fixtureA);

	}

	private final Body body;
	private final Contacts contacts = new Contacts();

	public ImmediateModePhysicsListener physicsListener;

	public PhysicsComponent(Body body) {
		this.body = body;
	}

	public Body getBody() {
		return body;
	}

	public Contacts getContact() {
		return contacts;
	}

}
