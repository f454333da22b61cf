// Stand-in for the unavailable com.caltalix.commons.gdx library: a game state that runs its loading tasks, one a frame.
package com.caltalix.commons.gdx.gamestates;

import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.resources.progress.TaskQueue;

public class LoadingGameState extends GameStateImpl {

	private final TaskQueue taskQueue = new TaskQueue();

	public TaskQueue getTaskQueue() {
		return taskQueue;
	}

	@Override
	public void render() {
		taskQueue.update();
	}

}
