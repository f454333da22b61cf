// Stand-in for the unavailable com.caltalix.commons library: opens web addresses in the system browser.
package com.caltalix.commons.utils;

import com.badlogic.gdx.Gdx;

public class BrowserUtils {

	public void open(String url) {
		Gdx.app.log("BrowserUtils", "Opening " + url);
		if (!Gdx.net.openURI(url))
			Gdx.app.error("BrowserUtils", "Could not open " + url);
	}
}
