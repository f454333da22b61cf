/*
 * Gives each hero two special powers; powers always puts None first, so index 0 means no power.
 */
package com.caltalix.games.clashoftheolympians;

import com.caltalix.games.clashoftheolympians.SpecialPower.Power;

public enum Hero {
	Heracles(Power.Bounce, Power.Bashing),
	Achilles(Power.Fire, Power.Lightning),
	Perseus(Power.Poison, Power.MultishotMagic);

	private Hero(Power... power) {
		this.powers = new Power[] { Power.None, power[0], power[1] };
	}

	public Power[] powers;
}
