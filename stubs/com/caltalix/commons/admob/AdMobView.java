// Plain stand-in for the AdMob banner service (com.caltalix.commons.admob): keeps the banner's enabled/shown state and logs it, shows nothing.
package com.caltalix.commons.admob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMobView {

	private static final Logger logger = LoggerFactory.getLogger(AdMobView.class);

	private boolean enabled = true;
	private boolean shown;

	public boolean isEnabled() {
		return enabled;
	}

	/** Disabling hides a shown banner. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled && shown)
			hide();
		logger.info("banner ads {}", enabled ? "enabled" : "disabled");
	}

	public void show(AdsParameters parameters) {
		if (!enabled)
			return;
		shown = true;
		logger.info("banner shown ({})", parameters);
	}

	public void hide() {
		hide(null);
	}

	public void hide(AdsParameters parameters) {
		if (!shown)
			return;
		shown = false;
		logger.info("banner hidden{}", parameters == null ? "" : " (" + parameters + ")");
	}
}
