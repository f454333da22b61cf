/*
 * Turns JSON strings into game data objects with Gson, one parse per call. Animation definitions
 * and scenes use a plain Gson. Creep values, wave data and configuration use a Gson with
 * SuperOptionsGameState.EventJsonDeserializer registered for Event, so any Event values nested in
 * those types go through that deserializer. Each call builds a fresh Gson, so calls share no
 * state.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.animations.LayersAnimationDefinition;
import com.caltalix.games.clashoftheolympians.gamestates.SuperOptionsGameState;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.games.clashoftheolympians.utils.tunning.Configuration;
import com.caltalix.games.clashoftheolympians.waves.Event;
import com.caltalix.games.clashoftheolympians.waves.WavesData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonHelperGsonImpl implements JsonHelper {

	@Override
	public LayersAnimationDefinition layersAnimationDefinitionfromJson(String json) {
		return (new GsonBuilder()).create().fromJson(json, LayersAnimationDefinition.class);
	}

	@Override
	public Scene scenefromJson(String json) {
		return (new GsonBuilder()).create().fromJson(json, Scene.class);
	}

	@Override
	public Map<String, Creeps.CreepValues> mapCreepValuesFromJson(String json){
		GsonBuilder gsonBuilder = new GsonBuilder();
		// This deserializer is built with no argument, while wavesDataFromJson passes true; what
		// the flag changes is decided inside that class.
		gsonBuilder.registerTypeAdapter(Event.class, new SuperOptionsGameState.EventJsonDeserializer());
        Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic key and value types at runtime.
        // Passing a raw Map class instead would make Gson fill the map with generic JSON
        // structures instead of CreepValues.
        Type collectionType = new TypeToken<Map<String, Creeps.CreepValues>>() {}.getType();
        Map<String, Creeps.CreepValues> values = gson.fromJson(json, collectionType);
        return values;
	}

	@Override
	public WavesData wavesDataFromJson(String json) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Only the wave data parser builds the Event deserializer with the true flag.
		gsonBuilder.registerTypeAdapter(Event.class, new SuperOptionsGameState.EventJsonDeserializer(true));
        Gson gson = gsonBuilder.create();
        WavesData wavesData = gson.fromJson(json, WavesData.class);
        return wavesData;
	}

	@Override
	public Configuration configurationFromJson(String json) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Event.class, new SuperOptionsGameState.EventJsonDeserializer());
        Gson gson = gsonBuilder.create();
        Configuration configuration = gson.fromJson(json, Configuration.class);
        return configuration;
	}

}
