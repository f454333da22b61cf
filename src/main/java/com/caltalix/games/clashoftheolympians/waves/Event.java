/*
 * Names of creep types that waves spawn, plus Wait, a pause.
 */
package com.caltalix.games.clashoftheolympians.waves;

public enum Event {
	Satyr,
	Goblin,
	Harpy,
	Harpy2,
	Harpy3,
	Snakeman, 
	Succubus, 
	SuccubusMissile, 
	Minotaur, 
	Cyclops, 
	Manticore,
	Ghost,
	Wait,
}
