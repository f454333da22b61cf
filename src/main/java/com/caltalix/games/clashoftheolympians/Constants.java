/*
 * Holds global tuning tables for physics scaling, the shot controller, per-hero stamina and stats,
 * upgrade costs and score rewards. Most values are public static and not final, so they are
 * shared, writable settings rather than compile-time constants. Per-level tables are arrays
 * indexed by level. The static block in SecondController fills staminaConfigPerHero once, when
 * that class is first initialized, and the Heroes getters pick a hero's strength table with a
 * switch.
 */
package com.caltalix.games.clashoftheolympians;

import com.badlogic.gdx.math.Rectangle;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {

	/**
	 * Evaluates to 0.9375, that is 60 divided by 64.
	 */
	public static final float PPFTOMPS = 60f / 64f;
	/**
	 * Equals PPFTOMPS times FPS: 0.9375 × 30 = 28.125.
	 */
	public static final float ACELERATION_PIXELS_TO_METERS_PER_SECOND_SQUARE = 28.125f;

	/**
	 * Multiplying a pixel size by this gives world units, e.g. 200 × 1/32 = 6.25 as used for the
	 * temple bounds below.
	 */
	public static final float GAME_SCALE = 1f / 32f;

	public static final float FPS = 30f;

	public static final float InchesToCentimeters = 2.54f;

	public static final float MIN_X = -1f;

	public static final float MAX_X = 26f;

	/**
	 * Both rectangles sit at the origin; the lower bounds are 6.25 by 3.25 units and the upper
	 * bounds 2.1875 by 9.8125. They are not final, so other code may move or resize them.
	 */
	public static Rectangle templeLowerBounds = new Rectangle(0, 0, 200 * GAME_SCALE, 104 * GAME_SCALE);
	public static Rectangle templeUpperBounds = new Rectangle(0, 0, 70 * GAME_SCALE, 314 * GAME_SCALE);

	/**
	 * Tuning fields for the shot controller; all are mutable statics, so a change at runtime
	 * affects every reader.
	 */
	public static class SecondController {

		public static float lengthFactor = 2f;

		public static float velocityFactor = 3f;

		public static float minAbsolutePower = 20;

		public static float maxAbsolutePower = 200;

		public static float sensibility = 0.15f;

		public static boolean truncatePowerByStamina = false;

		public static float timeToSwitchToDirectionalController = 0.65f;

		public static float tapTime = 0.3f;

		/**
		 * The tap angle window runs from -30 up to -20, a span of 10.
		 */
		public static float tapMinAngle = -30;
		public static float tapMaxAngle = -20;

		public static float tapPower = 0;

		public static float tapDistance = 0.2f;

		public static float tapStaminaConsumptionFactor = 0.5f;

		/**
		 * The invert window runs from 115 to 255, a span of 140.
		 */
		public static float invertAngleStart = 115f;
		public static float invertAngleStop = 255f;

		/**
		 * Each array holds one value per level index, and every configuration set below has six
		 * entries, 0 to 5. The two consumption factors match ControllerUtils: a shot uses min +
		 * (max − min) × power, so with Heracles' 0.20 and 0.35 a shot at power 1 costs 0.35 and
		 * one at power 0 costs 0.20.
		 */
		public static class StaminaConfig {
			public float[] powerStaminaMaxConsumptionFactor;
			public float[] powerStaminaMinConsumptionFactor;
			public float[] staminaRegenerationFactor;
			public float[] tiredMinPercent;
			public float[] tiredMaxPercent;
			public float[] staminaRegenerationFactorWhenTired;
		}

		/**
		 * LinkedHashMap keeps the insertion order Heracles, Achilles, Perseus; get returns null
		 * for any hero not put in the static block.
		 */
		public static Map<Hero, StaminaConfig> staminaConfigPerHero = new LinkedHashMap<Hero, StaminaConfig>();

		static {
			StaminaConfig heraclesConfig = new StaminaConfig();
			heraclesConfig.powerStaminaMaxConsumptionFactor = new float[] { 0.35f, 0.35f, 0.35f, 0.35f, 0.35f, 0.35f };
			heraclesConfig.powerStaminaMinConsumptionFactor = new float[] { 0.20f, 0.20f, 0.20f, 0.20f, 0.20f, 0.20f };
			// Regeneration grows by 0.05 per level, from 0.2 to 0.45, while the other arrays stay
			// flat across levels.
			heraclesConfig.staminaRegenerationFactor = new float[] { 0.2f, 0.25f, 0.3f, 0.35f, 0.40f, 0.45f };
			heraclesConfig.tiredMinPercent = new float[] { 0.01f, 0.01f, 0.01f, 0.01f, 0.01f, 0.01f };
			heraclesConfig.tiredMaxPercent = new float[] { 0.35f, 0.35f, 0.35f, 0.35f, 0.35f, 0.35f };
			heraclesConfig.staminaRegenerationFactorWhenTired = new float[] { 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f };
			staminaConfigPerHero.put(Hero.Heracles, heraclesConfig);

			StaminaConfig achillesConfig = new StaminaConfig();
			achillesConfig.powerStaminaMaxConsumptionFactor = new float[] { 0.30f, 0.30f, 0.30f, 0.30f, 0.30f, 0.30f };
			achillesConfig.powerStaminaMinConsumptionFactor = new float[] { 0.20f, 0.20f, 0.20f, 0.20f, 0.20f, 0.20f };
			achillesConfig.staminaRegenerationFactor = new float[] { 0.2f, 0.25f, 0.3f, 0.35f, 0.40f, 0.45f };
			achillesConfig.tiredMinPercent = new float[] { 0.01f, 0.01f, 0.01f, 0.01f, 0.01f, 0.01f };
			achillesConfig.tiredMaxPercent = new float[] { 0.35f, 0.35f, 0.35f, 0.35f, 0.35f, 0.35f };
			achillesConfig.staminaRegenerationFactorWhenTired = new float[] { 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f };
			staminaConfigPerHero.put(Hero.Achilles, achillesConfig);

			StaminaConfig perseusConfig = new StaminaConfig();
			// Perseus has the lowest consumption factors of the three, 0.15 to 0.25, against 0.20
			// to 0.30 for Achilles and 0.20 to 0.35 for Heracles.
			perseusConfig.powerStaminaMaxConsumptionFactor = new float[] { 0.25f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f };
			perseusConfig.powerStaminaMinConsumptionFactor = new float[] { 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f };
			perseusConfig.staminaRegenerationFactor = new float[] { 0.2f, 0.25f, 0.3f, 0.35f, 0.40f, 0.45f };
			perseusConfig.tiredMinPercent = new float[] { 0.01f, 0.01f, 0.01f, 0.01f, 0.01f, 0.01f };
			perseusConfig.tiredMaxPercent = new float[] { 0.35f, 0.35f, 0.35f, 0.35f, 0.35f, 0.35f };
			perseusConfig.staminaRegenerationFactorWhenTired = new float[] { 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f };
			staminaConfigPerHero.put(Hero.Perseus, perseusConfig);
		}

	}

	public static class Heroes {

		public static class Heracles {

			public static float[] criticalChancePerLevel = new float[] { 0f, 0.05f, 0.08f, 0.12f, 0.16f, 0.25f };

			/**
			 * Holds five entries, indexes 0 to 4, against six in the surrounding per-level tables.
			 */
			public static float[] baseDamagePerLevel = new float[] { 40, 50, 60, 70, 80 };

			public static float[] speedMultiplier = new float[] { 1f, 2f, 3f, 4f, 5f, 6f };

			public static float[] strengthMinPerLevel = new float[] { 10f, 10f, 10f, 10f, 10f, 10f };
			/**
			 * Maximum strength rises by 3 per level up to 40, then by 5 to 45 at the last level.
			 */
			public static float[] strengthMaxPerLevel = new float[] { 28f, 31f, 34f, 37f, 40f, 45f };

			public static float[] criticalDamageMultiplier = new float[] { 2f, 2f, 2f, 2f, 2f, 2f };

			public static float[] headShotDamageMultiplier = new float[] { 1f, 1f, 1f, 1f, 1f, 1f };

		}

		public static class Achilles {

			public static float[] criticalChancePerLevel = new float[] { 0f, 0.05f, 0.1f, 0.15f, 0.2f, 0.3f };

			public static float[] damagePerLevel = new float[] { 40, 50, 65, 75, 90 };

			public static float[] strengthMinPerLevel = new float[] { 10f, 10f, 10f, 10f, 10f, 10f };
			public static float[] strengthMaxPerLevel = new float[] { 24f, 27f, 30f, 33f, 36f, 40f };

			public static float[] criticalDamageMultiplier = new float[] { 2f, 2f, 2f, 2f, 2f, 2f };

			/**
			 * Headshots multiply Achilles' damage by 1.2, against 1 for Heracles and 1.3 for
			 * Perseus.
			 */
			public static float[] headShotDamageMultiplier = new float[] { 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f };

		}

		public static class Perseus {

			public static float[] criticalChancePerLevel = new float[] { 0.05f, 0.1f, 0.15f, 0.2f, 0.25f, 0.35f };

			public static float[] damagePerLevel = new float[] { 20, 30, 40, 50, 60 };

			public static float[] strengthMinPerLevel = new float[] { 10f, 10f, 10f, 10f, 10f, 10f };
			public static float[] strengthMaxPerLevel = new float[] { 24f, 27f, 30f, 33f, 36f, 40f };

			public static float[] criticalDamageMultiplier = new float[] { 2f, 2f, 2f, 2f, 2f, 2f };

			public static float[] headShotDamageMultiplier = new float[] { 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.3f };

		}

		/**
		 * Returns the stored array itself, so writes through it change the table. Any hero other
		 * than Achilles and Heracles gets Perseus' values, and a null hero throws
		 * NullPointerException at the switch.
		 */
		public static float[] getStrengthMinPerLevel(Hero hero) {
			switch (hero) {
			case Achilles:
				return Achilles.strengthMinPerLevel;
			case Heracles:
				return Heracles.strengthMinPerLevel;
			default:
				return Perseus.strengthMinPerLevel;
			}
		}

		public static float[] getStrengthMaxPerLevel(Hero hero) {
			switch (hero) {
			case Achilles:
				return Achilles.strengthMaxPerLevel;
			case Heracles:
				return Heracles.strengthMaxPerLevel;
			default:
				return Perseus.strengthMaxPerLevel;
			}
		}

		public static float[] templeHealth = new float[] { 100, 200, 500, 1000, 2000 };

	}

	/**
	 * Index 0 costs 0 in every table except specialPowerCost, which starts at 1500; the strength,
	 * speed and critical tables have six entries, the others five.
	 */
	public static class Costs {

		public static int[] strengthCost = new int[] { 0, 500, 1000, 2000, 3000, 5000 };
		public static int[] speedCost = new int[] { 0, 400, 800, 1500, 2500, 4000 };
		public static int[] criticalCost = new int[] { 0, 400, 800, 1500, 2500, 4000 };
		public static int[] weaponTypeCost = new int[] { 0, 1000, 3000, 6000, 10000 };
		public static int[] specialPowerCost = new int[] { 1500, 3000, 5000, 8000, 10000 };
		public static int[] templeCost = new int[] { 0, 1000, 2000, 3000, 4000 };

	}

	public static class Scores {

		public static long multikillComboPointsMultiplier = 3000;
		/**
		 * Ten thresholds, the even numbers from 2 to 20.
		 */
		public static int[] multikillArray = new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20 };

		public static long hitComboPointsMultiplier = 250;
		public static int hitComboMinimum = 2;

		// headshot

		public static long headshotComboPointsMultiplier = 1000;
		// headshot hunter

		public static long headshotHunterPointsMultiplier = 2500;
		public static int headshotInterval = 3;

		// creep kill
		public static long creepPointsMultiplier = 1;
		/**
		 * Creep distance bounds 240 and 750 pair with the multipliers 0.2 and 1.
		 */
		public static float creepMinDistanceMultiplier = 0.2f;
		public static float creepMaxDistanceMultiplier = 1f;
		public static int creepMinDistance = 240;
		public static int creepMaxDistance = 750;
		public static float creepHealthMultiplier = 100f;
		public static float creepSpeedMultiplier = 100f;

		// quick kill

		public static int timeBetweenKillCombo = 1000;
		public static int quickKillDistance = 700;
		public static int quickKillPoints = 2000;

		// airshot

		public static int airShotVerticalDistance = 300;
		public static int airShotPoints = 10000;

		// first blood
		public static int firstBloodPoints = 5000;

		// temple structure destroyer

		public static long templeStructureMultiplier = 2500;

		// ricochet

		public static int ricochetMultiplier = 100;

		// trick shooting

		public static int trickShootingInterval = 3;
	}
}
