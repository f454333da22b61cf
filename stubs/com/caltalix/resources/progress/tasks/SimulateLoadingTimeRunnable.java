// Stand-in for the unavailable com.caltalix.resources library: a loading task that only takes time.
package com.caltalix.resources.progress.tasks;

public class SimulateLoadingTimeRunnable implements Runnable {

	private final long timeInMs;

	public SimulateLoadingTimeRunnable(long timeInMs) {
		this.timeInMs = timeInMs;
	}

	@Override
	public void run() {
		if (timeInMs <= 0)
			return;
		try {
			Thread.sleep(timeInMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
