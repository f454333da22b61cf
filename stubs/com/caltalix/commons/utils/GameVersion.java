// Stand-in for the unavailable com.caltalix.commons library: the running game's version name.
package com.caltalix.commons.utils;

public class GameVersion {

	private final String version;

	public GameVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
