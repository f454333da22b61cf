/*
 * Serves copies of the shipped enemy and general configuration, plus edited versions of the
 * shipped waves file. It checks that ConfigurationDownloader puts valid waves into the injected
 * Game and refuses waves naming an undefined enemy. On a refusal the previously accepted waves
 * stay in place. The downloader gets its URLs, game and JSON helper through the injector.
 */
package com.caltalix.games.clashoftheolympians.utils.tunning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.resources.JsonHelperGsonImpl;
import com.caltalix.games.clashoftheolympians.waves.WavesData;

import configurationserver.ConfigurationServer;

public class ConfigurationDownloaderTest {

	@Test
	public void goodDataReplacesTheWavesAndAWaveWithAnUnknownEnemyIsRefused() throws Exception {
		Path shipped = new File("src/main/resources/data/configuration").toPath();
		File folder = Files.createTempDirectory("served").toFile();
		for (String name : new String[] { "enemigos.json", "general.json" })
			Files.copy(shipped.resolve(name), folder.toPath().resolve(name));
		// The original waves text is kept so each case can be made from it with one replacement.
		String waves = Files.readString(shipped.resolve("waves.json"));
		Path served = folder.toPath().resolve("waves.json");
		ConfigurationServer server = new ConfigurationServer(folder, 0);
		try {
			DebugConfiguration debugConfiguration = new DebugConfiguration();
			// The URL set at index 0 is the one that downloadAll(0) reads below.
			debugConfiguration.urls[0] = new DebugConfiguration.FilesUrls(server.url("waves.json"), server.url("enemigos.json"), server.url("general.json"));
			Game game = new Game();
			Injector injector = new Injector();
			injector.bind("debugConfiguration", debugConfiguration);
			injector.bind("game", game);
			injector.bind("jsonHelper", new JsonHelperGsonImpl());
			ConfigurationDownloader downloader = injector.injectMembers(new ConfigurationDownloader());

			// The first "Satyr" becomes "Goblin", a defined enemy. The first enemy of the first
			// subwave of the first wave is where that name lands.
			Files.writeString(served, waves.replaceFirst("\"Satyr\"", "\"Goblin\""));
			downloader.downloadAll(0);
			assertEquals("Goblin", game.waves.waves[0].content[0].enemies[0]);

			WavesData good = game.waves;
			// "Dragon" is not defined, so validation throws. game.waves must still be the same
			// object accepted before.
			Files.writeString(served, waves.replaceFirst("\"Satyr\"", "\"Dragon\""));
			try {
				downloader.downloadAll(0);
				fail("a wave with an unknown enemy was accepted");
			} catch (RuntimeException e) {
				assertSame(good, game.waves);
			}
		} finally {
			server.stop();
		}
	}
}
