// Stand-in for the unavailable com.caltalix.animation4j library: entry points for building transitions.
package com.caltalix.animation4j.transitions;

import com.caltalix.animation4j.converters.TypeConverter;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;

public class Transitions {

	public static class TransitionBuilder<T> {

		private final T object;
		private final TypeConverter<T> converter;
		private InterpolationFunction[] functions = new InterpolationFunction[0];
		private T startObject;

		TransitionBuilder(T object, TypeConverter<T> converter) {
			this.object = object;
			this.converter = converter;
		}

		public TransitionBuilder<T> functions(InterpolationFunction... functions) {
			this.functions = functions;
			return this;
		}

		/** Values written into the object when the transition is built. */
		public TransitionBuilder<T> startObject(T startObject) {
			this.startObject = startObject;
			return this;
		}

		public Transition<T> build() {
			Transition<T> transition = new Transition<T>(object, converter, functions);
			if (startObject != null)
				transition.start(startObject);
			return transition;
		}

	}

	/** A transition whose object is set later with setObject. */
	public static <T> Transition<T> transition(TypeConverter<T> converter) {
		return new Transition<T>(null, converter);
	}

	public static <T> TransitionBuilder<T> transition(T object, TypeConverter<T> converter) {
		return new TransitionBuilder<T>(object, converter);
	}

}
