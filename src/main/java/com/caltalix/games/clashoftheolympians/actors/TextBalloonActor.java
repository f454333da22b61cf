/*
 * Builds a speech balloon from nine-patch pieces held in an inner Table: a top cap, a middle
 * section that grows with wrapped text, a bottom cap and two pointers that can be shown or hidden.
 * layout stacks the pieces downward from the container's origin and sets the actor's size to the
 * balloon's. act places the container so the anchor (cx, cy) lands on the actor's position and
 * copies the actor's color to it. draw and hit are passed to the container.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class TextBalloonActor extends Actor {

	/**
	 * Anchor as fractions of the actor's size: cx moves the balloon left by that share of its
	 * width, cy moves it up by that share of its height, because the pieces hang below the
	 * container origin.
	 */
	private float cx;
	private float cy;

	private Table container = new Table();

	private Table topContainer;

	private Table botContainer;

	private Table midContainer;

	private Label label;
	
	private Table lowerPointerContainer;
	private Table midPointerContainer;

	public void setCenter(float cx, float cy) {
		this.cx = cx;
		this.cy = cy;
	}

	/**
	 * Laying out the label gives its new height; layout then resizes the middle section and moves
	 * the bottom cap and the pointers.
	 */
	public void setText(String text) {
		label.setText(text);
		label.layout();
		layout();
	}

	public Label getLabel() {
		return label;
	}
	
	/**
	 * Only visibility changes here; pointer positions come from layout.
	 */
	public void showPointers(boolean mid, boolean lower) {
		midPointerContainer.setVisible(mid);
		lowerPointerContainer.setVisible(lower);
	}

	/**
	 * Pieces are added in the order top, bottom, middle, lower pointer, mid pointer, which is also
	 * the order they are drawn, so the pointers are drawn over the balloon body.
	 */
	public TextBalloonActor(float scale, Sprite top, Sprite mid, Sprite bot, Sprite midPointer, Sprite lowerPointer, BitmapFont font, String text, Color color, int align) {
		this.topContainer = createBalloonPart(scale, top);
		container.addActor(topContainer);
		
		this.botContainer = createBalloonPart(scale, bot);
		container.addActor(botContainer);
		
		this.midContainer = createBalloonPart(scale, mid);
		container.addActor(midContainer);
		
		this.label = new Label("", new Label.LabelStyle(font, color));
		
		label.setAlignment(align);
		label.setWrap(true);
		// The label spans the middle 90 percent of the section with 5 percent margins, set before
		// the text so wrapping uses that width.
		label.setX(midContainer.getWidth() * 0.05f);
		label.setWidth(midContainer.getWidth() * 0.9f);
		label.setY(-5f * scale);
		
		midContainer.addActor(label);
		
		this.lowerPointerContainer = createBalloonPart(scale, lowerPointer);
		container.addActor(lowerPointerContainer);
		
		this.midPointerContainer = createBalloonPart(scale, midPointer);
		container.addActor(midPointerContainer);
		
		label.setText(text);
		label.layout();
		
		layout();
		
	}
	
	/**
	 * Every piece is placed at negative y below the container origin: the top cap, then the middle
	 * sized to the text height, then the bottom cap. e.g. top 20, text 50 and bottom 15 put them
	 * at -20, -70 and -85, and the actor height becomes 85.
	 */
	public void layout() {
		topContainer.setX(0);
		topContainer.setY(0 - topContainer.getHeight());
		
		midContainer.setHeight(label.getGlyphLayout().height);
		midContainer.setX(0f);
		midContainer.setY(0f - midContainer.getHeight() - topContainer.getHeight());
		
		botContainer.setX(0f);
		botContainer.setY(0f - midContainer.getHeight() - topContainer.getHeight() - botContainer.getHeight());
		
		// The lower pointer overlaps the bottom-left corner, moved left by 45 percent of its width
		// and down by 20 percent of its height.
		lowerPointerContainer.setX(botContainer.getX() - lowerPointerContainer.getWidth() * 0.45f);
		lowerPointerContainer.setY(botContainer.getY() - lowerPointerContainer.getHeight() * 0.2f);

		// The mid pointer sits left of the middle section, overlapping it by a tenth of its own
		// width, near the section's vertical middle.
		midPointerContainer.setX(midContainer.getX() - midPointerContainer.getWidth() * 0.9f);
		midPointerContainer.setY(midContainer.getY() + midContainer.getHeight() * 0.5f - midPointerContainer.getHeight() * 0.2f);
		
		setWidth(topContainer.getWidth());
		setHeight(topContainer.getHeight() + midContainer.getHeight() + botContainer.getHeight());
	}

	private Table createBalloonPart(float scale, Sprite sprite) {
		// Each piece starts at its sprite's size times scale; only the middle section's height is
		// changed later, in layout.
		Table balloonTopContainer = new Table();
		balloonTopContainer.setBackground(new NinePatchDrawable(new NinePatch(sprite)));
		balloonTopContainer.setWidth(sprite.getWidth() * scale);
		balloonTopContainer.setHeight(sprite.getHeight() * scale);
		return balloonTopContainer;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// e.g. an actor at (400, 300) with width 200, height 85 and anchor (0.5, 1) puts the
		// container at (300, 385), so the balloon spans from 385 down to 300.
		container.setX(getX() - getWidth() * cx);
		container.setY(getY() + getHeight() * cy);
		container.act(delta);
		// The actor's color is copied every frame, so tinting or fading the actor carries over to
		// the whole balloon.
		container.getColor().set(getColor());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		container.draw(batch, getColor().a * parentAlpha);
		
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Hits are resolved against the container and its pieces rather than the actor's own
		// bounds.
		return container.hit(x, y, touchable);
	}
}
