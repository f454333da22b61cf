/*
 * Checks that logging an event with more than ten parameters through FlurryAnalytics records an
 * error event describing the call before the event itself. The events are read back from
 * FlurryAgent's recorded event list.
 */
package com.caltalix.commons.flurry;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.flurry.android.FlurryAgent;

public class FlurryAnalyticsTest {

	static Map<String, String> parameters(int count) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = 0; i < count; i++)
			parameters.put("p" + i, "v" + i);
		return parameters;
	}

	@Test
	public void moreThanTenParametersFirstLogsATooManyParametersEvent() {
		// Events from earlier tests stay in the shared list, so only the events after this index
		// are checked.
		int before = FlurryAgent.getEvents().size();
		FlurryAnalytics analytics = new FlurryAnalytics();
		analytics.logEvent("TEN", parameters(10), false);
		// Ten parameters pass straight through, while eleven put the error event before the real
		// one, which gives three events in all.
		analytics.logEvent("ELEVEN", parameters(11), true);
		List<FlurryAgent.Event> events = FlurryAgent.getEvents().subList(before, FlurryAgent.getEvents().size());
		assertEquals(3, events.size());
		assertEquals("TEN", events.get(0).id);
		assertEquals("FLURRY-TOO-MANY-PARAMETERS", events.get(1).id);
		Map<String, String> error = new HashMap<String, String>();
		error.put("errorEventId", "ELEVEN");
		error.put("cantParams", "11");
		error.put("timed", "true");
		assertEquals(error, events.get(1).parameters);
		assertEquals("ELEVEN", events.get(2).id);
		assertEquals(parameters(11), events.get(2).parameters);
		assertEquals(true, events.get(2).timed);
	}
}
