/*
 * Holds the scene, Box2D world, resource manager and injector that the system tests share. The
 * constructor binds the manager, a BodyBuilder and an EntityFactoryImpl by name, so members
 * injected later receive them. Systems must be registered through start before any update, because
 * start calls init once after adding them. update then stands in for one pass of the game loop.
 */
package com.caltalix.games.clashoftheolympians.systems;

import java.lang.reflect.Method;

import com.artemis.EntitySystem;
import com.artemis.World;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.WorldWrapper;
import com.caltalix.commons.artemis.templates.EntityFactoryImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.resources.ResourceManagerImpl;

/** The pieces PlayGameState joins for its systems (scene, Box2D world, injector bindings), without a window. */
class SystemsScene {

	final WorldWrapper scene = new WorldWrapper(new World());
	final com.badlogic.gdx.physics.box2d.World physicsWorld;
	final ResourceManagerImpl<String> resourceManager = new ResourceManagerImpl<String>();
	final Injector injector = new Injector();

	SystemsScene() {
		// Gdx.app is static, so a headless application is made only by the first scene in the JVM.
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
		// Zero gravity with sleeping allowed. Tests that need a pull get it from their own
		// systems.
		physicsWorld = new com.badlogic.gdx.physics.box2d.World(new Vector2(), true);
		injector.bind("resourceManager", resourceManager);
		injector.bind("bodyBuilder", new BodyBuilder(physicsWorld));
		injector.bind("entityFactory", new EntityFactoryImpl(scene.getWorld()));
	}

	/**
	 * Each system is injected before it is added, and the scene is initialised once, after all of
	 * them.
	 */
	void start(EntitySystem... systems) {
		for (EntitySystem system : systems)
			scene.addUpdateSystem(injector.injectMembers(system));
		scene.init();
	}

	/** One game update of the given seconds, with GlobalTime's delta set as the game loop sets it. */
	void update(float seconds) throws Exception {
		// setDelta is reached by reflection and made accessible so the systems read the same delta
		// the test steps with.
		Method setDelta = GlobalTime.class.getDeclaredMethod("setDelta", float.class);
		setDelta.setAccessible(true);
		setDelta.invoke(null, seconds);
		// The scene takes milliseconds: a 0.25 s step is passed as 250.
		scene.update(seconds * 1000f);
	}
}
