/*
 * Holds the numbers that describe one hit: base damage, critical chance and multiplier, head-shot
 * and speed multipliers, plus a magic flag. Instances can be copied through the copy constructor
 * or overwritten in place with set.
 */
package com.caltalix.games.clashoftheolympians;

public class Damage {
	
	public float damage;

	public float criticalChance;
	
	public float criticalMultiplier;
	
	public float headShotMultiplier;
	
	public float speedDamageMultiplier;
	
	public boolean magic = false;
	
	public Damage(float damage, float criticalChance, float criticalMultiplier, float headShotMultiplier, float speedDamageMultiplier) {
		super();
		this.damage = damage;
		this.criticalChance = criticalChance;
		this.criticalMultiplier = criticalMultiplier;
		this.headShotMultiplier = headShotMultiplier;
		this.speedDamageMultiplier = speedDamageMultiplier;
	}
	
	/**
	 * Copies the five numeric fields; magic keeps its default of false here, and set leaves it
	 * unchanged.
	 */
	public Damage(Damage damage) {
		this(damage.damage, damage.criticalChance, damage.criticalMultiplier, damage.headShotMultiplier, damage.speedDamageMultiplier);
	}
	
	public void set(Damage damage) {
		this.damage = damage.damage;
		this.criticalChance = damage.criticalChance;
		this.criticalMultiplier = damage.criticalMultiplier;
		this.speedDamageMultiplier = damage.speedDamageMultiplier;
		this.headShotMultiplier = damage.headShotMultiplier;
	}

}
