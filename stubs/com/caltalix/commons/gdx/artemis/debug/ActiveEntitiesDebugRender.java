// Stand-in for the unavailable caltalix commons-gdx-artemis library: draws how many entities are enabled, the most at once, and how many the world holds.
package com.caltalix.commons.gdx.artemis.debug;

import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltalix.commons.artemis.systems.ActiveEntitiesCounterSystem;

public class ActiveEntitiesDebugRender {

	private final BitmapFont font;
	private final World world;
	private final ActiveEntitiesCounterSystem counterSystem;
	private final StringBuilder text = new StringBuilder();

	public ActiveEntitiesDebugRender(BitmapFont font, World world, ActiveEntitiesCounterSystem counterSystem) {
		this.font = font;
		this.world = world;
		this.counterSystem = counterSystem;
	}

	/**
	 * Draws in screen pixels below the top right corner; the batch's projection must already be
	 * set to the screen.
	 */
	public void draw(SpriteBatch spriteBatch) {
		text.setLength(0);
		text.append("entities: ").append(counterSystem.getActiveEntitiesCount()) //
				.append(" (max ").append(counterSystem.getMaxActiveEntitiesCount()) //
				.append(") / ").append(world.getEntityCount());
		spriteBatch.begin();
		font.draw(spriteBatch, text, Gdx.graphics.getWidth() * 0.7f, Gdx.graphics.getHeight() - 60);
		spriteBatch.end();
	}

}
