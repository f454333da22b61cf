/*
 * Forwards analytics events to the Flurry agent unchanged, implementing the game's Analytics
 * interface so callers need not depend on Flurry directly. Only the parameterised timed overload
 * adds behaviour: an oversized parameter map first triggers an extra diagnostic event.
 */
package com.caltalix.commons.flurry;

import com.flurry.android.FlurryAgent;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics implements Analytics {

    @Override
    public void logEvent(String eventId) {
        FlurryAgent.logEvent(eventId);
    }

    @Override
    public void logEvent(String eventId, boolean timed) {
        FlurryAgent.logEvent(eventId, timed);
    }

    @Override
    public void logEvent(String eventId, Map<String, String> parameters) {
        FlurryAgent.logEvent(eventId, parameters);
    }

    @Override
    public void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        // With more than ten entries, a separate event records the original id, the parameter
        // count and the timed flag; a null map skips this check.
        if (parameters != null && parameters.size() > 10) {
            Map<String, String> errorParameters = new HashMap<String, String>();
            errorParameters.put("errorEventId", eventId);
            errorParameters.put("cantParams", Integer.toString(parameters.size()));
            errorParameters.put("timed", Boolean.toString(timed));
            FlurryAgent.logEvent("FLURRY-TOO-MANY-PARAMETERS", errorParameters);
        }
        // The original event is still sent afterwards, whatever its size.
        FlurryAgent.logEvent(eventId, parameters, timed);
    }
    
    @Override
    public void endTimedEvent(String eventId) {
        FlurryAgent.endTimedEvent(eventId);
    }

}
