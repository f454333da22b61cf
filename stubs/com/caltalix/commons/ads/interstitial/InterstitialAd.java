// Plain stand-in for the interstitial ad service (com.caltalix.commons.ads): has no ad to show unless told it has one; shows nothing, logs.
package com.caltalix.commons.ads.interstitial;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterstitialAd {

	private static final Logger logger = LoggerFactory.getLogger(InterstitialAd.class);

	private boolean adAvailable;
	private boolean ready;

	/** Whether the service has an ad to fill the next load() with (none by default). */
	public void setAdAvailable(boolean adAvailable) {
		this.adAvailable = adAvailable;
	}

	public void load() {
		ready = adAvailable;
		logger.info(ready ? "interstitial loaded" : "interstitial load: no ad available");
	}

	public boolean isReady() {
		return ready;
	}

	/** A loaded ad is used up by showing it. */
	public void show() {
		if (!ready) {
			logger.info("interstitial show ignored: nothing loaded");
			return;
		}
		ready = false;
		logger.info("interstitial shown");
	}
}
