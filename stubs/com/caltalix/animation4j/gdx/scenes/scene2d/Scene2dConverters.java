// Stand-in for the unavailable com.caltalix.animation4j library: converters for scene2d actors.
package com.caltalix.animation4j.gdx.scenes.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltalix.animation4j.converters.TypeConverter;

public class Scene2dConverters {

	/** The actor's x and y. */
	public static final TypeConverter<Actor> actorPositionTypeConverter = new TypeConverter<Actor>() {

		@Override
		public int variables() {
			return 2;
		}

		@Override
		public float[] copyFromObject(Actor object, float[] x) {
			x[0] = object.getX();
			x[1] = object.getY();
			return x;
		}

		@Override
		public Actor copyToObject(Actor object, float[] x) {
			object.setPosition(x[0], x[1]);
			return object;
		}
	};

	/** The actor's scale x and y. */
	public static final TypeConverter<Actor> actorScaleTypeConverter = new TypeConverter<Actor>() {

		@Override
		public int variables() {
			return 2;
		}

		@Override
		public float[] copyFromObject(Actor object, float[] x) {
			x[0] = object.getScaleX();
			x[1] = object.getScaleY();
			return x;
		}

		@Override
		public Actor copyToObject(Actor object, float[] x) {
			object.setScale(x[0], x[1]);
			return object;
		}
	};

}
