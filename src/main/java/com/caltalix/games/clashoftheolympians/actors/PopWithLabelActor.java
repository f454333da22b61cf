/*
 * Combines the score popup with an optional "x<n>" combo label below it. setScore chooses the
 * frame by score type, centers the sprite on the given point, restarts the timeline animation, and
 * then either hides the label when the combo count is zero or formats and places it. draw applies
 * the animated rotation and size to the sprite, then scales the font from the same size before
 * drawing the label. The actor removes itself when the animation finishes.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.text.CustomDecimalFormat;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.games.clashoftheolympians.Points;

public class PopWithLabelActor extends Actor {

	/**
	 * Fixed prefix of the combo text; only what follows its length is replaced.
	 */
	final static String Combo = "x";

	private final FloatValue angle = new FloatValue(0f);
	private final Vector2 size = new Vector2();

	private final Animation popFrames;
	private TimelineAnimation animation;

	/**
	 * Base font scale applied on top of the animated size, only to the label.
	 */
	private final float scale;

	private Sprite currentFrame;

	private StringBuilder stringBuilder;
	private StringBuilder comboScoreStringBuilder;
	private CustomDecimalFormat customDecimalFormat;
	private Label label;

	public PopWithLabelActor(Animation popFrames, TimelineAnimation animation, BitmapFont font, float scale) {
		this.popFrames = popFrames;

		this.animation = animation;
		this.scale = scale;
		animation.getTimeline().getTimeLineValue(0).setObject(getColor());
		animation.getTimeline().getTimeLineValue(1).setObject(angle);
		animation.getTimeline().getTimeLineValue(2).setObject(size);
		animation.start(1);

		currentFrame = popFrames.getCurrentFrame();

		stringBuilder = new StringBuilder(5);
		comboScoreStringBuilder = new StringBuilder(10);

		comboScoreStringBuilder.append(Combo);
		customDecimalFormat = new CustomDecimalFormat(5);

		label = new Label(comboScoreStringBuilder, new Label.LabelStyle(font, Color.WHITE.cpy()));
		// The actor's position is still unset here; setScore places the label before it is shown.
		label.setPosition(getX(), getY());
	}

	public Sprite getCurrentFrame() {
		return currentFrame;
	}

	public TimelineAnimation getAnimation() {
		return animation;
	}

	public void setScore(Points.Score score, float x, float y) {

		Points.Score.Type type = score.type;

		if (type == Points.Score.Type.None) {
			setVisible(false);
		} else {
			setVisible(true);
			popFrames.setFrame(type.ordinal());
			currentFrame = popFrames.getCurrentFrame();
			// Here the actor's position is the center point, and the sprite itself is moved back
			// by half its size.
			setPosition(x, y);
			currentFrame.setPosition(getX() - currentFrame.getWidth() * 0.5f, getY() - currentFrame.getHeight() * 0.5f);
			animation.restart();
			animation.update(0f);

			// A combo count of zero hides the label; any other count shows it with the new number.
			if (score.comboCount == 0) {
				label.setVisible(false);
			} else {
				label.setVisible(true);

				customDecimalFormat.format(score.comboCount, stringBuilder);

				// Cuts the builder back to "x" and appends the formatted count; e.g. count 3 gives
				// "x3".
				comboScoreStringBuilder.delete(Combo.length(), comboScoreStringBuilder.length());
				comboScoreStringBuilder.append(stringBuilder);

				// The font goes back to unit scale before layout, because draw may have left it
				// scaled, and centering must use the unscaled glyph size.
				label.getStyle().font.getData().setScale(1f, 1f);
				label.setText(comboScoreStringBuilder);

				label.layout();

				GlyphLayout glyphLayout = label.getGlyphLayout();

				// NOTE: getWidth of actor can't set the center because it's not layout again after changing the scale of the font
				label.setX(getX() - glyphLayout.width * 0.5f);
				// The label is centered horizontally on the point and lowered by half the frame
				// height, so its middle sits at the frame's bottom edge; e.g. frame height 40 and
				// text 60 by 20 at (200, 300) give (170, 270).
				label.setY(getY() - glyphLayout.height * 0.5f - currentFrame.getHeight() * 0.5f);
			}

		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		animation.update(delta);

		if (animation.isFinished()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The sprite position is fixed in setScore, so draw only applies rotation and scale.
		currentFrame.setRotation(angle.value);
		currentFrame.setScale(size.x, size.y);
		Color color = getColor();
		currentFrame.draw(batch, color.a * parentAlpha);

		// relay out, to set the font scaling
		if (label.isVisible()) {

			// The font scale is set again on each draw, then the label is laid out so its glyphs
			// match the animated size.
			label.getStyle().font.getData().setScale(size.x * scale, size.y * scale);
			label.layout();

			label.draw(batch, color.a * parentAlpha * label.getColor().a);
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
