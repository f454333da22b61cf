package com.caltalix.games.clashoftheolympians.profiles;

import com.caltalix.games.clashoftheolympians.HeroConfig;

/**
 * One saved game inside a Profile: empty while it has no hero config. Plain fields, so it
 * round-trips through libGDX Json with the profile.
 */
public class SaveSlot {

	private long id;

	private HeroConfig heroConfig;

	private boolean finished;

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * A slot is empty exactly when heroConfig is null.
	 */
	public boolean isEmpty() {
		return heroConfig == null;
	}

	/**
	 * Empties the slot; the id is kept, so the slot stays in its place in the profile.
	 */
	public void clear() {
		heroConfig = null;
		finished = false;
	}

	public HeroConfig getHeroConfig() {
		return heroConfig;
	}

	/**
	 * Setting null empties the slot but leaves finished as it was, unlike clear.
	 */
	public void setHeroConfig(HeroConfig heroConfig) {
		this.heroConfig = heroConfig;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

}
