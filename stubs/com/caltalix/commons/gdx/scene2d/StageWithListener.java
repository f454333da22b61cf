// Stand-in for the unavailable com.caltalix.commons.gdx library: a Stage that offers every input event to a listener before its actors.
package com.caltalix.commons.gdx.scene2d;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class StageWithListener extends Stage {

	private final InputProcessor listener;
	private final Batch ownBatch;

	/** keepAspectRatio extends the world to the screen's aspect ratio, otherwise it is stretched. A null batch makes the stage use its own. */
	public StageWithListener(float width, float height, boolean keepAspectRatio, Batch batch, InputProcessor listener) {
		this(keepAspectRatio ? new ExtendViewport(width, height) : new StretchViewport(width, height), batch, listener);
	}

	public StageWithListener(Viewport viewport, Batch batch, InputProcessor listener) {
		this(viewport, batch != null ? batch : new SpriteBatch(), batch == null, listener);
	}

	private StageWithListener(Viewport viewport, Batch batch, boolean ownsBatch, InputProcessor listener) {
		super(viewport, batch);
		this.listener = listener;
		this.ownBatch = ownsBatch ? batch : null;
	}

	@Override
	public boolean keyDown(int keyCode) {
		return listener.keyDown(keyCode) || super.keyDown(keyCode);
	}

	@Override
	public boolean keyUp(int keyCode) {
		return listener.keyUp(keyCode) || super.keyUp(keyCode);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return listener.touchDown(screenX, screenY, pointer, button) || super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return listener.touchUp(screenX, screenY, pointer, button) || super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return listener.touchDragged(screenX, screenY, pointer) || super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (ownBatch != null)
			ownBatch.dispose();
	}

}
