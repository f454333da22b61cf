/*
 * Mutable pair of counters, shotNumber and shots, both zero initially.
 */
package com.caltalix.games.clashoftheolympians.components;

public class Multishot {
	
	public int shotNumber;
	public int shots;
	
}
