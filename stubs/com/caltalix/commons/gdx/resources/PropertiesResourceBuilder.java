// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: a java.util.Properties resource read from a file.
package com.caltalix.commons.gdx.resources;

import com.badlogic.gdx.files.FileHandle;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class PropertiesResourceBuilder implements DataLoaderBuilder<Properties> {

	private final FileHandle fileHandle;

	public PropertiesResourceBuilder(FileHandle fileHandle) {
		this.fileHandle = fileHandle;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	public DataLoader<Properties> build(ResourceManager<String> resourceManager) {
		return new DataLoader<Properties>() {
			@Override
			public Properties load() {
				Properties properties = new Properties();
				try (Reader reader = fileHandle.reader("UTF-8")) {
					properties.load(reader);
				} catch (IOException e) {
					throw new RuntimeException("Can't read properties " + fileHandle.path(), e);
				}
				return properties;
			}
		};
	}

}
