// Stand-in for the unavailable com.caltalix.commons.gdx library: an input processor that hands the back key (Android BACK, desktop ESCAPE) to a listener.
package com.caltalix.commons.gdx.scene2d;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

public class BackKeyListener extends InputAdapter {

	private final StageKeyUpListener listener;

	public BackKeyListener(StageKeyUpListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE)
			return listener.handleKeyUp(keycode);
		return false;
	}

}
