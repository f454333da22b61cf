/*
 * Lists the damage kinds, each with a display color and a big flag that only Critical and
 * MagicCritical set; the one-argument constructor leaves big false.
 */
package com.caltalix.games.clashoftheolympians;

import com.badlogic.gdx.graphics.Color;

public enum DamageType {
	
	Normal(Color.RED),
	Critical(Color.RED, true),
	Fire(new Color(255f / 255f, 150f / 255f, 0f / 255f, 1f)), 
	Lightning(Color.BLUE),
	Poison(new Color(48f / 255f, 169f / 255f, 24f / 255f, 1f)),
	Magic(Color.CYAN),
	MagicCritical(Color.CYAN, true); 
	
	public final Color color;
	public final boolean big;
	
	private DamageType(Color color, boolean big) {
		this.color = color;
		this.big = big;
	}
	
	private DamageType(Color color) {
		this(color, false);
	}

}
