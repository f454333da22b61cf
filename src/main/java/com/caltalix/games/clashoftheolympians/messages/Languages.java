/*
 * Lists the supported locales and maps any locale onto them by language alone, ignoring country
 * and variant.
 */
package com.caltalix.games.clashoftheolympians.messages;

import com.caltalix.commons.utils.ListUtils;

import java.util.ArrayList;
import java.util.Locale;

public class Languages {

	/**
	 * Order matters: index 0 (English) is the fallback of get.
	 */
	static final public ArrayList<Locale> locales = new ArrayList<Locale>() {
		private static final long serialVersionUID = 1L;
		{
			add(new Locale("en"));
			add(new Locale("es"));
		}
	};

	public static Locale getNextLocale(Locale locale) {
		// Support is checked on the language-only locale, but the full locale is what is handed to
		// ListUtils.nextElement; an unsupported language comes back unchanged.
		return locales.contains(new Locale(locale.getLanguage())) ? ListUtils.nextElement(Languages.locales, locale) : locale;
	}

	public static boolean contains(Locale locale) {
		return Languages.locales.contains(new Locale(locale.getLanguage()));
	}
	
	public static Locale get(Locale locale) {
		for(int i = 0; i < locales.size(); i++)
			if(locales.get(i).getLanguage().equalsIgnoreCase(locale.getLanguage()))
				return locales.get(i);
		
		// english will be the default
		
		return locales.get(0);
	}
	
}
