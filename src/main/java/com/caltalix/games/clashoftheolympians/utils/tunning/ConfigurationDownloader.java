/*
 * Downloads three JSON tuning documents over HTTP and installs them into the running game: enemy
 * values go into the static maps and fields of Creeps, validated waves go into game.waves, and
 * general settings are applied through Configuration.mapToRuntime. Each download method fetches
 * the text with downloadData and passes it to its matching load method, which can also be called
 * directly with a JSON string. Any failure in a download method is rethrown as a RuntimeException
 * whose message starts with a prefix naming the document. Enemies must be loaded before waves,
 * because wave validation checks each enemy name against Creeps.creepValues.
 */
package com.caltalix.games.clashoftheolympians.utils.tunning;

import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.Creeps.CreepValues;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.resources.JsonHelper;
import com.caltalix.games.clashoftheolympians.waves.Event;
import com.caltalix.games.clashoftheolympians.waves.WavesData;

import java.net.URI;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationDownloader {
	
	protected static final Logger logger = LoggerFactory.getLogger(ConfigurationDownloader.class);
	/**
	 * Holds the URL sets; it must be non-null before downloadAll is called.
	 */
	private DebugConfiguration debugConfiguration;
	
	/**
	 * Receives the loaded waves; it must be set before loadWaves runs.
	 */
	Game game;
	
	JsonHelper jsonHelper;

	public void downloadAll(int sourceNumber) {
		// sourceNumber selects one URL set; an index outside the urls array throws
		// ArrayIndexOutOfBoundsException.
		DebugConfiguration.FilesUrls theUrls = debugConfiguration.urls[sourceNumber];
			
		// Enemies go first because SubWaveData.validate, reached from loadWaves, rejects any enemy
		// name that is not already in Creeps.creepValues.
		downloadEnemies(theUrls.enemies);
		downloadWaves( theUrls.waves);
		downloadGeneral(theUrls.general);
	}

	public void downloadWaves(String url) {
		try {
			// Any failure from here on, such as a bad URI, an I/O error, a non-200 status, a parse
			// error or a validation error, is caught below and rethrown with the "ErrorWave: "
			// prefix, keeping the cause.
			String jsonData = downloadData(url, "WaveData");
			if (logger.isDebugEnabled()) {
				logger.debug("waves data json retrieved from server:\n" + jsonData);
			}
			loadWaves(jsonData);
		} catch (Exception e) {
			throw new RuntimeException("ErrorWave: " + e.getMessage(), e);
		}
	}
	public void loadWaves(String jsonData) {
		WavesData wavesData = jsonHelper.wavesDataFromJson(jsonData);
		// Validation runs before the assignment, so a rejected document leaves the previous
		// game.waves in place.
		wavesData.validate();
		
		if (logger.isDebugEnabled())
			logger.debug(wavesData.toString());
		
		game.waves = wavesData;
	}
	
	public void downloadEnemies(String url) {
		try {
			String jsonData = downloadData(url, "EnemiesData");
			if (logger.isDebugEnabled()) {
				logger.debug("enemies data json retrieved from server:\n" + jsonData);
			}
			loadEnemies(jsonData);
		} catch (Exception e) {
			throw new RuntimeException("ErrorEnemies: " + e.getMessage(), e);
		}
	}

	public void loadEnemies(String jsonData) {
		Map<String, CreepValues> values = jsonHelper.mapCreepValuesFromJson(jsonData);
		
		// Clearing first replaces the whole table, so a creep missing from the new JSON disappears
		// rather than keeping its old values.
		Creeps.creepValues.clear();
		Creeps.creepValues.putAll(values);

		// Each shortcut gets null when its key is absent. Only these ten events have shortcut
		// fields; Harpy2 and Harpy3 can be reached only through the map.
		Creeps.satyrValues = values.get(Event.Satyr.toString());
		Creeps.goblinValues = values.get(Event.Goblin.toString());
		Creeps.harpyValues = values.get(Event.Harpy.toString());
		Creeps.snakemanValues = values.get(Event.Snakeman.toString());
		Creeps.succubusValues = values.get(Event.Succubus.toString());
		Creeps.succubusMissileValues = values.get(Event.SuccubusMissile.toString());
		Creeps.minotaurValues = values.get(Event.Minotaur.toString());
		Creeps.cyclopsValues = values.get(Event.Cyclops.toString());
		Creeps.manticoreValues = values.get(Event.Manticore.toString());
		Creeps.ghostValues = values.get(Event.Ghost.toString());
		
		// This check runs after the map has already been replaced. A zero or negative distance in
		// any entry therefore throws, but the new values stay installed.
		for (Entry<String, CreepValues> creepValuesEntry : values.entrySet()) {
			CreepValues creepValues = creepValuesEntry.getValue();
			if (creepValues.minDistance <= 0 || creepValues.maxDistance <= 0)
				throw new RuntimeException("The minDistance or maxDistance must ve bigger than 0 in creepValue " + creepValuesEntry.getKey());
		}
	}


	public void downloadGeneral(String url) {
		try {
			String jsonData = downloadData(url, "OtherData");
			if (logger.isDebugEnabled()) {
				logger.debug("other data json retrieved from server:\n" + jsonData);
			}
			loadGeneralData(jsonData);
		} catch (Exception e) {
			throw new RuntimeException("ErrorGeneral: " + e.getMessage(), e);
		}
	}

	public void loadGeneralData(String jsonData) {
		Configuration configuration = jsonHelper.configurationFromJson(jsonData);
		// The parsed Configuration copies its own values into the runtime settings; nothing is
		// kept in this class.
		configuration.mapToRuntime();
	}

	/**
	 * Retrieves json data retrieved from server
	 * 
	 * @param url
	 *            Address used to obtain the data
	 * @param what
	 *            Text to be shown on exceptions
	 * @return The data
	 * @throws Exception
	 */
	public String downloadData(String url, String what) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Downloading data for " + what);
		}
		// A malformed URL string fails here with URISyntaxException.
		URI uri = new URI(url);

		HttpGet httpget = new HttpGet(uri);
		httpget.setHeader("accept", "application/json");

		if (logger.isDebugEnabled()) {
			logger.debug(what + " query uri: " + httpget.getURI());
		}

		// A new client is created for every request.
		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse response = httpClient.execute(httpget);
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();

		// Only 200 counts as success; any other code, including other 2xx codes, throws and names
		// the document in the message.
		if (statusCode != HttpStatus.SC_OK) {
			throw new RuntimeException("HttpError(" + statusCode + ") - " + statusLine.getReasonPhrase() + "while doing " + what);
		}
		// The whole body is read into memory and decoded with the charset declared in the
		// response's Content-Type.
		String jsonData = EntityUtils.toString(response.getEntity());
		return jsonData;
	}

}
