/*
 * Offers error-dump entry points, and the no-argument form passes null as the exception.
 */
package com.caltalix.games.clashoftheolympians.utils;

public class ErrorDumper {

	public void dumpError() {
		dumpError(null);
	}

	public void dumpError(Exception e) {

	}

}
