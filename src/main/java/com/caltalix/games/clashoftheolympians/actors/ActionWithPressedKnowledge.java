/*
 * Base action that hangs a ClickListener on its actor when it begins and removes it when it ends.
 * While running, subclasses can ask whether the actor is being pressed.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;

public abstract class ActionWithPressedKnowledge extends ActionAdapter {

	ClickListener clickListener = new ClickListener();

	/**
	 * Reset in end, but isActorPressed reads the listener's state, not this flag.
	 */
	boolean actorPressed = false;

	public boolean isActorPressed() {
		return clickListener.isPressed();
	}

	@Override
	public void begin() {
		actor.addListener(clickListener);
	}

	@Override
	public void end() {
		// The actor may already be detached when the action ends, so the listener is removed only
		// if one is present.
		Actor previousActor = getActor();
		if (previousActor != null)
			previousActor.removeListener(clickListener);
		actorPressed = false;
	}

}
