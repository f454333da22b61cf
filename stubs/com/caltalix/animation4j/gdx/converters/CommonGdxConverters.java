// Stand-in for the unavailable com.caltalix.animation4j library: converters for the commons gdx camera and spatial.
package com.caltalix.animation4j.gdx.converters;

import com.caltalix.animation4j.converters.TypeConverter;
import com.caltalix.commons.gdx.camera.Camera;
import com.caltalix.commons.gdx.games.Spatial;

public class CommonGdxConverters {

	/** The camera's x and y. */
	public static final TypeConverter<Camera> cameraPositionConverter = new TypeConverter<Camera>() {

		@Override
		public int variables() {
			return 2;
		}

		@Override
		public float[] copyFromObject(Camera object, float[] x) {
			x[0] = object.getX();
			x[1] = object.getY();
			return x;
		}

		@Override
		public Camera copyToObject(Camera object, float[] x) {
			object.setPosition(x[0], x[1]);
			return object;
		}
	};

	/** The spatial's x, y and angle. */
	public static final TypeConverter<Spatial> spatialConverter = new TypeConverter<Spatial>() {

		@Override
		public int variables() {
			return 3;
		}

		@Override
		public float[] copyFromObject(Spatial object, float[] x) {
			x[0] = object.getX();
			x[1] = object.getY();
			x[2] = object.getAngle();
			return x;
		}

		@Override
		public Spatial copyToObject(Spatial object, float[] x) {
			object.setPosition(x[0], x[1]);
			object.setAngle(x[2]);
			return object;
		}
	};

}
