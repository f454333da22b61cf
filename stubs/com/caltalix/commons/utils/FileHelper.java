// Stand-in for the unavailable com.caltalix.commons library: reads a whole stream as UTF-8 text.
package com.caltalix.commons.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileHelper {

	public static String read(InputStream inputStream) {
		try (InputStream in = inputStream) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException("Can't read stream", e);
		}
	}
}
