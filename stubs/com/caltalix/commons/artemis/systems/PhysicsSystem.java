// Stand-in for the unavailable caltalix commons-artemis library: steps the Box2D world, records contacts per entity and activates, deactivates and destroys bodies with their entities.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.caltalix.commons.artemis.components.PhysicsComponent;

public class PhysicsSystem extends EntitySystem implements ContactListener {

	private static final int BEGIN = 0, END = 1, PRESOLVE = 2;

	private final World physicsWorld;
	private final int velocityIterations;
	private final int positionIterations;

	public PhysicsSystem(World physicsWorld, int velocityIterations, int positionIterations) {
		super(PhysicsComponent.class);
		this.physicsWorld = physicsWorld;
		this.velocityIterations = velocityIterations;
		this.positionIterations = positionIterations;
	}

	@Override
	protected void initialize() {
		physicsWorld.setContactListener(this);
	}

	@Override
	protected void processEntities() {
		physicsWorld.step(world.getDelta(), velocityIterations, positionIterations);
	}

	/**
	 * A body whose entity enters the world disabled (as store entities do) stays out of the
	 * simulation until the entity is enabled.
	 */
	@Override
	protected void added(Entity e) {
		if (!e.isEnabled())
			PhysicsComponent.get(e).getBody().setActive(false);
	}

	@Override
	protected void enabled(Entity e) {
		PhysicsComponent.get(e).getBody().setActive(true);
	}

	/**
	 * An inactive body leaves its contacts, so Box2D ends them and they are forgotten.
	 */
	@Override
	protected void disabled(Entity e) {
		PhysicsComponent.get(e).getBody().setActive(false);
	}

	@Override
	protected void removed(Entity e) {
		physicsWorld.destroyBody(PhysicsComponent.get(e).getBody());
	}

	@Override
	protected void dispose() {
		physicsWorld.dispose();
	}

	@Override
	public void beginContact(Contact contact) {
		notify(contact, contact.getFixtureA(), contact.getFixtureB(), true, BEGIN);
		notify(contact, contact.getFixtureB(), contact.getFixtureA(), false, BEGIN);
	}

	@Override
	public void endContact(Contact contact) {
		notify(contact, contact.getFixtureA(), contact.getFixtureB(), true, END);
		notify(contact, contact.getFixtureB(), contact.getFixtureA(), false, END);
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		notify(contact, contact.getFixtureA(), contact.getFixtureB(), true, PRESOLVE);
		notify(contact, contact.getFixtureB(), contact.getFixtureA(), false, PRESOLVE);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	private void notify(Contact contact, Fixture myFixture, Fixture otherFixture, boolean fixtureA, int event) {
		if (myFixture == null || otherFixture == null || !(myFixture.getBody().getUserData() instanceof Entity))
			return;
		Entity e = (Entity) myFixture.getBody().getUserData();
		PhysicsComponent physicsComponent = PhysicsComponent.get(e);
		if (physicsComponent == null)
			return;
		PhysicsComponent.ImmediateModePhysicsListener listener = physicsComponent.physicsListener;
		switch (event) {
		case BEGIN:
			physicsComponent.getContact().addContact(myFixture, otherFixture);
			if (listener != null)
				listener.beginContact(e, contact, fixtureA);
			break;
		case END:
			physicsComponent.getContact().removeContact(myFixture, otherFixture);
			if (listener != null)
				listener.endContact(e, contact, fixtureA);
			break;
		default:
			if (listener != null)
				listener.preSolve(e, contact, fixtureA);
		}
	}

}
