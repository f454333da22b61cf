// Stand-in for the unavailable com.caltalix.animation4j library: updates animations each frame and tells handlers when they start and finish.
package com.caltalix.animation4j.animations;

import java.util.ArrayList;

import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;

public class AnimationManager {

	private static class Entry {
		final Animation animation;
		final ArrayList<AnimationEventHandler> handlers = new ArrayList<AnimationEventHandler>();
		boolean started;
		boolean finished;
		boolean removed;

		Entry(Animation animation) {
			this.animation = animation;
		}
	}

	private final ArrayList<Entry> entries = new ArrayList<Entry>();

	public void add(Animation animation, AnimationEventHandler... handlers) {
		Entry entry = getEntry(animation);
		if (entry == null) {
			entry = new Entry(animation);
			entries.add(entry);
		}
		for (AnimationEventHandler handler : handlers)
			entry.handlers.add(handler);
	}

	/** Adds a handler to an animation, adding the animation to the manager if it is not in it yet. */
	public void handleAnimationChanges(Animation animation, AnimationEventHandler handler) {
		add(animation, handler);
	}

	public void remove(Animation animation) {
		Entry entry = getEntry(animation);
		if (entry == null)
			return;
		entry.removed = true;
		entries.remove(entry);
	}

	public void clear() {
		for (Entry entry : entries)
			entry.removed = true;
		entries.clear();
	}

	/** Handlers may add, remove or restart animations while they are called. */
	public void update(float delta) {
		Entry[] current = entries.toArray(new Entry[entries.size()]);
		for (Entry entry : current) {
			if (entry.removed)
				continue;
			Animation animation = entry.animation;
			animation.update(delta);

			boolean started = animation.isStarted();
			boolean finished = animation.isFinished();
			boolean fireStarted = started && !entry.started;
			boolean fireFinished = finished && !entry.finished;
			entry.started = started;
			entry.finished = finished;

			if (!fireStarted && !fireFinished)
				continue;
			AnimationEvent event = new AnimationEvent(animation);
			AnimationEventHandler[] handlers = entry.handlers.toArray(new AnimationEventHandler[entry.handlers.size()]);
			if (fireStarted)
				for (AnimationEventHandler handler : handlers)
					handler.onAnimationStarted(event);
			if (fireFinished)
				for (AnimationEventHandler handler : handlers)
					handler.onAnimationFinished(event);
		}
	}

	private Entry getEntry(Animation animation) {
		for (int i = 0; i < entries.size(); i++)
			if (entries.get(i).animation == animation)
				return entries.get(i);
		return null;
	}

}
