// Stand-in for the unavailable com.caltalix.commons.gdx library: the contacts a body is in, kept up to date by a Box2D ContactListener.
package com.caltalix.commons.gdx.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

/** The listener calls addContact on beginContact and removeContact on endContact, once for each body of the pair. */
public class Contacts {

	public static class Contact {

		private Fixture myFixture;
		private Fixture otherFixture;
		private final Vector2 myBodyPosition = new Vector2();

		public Fixture getMyFixture() {
			return myFixture;
		}

		public Fixture getOtherFixture() {
			return otherFixture;
		}

		/** Where this body was when the contact began. */
		public Vector2 getMyBodyPosition() {
			return myBodyPosition;
		}
	}

	private final Array<Contact> contacts = new Array<Contact>(false, 4);

	public void addContact(Fixture myFixture, Fixture otherFixture) {
		Contact contact = new Contact();
		contact.myFixture = myFixture;
		contact.otherFixture = otherFixture;
		contact.myBodyPosition.set(myFixture.getBody().getPosition());
		contacts.add(contact);
	}

	public void removeContact(Fixture myFixture, Fixture otherFixture) {
		for (int i = contacts.size - 1; i >= 0; i--) {
			Contact contact = contacts.get(i);
			if (contact.myFixture == myFixture && contact.otherFixture == otherFixture) {
				contacts.removeIndex(i);
				return;
			}
		}
	}

	public void removeAll() {
		contacts.clear();
	}

	public boolean isInContact() {
		return contacts.size > 0;
	}

	public int getContactCount() {
		return contacts.size;
	}

	public Contact getContact(int index) {
		return contacts.get(index);
	}

}
