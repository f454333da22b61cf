/*
 * Holds mutable shot input state (charge, fire, power, angle) plus stamina and a tired flag.
 */
package com.caltalix.games.clashoftheolympians;

public class Controller {
	public boolean charging;
	public boolean fire;
	public float power;
	public float angle;
	public boolean disabled;
	
	public float stamina;
	public boolean tired;

	/**
	 * Leaves power, angle and stamina untouched.
	 */
	public void disable() {
		charging = false;
		fire = false;
		disabled = true;
		tired = false;
	}

	public void enable() {
		disabled = false;
	}
}
