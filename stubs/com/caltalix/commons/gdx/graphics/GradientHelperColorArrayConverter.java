// Stand-in for the unavailable com.caltalix.commons.gdx library: lets animations drive the stop colours of a gradient mesh, writing each new value into the mesh.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.Color;
import com.caltalix.animation4j.converters.TypeConverter;

public class GradientHelperColorArrayConverter implements TypeConverter<Color[]> {

	private final int count;
	private final GradientHelper gradientHelper;

	/** count is the number of stops (colours) of the gradient. */
	public GradientHelperColorArrayConverter(int count, GradientHelper gradientHelper) {
		this.count = count;
		this.gradientHelper = gradientHelper;
	}

	@Override
	public int variables() {
		return count * 4;
	}

	@Override
	public float[] copyFromObject(Color[] colors, float[] x) {
		if (x == null)
			x = new float[variables()];
		for (int i = 0; i < count; i++) {
			x[i * 4] = colors[i].r;
			x[i * 4 + 1] = colors[i].g;
			x[i * 4 + 2] = colors[i].b;
			x[i * 4 + 3] = colors[i].a;
		}
		return x;
	}

	@Override
	public Color[] copyToObject(Color[] colors, float[] x) {
		if (colors == null) {
			colors = new Color[count];
			for (int i = 0; i < count; i++)
				colors[i] = new Color();
		}
		for (int i = 0; i < count; i++) {
			colors[i].set(x[i * 4], x[i * 4 + 1], x[i * 4 + 2], x[i * 4 + 3]);
			gradientHelper.setColor(i, colors[i]);
		}
		return colors;
	}

}
