// Stand-in for the unavailable caltalix commons-artemis library: moves and turns spatials by their movement's velocities.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.gdx.games.Movement;
import com.caltalix.commons.gdx.games.Spatial;

public class MovementSystem extends EntitySystem {

	public MovementSystem() {
		super(MovementComponent.class, SpatialComponent.class);
	}

	@Override
	protected void processEntities() {
		float delta = world.getDelta();
		ImmutableBag<Entity> entities = getActives();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			Movement movement = MovementComponent.get(e).getMovement();
			Vector2 velocity = movement.getLinearVelocity();
			float angularVelocity = movement.getAngularVelocity();
			// A still entity is left alone, so spatials bound to bodies are not teleported.
			if (velocity.isZero() && angularVelocity == 0f)
				continue;
			Spatial spatial = SpatialComponent.get(e).getSpatial();
			spatial.setPosition(spatial.getX() + velocity.x * delta, spatial.getY() + velocity.y * delta);
			if (angularVelocity != 0f)
				spatial.setAngle(spatial.getAngle() + angularVelocity * delta);
		}
	}

}
