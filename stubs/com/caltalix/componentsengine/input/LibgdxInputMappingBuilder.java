// Stand-in for the unavailable com.caltalix.componentsengine library: maps libGDX keys and pointers to monitors.
package com.caltalix.componentsengine.input;

import com.badlogic.gdx.Input;

public class LibgdxInputMappingBuilder<T> {

	private final InputDevicesMonitorImpl<T> monitor;
	private final Input input;

	public LibgdxInputMappingBuilder(InputDevicesMonitorImpl<T> monitor, Input input) {
		this.monitor = monitor;
		this.input = input;
	}

	public void monitorKey(T id, int keycode) {
		monitor.button(id, keyButtonMonitor(input, keycode));
	}

	public void monitorKeys(T id, int... keycodes) {
		for (int keycode : keycodes)
			monitorKey(id, keycode);
	}

	public void monitorPointerDown(T id, int pointer) {
		monitor.button(id, pointerDownButtonMonitor(input, pointer));
	}

	public void monitorAnyPointerDown(T id) {
		monitor.button(id, anyPointerButtonMonitor(input));
	}

	/** Keys.ANY_KEY (-1) follows every key. */
	private static ButtonMonitor keyButtonMonitor(final Input input, final int keycode) {
		return new ButtonMonitor() {
			@Override
			protected boolean isButtonDown() {
				return input.isKeyPressed(keycode);
			}
		};
	}

	public static ButtonMonitor pointerDownButtonMonitor(final Input input, final int pointer) {
		return new ButtonMonitor() {
			@Override
			protected boolean isButtonDown() {
				return input.isTouched(pointer);
			}
		};
	}

	public static ButtonMonitor anyPointerButtonMonitor(final Input input) {
		return new ButtonMonitor() {
			@Override
			protected boolean isButtonDown() {
				return input.isTouched();
			}
		};
	}

	public static AnalogInputMonitor pointerXCoordinateMonitor(final Input input, final int pointer) {
		return new AnalogInputMonitor() {
			@Override
			protected float read() {
				return input.getX(pointer);
			}
		};
	}

	public static AnalogInputMonitor pointerYCoordinateMonitor(final Input input, final int pointer) {
		return new AnalogInputMonitor() {
			@Override
			protected float read() {
				return input.getY(pointer);
			}
		};
	}
}
