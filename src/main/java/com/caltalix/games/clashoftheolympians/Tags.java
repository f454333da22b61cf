/*
 * Shared tag name constants, so every lookup uses the same spelling.
 */
package com.caltalix.games.clashoftheolympians;

public class Tags {
	public static final String MainCharacter = "MainCharacter";
	public static final String Temple = "Temple";
	public static final String Ground = "Ground";
}
