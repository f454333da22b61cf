/*
 * Draws a boss health panel: background, a vertical health bar and its glow, a glass overlay, and
 * a portrait with its glow. setCurrentHealth only stores the value and marks the panel dirty. act
 * then re-crops the bars and repositions the panel sprites when dirty. act also advances two
 * timeline animations: healthDamageAnimation moves portraitPosition, and portraitDamageAnimation
 * fades the two glow colors. inflictDamageAnimation replays both. At health 0.2 or below, the glow
 * animation is restarted each time it finishes. hit returns null, so the panel never receives
 * input.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.gdx.graphics.SpriteUtils;

public class HadesHealthActor extends Actor {

	/**
	 * Animated by healthDamageAnimation; only its y, from -10 up to 0, is read when placing the
	 * portrait.
	 */
	Vector2 portraitPosition = new Vector2();

	Sprite healthBar;
	Sprite healthBarGlow;
	Sprite backgroundSprite;
	Sprite glassSprite;
	Sprite portrait;
	Sprite portraitGlow;

	private float originalHeight;
	private float originalWidth;
	private float currentHealth = 1f;

	private TimelineAnimation portraitDamageAnimation;
	private TimelineAnimation healthDamageAnimation;
	private boolean dirty = true;

	/**
	 * Transparent at rest; portraitDamageAnimation writes their alpha and act copies them onto the
	 * glow sprites each frame.
	 */
	final Color healthBarGlowColor = new Color(1, 1, 1, 0f);
	final Color portraitGlowColor = new Color(1, 1, 1, 0f);

	/**
	 * Uncropped regions of the bar and glow, kept so each resize crops from the full texture
	 * instead of shrinking an already cropped one.
	 */
	TextureRegion[] textureRegions;

	private final float scale;

	public HadesHealthActor(float scale, float x, float y, Sprite backgroundSprite, Sprite glassSprite, Sprite healthBar, Sprite healthBarGlow, Sprite portrait, Sprite portraitGlow) {
		super();

		this.scale = scale;

		this.backgroundSprite = backgroundSprite;
		this.glassSprite = glassSprite;

		setPosition(x, y);

		this.healthBar = healthBar;
		this.healthBarGlow = healthBarGlow;
		this.portrait = portrait;
		this.portraitGlow = portraitGlow;

		this.backgroundSprite.setSize(backgroundSprite.getWidth() * scale, backgroundSprite.getHeight() * scale);
		this.glassSprite.setSize(glassSprite.getWidth() * scale, glassSprite.getHeight() * scale);

		this.healthBar.setSize(healthBar.getWidth() * scale, healthBar.getHeight() * scale);
		this.healthBarGlow.setSize(healthBarGlow.getWidth() * scale, healthBarGlow.getHeight() * scale);

		this.portrait.setSize(portrait.getWidth() * scale, portrait.getHeight() * scale);
		this.portraitGlow.setSize(portraitGlow.getWidth() * scale, portraitGlow.getHeight() * scale);

		// Actor size is taken from the already scaled background sprite.
		setSize(backgroundSprite.getWidth(), backgroundSprite.getHeight());
		textureRegions = new TextureRegion[2];
		textureRegions[0] = new TextureRegion(healthBar);
		textureRegions[1] = new TextureRegion(healthBarGlow);

		// Captured after scaling, so resize heights are fractions of the scaled bar size.
		originalWidth = healthBar.getWidth();
		originalHeight = healthBar.getHeight();

		healthDamageAnimation = Builders
				.animation(
						Builders.timeline()
								.value(
										Builders.timelineValue(portraitPosition, LibgdxConverters.vector2Converter)
												.keyFrame(0f, new float[] { 0f, -10f })
												.keyFrame(.5f, new float[] { 0f, 0f })
								)
				)
				.speed(.5f)
				.build();

		portraitDamageAnimation = Builders
				.animation(
						Builders.timeline()
								.value(
										Builders.timelineValue(healthBarGlowColor, LibgdxConverters.colorOpacityConverter)
												.keyFrame(0f, new float[] { 1f })
												.keyFrame(.5f, new float[] { 0f })
								)
								.value(
										Builders.timelineValue(portraitGlowColor, LibgdxConverters.colorOpacityConverter)
												.keyFrame(0f, new float[] { 0.75f })
												.keyFrame(.5f, new float[] { 0f })
								)

				)
				.speed(.5f)
				.build();

		// Both animations are stopped right after building so nothing plays until damage is
		// inflicted. The glow colors are then forced back to fully transparent.
		portraitDamageAnimation.stop();
		healthDamageAnimation.stop();

		healthBarGlowColor.set(1, 1, 1, 0f);
		portraitGlowColor.set(1, 1, 1, 0f);

		currentHealth = 1.0f;
	}

	public void setCurrentHealth(float currentHealth) {
		// An unchanged value returns early and avoids a needless re-crop.
		if (this.currentHealth == currentHealth)
			return;
		this.currentHealth = currentHealth;
		dirty = true;
	}

	@Override
	public void act(float delta) {
		if (portraitDamageAnimation.isFinished() && currentHealth <= 0.2f) {
			portraitDamageAnimation.restart();
		}

		healthDamageAnimation.update(delta);
		portraitDamageAnimation.update(delta);

		healthBarGlow.setColor(healthBarGlowColor);
		portraitGlow.setColor(portraitGlowColor);

		float x = getX();
		float y = getY();

		if (dirty) {
			// Maps health into 0.175..1, so even an empty bar keeps a sliver. For example, health
			// 0 gives 0.175, and 0.5 gives 0.175 + 0.825 × 0.5 = 0.5875.
			float currentHealth = FloatInterpolator.interpolate(.175f, 1f, this.currentHealth);

			resize(currentHealth);

			// These four sprites are repositioned only inside the dirty branch, so moving the
			// actor without a health change leaves them where they were.
			SpriteUtils.centerOn(backgroundSprite, x, y, .5f, 0.0f);
			SpriteUtils.centerOn(healthBar, x, y, .5f, 0.0f);
			SpriteUtils.centerOn(healthBarGlow, x, y, .5f, 0.0f);
			SpriteUtils.centerOn(glassSprite, x, y, .5f, 0.0f);

			dirty = false;
		}

		// The portrait and its glow are placed every frame, shifted right by twice the scale and
		// vertically by the animated portraitPosition.y.
		SpriteUtils.centerOn(portrait, scale * 2f + x, portraitPosition.y + y, .5f, .5f);
		SpriteUtils.centerOn(portraitGlow, scale * 2f + x, portraitPosition.y + y, .5f, .5f);
	}

	public void resize(float percentage) {
		resize(percentage, 0);
		resize(percentage, 1);
	}

	/**
	 * Keeps the bottom part of the texture. With region height 200 and percentage 0.6,
	 * wantedHeight is 120 and offset 80. The region therefore starts 80 rows below its top, and
	 * the sprite height becomes 60% of originalHeight, so the bar shrinks from the top.
	 */
	public void resize(float percentage, int index) {
		int regionX = textureRegions[index].getRegionX();
		int regionY = textureRegions[index].getRegionY();
		int width = textureRegions[index].getRegionWidth();
		int height = textureRegions[index].getRegionHeight();
		int wantedHeight = (int) (height * percentage);
		int offset = (int) (height * (1f - percentage));

		// Index 0 crops the bar and index 1 its glow; textureRegions holds them in that order.
		Sprite sprite = (index == 0 ? healthBar : healthBarGlow);

		sprite.setRegion(regionX, regionY + offset, width, wantedHeight);
		sprite.setSize(originalWidth, originalHeight * percentage);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();

		// Drawn back to front, each sprite faded by the actor's alpha times the parent's.
		backgroundSprite.draw(batch, color.a * parentAlpha);
		healthBar.draw(batch, color.a * parentAlpha);
		healthBarGlow.draw(batch, color.a * parentAlpha);
		glassSprite.draw(batch, color.a * parentAlpha);
		portrait.draw(batch, color.a * parentAlpha);
		portraitGlow.draw(batch, color.a * parentAlpha);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	public void inflictDamageAnimation() {
		// Stopping first makes a hit during a running animation replay it from the beginning.
		healthDamageAnimation.stop();
		healthDamageAnimation.start(1);

		portraitDamageAnimation.stop();
		portraitDamageAnimation.start(1);
	}

}
