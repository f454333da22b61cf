/*
 * Starts the desktop game in three steps. It reads a DebugConfiguration from JVM system
 * properties, registers every service under a string key in an Injector, takes the Game from that
 * Injector, and hands it to the LWJGL3 backend with the window settings. createGame needs the
 * DebugConfiguration first, because the runtime configuration provider is built from its
 * configurationUrl.
 */
package com.caltalix.games.clashoftheolympians.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.ads.interstitial.InterstitialAd;
import com.caltalix.commons.flurry.FlurryAnalytics;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.BrowserUtils;
import com.caltalix.commons.utils.ErrorDialogUtils;
import com.caltalix.commons.utils.FacebookUtils;
import com.caltalix.commons.utils.GameVersion;
import com.caltalix.commons.utils.TextFormatUtils;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.configurations.ScreensConfiguration;
import com.caltalix.games.clashoftheolympians.resources.JsonHelperGsonImpl;
import com.caltalix.games.clashoftheolympians.utils.RuntimeConfigurationProviderJavaImpl;

/**
 * The desktop start: binds what Game and its states need that Game doesn't bind itself, and opens an 800x480
 * window. System properties: superOptionsEnabled, releaseVersion, showEnableRenderUpdateButtons, configurationUrl,
 * and urls.0 / urls.1 (a base address to which waves.json, enemigos.json and general.json are added).
 */
public class DesktopApplication {

	/**
	 * Wrapped in a GameVersion and bound as "gameVersion".
	 */
	public static final String gameVersion = "1.0";

	public static DebugConfiguration debugConfiguration() {
		DebugConfiguration debugConfiguration = new DebugConfiguration();
		// Boolean.getBoolean is true only when the property exists and equals "true" ignoring
		// case, so an absent or misspelt value turns it off.
		debugConfiguration.superOptionsEnabled = Boolean.getBoolean("superOptionsEnabled");
		// Unlike the other flags, this one defaults to true, but any value other than "true"
		// (ignoring case), such as "yes", makes it false.
		debugConfiguration.releaseVersion = Boolean.parseBoolean(System.getProperty("releaseVersion", "true"));
		debugConfiguration.showEnableRenderUpdateButtons = Boolean.getBoolean("showEnableRenderUpdateButtons");
		// When the property is absent, the value DebugConfiguration already holds is kept.
		debugConfiguration.configurationUrl = System.getProperty("configurationUrl", debugConfiguration.configurationUrl);
		// Only indices within the existing urls array are read, and an unset urls.i leaves that
		// entry as it was.
		for (int i = 0; i < debugConfiguration.urls.length; i++) {
			String base = System.getProperty("urls." + i);
			// The base is joined to the file names as it stands, so it needs a trailing separator:
			// a base of cfg/ gives cfg/waves.json, but cfg gives cfgwaves.json.
			if (base != null)
				debugConfiguration.urls[i] = new DebugConfiguration.FilesUrls(base + "waves.json", base + "enemigos.json", base + "general.json");
		}
		return debugConfiguration;
	}

	public static Game createGame(DebugConfiguration debugConfiguration) {
		Injector injector = new Injector();
		// The injector is bound under its own key, so it can be requested by that name like any
		// other service.
		injector.bind("injector", injector);
		injector.bind("analytics", new FlurryAnalytics());
		injector.bind("debugConfiguration", debugConfiguration);
		injector.bind("runtimeConfigurationProvider", new RuntimeConfigurationProviderJavaImpl(debugConfiguration.configurationUrl));
		injector.bind("jsonHelper", new JsonHelperGsonImpl());
		injector.bind("gameVersion", new GameVersion(gameVersion));
		injector.bind("adMobView", new AdMobView());
		injector.bind("interstitialAd", new InterstitialAd());
		injector.bind("screensConfiguration", ScreensConfiguration.defaultConfiguration());
		injector.bind("browserUtils", new BrowserUtils());
		injector.bind("facebookUtils", new FacebookUtils());
		injector.bind("textFormatUtils", new TextFormatUtils());
		injector.bind("errorDialogUtils", new ErrorDialogUtils());
		// The keys are plain strings, so a misspelt key in the binds above is not caught by the
		// compiler.
		return injector.getInstance(Game.class);
	}

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
		configuration.setTitle("Temple defense");
		configuration.setWindowedMode(800, 480);
		return configuration;
	}

	public static void main(String[] args) {
		// Arguments are evaluated left to right, so the Game and all its bindings exist before the
		// window is configured; the Lwjgl3Application constructor then runs the game loop until
		// the window closes.
		new Lwjgl3Application(createGame(debugConfiguration()), configuration());
	}
}
