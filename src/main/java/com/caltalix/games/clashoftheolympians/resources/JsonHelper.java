/*
 * Contract for turning a named resource into typed game data: creep values keyed by string, tuning
 * configuration, layered animation definitions, wave data and scenes. Each method takes only the
 * resource name, and how that resource is located and parsed is left to implementations.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.animations.LayersAnimationDefinition;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.games.clashoftheolympians.utils.tunning.Configuration;
import com.caltalix.games.clashoftheolympians.waves.WavesData;

import java.util.Map;

public interface JsonHelper {

    public Map<String, Creeps.CreepValues> mapCreepValuesFromJson(String resourceName);

    public Configuration configurationFromJson(String resourceName);

    public LayersAnimationDefinition layersAnimationDefinitionfromJson(String resourceName);

    public WavesData wavesDataFromJson(String resourceName);

    public Scene scenefromJson(String resourceName);

}
