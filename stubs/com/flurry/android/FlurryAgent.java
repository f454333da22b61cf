// Plain stand-in for the Flurry analytics service (com.flurry.android): records and logs each event locally, sends nothing.
package com.flurry.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every call is kept in a static in-memory list that only grows and can be read back through
 * getEvents(), a method the real FlurryAgent does not offer; durations of timed events are only
 * written to the log.
 */
public class FlurryAgent {

	private static final Logger logger = LoggerFactory.getLogger(FlurryAgent.class);

	/** One recorded call: a logged event (timed or not) or the end of a timed one. */
	public static class Event {

		public final String id;
		public final Map<String, String> parameters;
		public final boolean timed;
		public final boolean end;

		Event(String id, Map<String, String> parameters, boolean timed, boolean end) {
			this.id = id;
			this.parameters = parameters;
			this.timed = timed;
			this.end = end;
		}
	}

	private static final List<Event> events = new ArrayList<Event>();
	private static final Map<String, Long> timedEventStarts = new HashMap<String, Long>();

	public static void logEvent(String eventId) {
		logEvent(eventId, null, false);
	}

	public static void logEvent(String eventId, boolean timed) {
		logEvent(eventId, null, timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		Map<String, String> copy = parameters == null ? Collections.<String, String> emptyMap() : new HashMap<String, String>(parameters);
		events.add(new Event(eventId, copy, timed, false));
		if (timed)
			timedEventStarts.put(eventId, System.nanoTime());
		logger.info("event {}{} {}", eventId, timed ? " (timed)" : "", copy);
	}

	public static synchronized void endTimedEvent(String eventId) {
		Long start = timedEventStarts.remove(eventId);
		events.add(new Event(eventId, Collections.<String, String> emptyMap(), true, true));
		if (start == null)
			logger.info("end of timed event {}, which was not started", eventId);
		else
			logger.info("end of timed event {} after {} ms", eventId, (System.nanoTime() - start) / 1000000L);
	}

	/** A copy of everything recorded so far, oldest first. */
	public static synchronized List<Event> getEvents() {
		return new ArrayList<Event>(events);
	}
}
