/*
 * Builds a non-volatile SpriteBatch with libgdx's default capacity, unless size was set, in which
 * case that value goes to the constructor.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltalix.commons.gdx.resources.ResourceBuilder;

public class SpriteBatchResourceBuilder implements ResourceBuilder<SpriteBatch> {

	Integer size = null;

	@Override
	public boolean isVolatile() {
		return false;
	}

	public SpriteBatchResourceBuilder size(int size) {
		this.size = size;
		return this;
	}

	@Override
	public SpriteBatch build() {
		return size == null ? new SpriteBatch() : new SpriteBatch(size);
	}

}
