// Stand-in for the unavailable caltalix commons-artemis library: the sprite drawn for the entity, its tint and which point of it sits on the spatial position.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class SpriteComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(SpriteComponent.class).getId();

	public static SpriteComponent get(Entity e) {
		return (SpriteComponent) e.getComponent(type);
	}

	private Sprite sprite;
	private final Vector2 center;
	private final Color color;

	/**
	 * Where and how big to draw, in world units and degrees, as set by SpriteUpdateSystem.
	 */
	public float x, y, width, height, angle;
	public boolean updated;

	public SpriteComponent(Sprite sprite) {
		this(sprite, 0.5f, 0.5f, Color.WHITE);
	}

	public SpriteComponent(Sprite sprite, Vector2 center, Color color) {
		this(sprite, center.x, center.y, color);
	}

	/**
	 * The center (0 to 1 on each axis) and colour are copied, so changing them later changes only
	 * this entity.
	 */
	public SpriteComponent(Sprite sprite, float centerX, float centerY, Color color) {
		this.sprite = sprite;
		this.center = new Vector2(centerX, centerY);
		this.color = new Color(color);
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public Vector2 getCenter() {
		return center;
	}

	public Color getColor() {
		return color;
	}

}
