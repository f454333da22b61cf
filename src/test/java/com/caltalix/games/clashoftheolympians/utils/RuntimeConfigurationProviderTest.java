/*
 * Serves a small runtime configuration JSON from a temporary folder through ConfigurationServer.
 * It checks that RuntimeConfigurationProviderJavaImpl parses the interstitial fields. It also
 * checks that a file the server does not have yields null rather than an exception. A headless
 * application is started first when none exists.
 */
package com.caltalix.games.clashoftheolympians.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;

import configurationserver.ConfigurationServer;

public class RuntimeConfigurationProviderTest {

	@Test
	public void parsesTheServedConfigurationAndGivesNullWhenItIsMissing() throws Exception {
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
		File folder = Files.createTempDirectory("served").toFile();
		// Only the interstitial block is given. The two fields checked below are minimumStage 7
		// and showOnClose false.
		Files.writeString(new File(folder, "rc.json").toPath(), "{\"interstitialConfiguration\":{\"minimumStage\":7,\"showOnClose\":false}}");
		ConfigurationServer server = new ConfigurationServer(folder, 0);
		try {
			RuntimeConfiguration c = new RuntimeConfigurationProviderJavaImpl(server.url("rc.json")).getRemoteRuntimeConfiguration();
			assertEquals(7, c.interstitialConfiguration.minimumStage);
			assertFalse(c.interstitialConfiguration.showOnClose);
			// A missing file yields null from the provider.
			assertNull(new RuntimeConfigurationProviderJavaImpl(server.url("missing.json")).getRemoteRuntimeConfiguration());
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}
}
