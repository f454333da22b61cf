/*
 * Pairs a Power kind with an integer level. Each Power carries a DamageType, which is Normal
 * unless its constant names one. set copies both fields from another instance, and toString prints
 * the name and the level, for example SpecialPower[Fire]=2.
 */
package com.caltalix.games.clashoftheolympians;

public class SpecialPower {
	
	public static enum Power {
		None,
		Poison(DamageType.Poison),
		MultishotMagic,
		Fire(DamageType.Fire),
		Lightning(DamageType.Lightning),
		Bounce,
		Bashing;
		
		public final DamageType damageType;
		
		Power() {
			this.damageType = DamageType.Normal;
		}
		
		Power(DamageType damageType) {
			this.damageType = damageType;
		}
		
	}
	
	public Power power;
	public int level;
	
	public SpecialPower(Power power, int level) {
		this.power = power;
		this.level = level;
	}
	
	public void set(SpecialPower specialPower) {
		this.power = specialPower.power;
		this.level = specialPower.level;
	}
	
	@Override
	public String toString() {
		return "SpecialPower[" + power.name() + "]=" + level;
	}

}
