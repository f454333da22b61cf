/*
 * Turns touches from the first pointer into aim and fire input on the entity's Controller every
 * update. enabled must run before update, because it creates the pointer monitors and fetches the
 * controller. update converts the touch into a direction from a fixed aim origin, charges power
 * while the pointer is held, and sets fire on release; a touch that starts inside the pause button
 * is ignored until it ends.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.componentsengine.input.AnalogInputMonitor;
import com.caltalix.componentsengine.input.ButtonMonitor;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;

public class BasicTouchControllerScript extends ScriptJavaImpl {

	private Controller controller;

	ButtonMonitor pointerButtonMonitor;
	AnalogInputMonitor xCoordinateMonitor;
	AnalogInputMonitor yCoordinateMonitor;
	
	/**
	 * Fixed aim origin, in the same coordinates as the unprojected touch; the aim angle is
	 * measured from here.
	 */
	final Vector2 characterPosition = new Vector2(5, 5f - 0.78125f);
	final Vector2 touchPosition = new Vector2();

	Libgdx2dCamera camera;

	private final float speedDelay;
	private final float baseLoadTime;
	/**
	 * Shrinks by elapsed time while the pointer is up and resets to speedDelay on each release, so
	 * a shot taken after an idle spell charges faster.
	 */
	private float currentSpeedDelay;
	
	private final Rectangle pauseButtonBounds;
	private boolean insidePauseButton;

    public BasicTouchControllerScript(Libgdx2dCamera camera, float speedDelay, float baseLoadTime, Rectangle pauseButtonBounds) {
		this.camera = camera;
		this.speedDelay = speedDelay;
		this.baseLoadTime = baseLoadTime;
		currentSpeedDelay = speedDelay;
		this.pauseButtonBounds = pauseButtonBounds;
	}

	@Override
	public void enabled(World world, Entity e) {
		pointerButtonMonitor = LibgdxInputMappingBuilder.pointerDownButtonMonitor(Gdx.input, 0);
		xCoordinateMonitor = LibgdxInputMappingBuilder.pointerXCoordinateMonitor(Gdx.input, 0);
		yCoordinateMonitor = LibgdxInputMappingBuilder.pointerYCoordinateMonitor(Gdx.input, 0);

		controller = ControllerComponent.get(e).controller;
	}

	@Override
	public void update(World world, Entity e) {
		if (controller.disabled)
			return;
		
		pointerButtonMonitor.update();
		xCoordinateMonitor.update();
		yCoordinateMonitor.update();
		
		// Cleared on every enabled update, so fire stays true only for the update in which the
		// release is seen.
		controller.fire = false;
		controller.stamina = 1f;

		float touchX = xCoordinateMonitor.getValue();
		// Input y counts down from the top of the screen; subtracting it from the height makes it
		// count up from the bottom before the bounds test and the unprojection.
		float touchY = (Gdx.graphics.getHeight() - yCoordinateMonitor.getValue());

		touchPosition.set(touchX, touchY);
		
		if (pointerButtonMonitor.isPressed())
			if (pauseButtonBounds.contains(touchPosition.x, touchPosition.y))
				insidePauseButton = true;
		
		if (insidePauseButton) {
			// The flag stays true through the release update as well, and that update returns
			// before the fire block, so lifting a finger off the pause button never shoots.
			insidePauseButton = pointerButtonMonitor.isReleased() ? false : true;
			return;
		}
		
		camera.unproject(touchPosition);
		float multiplier = 1f;
		// Touches left of the origin are mirrored through it: with origin (5, 4.21875) and touch
		// (3, 5.21875) the offset (-2, 1) becomes (2, -1), giving an angle of about 333.4 degrees,
		// so the aim always points to the right-hand side.
		if (touchPosition.x < characterPosition.x)
			multiplier = -1f;
		touchPosition.sub(characterPosition);
		touchPosition.scl(multiplier);

		controller.angle = touchPosition.angle();

		// handle power
		if (pointerButtonMonitor.isPressed())
			controller.power = 0f;

		if (pointerButtonMonitor.isHolded()) {
			// For example, speedDelay 0.5 and baseLoadTime 1 fill power in 1.5 s; after 0.5 s idle
			// the delay reaches 0 and power fills in 1 s.
			float powerIncrementSpeed = 1f / (currentSpeedDelay + baseLoadTime);
			controller.power += powerIncrementSpeed * GlobalTime.getDelta();
			if (controller.power > 1f)
				controller.power = 1f;
			controller.charging = true;
		} else {
			currentSpeedDelay -= GlobalTime.getDelta();
			if (currentSpeedDelay < 0)
				currentSpeedDelay = 0f;
		}

		if (pointerButtonMonitor.isReleased()) {
			controller.fire = true;
			controller.charging = false;
			currentSpeedDelay = speedDelay;
		}
	}

}
