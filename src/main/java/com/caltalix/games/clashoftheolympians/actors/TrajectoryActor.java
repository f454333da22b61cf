/*
 * Draws a dotted preview of a shot's path while the controller is charging. Each act() call moves
 * the actor to the weapon's world position projected into screen space. It then turns the
 * stamina-limited power into a launch speed between minPower and maxPower, rotated by the
 * controller angle. draw() samples the projectile equation at fixed time steps and draws sprites
 * that shrink and fade along the path, stopping at the point count or at the first point past the
 * limits. A timeline animation drives the overall opacity and restarts each time charging begins,
 * and hit() returns null so touches pass through the actor.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.monitors.BooleanMonitor;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.ControllerUtils;

public class TrajectoryActor extends Actor {
	
	/**
	 * Closed-form motion with acceleration on y only: for example g=-10, v=(4,3), start (0,0) and
	 * t=0.1 give x=0.4 and y=-0.05+0.3=0.25. startPoint is never assigned here, so the curve is
	 * relative to the actor position.
	 */
	static class ProjectileEquation {
		
		public float gravity;
		
		public Vector2 startVelocity = new Vector2();
		public Vector2 startPoint = new Vector2();
		
		public float getX(float t) {
			return startVelocity.x * t + startPoint.x;
		}
		
		public float getY(float t) {
			return 0.5f * gravity * t * t + startVelocity.y * t + startPoint.y;
		}
	}
	
	private Controller controller;
	
	private float minPower;
	private float maxPower;
	private final float powerStaminaMinConsumptionFactor;
	private final float powerStaminaMaxConsumptionFactor;
	
	/**
	 * With 25 points spaced 0.025 apart, the preview samples t from 0 to 0.6.
	 */
	public int trajectoryPointCount = 25;
	public float timeSeparation = 0.025f;
	
	private ProjectileEquation projectileEquation;
	
	private Sprite trajectorySprite;
	
	/**
	 * These limits are static, so they are shared by every instance. They are compared against
	 * scaled screen coordinates in draw().
	 */
	public static float xlimit = 800;
	public static float ylimit = 48;
	
	private Libgdx2dCamera worldCamera;
	
	private float scale;
	
	private Spatial weaponSpatial;
	
	private final Vector2 position = new Vector2();
	
	/**
	 * Only the alpha channel is used: the timeline writes it, and act() zeroes it when charging
	 * stops.
	 */
	private Color opacity = new Color();
	
	private TimelineAnimation trajectoryOpacityAnimation;
	
	/**
	 * Remembers the previous charging value so the fade-in starts only on the frame charging turns
	 * from false to true.
	 */
	private BooleanMonitor booleanMonitor = new BooleanMonitor(false);
	
	public TrajectoryActor(Controller controller, float gravity, float minPower, float maxPower, float powerStaminaMinConsumptionFactor, float powerStaminaMaxConsumptionFactor, Sprite trajectorySprite, Libgdx2dCamera worldCamera, Spatial weaponSpatial, float scale) {
		this.controller = controller;
		this.minPower = minPower;
		this.maxPower = maxPower;
		this.powerStaminaMinConsumptionFactor = powerStaminaMinConsumptionFactor;
		this.powerStaminaMaxConsumptionFactor = powerStaminaMaxConsumptionFactor;
		this.trajectorySprite = trajectorySprite;
		this.worldCamera = worldCamera;
		this.scale = scale;
		
		projectileEquation = new ProjectileEquation();
		projectileEquation.gravity = gravity;
		
		this.weaponSpatial = weaponSpatial;
		
		// Alpha holds at 0 until timeline time 1 and reaches 1 at time 1.5. With speed 1/T, where
		// T is timeToSwitchToDirectionalController, that means fully invisible for T seconds and
		// fully visible at 1.5·T.
		trajectoryOpacityAnimation = Builders.animation(
				Builders.timeline()
				.value(
						Builders
								.timelineValue(opacity, LibgdxConverters.colorOpacityConverter)
								.keyFrame(0f, new float[] { 0f }, new InterpolationFunction[0])
								.keyFrame(1f, new float[] { 0f }, new InterpolationFunction[] { InterpolationFunctions.easeIn() })
								.keyFrame(1.5f, new float[] { 1f }, new InterpolationFunction[0])
				)
		)
				.speed(1f / Constants.SecondController.timeToSwitchToDirectionalController)
				.build();
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// The monitor is updated before any early return so it sees every frame's charging value.
		booleanMonitor.update(controller.charging);
		
		// Resetting alpha and stopping the animation means the next charge fades in again from
		// invisible.
		if (!controller.charging) {
			opacity.a = 0;
			trajectoryOpacityAnimation.stop();
			return;
		}
		
		if (controller.disabled) return;
		
		if (booleanMonitor.isChanged() && booleanMonitor.getValue())
			trajectoryOpacityAnimation.start();
		
		trajectoryOpacityAnimation.update(delta);
		
		// A mass of 1 makes the launch speed equal to the interpolated impulse.
		float mass = 1f;
		
		// The position vector is reused each frame; project() converts the world coordinates to
		// screen coordinates in place.
		position.set(weaponSpatial.getX(), weaponSpatial.getY());
		worldCamera.project(position);
		
		setPosition(position.x, position.y);
		
		power = ControllerUtils.getTruncatedPowerByStamina(controller.stamina, controller.power, powerStaminaMinConsumptionFactor, powerStaminaMaxConsumptionFactor);
		
		// Linear mapping: minPower 5, maxPower 15 and power 0.5 give an impulse of 10.
		float impulse = FloatInterpolator.interpolate(minPower, maxPower, power, InterpolationFunctions.linear());
		// The velocity starts along +x and Vector2.rotate turns it by controller.angle degrees.
		projectileEquation.startVelocity.set(impulse / mass, 0);
		projectileEquation.startVelocity.rotate(controller.angle);
		
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}
	
	private float power;
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!controller.charging) return;
		
		if (controller.disabled) return;
		
		if (opacity.a == 0) return;
		
		float t = 0f;
		float alpha = 1f;
		// Alpha and size each drop by 1/trajectoryPointCount per point, so with 25 points the last
		// one is drawn at 1/25 alpha and 1/25 size.
		float alphaDiff = alpha / trajectoryPointCount;
		
		float width = getWidth() * scale;
		float height = getHeight() * scale;
		
		float widthDiff = width / trajectoryPointCount;
		float heightDiff = height / trajectoryPointCount;
		
		int pointCount = 0;
		
		while (pointCount < trajectoryPointCount) {
			// Equation values are multiplied by 32 and by scale before being added to the actor's
			// screen position.
			float x = getX() + projectileEquation.getX(t) * 32f * scale;
			float y = getY() + projectileEquation.getY(t) * 32f * scale;
			
			// Returning here ends the whole trail at the first point that is too far right or too
			// low.
			if (x > xlimit * scale || y < ylimit * scale)
				return;
			
			// getColor() is the actor's own Color; its alpha is overwritten for each point.
			Color color = getColor();
			color.a = opacity.a * alpha;
			
			batch.setColor(color);
			batch.draw(trajectorySprite, x, y, width, height);
			
			alpha -= alphaDiff;
			t += timeSeparation;
			
			width -= widthDiff;
			height -= heightDiff;
			
			pointCount++;
		}
	}
}
