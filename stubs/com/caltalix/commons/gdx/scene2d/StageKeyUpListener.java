// Stand-in for the unavailable com.caltalix.commons.gdx library: what to do when a watched key is released on a stage.
package com.caltalix.commons.gdx.scene2d;

public interface StageKeyUpListener {

	/** Returns true when the key was handled. */
	boolean handleKeyUp(int keyCode);

}
