/*
 * Holds the tuning tables for each special power as public static arrays that are not final, so
 * any code can change them at run time. Most tables hold five entries.
 * MultishotMagic.shotsPerLevel and Bashing.bashSlowFactor hold six, so code reading these tables
 * together must bound each index by the length of the array it reads. getStaminaConsumptionFactors
 * picks the stamina table for a Power and falls back to an all-1 table.
 */
package com.caltalix.games.clashoftheolympians;

public class SpecialPowers {

	public static class Poison {
		public static float[] damages = new float[] { 3, 6, 6, 9, 12 };
		public static float[] times = new float[] { 2, 2, 3, 3, 4 };
		/**
		 * The first entry is 0 while the others start at 1, so scaling baseCloudSize by the first
		 * entry gives no cloud.
		 */
		public static float[] cloudSizes = new float[] { 0f, 1f, 1.1f, 1.2f, 1.3f };
		public static float baseCloudSize = 1.5f;

		public static float[] staminaConsumptionFactors = new float[] { 1f, 1f, 1f, 1f, 1f };
		
		public static float[] slowFactor = new float[] { 0.2f, 0.2f, 0.2f, 0.2f, 0.2f };
		public static float[] slowMinSpeed = new float[] { 1f, 1f, 1f, 1f, 1f };
	}

	public static class Fire {
		public static float[] damages = new float[] { 5, 10, 10, 15, 15 };

		public static float[] initialBurnDamage = new float[] { 15, 20, 25, 30, 35 };
		public static float initialBurnDamageGraphicDuration = 0.5f;

		public static float[] times = new float[] { 2, 2, 3, 3, 4 };
		/**
		 * The first two entries are 0, so no ground fire duration is set until the third entry.
		 */
		public static float[] groundFireDurations = new float[] { 0, 0, 1, 1.5f, 2 };
		
		public static float groundFireMultipler = 0.3f;

		public static float initialBurnSensorWidth = 0.5f;
		public static float initialBurnSensorHeight = 1f;
		public static float initialBurnCenter = 0f;

		public static float[] staminaConsumptionFactors = new float[] { 1f, 1f, 1f, 1f, 1f };
		
		public static float[] slowFactor = new float[] { 1f, 1f, 1f, 1f, 1f };
		public static float[] slowMinSpeed = new float[] { 0f, 0f, 0f, 0f, 0f };
	}

	public static class Lightning {
		public static float[] damages = new float[] { 30, 30, 40, 40, 50 };
		public static int[] bounces = new int[] { 1, 2, 3, 4, 5 };
		public static float bounceDamageReductionFactor = 0.8f;
		public static float chainLihgtningRadius = 6f;

		public static float[] staminaConsumptionFactors = new float[] { 1f, 1f, 1f, 1f, 1f };
	}
	
	public static class MultishotMagic {

		public static float damageMultiplier = 0.5f;
		public static float angleDiff = 4f;

		/**
		 * Codes used in shotsPerLevel. Each row lists one code per shot, so the row's length is
		 * the number of shots; the last row fires four.
		 */
		public static final int Normal = 1;
		public static final int Magic = 2;

		// kinds of shots (Normal or Magic) fired for each level
		public static final int shotsPerLevel[][] = new int[][] {
			new int[] { Normal }, 
			new int[] { Normal, Normal }, 
			new int[] { Normal, Magic }, 
			new int[] { Normal, Magic, Normal }, 
			new int[] { Magic, Magic, Normal }, 
			new int[] { Normal, Magic, Magic, Normal } 
		};

		/**
		 * Unlike the other powers, these factors rise above 1, up to 1.6 for the last entry.
		 */
		public static float[] staminaConsumptionFactors = new float[] { 1f, 1.2f, 1.4f, 1.4f, 1.6f };
	}

	public static class Bounce {		
		public static int[] bounces = new int[] { 1, 2, 3, 4, 5 };
		public static float[] bounceSlowFactor = new float[] { 1f, 1f, 0.9f, 0.8f, 0.6f };
		public static float[] bounceSlowMinSpeed = new float[] { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };
		public static float[] slowDuration = new float[] { 2f, 2f, 2f, 2f, 2f };

		public static float[] staminaConsumptionFactors = new float[] { 1f, 1f, 1f, 1f, 1f };
		public static float[] damageMultiplierFactor = new float[] { 0.8f, 0.8f, 0.8f, 0.8f, 0.8f };
	}

	public static class Bashing {
		
		public static int[] hits = new int[] { 1, 2, 3, 4, 5 };
		
		public static float[] staminaConsumptionFactors = new float[] { 1f, 1f, 1f, 1f, 1f };
		public static float[] damageMultiplierFactor = new float[] { 0.8f, 0.8f, 0.8f, 0.8f, 0.8f };
		/**
		 * Has a sixth entry, one more than the other Bashing tables.
		 */
		public static float[] bashSlowFactor = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f };
	}
	
	/**
	 * The fallback table for powers with no table of their own.
	 */
	private static final float[] defaultStaminaConsumptionFactors = new float[] { 1f, 1f, 1f, 1f, 1f };

	/**
	 * None, and any Power not listed here, gets the default table. The method returns the shared
	 * static array itself, so writing to the result changes the table for every caller. A null
	 * power makes the switch throw a NullPointerException.
	 */
	public static float[] getStaminaConsumptionFactors(SpecialPower.Power power) {
		switch (power) {
		case Bounce:
			return Bounce.staminaConsumptionFactors;
		case Bashing:
			return Bashing.staminaConsumptionFactors;
		case Poison:
			return Poison.staminaConsumptionFactors;
		case MultishotMagic:
			return MultishotMagic.staminaConsumptionFactors;
		case Fire:
			return Fire.staminaConsumptionFactors;
		case Lightning:
			return Lightning.staminaConsumptionFactors;
		}
		return defaultStaminaConsumptionFactors;
	}

}
