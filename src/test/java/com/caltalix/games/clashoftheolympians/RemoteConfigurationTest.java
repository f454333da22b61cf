/*
 * Runs the game against a local ConfigurationServer that serves copies of the shipped
 * configuration files with a few values changed, so tests can tell served values from shipped
 * ones. The runtime minimum stage becomes 7 and the first Satyr in the waves becomes a Goblin. One
 * server and one game, made before the class and stopped after it, serve both tests.
 */
package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.desktop.DesktopApplication;

import configurationserver.ConfigurationServer;

/** The game against the stand-in configuration server: the runtime configuration at start, Download Main in SuperOptions. */
public class RemoteConfigurationTest {

	static ConfigurationServer server;
	static GameHarness harness;

	@BeforeClass
	public static void start() throws Exception {
		Path shipped = new File("src/main/resources/data/configuration").toPath();
		Path folder = Files.createTempDirectory("served");
		// Each of the three files gets the same two replacements, which change a value only where
		// that exact text appears.
		for (String name : new String[] { "enemigos.json", "general.json", "runtime-configuration.json" })
			Files.writeString(folder.resolve(name), Files.readString(shipped.resolve(name)).replace("\"minimumStage\":3", "\"minimumStage\":7").replace("\"showOnClose\":true", "\"showOnClose\":false"));
		// replaceFirst changes only the first Satyr, and the second test looks for it as the first
		// enemy of the first wave.
		Files.writeString(folder.resolve("waves.json"), Files.readString(shipped.resolve("waves.json")).replaceFirst("\"Satyr\"", "\"Goblin\""));
		server = new ConfigurationServer(folder.toFile(), 0);
		DebugConfiguration debugConfiguration = DesktopApplication.debugConfiguration();
		// SuperOptions must be enabled for the second test to open it.
		debugConfiguration.superOptionsEnabled = true;
		debugConfiguration.configurationUrl = server.url("runtime-configuration.json");
		// The first URL set points at the served waves, enemies and general files, the ones
		// Download Main fetches.
		debugConfiguration.urls[0] = new DebugConfiguration.FilesUrls(server.url("waves.json"), server.url("enemigos.json"), server.url("general.json"));
		harness = new GameHarness(debugConfiguration);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void theRuntimeConfigurationIsFetchedSavedAndApplied() throws Exception {
		// harness.call throws checked exceptions, which a BooleanSupplier cannot, so they are
		// rethrown unchecked.
		harness.waitFor("the cached runtime configuration", () -> {
			try {
				// The search text has no quotes around the key, unlike the served JSON.
				return harness.call(() -> Gdx.app.getPreferences("caltalix-clashoftheolympians").getString("cachedRuntimeConfiguration").contains("minimumStage:7"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 20);
		// Precaching starts one stage before the minimum, so a minimum of 7 gives false at stage 5
		// and true at stage 6.
		assertTrue(harness.call(() -> !harness.game.interstitialState.shouldPrecache(5) && harness.game.interstitialState.shouldPrecache(6)));
	}

	@Test
	public void downloadMainReplacesTheWaves() throws Exception {
		// Runs 120 frames before tapping the SuperOptions entry at its window position.
		harness.frames(120);
		harness.tap(22, 144);
		harness.waitFor("SuperOptions", () -> harness.isIn(harness.game.superOptionsGameState), 20);
		harness.frames(30);
		// After tapping Download Main, the first enemy of the first wave is checked at once for
		// the served Goblin.
		harness.tap(260, 390);
		assertTrue(harness.call(() -> "Goblin".equals(harness.game.waves.waves[0].content[0].enemies[0])));
	}
}
