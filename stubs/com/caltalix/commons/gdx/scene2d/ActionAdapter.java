// Stand-in for the unavailable com.caltalix.commons.gdx library: a scene2d Action split into begin, update (true when done) and end.
package com.caltalix.commons.gdx.scene2d;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class ActionAdapter extends Action {

	private boolean began;

	/** Called on the first act, before the first update. */
	public void begin() {
	}

	/** Returns true when the action is complete. */
	public abstract boolean update(float delta);

	/** Called once update has returned true. */
	public void end() {
	}

	@Override
	public boolean act(float delta) {
		if (!began) {
			began = true;
			begin();
		}
		boolean done = update(delta);
		if (done)
			end();
		return done;
	}

	@Override
	public void restart() {
		began = false;
	}

}
