// Stand-in for the unavailable com.caltalix.commons library: tells the player about fatal errors (desktop: the log).
package com.caltalix.commons.utils;

import com.badlogic.gdx.Gdx;

public class ErrorDialogUtils {

	public void showOutOfMemoryError() {
		Gdx.app.error("ErrorDialogUtils", "The game ran out of graphics memory and has to close.");
	}
}
