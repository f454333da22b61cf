/*
 * Creates a static sprite entity. It uses the sprite parameter or, if that is absent, looks the
 * sprite up in resourceManager by spriteId and throws if none is found. It can size the spatial
 * from the sprite, attaches spatial, sprite and renderable components with the given layer, center
 * and color, and can add a frustum culling box.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.FrustumCullingComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.math.MathUtils2;
import com.caltalix.resources.ResourceManager;

public class StaticSpriteTemplate extends EntityTemplateImpl {
	
	ResourceManager<String> resourceManager;

	private final Vector2 defaultCenter;
	private final Integer defaultLayer;
	private final Float defaultScale;
	private final Boolean defaultUseSpriteSize;

	
	public StaticSpriteTemplate() {
		// A center of (0.5, 0.5) anchors the sprite at its middle; the other defaults are layer 0,
		// scale 1 and keeping the spatial's own size.
		defaultCenter = new Vector2(0.5f, 0.5f);
		defaultLayer = 0;
		defaultScale = new Float(1.0f);
		defaultUseSpriteSize = Boolean.FALSE;
		
	}
	
	@Override
	public void apply(Entity entity) {

		String spriteId = (String) parameters.get("spriteId");
		Sprite sprite = (Sprite) parameters.get("sprite");
		Spatial spatial = (Spatial) parameters.get("spatial");

		Integer layer = parameters.get("layer", defaultLayer);
		Vector2 center = parameters.get("center", defaultCenter);
		Boolean useSpriteSize = parameters.get("useSpriteSize", defaultUseSpriteSize);
		Float scale = parameters.get("scale", defaultScale);
		Color color = parameters.get("color", Color.WHITE);

		if (sprite == null) {
			sprite = resourceManager.getResourceValue(spriteId);
			if (sprite == null) {
				throw new RuntimeException("Failed to instantiate static sprite, " + spriteId + " not found.");
			}
		}

		// For example, a 64x32 sprite with scale 2 sets the spatial to 128x64; scale has no effect
		// otherwise.
		if (useSpriteSize)
			spatial.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);

		SpriteComponent spriteComponent = new SpriteComponent(sprite, center.x, center.y, color);

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(spriteComponent);
		entity.addComponent(new RenderableComponent(layer));
		
		boolean withFrustrum = parameters.get("withFrustrum", Boolean.FALSE);
		
		// The box is a square whose side is the spatial's diagonal, offset by center. With center
		// (0.5, 0.5) and a diagonal of 10 it spans -5 to 5 on both axes.
		if(withFrustrum){
			float diagonal = MathUtils2.diagonal(spatial.getWidth(), spatial.getHeight());
			entity.addComponent(new FrustumCullingComponent(new Rectangle(
					-diagonal*center.x, -diagonal*center.y, 
					diagonal, diagonal)));
		}

	}

}
