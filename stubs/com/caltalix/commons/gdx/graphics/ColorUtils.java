// Stand-in for the unavailable com.caltalix.commons.gdx library: colour helpers.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {

	/** "rrggbb" or "#rrggbb" (an optional "aa" after it is the alpha, else opaque). */
	public static Color hexRGBToColor(String hex) {
		String digits = hex.startsWith("#") ? hex.substring(1) : hex;
		float r = Integer.parseInt(digits.substring(0, 2), 16) / 255f;
		float g = Integer.parseInt(digits.substring(2, 4), 16) / 255f;
		float b = Integer.parseInt(digits.substring(4, 6), 16) / 255f;
		float a = digits.length() >= 8 ? Integer.parseInt(digits.substring(6, 8), 16) / 255f : 1f;
		return new Color(r, g, b, a);
	}

}
