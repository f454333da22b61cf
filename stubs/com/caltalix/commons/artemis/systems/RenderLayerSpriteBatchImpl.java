// Stand-in for the unavailable caltalix commons-artemis library: a render layer drawing the sprites of a range of layers with a sprite batch and a camera.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.caltalix.commons.artemis.components.FrustumCullingComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.render.RenderLayer;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;

public class RenderLayerSpriteBatchImpl implements RenderLayer {

	/**
	 * How the layer shares the sprite batch with the layers around it.
	 */
	public static class OptimizationParameters {

		boolean updateCamera;
		boolean endBatch;
		boolean frustumCulling;

		/**
		 * Each layer sets its camera, ends the batch and draws everything.
		 */
		public static OptimizationParameters optimizationsDisabled() {
			OptimizationParameters parameters = new OptimizationParameters();
			parameters.updateCamera = true;
			parameters.endBatch = true;
			return parameters;
		}

		/**
		 * The layer keeps the batch (and its camera) of the layer before, leaves the batch open for
		 * the next one, and skips entities whose culling box is out of view.
		 */
		public static OptimizationParameters optimizationsEnabled() {
			OptimizationParameters parameters = new OptimizationParameters();
			parameters.frustumCulling = true;
			return parameters;
		}

		public OptimizationParameters setEndBatch(boolean endBatch) {
			this.endBatch = endBatch;
			return this;
		}

		public OptimizationParameters setUpdateCamera(boolean updateCamera) {
			this.updateCamera = updateCamera;
			return this;
		}

	}

	private final int minLayer;
	private final int maxLayer;
	private final Libgdx2dCamera camera;
	protected final SpriteBatch spriteBatch;
	private final boolean blending;
	private final OptimizationParameters optimizationParameters;

	private final Matrix4 inverse = new Matrix4();
	private final Vector3 corner = new Vector3();
	private final Rectangle view = new Rectangle();
	private final Rectangle bounds = new Rectangle();

	/**
	 * Draws the entities whose layer is at least minLayer and below maxLayer.
	 */
	public RenderLayerSpriteBatchImpl(int minLayer, int maxLayer, Libgdx2dCamera camera, SpriteBatch spriteBatch, boolean blending, OptimizationParameters optimizationParameters) {
		this.minLayer = minLayer;
		this.maxLayer = maxLayer;
		this.camera = camera;
		this.spriteBatch = spriteBatch;
		this.blending = blending;
		this.optimizationParameters = optimizationParameters;
	}

	@Override
	public void render(Array<Entity> entities) {
		if (optimizationParameters.updateCamera || !spriteBatch.isDrawing())
			spriteBatch.setProjectionMatrix(camera.getCombinedMatrix());
		if (blending)
			spriteBatch.enableBlending();
		else
			spriteBatch.disableBlending();
		if (!spriteBatch.isDrawing())
			spriteBatch.begin();
		if (optimizationParameters.frustumCulling)
			updateView();

		for (int i = 0; i < entities.size; i++) {
			Entity e = entities.get(i);
			int layer = RenderableComponent.get(e).renderable.getLayer();
			if (layer >= maxLayer)
				break;
			if (layer >= minLayer)
				render(e);
		}

		if (optimizationParameters.endBatch)
			spriteBatch.end();
	}

	private void updateView() {
		inverse.set(camera.getCombinedMatrix()).inv();
		corner.set(-1f, -1f, 0f).prj(inverse);
		float x0 = corner.x, y0 = corner.y;
		corner.set(1f, 1f, 0f).prj(inverse);
		view.set(Math.min(x0, corner.x), Math.min(y0, corner.y), Math.abs(corner.x - x0), Math.abs(corner.y - y0));
	}

	protected void render(Entity e) {
		SpriteComponent spriteComponent = SpriteComponent.get(e);
		if (spriteComponent == null || spriteComponent.getSprite() == null)
			return;
		Sprite sprite = spriteComponent.getSprite();
		if (spriteComponent.updated) {
			if (optimizationParameters.frustumCulling) {
				FrustumCullingComponent frustumCullingComponent = FrustumCullingComponent.get(e);
				if (frustumCullingComponent != null) {
					Rectangle box = frustumCullingComponent.bounds;
					if (!view.overlaps(bounds.set(spriteComponent.x + box.x, spriteComponent.y + box.y, box.width, box.height)))
						return;
				}
			}
			// Sprites are shared resources (templates read their size), so their bounds are put back after drawing.
			float x0 = sprite.getX(), y0 = sprite.getY(), w0 = sprite.getWidth(), h0 = sprite.getHeight();
			float ox0 = sprite.getOriginX(), oy0 = sprite.getOriginY(), r0 = sprite.getRotation();
			float width = spriteComponent.width, height = spriteComponent.height;
			float originX = width * spriteComponent.getCenter().x, originY = height * spriteComponent.getCenter().y;
			sprite.setBounds(spriteComponent.x - originX, spriteComponent.y - originY, width, height);
			sprite.setOrigin(originX, originY);
			sprite.setRotation(spriteComponent.angle);
			sprite.setColor(spriteComponent.getColor());
			sprite.draw(spriteBatch);
			sprite.setBounds(x0, y0, w0, h0);
			sprite.setOrigin(ox0, oy0);
			sprite.setRotation(r0);
			return;
		}
		sprite.setColor(spriteComponent.getColor());
		sprite.draw(spriteBatch);
	}

}
