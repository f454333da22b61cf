/*
 * Keeps a hero's upgrade levels split into saved levels (currentValues) and pending purchases
 * (upgrades). availableMoney is money minus the cost of those purchases. fromOldHeroConfig loads
 * the saved values; increment buys a level; undo drops pending purchases and restores the money;
 * getOldHeroConfig writes saved-plus-pending totals back to a HeroConfig. Each HeroData ordinal
 * indexes currentValues, upgrades and costs, and maxLevel caps the total.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.StageResult;

public class NewHeroConfig {
	
	public enum HeroData {
		Strength(5),
		Speed(5),
		Critical(5),
		WeaponType(4),
		SpecialPowerLevel(4),
		Temple(4);

		public int maxLevel;
		private HeroData(int maxLevel) {
			this.maxLevel = maxLevel;
		}
	}

	/**
	 * These reference the Constants cost arrays directly; each array is indexed by target level.
	 */
	public static int[] strengthCost = Constants.Costs.strengthCost;
	public static int[] speedCost = Constants.Costs.speedCost;
	public static int[] criticalCost = Constants.Costs.criticalCost;
	public static int[] weaponTypeCost = Constants.Costs.weaponTypeCost;
	public static int[] specialPowerCost = Constants.Costs.specialPowerCost;
	public static int[] templeCost = Constants.Costs.templeCost;
	
	public int specialPowerType;
	public long points;

	public StageResult scoreTotal;

	public int wave;

	public int money;
	/**
	 * Decreases with each increment, while money keeps the starting amount so undo() can restore
	 * it.
	 */
	public int availableMoney;

	public int getCurrentValue(HeroData data) {
		return currentValues[data.ordinal()];
	}

	public int getUpgrade(HeroData data) {
		return upgrades[data.ordinal()];
	}

	public int getTotalValue(HeroData data) {
		int i = data.ordinal();
		return currentValues[i] + upgrades[i];
	}

	/**
	 * Does not check max level or funds itself; callers rely on canUpgrade() first.
	 */
	public int increment(HeroData data) {
		availableMoney -= getCostOfUpgrade(data);
		++upgrades[data.ordinal()];
		return getTotalValue(data);
	}
	
	public int getCostOfUpgrade(HeroData heroData) {
		if(heroData == HeroData.SpecialPowerLevel)
			return getCostOfSpecialPowerUpgrade();
		
		// Price of the next level, at index total + 1; for example, a Strength total of 2 costs
		// strengthCost[3].
		return costs[heroData.ordinal()][getTotalValue(heroData) + 1];
	}
	
	/**
	 * Special power type 0 means none is chosen yet, so the price of acquiring it is index 0 of
	 * the special power table.
	 */
	public int getCostOfSpecialPowerUpgrade() {
		if(specialPowerType == 0)
			return costs[HeroData.SpecialPowerLevel.ordinal()][0];
		return costs[HeroData.SpecialPowerLevel.ordinal()][getTotalValue(HeroData.SpecialPowerLevel) + 1];
	}
	
	public boolean canUpgrade(HeroData heroData) {
		if(heroData == HeroData.SpecialPowerLevel) {
			// False when the total is at maxLevel or availableMoney is below the next price; for
			// example, Strength at 5 of 5 can no longer be upgraded.
			return !(getTotalValue(heroData) == heroData.maxLevel || availableMoney < getCostOfSpecialPowerUpgrade());
		}
		return !(getTotalValue(heroData) == heroData.maxLevel || availableMoney < getCostOfUpgrade(heroData));
	}
	
	public static NewHeroConfig fromOldHeroConfig(HeroConfig oldHeroConfig) {
		NewHeroConfig heroConfig = new NewHeroConfig();
		heroConfig.hero = oldHeroConfig.hero;
		// Both amounts start at the saved money, so no purchases are pending.
		heroConfig.money = heroConfig.availableMoney = oldHeroConfig.money;
		heroConfig.wave = oldHeroConfig.wave;
		heroConfig.points = oldHeroConfig.points;
		heroConfig.currentValues[HeroData.Strength.ordinal()] = oldHeroConfig.strengthUpgradeLevel;
		heroConfig.currentValues[HeroData.Speed.ordinal()] = oldHeroConfig.speedUpgradeLevel;
		heroConfig.currentValues[HeroData.Critical.ordinal()] = oldHeroConfig.criticalChanceUpgradeLevel;
		heroConfig.currentValues[HeroData.WeaponType.ordinal()] = oldHeroConfig.weaponType;
		heroConfig.currentValues[HeroData.SpecialPowerLevel.ordinal()] = oldHeroConfig.specialPowerLevel;
		heroConfig.currentValues[HeroData.Temple.ordinal()] = oldHeroConfig.temple;
		heroConfig.specialPowerType = oldHeroConfig.specialPowerType;
		heroConfig.scoreTotal.set(oldHeroConfig.scoresTotal);
		return heroConfig;
	}
	
	Hero hero;
	
	public HeroConfig getOldHeroConfig() {
		HeroConfig heroConfig = new HeroConfig();
		heroConfig.hero = hero;
		heroConfig.wave = wave;
		// Saves the remaining money, which commits the cost of pending upgrades along with their
		// levels.
		heroConfig.money = availableMoney;
		heroConfig.points = points;
		heroConfig.strengthUpgradeLevel = getTotalValue(HeroData.Strength);
		heroConfig.speedUpgradeLevel = getTotalValue(HeroData.Speed);
		heroConfig.criticalChanceUpgradeLevel = getTotalValue(HeroData.Critical);
		heroConfig.weaponType = getTotalValue(HeroData.WeaponType);
		heroConfig.specialPowerType = specialPowerType;
		heroConfig.specialPowerLevel = getTotalValue(HeroData.SpecialPowerLevel);
		heroConfig.temple = getTotalValue(HeroData.Temple);
		heroConfig.scoresTotal.set(scoreTotal);
		return heroConfig;
	}
	
	int[] currentValues = new int[HeroData.values().length];
	int[] upgrades  = new int[HeroData.values().length];
	
	/**
	 * The instance initializer below fills each HeroData row with its static cost table.
	 */
	int[][] costs = new int[HeroData.values().length][];
	
	{
		costs[HeroData.Strength.ordinal()] = strengthCost;
		costs[HeroData.Speed.ordinal()] = speedCost;
		costs[HeroData.Critical.ordinal()] = criticalCost;
		costs[HeroData.WeaponType.ordinal()] = weaponTypeCost;
		costs[HeroData.SpecialPowerLevel.ordinal()] = specialPowerCost;
		costs[HeroData.Temple.ordinal()] = templeCost;
	}
	
	public NewHeroConfig() {
		scoreTotal = new StageResult();
	}
	
	/**
	 * Clears every pending upgrade and refunds its cost. The special power type is reset to 0 only
	 * when the saved special level is 0.
	 */
	public void undo() {
		int specialCurrentLevel = getCurrentValue(HeroData.SpecialPowerLevel);
		if(specialCurrentLevel == 0) {
			specialPowerType = 0;
		}
		for(int i = 0; i < upgrades.length; i++) {
			upgrades[i] = 0;
		}
		availableMoney = money; 
	}
}
