// Stand-in for the unavailable com.caltalix.animation4j library: converters for the commons value holders.
package com.caltalix.animation4j.commons.values.converters;

import com.caltalix.animation4j.converters.TypeConverter;
import com.caltalix.commons.values.FloatValue;

public class CommonConverters {

	public static final TypeConverter<FloatValue> floatValueConverter = new TypeConverter<FloatValue>() {

		@Override
		public int variables() {
			return 1;
		}

		@Override
		public float[] copyFromObject(FloatValue object, float[] x) {
			x[0] = object.value;
			return x;
		}

		@Override
		public FloatValue copyToObject(FloatValue object, float[] x) {
			if (object == null)
				return new FloatValue(x[0]);
			object.value = x[0];
			return object;
		}
	};

	public static TypeConverter<FloatValue> floatValue() {
		return floatValueConverter;
	}

}
