/*
 * Reports the scoring event for a projectile's first contact each frame, without dealing damage or
 * removing the entity. The touched entity is classified in a fixed order: no HealthComponent means
 * ground, then immune, then shield fixture, and otherwise an enemy hit.
 */
package com.caltalix.games.clashoftheolympians.scripts.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.box2d.Contacts.Contact;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;

public class ProjectilePointsScript extends ScriptJavaImpl {

	Points points;
	private PhysicsComponent physicsComponent;

	@Override
	public void enabled(World world, Entity e) {
		physicsComponent = PhysicsComponent.get(e);
	}

	@Override
	public void update(World world, Entity e) {
		Contacts contacts = physicsComponent.getContact();
		if (contacts.isInContact()) {
			Contact contact = contacts.getContact(0);
			Fixture otherFixture = contact.getOtherFixture();

			Entity target = (Entity) otherFixture.getBody().getUserData();

			HealthComponent healthComponent = HealthComponent.get(target);
			// An entity without health counts as ground, so any such body is scored as a ground
			// hit.
			if (healthComponent == null)
				points.projectileHitsGround(e);
			else if (healthComponent.immune)
				points.projectileHitsImmune(e);
			else if (HitAreaData.isShield(otherFixture))
				points.projectileHitsShield(e);
			else {
				Vector2 position = physicsComponent.getBody().getPosition();
				// For an enemy hit, the call receives whether the target's health is already
				// empty, whether the fixture is a head-shot area, and the projectile's body
				// position.
				points.projecitleHitsEnemy(target, e, healthComponent.health.isEmpty(), HitAreaData.isHeadShot(otherFixture), position.x, position.y);
			}
		}
	}
}
