/*
 * Speech balloon built as a Table with a nine-patch background cut from a sprite and a wrapped,
 * centered label. setText shows text at once and re-places the label. setTextDelayed clears the
 * label and attaches a DelayedTextAction that reveals the text word by word. Any earlier delayed
 * action is first marked done so only the newest one writes into the label.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.games.clashoftheolympians.Colors;

public class HadesBalloonActor extends Table {

	private Label label;

	public void setText(CharSequence text) {
		label.setText(text.toString());
		internalLayout();
	}

	private DelayedTextAction previousDelayedTextAction;

	public void setTextDelayed(CharSequence text, float delay) {
		// Clears at once so old text does not linger while the new reveal waits for its first
		// delay.
		setText("");

		// A done action returns true on its next update, so two reveals never interleave words in
		// the same label.
		if (previousDelayedTextAction != null)
			previousDelayedTextAction.setDone(true);

		previousDelayedTextAction = new DelayedTextAction(text, delay);
		addAction(previousDelayedTextAction);
	}

	public HadesBalloonActor(float scale, Sprite sprite, BitmapFont font, String text) {
		this(scale, sprite, font, text, Colors.blue);
	}
	
	public HadesBalloonActor(float scale, Sprite sprite, BitmapFont font, String text, Color color) {
		
		// Scales the font's shared data, so every label drawing with this font object picks up the
		// new scale.
		font.getData().setScale(scale);

		setPosition(0f, 0f);
		setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);

		setBackground(new NinePatchDrawable(new NinePatchSpriteHack(sprite, 1f)));

		label = new Label("", new Label.LabelStyle(font, color));
		label.setWrap(true);
		label.setAlignment(Align.center, Align.center);
		// Wrapping width is 64% of the balloon, which decides where lines break.
		label.setWidth(getWidth() * 0.64f);
		addActor(label);

		label.setText(text);

		internalLayout();

	}

	private void internalLayout() {
		label.layout();
		// The glyph-width term is multiplied by zero, so x is always 19% of the balloon width; y
		// is 52.5% of its height.
		label.setX(getWidth() * 0.19f - label.getGlyphLayout().width * 0f);
		label.setY(getHeight() * 0.525f);
	}

	// Reveals the text word by word, one word every delay seconds.
	static class DelayedTextAction extends ActionAdapter {

		private CharSequence text;
		private float delay;
		private float wordDelay;
		private float time;
		private boolean done;
		/**
		 * Index of the next character of text to copy into stringBuilder.
		 */
		private int currentCharacterIndex;

		private StringBuilder stringBuilder = new StringBuilder();

		public void setDone(boolean done) {
			this.done = done;
		}

		public void setText(CharSequence text) {
			this.text = text;
		}

		public void setDelay(float delay) {
			this.delay = delay;
		}

		@Override
		public void begin() {
			// Resets progress and the builder so the same action instance can be begun again.
			currentCharacterIndex = 0;
			if (stringBuilder.length() > 0)
				stringBuilder.delete(0, stringBuilder.length());
			wordDelay = delay;
			// The timer starts at one full delay, so the first word appears only after delay
			// seconds, not immediately.
			time = wordDelay;
		}

		@Override
		public boolean update(float delta) {
			if (done)
				return true;

			time -= delta;

			// Example with delay 0.5 and text "Hi there": after 0.5 s the label shows "Hi ", after
			// another 0.5 s "Hi there", and update returns true.
			if (time < 0) {
				HadesBalloonActor target = (HadesBalloonActor) getActor();

				int len = text.length();

				char c;
				// Copies characters up to and including the next space, so each step adds one word
				// with its trailing space.
				while (currentCharacterIndex < len) {
					c = text.charAt(currentCharacterIndex++);

					stringBuilder.append(c);

					if (c == ' ') {
						break;
					}
				}

				// The builder itself is passed; setText converts it with toString, so later
				// appends do not change the label until the next call.
				target.setText(stringBuilder);
				// Adds wordDelay instead of resetting, so any overshoot below zero carries into
				// the next word's wait.
				time += wordDelay;

				return currentCharacterIndex >= len;
			}

			return false;
		}

		public DelayedTextAction(CharSequence text, float delay) {
			super();
			this.text = text;
			this.delay = delay;
		}

	}

}
