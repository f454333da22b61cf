/*
 * Fluent builder that collects text, font, color, wrap, alignment, size, position and an anchor
 * point, then creates a scene2d Label in one build call. Each setter stores its value and returns
 * the builder for chaining; build requires a font and places the label so the anchor lands on the
 * given position.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LabelBuilder {
	private String id;
	private CharSequence text;

	private BitmapFont font;

	private Vector2 position;
	private Vector2 size;

	private Vector2 center;

	private Color color;

	private boolean wrap;

	private int alignment;

	public LabelBuilder() {
		position = new Vector2();
		size = new Vector2();
		// Default anchor (0.5, 0.5) makes position the middle of the label.
		center = new Vector2(0.5f, 0.5f);

		color = new Color(1f, 1f, 1f, 1f);

		wrap = false;

		alignment = Align.left;
	}

	public LabelBuilder id(String id) {
		this.id = id;
		return this;
	}

	public LabelBuilder text(CharSequence text) {
		this.text = text;
		return this;
	}

	public LabelBuilder position(float x, float y) {
		this.position.set(x, y);
		return this;
	}

	public LabelBuilder size(float width, float height) {
		this.size.set(width, height);
		return this;
	}

	public LabelBuilder center(float cx, float cy) {
		this.center.set(cx, cy);
		return this;
	}

	public LabelBuilder font(BitmapFont font) {
		this.font = font;
		return this;
	}

	public LabelBuilder color(Color color) {
		// Copies the components into the builder's own Color, so later changes to the argument do
		// not reach the builder.
		this.color.set(color);
		return this;
	}

	public LabelBuilder wrap(boolean wrap) {
		this.wrap = wrap;
		return this;
	}

	public LabelBuilder alignment(int alignment) {
		this.alignment = alignment;
		return this;
	}

	public Label build() {
		
		if (font == null)
			throw new IllegalStateException("can't build label if font not specified");
		
		// cpy gives each built label its own color instance, so one builder can build several
		// labels without them sharing a color.
		Label label = new Label(text, new Label.LabelStyle(font, color.cpy()));

		label.setName(id);
		label.setAlignment(alignment);
		label.setWrap(wrap);

		// Layout runs before sizing and positioning so the glyph layout height is available for
		// the Y anchor.
		label.layout();

		// set size

		label.setWidth(size.x);
		label.setHeight(size.y);

		// X is anchored against the given width and Y against the laid-out text height; e.g.
		// position (100, 50), width 200, text height 20 and anchor 0.5 give (0, 40). Without a
		// size call the width is 0, so X equals position.x.
		label.setX(position.x - center.x * label.getWidth());
		label.setY(position.y - center.y * label.getGlyphLayout().height);

		return label;

	}

}
