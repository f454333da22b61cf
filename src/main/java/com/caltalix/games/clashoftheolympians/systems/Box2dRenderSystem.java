/*
 * Draws the Box2D physics world's debug outlines with the camera's combined matrix, after the base
 * world system has run its own processing. Drawing happens only when a debug renderer was supplied
 * and the game-wide box2dDebug flag is set.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.caltalix.commons.artemis.WorldSystemImpl;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.games.clashoftheolympians.Game;

public class Box2dRenderSystem extends WorldSystemImpl {

	private final Libgdx2dCamera camera;
	private final World physicsWorld;
	private final Box2DDebugRenderer box2dDebugRenderer;

	public Box2dRenderSystem(Libgdx2dCamera libgdx2dCamera, World physicsWorld) {
		// Passing no renderer leaves the field null, so the null check in process switches debug
		// drawing off for this instance.
		this(libgdx2dCamera, physicsWorld, null);
	}

	public Box2dRenderSystem(Libgdx2dCamera libgdx2dCamera, World physicsWorld, Box2DDebugRenderer box2dDebugRenderer) {
		this.camera = libgdx2dCamera;
		this.physicsWorld = physicsWorld;
		this.box2dDebugRenderer = box2dDebugRenderer;
	}

	@Override
	public void process(com.artemis.World world) {
		super.process(world);

		if (box2dDebugRenderer != null && Game.box2dDebug)
			box2dDebugRenderer.render(physicsWorld, camera.getCombinedMatrix());
	}

}
