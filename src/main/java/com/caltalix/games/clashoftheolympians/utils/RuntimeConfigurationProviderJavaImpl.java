/*
 * Fetches a RuntimeConfiguration by sending an HTTP GET to the URL given at construction, using
 * Apache HttpClient, and parsing the JSON body with Gson. Any failure, such as a malformed URL, a
 * non-200 status or a parse error, is logged and turned into a null return.
 */
package com.caltalix.games.clashoftheolympians.utils;

import com.badlogic.gdx.Gdx;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RuntimeConfigurationProviderJavaImpl implements RuntimeConfigurationProvider {

	private final String url;
	/**
	 * When true, the request URL and the raw JSON response are written to the Gdx log.
	 */
	private boolean debug = false;

	public RuntimeConfigurationProviderJavaImpl(String url) {
		this(url, false);
	}

	public RuntimeConfigurationProviderJavaImpl(String url, boolean debug) {
		this.url = url;
		this.debug = debug;
	}

	@Override
	public RuntimeConfiguration getRemoteRuntimeConfiguration() {
		try {
			// A malformed URL throws URISyntaxException here, and the catch below turns it into a
			// null result.
			URI uri = new URI(url);

			if (debug) {
				Gdx.app.log("RuntimeConfigurationProvider", "Requesting RuntimeConfiguration from " + url);
			}

			HttpGet httpget = new HttpGet(uri);
			httpget.setHeader("accept", "application/json");

			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse response = httpClient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();
			// Only exactly 200 counts as success. Any other code, including other 2xx codes, is
			// thrown as a RuntimeException, then logged and returned as null.
			if (statusCode != HttpStatus.SC_OK) {
				throw new RuntimeException("HttpError(" + statusCode + ") - " + statusLine.getReasonPhrase());
			}

			String json = EntityUtils.toString(response.getEntity());

			if (debug) {
				Gdx.app.log("RuntimeConfigurationProvider", "Got JSON for RuntimeConfiguration: " + json);
			}

			final Gson gson = new GsonBuilder().create();

			// Gson fills the RuntimeConfiguration fields by matching them to JSON member names.
			RuntimeConfiguration runtimeConfiguration = gson.fromJson(json, RuntimeConfiguration.class);

			return runtimeConfiguration;
		} catch (Exception e) {
			Gdx.app.log("RuntimeConfigurationProvider", "Failed to load the RuntimeConfiguration from the configuratioUrl, ", e);
		}
		return null;
	}

}
