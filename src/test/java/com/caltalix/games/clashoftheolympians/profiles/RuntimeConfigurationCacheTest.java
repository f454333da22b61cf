/*
 * Saves a downloaded runtime configuration under game version 1.0 to a temporary preferences file
 * and reads it back through new preferences objects. Version 1.0 sees the cached value and 2.0
 * gets the default, and after that 1.0 also gets the default.
 */
package com.caltalix.games.clashoftheolympians.profiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.caltalix.commons.utils.GameVersion;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;

public class RuntimeConfigurationCacheTest {

	/**
	 * Each call wraps the same file anew and sets the given game version.
	 */
	private static GamePreferencesImpl preferences(File file, String version) {
		GamePreferencesImpl preferences = new GamePreferencesImpl(new HeadlessPreferences(new HeadlessFileHandle(file, FileType.Absolute)));
		preferences.gameVersion = new GameVersion(version);
		return preferences;
	}

	@Test
	public void theCachedConfigurationIsKeptForItsVersionAndDroppedAfterAVersionChange() throws Exception {
		File file = new File(Files.createTempDirectory("prefs").toFile(), "caltalix-clashoftheolympians");
		RuntimeConfiguration downloaded = new RuntimeConfiguration();
		downloaded.interstitialConfiguration.minimumStage = 7;
		preferences(file, "1.0").saveRuntimeConfiguration(downloaded);

		assertEquals(7, preferences(file, "1.0").getRuntimeConfiguration().interstitialConfiguration.minimumStage);
		// 3 is the value read when the cache is not used; after reading under another version, 1.0
		// also gets 3, so the cached copy is gone.
		assertEquals(3, preferences(file, "2.0").getRuntimeConfiguration().interstitialConfiguration.minimumStage);
		assertEquals(3, preferences(file, "1.0").getRuntimeConfiguration().interstitialConfiguration.minimumStage);
	}
}
