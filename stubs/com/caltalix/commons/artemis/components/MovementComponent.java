// Stand-in for the unavailable caltalix commons-artemis library: the linear and angular velocity that MovementSystem applies to the entity's spatial.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.gdx.games.Movement;

public class MovementComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(MovementComponent.class).getId();

	public static MovementComponent get(Entity e) {
		return (MovementComponent) e.getComponent(type);
	}

	private final Movement movement;

	public MovementComponent(Movement movement) {
		this.movement = movement;
	}

	/**
	 * Velocity in units per second, angular velocity in degrees per second.
	 */
	public MovementComponent(float vx, float vy, float angularVelocity) {
		this(new Movement());
		movement.setLinearVelocity(vx, vy);
		movement.setAngularVelocity(angularVelocity);
	}

	public Movement getMovement() {
		return movement;
	}

	/**
	 * The movement's own linear velocity vector, so setting it changes the movement.
	 */
	public Vector2 getVelocity() {
		return movement.getLinearVelocity();
	}

}
