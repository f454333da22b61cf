// Stand-in for the unavailable com.caltalix.animation4j library: converters for libGDX value types.
package com.caltalix.animation4j.gdx.converters;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.animation4j.converters.TypeConverter;

public class LibgdxConverters {

	/** Red, green, blue and alpha. */
	public static final TypeConverter<Color> colorConverter = new TypeConverter<Color>() {

		@Override
		public int variables() {
			return 4;
		}

		@Override
		public float[] copyFromObject(Color object, float[] x) {
			x[0] = object.r;
			x[1] = object.g;
			x[2] = object.b;
			x[3] = object.a;
			return x;
		}

		@Override
		public Color copyToObject(Color object, float[] x) {
			if (object == null)
				object = new Color();
			return object.set(x[0], x[1], x[2], x[3]);
		}
	};

	/** Only the alpha; the colour itself is left as it is. */
	public static final TypeConverter<Color> colorOpacityConverter = new TypeConverter<Color>() {

		@Override
		public int variables() {
			return 1;
		}

		@Override
		public float[] copyFromObject(Color object, float[] x) {
			x[0] = object.a;
			return x;
		}

		@Override
		public Color copyToObject(Color object, float[] x) {
			if (object == null)
				object = new Color(Color.WHITE);
			object.a = x[0];
			return object;
		}
	};

	public static final TypeConverter<Vector2> vector2Converter = new TypeConverter<Vector2>() {

		@Override
		public int variables() {
			return 2;
		}

		@Override
		public float[] copyFromObject(Vector2 object, float[] x) {
			x[0] = object.x;
			x[1] = object.y;
			return x;
		}

		@Override
		public Vector2 copyToObject(Vector2 object, float[] x) {
			if (object == null)
				object = new Vector2();
			return object.set(x[0], x[1]);
		}
	};

}
