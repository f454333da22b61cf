// Stand-in for the unavailable com.caltalix.componentsengine library: named button monitors, all updated together once a frame.
package com.caltalix.componentsengine.input;

import java.util.LinkedHashMap;
import java.util.Map;

public class InputDevicesMonitorImpl<T> {

	private final Map<T, ButtonMonitor> buttons = new LinkedHashMap<T, ButtonMonitor>();

	/** A second monitor under the same id is combined with the first: the button is down while either is. */
	public void button(T id, final ButtonMonitor monitor) {
		final ButtonMonitor previous = buttons.get(id);
		buttons.put(id, previous == null ? monitor : new ButtonMonitor() {
			@Override
			protected boolean isButtonDown() {
				return previous.isButtonDown() || monitor.isButtonDown();
			}
		});
	}

	public ButtonMonitor getButton(T id) {
		ButtonMonitor monitor = buttons.get(id);
		if (monitor == null)
			throw new IllegalArgumentException("No button monitored with id " + id);
		return monitor;
	}

	public void update() {
		for (ButtonMonitor monitor : buttons.values())
			monitor.update();
	}
}
