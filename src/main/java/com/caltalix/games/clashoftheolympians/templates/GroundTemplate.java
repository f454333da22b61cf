/*
 * Creates the static ground: a Box2D box body linked back to the entity through its user data,
 * plus a sprite, a spatial, a render layer and the "Ground" tag.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.components.TagComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.resources.ResourceManager;

public class GroundTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;

	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {

		float scale = Constants.GAME_SCALE; // 32f / 1024f;
		
		// Ground
		float width = 1200 * scale;
		float height = 40 * scale;

		// The half-extents are half the size and the box centre is shifted by the same amount, so
		// with the body at the origin the box spans (0, 0) to (width, height) instead of being
		// centred on the origin. Restitution 0.6 gives bodies a partial bounce off it, and zero
		// friction adds no sliding resistance.
		Body body = bodyBuilder.fixture(
				bodyBuilder.fixtureDefBuilder().boxShape(width * 0.5f, height * 0.5f, new Vector2(width * 0.5f, 0.5f * height), 0f).categoryBits((short) 1).restitution(0.6f)
						.friction(0f)).type(BodyDef.BodyType.StaticBody).position(0f, 0f).angle(0f).userData(entity).build();
		
		Sprite sprite = (Sprite) resourceManager.getResourceValue("GroundSprite");
		// The spatial takes its size from the sprite scaled by the game scale, so the drawn ground
		// can differ from the physics box, which uses the fixed 1200 by 40 size.
		entity.addComponent(new SpatialComponent(new SpatialImpl(0f, 0f, sprite.getWidth() * scale, sprite.getHeight() * scale, 0f)));
		entity.addComponent(new SpriteComponent(sprite, 0f, 0f, Color.WHITE));
		entity.addComponent(new RenderableComponent(Layers.Ground));
		entity.addComponent(new PhysicsComponent(body));
		entity.addComponent(new TagComponent("Ground"));
	}

}
