/*
 * Holds one hero's run state: upgrade levels, weapon, special power, temple, wave, money, points
 * and totals. set copies another config, max and resetUpgrades move the upgrade fields to their
 * caps or to zero, and isAtMaximum checks them against the same caps.
 */
package com.caltalix.games.clashoftheolympians;

public class HeroConfig {
	
	/**
	 * Caps used by max and isAtMaximum; the weapon, temple and special levels top out at 4, and
	 * the other three at 5.
	 */
	private static final int MAX_SPECIAL_LEVEL = 4;
	private static final int MAX_TEMPLE_LEVEL = 4;
	private static final int MAX_WEAPON_LEVEL = 4;
	private static final int MAX_CRIT_LEVEL = 5;
	private static final int MAX_STRENGTH_LEVEL = 5;
	private static final int MAX_SPEED_LEVEL = 5;
	
	public Hero hero = Hero.Perseus;

	public int weaponType = 0;
	
	public int strengthUpgradeLevel = 0;
	public int speedUpgradeLevel = 0;
	public int criticalChanceUpgradeLevel = 0;

	/**
	 * Zero counts as no power in isAtMaximum, matching Power.None at index 0 of Hero.powers.
	 */
	public int specialPowerType = 0;
	
	public int specialPowerLevel = 0;

	public int wave;

	// current money
	public int money;
	
	// current temple level
	public int temple;
	
	public long points = 0;
	
	public StageResult scoresTotal = new StageResult();

	public void set(HeroConfig heroConfig) {
		this.hero = heroConfig.hero;
		this.weaponType = heroConfig.weaponType;
		this.strengthUpgradeLevel = heroConfig.strengthUpgradeLevel;
		this.speedUpgradeLevel = heroConfig.speedUpgradeLevel;
		this.criticalChanceUpgradeLevel = heroConfig.criticalChanceUpgradeLevel;
		this.specialPowerType = heroConfig.specialPowerType;
		this.specialPowerLevel = heroConfig.specialPowerLevel;
		this.wave = heroConfig.wave;
		this.money = heroConfig.money;
		this.temple = heroConfig.temple;
		this.points = heroConfig.points;
		// Copies into the existing scoresTotal rather than sharing the other config's object.
		this.scoresTotal.set(heroConfig.scoresTotal);
	}

	@Override
	public String toString() {
		return hero.name() + " - str: " + strengthUpgradeLevel + " - speed: " + speedUpgradeLevel + " - crit: " + criticalChanceUpgradeLevel + " - wt: " + weaponType + " - pow: "
				+ specialPowerType + " - powLevel: " + specialPowerLevel;
	}

	/**
	 * The special power type is set as given, so a zero argument leaves isAtMaximum false.
	 */
	public void max(int special) {
		this.strengthUpgradeLevel = MAX_STRENGTH_LEVEL;
		this.speedUpgradeLevel = MAX_SPEED_LEVEL;
		this.criticalChanceUpgradeLevel = MAX_CRIT_LEVEL;
		this.weaponType = MAX_WEAPON_LEVEL;
		this.specialPowerLevel = MAX_SPECIAL_LEVEL;
		this.specialPowerType = special;
		this.temple = MAX_TEMPLE_LEVEL;				
	}
	
	public boolean isAtMaximum() {
		return (strengthUpgradeLevel >= MAX_STRENGTH_LEVEL &&
				speedUpgradeLevel >= MAX_SPEED_LEVEL &&
				criticalChanceUpgradeLevel >= MAX_CRIT_LEVEL &&
				weaponType >= MAX_WEAPON_LEVEL &&
				temple >= MAX_TEMPLE_LEVEL &&
				specialPowerType != 0 && specialPowerLevel >= MAX_SPECIAL_LEVEL);
	}
	
	/**
	 * Leaves hero, wave, money, points and scoresTotal untouched.
	 */
	public void resetUpgrades() {
		this.specialPowerType = 0;
		this.specialPowerLevel = 0;
		this.strengthUpgradeLevel = 0;
		this.speedUpgradeLevel = 0;
		this.criticalChanceUpgradeLevel = 0;
		this.temple = 0;
		this.weaponType = 0;		
	}
	
}
