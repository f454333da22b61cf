// Stand-in for the unavailable com.caltalix.commons library: message and printf style text formatting.
package com.caltalix.commons.utils;

import java.text.MessageFormat;

public class TextFormatUtils {

	public String messageFormat(String pattern, Object... arguments) {
		return MessageFormat.format(pattern, arguments);
	}

	public String stringFormat(String format, Object... arguments) {
		return String.format(format, arguments);
	}
}
