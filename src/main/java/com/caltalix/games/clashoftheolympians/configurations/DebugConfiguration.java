/*
 * Gathers debug and release switches, a clear color, file URL sets and feedback-dialog link
 * strings into one mutable object whose public fields callers set directly.
 */
package com.caltalix.games.clashoftheolympians.configurations;

import com.badlogic.gdx.graphics.Color;

public class DebugConfiguration {
	
	/**
	 * Groups three URL strings under one entry; each urls element below is one such set.
	 */
	public static class FilesUrls {
		
		public final String waves;
		public final String enemies;
		public final String general;
		
		public FilesUrls(String waves, String enemies, String general) {
			this.waves = waves;
			this.enemies = enemies;
			this.general = general;
		}
	}
	
	public boolean showEnableRenderUpdateButtons = false;
	public boolean superOptionsEnabled = false;
	
	public boolean releaseVersion = true;
	
	public boolean debugControllerInformation = false;
	
	public Color clearColor = new Color(0.69f, 0.86f, 0.81f, 1f);
	
	public FilesUrls[] urls = {
			new FilesUrls("", "", ""),
			new FilesUrls("", "", "")
	};
	
	public boolean debugInterstitialInformation = false;
	
	public String configurationUrl = "http://clashoftheolympians.config.studio.example/game.config.2.json";
	
	// Feedback Dialog
	public int countToShowDialog = 5;
	public String feedbackDialogAndroidUrl = "market://details?id=YOUR_ANDROID_APP_ID";
	/**
	 * The three iOS links below append this value when the object is constructed, so reassigning
	 * it afterwards leaves them unchanged. It must stay declared above them, because Java rejects
	 * a forward reference in a field initializer.
	 */
	public String iTunesAppId = "YOUR_ITUNES_APP_ID";
	public String feedbackDialogiOSUrl = "itms-apps://ax.itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?type=Purple+Software&id=" + iTunesAppId;
	public String feedbackDialogiOS7Url = "itms-apps://itunes.apple.com/app/id" + iTunesAppId;
	public String feedbackDialogiOS8Url = "itms-apps://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=" + iTunesAppId + "&onlyLatestVersion=true&pageNumber=0&sortOrdering=1&type=Purple+Software";

	public boolean analyticsEnabled = true;
	
}
