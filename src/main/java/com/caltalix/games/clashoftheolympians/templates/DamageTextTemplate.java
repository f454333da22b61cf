/*
 * Builds a damage label entity by marking it with a damage-text component and giving it text drawn
 * with the DamageNormalFont resource. The label goes on render layer 99.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.TextComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.games.clashoftheolympians.components.DamageTextComponent;
import com.caltalix.resources.ResourceManager;

public class DamageTextTemplate extends EntityTemplateImpl {

	public static final float VERTICAL_SPEED = 2f;
	public static final float DURATION = 1f;
	public static final float ALPHA_DELTA = 1f;
	
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		entity.addComponent(new DamageTextComponent());
		BitmapFont font = resourceManager.getResourceValue("DamageNormalFont");
		
		// The builder starts as the five characters "-0000". Being a StringBuilder, its contents
		// can be rewritten in place without replacing the component.
		TextComponent textComponent = new TextComponent(
				new StringBuilder("-0000"),
				font,
				0f, 0f, 0.5f, 0.5f
				);
		
		entity.addComponent(textComponent);
		
		entity.addComponent(new RenderableComponent(99));
	}

}
