/*
 * Shows a floating "HIT x<n>" combo counter whose color, rotation value and size are driven by a
 * timeline animation. The constructor binds the actor's color, an angle value and a size vector to
 * the timeline and starts it. setCombo rewrites the number, centers the label on a point and
 * restarts the animation from its first frame. Each act advances the animation and removes the
 * actor once it finishes, while draw rescales the font from the animated size every frame before
 * laying out and drawing the label.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.text.CustomDecimalFormat;
import com.caltalix.commons.values.FloatValue;

public class HitComboActor extends Actor {

	/**
	 * Fixed prefix kept at the start of comboScoreStringBuilder; only the text after its length is
	 * ever replaced.
	 */
	final static String Combo = "HIT x";

	private final FloatValue angle = new FloatValue(0f);
	private final Vector2 size = new Vector2();

	/**
	 * Base font scale, multiplied into the animated size in draw.
	 */
	private float scale;
	
	private TimelineAnimation animation;
	private StringBuilder stringBuilder;
	private StringBuilder comboScoreStringBuilder;
	private CustomDecimalFormat customDecimalFormat;
	private Label label;

	public HitComboActor(TimelineAnimation animation, BitmapFont font) {
		this.animation = animation;
		// Timeline slots 0, 1 and 2 write into the color, angle and size objects, so the timeline
		// must define at least three values in that order.
		animation.getTimeline().getTimeLineValue(0).setObject(getColor());
		animation.getTimeline().getTimeLineValue(1).setObject(angle);
		animation.getTimeline().getTimeLineValue(2).setObject(size);
		animation.start(1);
		
		stringBuilder = new StringBuilder(5);
		comboScoreStringBuilder = new StringBuilder(10);

		comboScoreStringBuilder.append(Combo);
		customDecimalFormat = new CustomDecimalFormat(5);

		label = new Label(comboScoreStringBuilder, new Label.LabelStyle(font, Color.WHITE.cpy()));
	}

	public TimelineAnimation getAnimation() {
		return animation;
	}

	public void setCombo(int combo, float x, float y, float scale) {
		
		this.scale = scale;
		
		setVisible(true);

		// Restarting and applying a zero-length update sets color, angle and size to their
		// starting values before the next draw, instead of the values left from the previous run.
		animation.restart();
		animation.update(0f);

		customDecimalFormat.format(combo, stringBuilder);

		// Cuts the builder back to the prefix, then appends the newly formatted number; e.g. combo
		// 12 turns "HIT x7" into "HIT x12" while reusing the same builder.
		comboScoreStringBuilder.delete(Combo.length(), comboScoreStringBuilder.length());
		comboScoreStringBuilder.append(stringBuilder);

		label.setText(comboScoreStringBuilder);

		// Layout computes the glyph size used for centering; e.g. text 80 wide and 20 high at
		// (200, 300) puts the label at (160, 290).
		label.layout();

		GlyphLayout glyphLayout = label.getGlyphLayout();

		// NOTE: getWidth of actor can't set the center because it's not layout again after changing the scale of the font
		label.setX(x - glyphLayout.width * 0.5f);
		label.setY(y - glyphLayout.height * 0.5f);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		animation.update(delta);

		// The animation's end is also the actor's lifetime: once it finishes the actor detaches
		// itself from its parent.
		if (animation.isFinished()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// relay out, to set the font scaling
		
		label.getStyle().font.getData().setScale(size.x * scale, size.y * scale);
		label.layout();

		label.draw(batch, getColor().a * parentAlpha * label.getColor().a);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
