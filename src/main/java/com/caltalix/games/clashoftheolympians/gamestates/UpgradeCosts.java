/*
 * Holds cost tables for each upgrade kind, where entry i is the price of level i, and totals what
 * a hero configuration has spent. calcCost adds a cumulative sum from costInLevel for each upgrade
 * the configuration holds.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.caltalix.games.clashoftheolympians.HeroConfig;

import java.lang.reflect.Field;

public class UpgradeCosts {

	public static int[] strength = { 0, 500, 1000, 2000, 3000, 5000 };
	public static int[] speed = { 0, 400, 800, 1600, 2800, 4000 };
	public static int[] critical = { 0, 400, 800, 1600, 3000, 5000 };
	public static int[] weaponType = { 0, 1000, 3000, 6000, 10000 };
	public static int[] specialPower = { 1500, 3000, 5000, 10000, 15000 };
	
	public static int[] templeCost = { 0, 1000, 2000, 5000, 10000 };
	
	public static int calcCost(HeroConfig heroConfig) {
		int cost = 0;
		
		cost += costInLevel(strength, heroConfig.strengthUpgradeLevel);
		cost	 += costInLevel(speed, heroConfig.speedUpgradeLevel);
		cost	 += costInLevel(critical, heroConfig.criticalChanceUpgradeLevel);
		cost += costInLevel(weaponType, heroConfig.weaponType);
		
		// Counted only with a special power type, since specialPower[0] is 1500 and a hero without
		// one would otherwise be charged for level 0.
		if (heroConfig.specialPowerType != 0){
		cost += costInLevel(specialPower, heroConfig.specialPowerLevel);
		}
		
		return cost;
	}
	
	/**
	 * Sums entries 0 through level inclusive: strength at level 2 gives 0 + 500 + 1000 = 1500. A
	 * negative level returns 0; a level at or past the table length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int costInLevel (int [] costsPerLevel, int level) {
		int cost = 0;
		for (int i = 0; i <= level; i++) {
			cost += costsPerLevel[i];
		}
		return cost;
	}
	
	/**
	 * Prints each table's name and length; every declared field here is a static int[], so
	 * get(null) and the cast succeed.
	 */
	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {
		Field[] declaredFields = UpgradeCosts.class.getDeclaredFields();

		for (int i = 0; i < declaredFields.length; i++) {
			Field field = declaredFields[i];

			int[] array = (int[]) field.get(null);
			
			System.out.println(field.getName() + " : " + array.length);

		}

	}
	

}
