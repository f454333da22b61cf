// Stand-in for the unavailable caltalix commons-artemis library: a blended sprite layer that also draws the entities' TextComponents.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltalix.commons.artemis.components.TextComponent;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;

public class CustomRenderLayerSpriteBatchImpl extends RenderLayerSpriteBatchImpl {

	private final GlyphLayout layout = new GlyphLayout();
	private final Color fontColor = new Color();

	public CustomRenderLayerSpriteBatchImpl(int minLayer, int maxLayer, Libgdx2dCamera camera, SpriteBatch spriteBatch, OptimizationParameters optimizationParameters) {
		super(minLayer, maxLayer, camera, spriteBatch, true, optimizationParameters);
	}

	@Override
	protected void render(Entity e) {
		super.render(e);
		TextComponent textComponent = TextComponent.get(e);
		if (textComponent == null || textComponent.font == null || textComponent.scale == 0f)
			return;
		BitmapFont font = textComponent.font;
		// Fonts are shared, so their scale, colour and rounding are put back after drawing.
		float scaleX = font.getData().scaleX, scaleY = font.getData().scaleY;
		boolean integerPositions = font.usesIntegerPositions();
		fontColor.set(font.getColor());
		font.getData().setScale(textComponent.scale);
		font.setUseIntegerPositions(false);
		font.setColor(textComponent.color);
		layout.setText(font, textComponent.text);
		font.draw(spriteBatch, layout, textComponent.x - layout.width * textComponent.centerX, textComponent.y + layout.height * (1f - textComponent.centerY));
		font.getData().setScale(scaleX, scaleY);
		font.setUseIntegerPositions(integerPositions);
		font.setColor(fontColor);
	}

}
