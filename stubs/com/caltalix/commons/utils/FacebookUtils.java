// Stand-in for the unavailable com.caltalix.commons library: opens a Facebook page in the system browser.
package com.caltalix.commons.utils;

import com.badlogic.gdx.Gdx;

public class FacebookUtils {

	public void openPage(String pageId) {
		String url = "https://www.facebook.com/" + pageId;
		Gdx.app.log("FacebookUtils", "Opening " + url);
		if (!Gdx.net.openURI(url))
			Gdx.app.error("FacebookUtils", "Could not open " + url);
	}
}
