/*
 * Stamina bar that reads a Controller every frame. A grey background rectangle sits behind a fill
 * rectangle whose width follows stamina, with a container frame drawn on top. Two BooleanMonitors
 * watch the controller's disabled and tired flags. A change in disabled fades the actor's alpha
 * through colorTransition. A change in tired starts or stops a color animation on the fill and
 * restores the normal color. hit returns null, so the bar never takes input.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.gdx.graphics.ColorUtils;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.commons.monitors.BooleanMonitor;
import com.caltalix.games.clashoftheolympians.Controller;

public class HeroStaminaActor extends Actor {

	Controller controller;

	Sprite rectangle1;
	Sprite rectangle2;
	Sprite container;

	final Color enoughEnergyColor = ColorUtils.hexRGBToColor("#47A6EC");
	final Color backgroundColor = new Color(0.4f, 0.4f, 0.4f, 1);
	final Color notEnoughEnergyColor1 = ColorUtils.hexRGBToColor("#FFCC00");
	final Color notEnoughEnergyColor2 = ColorUtils.hexRGBToColor("#B81E1E");

	/**
	 * Mutable color that notEnoughEnergyAnimation writes; act copies it onto the fill sprite every
	 * frame.
	 */
	final Color energyBarColor = new Color(enoughEnergyColor);

	final TimelineAnimation notEnoughEnergyAnimation = Builders
			.animation(
					Builders.timeline()
							.value(
									Builders.timelineValue(energyBarColor, LibgdxConverters.colorConverter)
											.keyFrame(0f, notEnoughEnergyColor1)
											.keyFrame(1f, notEnoughEnergyColor2)
							)
			)
			.speed(2.0f)
			.build();

	/**
	 * Bound to the actor's own color in the constructor, so a fade changes the alpha that draw
	 * multiplies into every sprite.
	 */
	Transition<Color> colorTransition = Transitions.transition(LibgdxConverters.colorOpacityConverter);

	BooleanMonitor controllerDisabledMonitor;
	BooleanMonitor controllerTiredMonitor;

	public HeroStaminaActor(float scale, float x, float y, float width, float height, Sprite rectangle, Sprite container, Controller controller) {
		super();

		setPosition(x, y);
		setSize(width, height);

		rectangle1 = rectangle;
		this.container = container;

		this.controller = controller;

		rectangle1.setColor(enoughEnergyColor);

		// Cloned after rectangle1 is colored and before scaling, then recolored grey and scaled
		// the same way.
		rectangle2 = SpriteUtils.cloneSprite(rectangle1);
		rectangle2.setColor(backgroundColor);

		container.setSize(container.getWidth() * scale, container.getHeight() * scale);
		rectangle1.setSize(rectangle1.getWidth() * scale, rectangle1.getHeight() * scale);
		rectangle2.setSize(rectangle2.getWidth() * scale, rectangle2.getHeight() * scale);

		// Replaces the width and height passed in with the scaled rectangle size; act uses this
		// width as the full-stamina length.
		setSize(rectangle1.getWidth(), rectangle1.getHeight());

		SpriteUtils.centerOn(this.container, x, y, 0.05f, .5f);
		SpriteUtils.centerOn(rectangle1, x, y, 0.0f, .5f);
		SpriteUtils.centerOn(rectangle2, x, y, 0.0f, .5f);

		// Starts as true, so an enabled controller at the first act shows up as a change and fades
		// the bar in.
		controllerDisabledMonitor = new BooleanMonitor(true);
		controllerTiredMonitor = new BooleanMonitor(controller.tired);

		colorTransition.setObject(getColor());

	}

	@Override
	public void act(float delta) {
		// Fill width is the actor width times stamina: width 200 with stamina 0.4 gives 80.
		rectangle1.setSize(getWidth() * controller.stamina, getHeight());

		float x = getX();
		float y = getY();

		SpriteUtils.centerOn(container, x, y, 0.05f, .5f);
		SpriteUtils.centerOn(rectangle1, x, y, 0.0f, .5f);
		SpriteUtils.centerOn(rectangle2, x, y, 0.0f, .5f);

		controllerDisabledMonitor.update(controller.disabled);
		controllerTiredMonitor.update(controller.tired);

		if (controllerDisabledMonitor.isChanged()) {
			if (controller.disabled) {
				// Fades the actor alpha to 0 when disabled and back to 1 when re-enabled.
				colorTransition.startWithFloatArray(.25f, 0f);
			} else {
				colorTransition.startWithFloatArray(.25f, 1f);
			}
		}

		if (controllerTiredMonitor.isChanged()) {
			if (controller.tired) {
				// While tired, the fill animates between the two warning colors; leaving tired
				// snaps it back to the normal blue and stops the animation.
				notEnoughEnergyAnimation.start(0, true);
			} else {
				energyBarColor.set(enoughEnergyColor);
				notEnoughEnergyAnimation.stop();
			}
		}

		colorTransition.update(delta);
		notEnoughEnergyAnimation.update(delta);

		// Copied every frame because the animation writes energyBarColor, not the sprite.
		rectangle1.setColor(energyBarColor);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		Color color = getColor();

		// Order matters: grey background first, the fill over it, then the frame on top.
		rectangle2.draw(batch, color.a * parentAlpha);
		rectangle1.draw(batch, color.a * parentAlpha);
		container.draw(batch, color.a * parentAlpha);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
