/*
 * Creates a drifting cloud. A static sprite is set up first, with zero movement, and a script then
 * gives the cloud a random leftward speed and moves it back to the right once it has passed left
 * of zero.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;

public class CloudTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {
		StaticSpriteTemplate staticSpriteTemplate = injector.getInstance(StaticSpriteTemplate.class);
		staticSpriteTemplate.apply(entity, parameters);

		entity.addComponent(new MovementComponent(0f, 0f, 0f));
		// The script looks up the movement and previous-state components when enabled, so both
		// must be on the entity by then; they are added in this same apply.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new CloudMovementScript())));
		entity.addComponent(new PreviousStateSpatialComponent());
	}

	public static class CloudMovementScript extends ScriptJavaImpl {

		PreviousStateSpatialComponent previousStateSpatialComponent;
		SpatialComponent spatialComponent;
		MovementComponent movementComponent;

		@Override
		public void enabled(World world, Entity e) {
			spatialComponent = SpatialComponent.get(e);
			movementComponent = MovementComponent.get(e);
			previousStateSpatialComponent = PreviousStateSpatialComponent.get(e);

			// The speed is picked once per enable, between 0.65 and 0.85, and negated so the cloud
			// moves left.
			movementComponent.getMovement().setLinearVelocity(-MathUtils.random(0.65f, 0.85f), 0f);
		}

		@Override
		public void update(World world, Entity e) {
			Spatial spatial = spatialComponent.getSpatial();
			// This wraps only when the right edge (x + width) is below zero. For example, x = -3
			// with width 2 gives -1, so the cloud jumps to x = 25 and keeps its y.
			if (spatial.getX() + spatial.getWidth() < 00) {
				spatial.setPosition(25f, spatial.getY());
				// Copying the moved spatial into the previous state keeps that state at the new
				// position rather than the one before the wrap.
				previousStateSpatialComponent.setSpatial(spatial);
			}
		}

	}

}
