package com.caltalix.games.clashoftheolympians.utils.analytics;

import java.util.Map;

/**
 * Contract for sending named events to an analytics service. Overloads add a parameter map and a
 * timed flag; a timed event is closed by endTimedEvent with the same name.
 */
public interface Analytics {
	
	/**
	 * Log an event on analytics service
	 * @param name The name of the event
	 */
	public void logEvent(String name);
	
	/**
	 * Log an event on analytics service
	 * @param name The name of the event
	 * @param parameters The parameters the event must send
	 */
	void logEvent(String name, Map<String, String> parameters);
	
	/**
	 * Log an event on analytics service
	 * @param name The name of the event
	 * @param timed Flag indicating if the event is timed.
	 */
	void logEvent(String name, boolean timed);
	
	/**
	 * Log an event on analytics service
	 * @param name The name of the event
	 * @param parameters The parameters the event must send
	 * @param timed Flag indicating if the event is timed.
	 */
	void logEvent(String name, Map<String, String> parameters, boolean timed);
	
	/**
	 * Stop the timing for the given event
	 * @param name The name of the event
	 */
	void endTimedEvent(String name);

}
