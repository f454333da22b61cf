/*
 * Builds a renderable part from several animations. Each animation is paired with its own vertex
 * frames, shifted by a position. A script then advances the current vertices animation on every
 * update and shows its frame. The vertex arrays are copied per entity before being shifted, so the
 * arrays in the parameters stay unchanged.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.games.clashoftheolympians.resources.VerticesAnimation;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.VerticesAnimationComponent;
import com.caltalix.resources.ResourceManager;

public class HadesPartTemplate extends EntityTemplateImpl {

	Injector injector;

	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		// animations[i] pairs with verticesAnimations[i], so verticesAnimations needs at least as
		// many entries as animations.
		String[] animations = parameters.get("animations");
		float[][][] verticesAnimations = parameters.get("verticesAnimations");
		float[][] colorsAnimation = parameters.get("colorsAnimation");

		// If no position is given, the vertices are not shifted.
		Vector2 position = parameters.get("position", new Vector2(0f, 0f));

		VerticesAnimation[] verticesAnimationsReal = new VerticesAnimation[animations.length];

		for (int i = 0; i < animations.length; i++) {
			Animation animation = resourceManager.getResourceValue(animations[i]);
			// The copy is needed because translate edits in place. Without it, each apply would
			// shift the caller's arrays again.
			float[][] verticesAnimation = copyArray(verticesAnimations[i]);

			translate(verticesAnimation, position.x, position.y);
			verticesAnimationsReal[i] = new VerticesAnimation(verticesAnimation, animation);

			// The same colors array is set on every animation.
			if (colorsAnimation != null)
				verticesAnimationsReal[i].setColorsAnimation(colorsAnimation);
		}

		Integer layer = parameters.get("layer", 0);

		// The first animation's current frame becomes the initial sprite, so at least one
		// animation is required.
		entity.addComponent(new SpriteComponent(verticesAnimationsReal[0].getCurrentFrame()));
		entity.addComponent(new RenderableComponent(layer));
		entity.addComponent(new VerticesAnimationComponent(verticesAnimationsReal));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new UpdateWithVerticesAnimationScript())));
	}

	/**
	 * Copies two levels deep: each row is a new array, and null rows stay null.
	 */
	private float[][] copyArray(float[][] vertices) {
		float[][] copy = new float[vertices.length][];
		for (int i = 0; i < vertices.length; i++) {
			if (vertices[i] != null) {
				copy[i] = new float[vertices[i].length];
				System.arraycopy(vertices[i], 0, copy[i], 0, vertices[i].length);
			}
		}
		return copy;
	}

	/**
	 * Rows hold interleaved x,y pairs. For example, [1,2,3,4] with tx=5 and ty=-1 becomes
	 * [6,1,8,3].
	 */
	private void translate(float[][] vertices, float tx, float ty) {
		for (int i = 0; i < vertices.length; i++) {
			if (vertices[i] != null) {
				for (int j = 0; j < vertices[i].length; j += 2) {
					vertices[i][j + 0] += tx;
					vertices[i][j + 1] += ty;
				}
			}
		}
	}

	/**
	 * Drives the part each update from the VerticesAnimationComponent: it advances the current
	 * animation and copies the frame, and optionally the colour, into the sprite.
	 */
	static class UpdateWithVerticesAnimationScript extends ScriptJavaImpl {

		private RenderableComponent renderableComponent;
		private SpriteComponent spriteComponent;
		private VerticesAnimationComponent verticesAnimationComponent;

		@Override
		public void enabled(World world, Entity e) {
			verticesAnimationComponent = VerticesAnimationComponent.get(e);
			spriteComponent = SpriteComponent.get(e);
			renderableComponent = RenderableComponent.get(e);
			// The part stays hidden until an update finds a frame to show.
			renderableComponent.renderable.setVisible(false);
			spriteComponent.setSprite(verticesAnimationComponent.getCurrentAnimation().getCurrentFrame());
		}

		@Override
		public void update(World world, Entity e) {
			VerticesAnimation currentAnimation = verticesAnimationComponent.getCurrentAnimation();

			// The animation advances by the global frame delta.
			currentAnimation.update(GlobalTime.getDelta());

			Sprite currentFrame = currentAnimation.getCurrentFrame();
			// The part is hidden on any update where the current frame is null.
			renderableComponent.renderable.setVisible(currentFrame != null);
			if (renderableComponent.renderable.isVisible()) {
				spriteComponent.setSprite(currentFrame);
				// The colour is copied only when sync is enabled and a colour exists, with indices
				// 0 to 3 read as r, g, b, a.
				if (verticesAnimationComponent.colorSyncEnabled) {
					float[] color = currentAnimation.getColor();
					if (color != null) {
						spriteComponent.getColor().set(color[0], color[1], color[2], color[3]);
					}
				}
			}
		}
	}

}
