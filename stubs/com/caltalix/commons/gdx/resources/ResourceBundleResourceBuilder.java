// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: a ResourceBundle for the default locale, read from properties files.
package com.caltalix.commons.gdx.resources;

import com.badlogic.gdx.files.FileHandle;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads the bundle of Locale.getDefault() (matched by language), with the root bundle as its parent
 * for missing keys; reload the resource after changing the default locale.
 */
public class ResourceBundleResourceBuilder implements DataLoaderBuilder<ResourceBundle> {

	private FileHandle root;
	private final Map<String, FileHandle> bundles = new LinkedHashMap<String, FileHandle>();

	public ResourceBundleResourceBuilder root(FileHandle root) {
		this.root = root;
		return this;
	}

	public ResourceBundleResourceBuilder bundle(Locale locale, FileHandle fileHandle) {
		bundles.put(locale.getLanguage(), fileHandle);
		return this;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	public DataLoader<ResourceBundle> build(ResourceManager<String> resourceManager) {
		if (root == null)
			throw new RuntimeException("Can't build ResourceBundle without a root file");
		return new DataLoader<ResourceBundle>() {
			@Override
			public ResourceBundle load() {
				ResourceBundle rootBundle = read(root, null);
				FileHandle localeFile = bundles.get(Locale.getDefault().getLanguage());
				if (localeFile == null || localeFile.equals(root))
					return rootBundle;
				return read(localeFile, rootBundle);
			}
		};
	}

	private static ResourceBundle read(FileHandle fileHandle, final ResourceBundle parent) {
		try (InputStream input = fileHandle.read()) {
			return new PropertyResourceBundle(input) {
				{
					if (parent != null)
						setParent(parent);
				}
			};
		} catch (IOException e) {
			throw new RuntimeException("Can't read bundle " + fileHandle.path(), e);
		}
	}

}
