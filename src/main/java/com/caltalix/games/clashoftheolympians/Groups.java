/*
 * Holds the name of the enemies group as a shared constant.
 */
package com.caltalix.games.clashoftheolympians;

public class Groups {

	public static final String ENEMIES = "Enemies";
}
