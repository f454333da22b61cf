// Stand-in for the unavailable com.caltalix.commons library: list helpers.
package com.caltalix.commons.utils;

import java.util.List;

public class ListUtils {

	/** The element after the given one, wrapping to the first; an element not in the list gives the first. */
	public static <T> T nextElement(List<T> list, T element) {
		return list.get((list.indexOf(element) + 1) % list.size());
	}
}
