// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: one resource per locale, following Locale.getDefault().
package com.caltalix.commons.gdx.resources;

import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each get answers the variant of the current default locale's language (the default locale's when
 * there is none), so a language switch shows at the next get. Each variant is loaded once and kept
 * until the resource is unloaded.
 */
public class MultilanguageResourceBuilder implements DataLoaderBuilder<Object> {

	private Locale defaultLocale = Locale.ENGLISH;
	private final Map<String, DataLoaderBuilder<?>> builders = new LinkedHashMap<String, DataLoaderBuilder<?>>();

	public MultilanguageResourceBuilder defaultLocale(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
		return this;
	}

	public MultilanguageResourceBuilder resource(Locale locale, DataLoaderBuilder<?> builder) {
		builders.put(locale.getLanguage(), builder);
		return this;
	}

	@Override
	public boolean isVolatile() {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataLoader<Object> build(ResourceManager<String> resourceManager) {
		final Map<String, DataLoader<Object>> loaders = new HashMap<String, DataLoader<Object>>();
		for (Map.Entry<String, DataLoaderBuilder<?>> entry : builders.entrySet())
			loaders.put(entry.getKey(), (DataLoader<Object>) entry.getValue().build(resourceManager));

		if (!loaders.containsKey(defaultLocale.getLanguage()))
			throw new RuntimeException("No resource declared for the default locale " + defaultLocale);

		return new DataLoader<Object>() {

			final Map<String, Object> values = new HashMap<String, Object>();

			@Override
			public Object load() {
				String language = Locale.getDefault().getLanguage();
				if (!loaders.containsKey(language))
					language = defaultLocale.getLanguage();
				Object value = values.get(language);
				if (value == null) {
					value = loaders.get(language).load();
					values.put(language, value);
				}
				return value;
			}

			@Override
			public void unload(Object value) {
				for (Map.Entry<String, Object> entry : values.entrySet())
					loaders.get(entry.getKey()).unload(entry.getValue());
				values.clear();
			}
		};
	}

}
