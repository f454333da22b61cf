// Stand-in for the unavailable caltalix commons-artemis library: a text drawn in world units by the render layers.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class TextComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(TextComponent.class).getId();

	public static TextComponent get(Entity e) {
		return (TextComponent) e.getComponent(type);
	}

	public CharSequence text;
	public BitmapFont font;
	public float x, y;
	/**
	 * Which point of the text (0 to 1 on each axis) sits on x, y.
	 */
	public float centerX, centerY;
	public final Color color = new Color(Color.WHITE);
	public float scale = 1f;

	public TextComponent(CharSequence text, BitmapFont font, float x, float y, float centerX, float centerY) {
		this.text = text;
		this.font = font;
		this.x = x;
		this.y = y;
		this.centerX = centerX;
		this.centerY = centerY;
	}

}
