/*
 * Builds one arrow from ArrowProjectileTemplate in a fresh SystemsScene before each test and keeps
 * its Box2D body. Each test sets the body's state by hand and steps the two systems. The scene's
 * physics world has zero gravity, so any change in vertical speed comes from GravitySystem.
 */
package com.caltalix.games.clashoftheolympians.systems;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.templates.EntityFactoryImpl;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.resources.PerseusResources;
import com.caltalix.games.clashoftheolympians.templates.projectiles.ArrowProjectileTemplate;

/** GravitySystem and CorrectProjectileDirectionSystem on an arrow made by ArrowProjectileTemplate. */
public class ProjectileSystemsTest {

	SystemsScene s = new SystemsScene();
	Body body;

	@Before
	public void arrow() {
		// The arrow template's sprite resource is registered as a blank Sprite under the first
		// Arrow key.
		s.resourceManager.add(PerseusResources.Sprites.Arrow[0], () -> new Sprite());
		s.start(new CorrectProjectileDirectionSystem(), new GravitySystem());
		body = PhysicsComponent.get(new EntityFactoryImpl(s.scene.getWorld()).instantiate(s.injector.getInstance(ArrowProjectileTemplate.class), new ParametersWrapper())).getBody();
	}

	@Test
	public void gravityPullsOnlyAFlyingArrowByItsExtraGravity() throws Exception {
		// The arrow's body starts inactive, and an update leaves its vertical speed at 0.
		s.update(0.5f);
		assertEquals(0f, body.getLinearVelocity().y, 0f);
		body.setActive(true);
		body.setLinearVelocity(4f, 0f);
		s.update(0.5f);
		assertEquals(4f, body.getLinearVelocity().x, 1e-4f);
		// With zero world gravity, half a second adds exactly extraGravity × 0.5 to the vertical
		// speed. The horizontal speed of 4 is unchanged.
		assertEquals(ArrowProjectileTemplate.extraGravity * 0.5f, body.getLinearVelocity().y, 1e-4f);
	}

	@Test
	public void directionFollowsTheVelocityAndStaysWhileResting() throws Exception {
		body.setActive(true);
		body.setLinearVelocity(3f, 3f);
		s.update(0.01f);
		// A velocity of (3, 3) points at 45 degrees, so the body's angle becomes π/4.
		assertEquals(MathUtils.PI / 4f, body.getAngle(), 1e-3f);
		body.setLinearVelocity(0f, 0f);
		s.update(0.001f);
		// At zero velocity the body keeps its last angle instead of being turned.
		assertEquals(MathUtils.PI / 4f, body.getAngle(), 1e-3f);
	}
}
