/*
 * Builds a non-volatile loader that parses a Scene from a JSON file through the given JsonHelper;
 * fileHandle must be set before build.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.files.FileHandle;
import com.caltalix.commons.gdx.resources.DataLoaderBuilder;
import com.caltalix.commons.utils.FileHelper;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

public class SceneResourceBuilder implements DataLoaderBuilder<Scene> {

	private FileHandle fileHandle;

	private final JsonHelper jsonHelper;

	public SceneResourceBuilder(JsonHelper jsonHelper) {
		super();
		this.jsonHelper = jsonHelper;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	public SceneResourceBuilder fileHandle(FileHandle fileHandle) {
		this.fileHandle = fileHandle;
		return this;
	}

	@Override
	public DataLoader<Scene> build(ResourceManager<String> resourceManager) {
		// Checked when build is called, so a missing file fails at declaration rather than at
		// load.
		if (fileHandle == null)
			throw new RuntimeException("Can't load Scene from null filehandle");
		
		// The loader reads the fileHandle field when load runs, so a later fileHandle call changes
		// which file is parsed.
		return new DataLoader<Scene>() {
			@Override
			public Scene load() {
				return jsonHelper.scenefromJson(FileHelper.read(fileHandle.read()));
			}
		};
	}

}
