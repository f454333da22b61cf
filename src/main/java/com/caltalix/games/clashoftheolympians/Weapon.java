/*
 * Mutable data holder for a weapon's power range, recharge rate, current charge, vertical offset
 * and the values used to instantiate what it fires. The three constructors chain down to the
 * seven-argument one. Shorter forms fill in type 0 and, for the shortest, a current charge of 0.
 */
package com.caltalix.games.clashoftheolympians;

import com.caltalix.commons.gdx.artemis.InstantiationValues;

public class Weapon {
	public float minPower;
	public float maxPower;
	public float rechargeRate;
	public float currentCharge;
	public InstantiationValues instantiationValues;
	public int type;
	public float offsetY = 0f;
	/**
	 * Starts at -1; no constructor sets it, so callers assign it directly.
	 */
	public int charges = -1;

	public Weapon(float minPower, float maxPower, float rechargeRate, float offsetY, InstantiationValues instantiationValues) {
		// Same as the next constructor with currentCharge 0.
		this(minPower, maxPower, rechargeRate, 0, offsetY, instantiationValues);
	}

	public Weapon(float minPower, float maxPower, float rechargeRate, float currentCharge, float offsetY, InstantiationValues instantiationValues) {
		// Same as the full constructor with type 0.
		this(0, minPower, maxPower, rechargeRate, currentCharge, offsetY, instantiationValues);
	}

	public Weapon(int type, float minPower, float maxPower, float rechargeRate, float currentCharge, float offsetY,
			InstantiationValues instantiationValues) {
		this.minPower = minPower;
		this.maxPower = maxPower;
		this.rechargeRate = rechargeRate;
		this.currentCharge = currentCharge;
		this.instantiationValues = instantiationValues;
		this.type = type;
		this.offsetY = offsetY;
	}

}
