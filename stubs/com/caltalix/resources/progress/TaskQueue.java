// Stand-in for the unavailable com.caltalix.resources library: a queue of named loading tasks run one at a time, with progress.
package com.caltalix.resources.progress;

import java.util.ArrayList;

public class TaskQueue {

	private final ArrayList<Runnable> tasks = new ArrayList<Runnable>();
	private final ArrayList<String> names = new ArrayList<String>();
	private int next = 0;

	private final Progress progress = new Progress();

	public void add(Runnable task) {
		add(task, null);
	}

	public void add(Runnable task, String name) {
		tasks.add(task);
		names.add(name);
	}

	/**
	 * Runs the next pending task, if any. Tasks added while running are run after the ones already
	 * queued.
	 */
	public void update() {
		if (isDone())
			return;
		Runnable task = tasks.get(next);
		next++;
		task.run();
	}

	public boolean isDone() {
		return next >= tasks.size();
	}

	/**
	 * Name of the task update() runs next; null when it has none or all have run.
	 */
	public String getCurrentTaskName() {
		return isDone() ? null : names.get(next);
	}

	public Progress getProgress() {
		return progress;
	}

	public class Progress {

		/**
		 * From 0 to 100: the share of the queued tasks that have run (100 when nothing is queued).
		 */
		public float getPercentage() {
			return tasks.isEmpty() ? 100f : 100f * next / tasks.size();
		}

	}

}
