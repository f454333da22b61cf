/*
 * Sets up a short-lived visual for a spent Heracles projectile: a sprite that drifts along its
 * facing angle while fading to transparent. apply gives the entity a lifetime, a zero movement and
 * the fade script, then delegates to StaticSpriteTemplate with a unit spatial at 1/32 scale on
 * layer 89. When the script is enabled it starts the fade, sets the lifetime to the fade duration
 * and sets the velocity; each update advances the fade by the frame delta.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.components.AliveComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;

public class HeraclesProjectileDeadTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {
		// enabled later replaces this lifetime with the fade duration.
		entity.addComponent(new AliveComponent(1000f));
		entity.addComponent(new MovementComponent(0f, 0f, 0f));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new ColorTransitionScript())));
		EntityTemplate staticSpriteTemplate = injector.getInstance(StaticSpriteTemplate.class);

		parameters.put("spatial", new SpatialImpl(0f, 0f, 1f, 1f, 0f));
		parameters.put("scale", 1f / 32f);
		parameters.put("useSpriteSize", true);
		// These puts overwrite any spatial, scale, useSpriteSize or layer the caller passed before
		// StaticSpriteTemplate reads them.
		parameters.put("layer", 89);

		staticSpriteTemplate.apply(entity, parameters);
	}

	static class ColorTransitionScript extends ScriptJavaImpl {

		Transition<Color> colorTransition = Transitions.transition(LibgdxConverters.colorOpacityConverter);

		final Color endColor = new Color(1f, 1f, 1f, 0f);
		final Vector2 direction = new Vector2();

		@Override
		public void enabled(World world, Entity e) {
			// 200 ms expressed in seconds, 0.2.
			final float duration = 200f / 1000f;
			Color color = SpriteComponent.get(e).getColor();

			colorTransition.setObject(color);
			// The transition is first started at opaque white and then toward endColor, whose
			// alpha is 0, over the duration.
			colorTransition.start(Color.WHITE);
			colorTransition.start(duration, endColor);

			AliveComponent aliveComponent = AliveComponent.get(e);
			// The lifetime is set to the same 0.2 so it and the fade run out together.
			aliveComponent.setTime(duration);

			Spatial spatial = SpatialComponent.get(e).getSpatial();
			float angle = spatial.getAngle();

			// direction is a reused field, so it is reset before each rotation; Vector2.rotate
			// takes degrees, so an angle of 90 turns (3, 0) into (0, 3).
			direction.set(3f, 0f);
			// The vector is rotated by the spatial angle to turn it into a movement direction; the
			// speed is 3 units per second.
			direction.rotate(angle);

			MovementComponent movementComponent = MovementComponent.get(e);
			movementComponent.getMovement().setLinearVelocity(direction.x, direction.y);
		}

		@Override
		public void update(World world, Entity e) {
			float delta = GlobalTime.getDelta();
			// The fade advances by the global frame delta, so it runs in step with the game clock.
			colorTransition.update(delta);
		}
	}

}
