/*
 * Holds the game's tunable numbers as plain instance fields so that Gson can turn them into JSON
 * and back. These cover controller feel, hero stats, special powers, upgrade costs and scoring.
 * Every field starts from a matching static in the game's constant classes, so a new instance is a
 * snapshot of whatever values are live when it is built. mapToRuntime then walks the same tree of
 * nested config objects and writes each value back to its static, and that is how an edited or
 * loaded configuration takes effect. The main method prints the pretty JSON of a fresh snapshot,
 * which shows the shape a configuration file takes.
 */
package com.caltalix.games.clashoftheolympians.utils.tunning;

import com.caltalix.games.clashoftheolympians.Constants.Costs;
import com.caltalix.games.clashoftheolympians.Constants.Heroes;
import com.caltalix.games.clashoftheolympians.Constants.Heroes.Achilles;
import com.caltalix.games.clashoftheolympians.Constants.Heroes.Heracles;
import com.caltalix.games.clashoftheolympians.Constants.Heroes.Perseus;
import com.caltalix.games.clashoftheolympians.Constants.Scores;
import com.caltalix.games.clashoftheolympians.Constants.SecondController;
import com.caltalix.games.clashoftheolympians.Constants.SecondController.StaminaConfig;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.SpecialPowers.Bashing;
import com.caltalix.games.clashoftheolympians.SpecialPowers.Bounce;
import com.caltalix.games.clashoftheolympians.SpecialPowers.Fire;
import com.caltalix.games.clashoftheolympians.SpecialPowers.Lightning;
import com.caltalix.games.clashoftheolympians.SpecialPowers.MultishotMagic;
import com.caltalix.games.clashoftheolympians.SpecialPowers.Poison;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Root of the tree. Gson serializes every non-static, non-transient field whatever its access
 * modifier, so these five package-private fields become the top-level JSON keys secondControl,
 * heroes, powers, costs and scores.
 */
public class Configuration {

	SecondControlConfig secondControl;

	HeroesConfig heroes;

	PowersConfig powers;

	CostsConfig costs;

	ScoresConfig scores;

	/**
	 * Creating each sub-config runs its field initialisers, which read the current statics. Gson
	 * calls this no-argument constructor before it fills fields from JSON, so any key left out of
	 * a loaded file keeps the live value instead of becoming zero or null.
	 */
	public Configuration() {
		secondControl = new SecondControlConfig();
		heroes = new HeroesConfig();
		powers = new PowersConfig();
		costs = new CostsConfig();
		scores = new ScoresConfig();
	}

	/**
	 * Applies the whole tree by handing off to each section. Nothing replaces a runtime static
	 * until this runs, so an edited Configuration that is never mapped does not reach the game
	 * through its replaced fields.
	 */
	public void mapToRuntime() {
		secondControl.mapToRuntime();
		heroes.mapToRuntime();
		powers.mapToRuntime();
		costs.mapToRuntime();
		scores.mapToRuntime();
	}

	/**
	 * Scoring parameters, copied one to one to Scores, with the same names on both sides and
	 * therefore in the JSON.
	 */
	public static class ScoresConfig {

		public long multikillComboPointsMultiplier = Scores.multikillComboPointsMultiplier;
		/**
		 * Arrays are references, so this field and Scores.multikillArray start as the same array
		 * object. Changing an element of a fresh snapshot's array changes the live table at once,
		 * without mapToRuntime. Replacing the whole array, as a JSON load does, reaches the game
		 * only through mapToRuntime.
		 */
		public int[] multikillArray = Scores.multikillArray;

		public long hitComboPointsMultiplier = Scores.hitComboPointsMultiplier;
		public int hitComboMinimum = Scores.hitComboMinimum;

		public long headshotComboPointsMultiplier = Scores.headshotComboPointsMultiplier;
		public long headshotHunterPointsMultiplier = Scores.headshotHunterPointsMultiplier;
		public int headshotInterval = Scores.headshotInterval;

		public long creepPointsMultiplier = Scores.creepPointsMultiplier;
		public float creepMinDistanceMultiplier = Scores.creepMinDistanceMultiplier;
		public float creepMaxDistanceMultiplier = Scores.creepMaxDistanceMultiplier;
		public int creepMinDistance = Scores.creepMinDistance;
		public int creepMaxDistance = Scores.creepMaxDistance;
		public float creepHealthMultiplier = Scores.creepHealthMultiplier;
		public float creepSpeedMultiplier = Scores.creepSpeedMultiplier;

		public int timeBetweenKillCombo = Scores.timeBetweenKillCombo;
		public int quickKillDistance = Scores.quickKillDistance;
		public int quickKillPoints = Scores.quickKillPoints;
		public int airShotVerticalDistance = Scores.airShotVerticalDistance;
		public int airShotPoints = Scores.airShotPoints;
		public int firstBloodPoints = Scores.firstBloodPoints;
		public long templeStructureMultiplier = Scores.templeStructureMultiplier;

		public int ricochetMultiplier = Scores.ricochetMultiplier;
		public int trickShootingInterval = Scores.trickShootingInterval;
		
		/**
		 * Plain field-by-field assignment with no checks. Whatever was loaded becomes the runtime
		 * value unchanged, including a null array or one of a different length.
		 */
		public void mapToRuntime() {
			Scores.multikillComboPointsMultiplier = multikillComboPointsMultiplier;
			Scores.multikillArray = multikillArray;
			Scores.hitComboPointsMultiplier = hitComboPointsMultiplier;
			Scores.hitComboMinimum = hitComboMinimum;
			Scores.headshotComboPointsMultiplier = headshotComboPointsMultiplier;
			Scores.headshotHunterPointsMultiplier = headshotHunterPointsMultiplier;
			Scores.headshotInterval = headshotInterval;
			Scores.creepPointsMultiplier = creepPointsMultiplier;
			Scores.creepMinDistanceMultiplier = creepMinDistanceMultiplier;
			Scores.creepMaxDistanceMultiplier = creepMaxDistanceMultiplier;
			Scores.creepMinDistance = creepMinDistance;
			Scores.creepMaxDistance = creepMaxDistance;
			Scores.creepHealthMultiplier = creepHealthMultiplier;
			Scores.creepSpeedMultiplier = creepSpeedMultiplier;
			Scores.timeBetweenKillCombo = timeBetweenKillCombo;
			Scores.quickKillDistance = quickKillDistance;
			Scores.quickKillPoints = quickKillPoints;
			Scores.airShotVerticalDistance = airShotVerticalDistance;
			Scores.airShotPoints = airShotPoints;
			Scores.firstBloodPoints = firstBloodPoints;
			Scores.templeStructureMultiplier = templeStructureMultiplier;
			Scores.ricochetMultiplier = ricochetMultiplier;
			Scores.trickShootingInterval = trickShootingInterval;
		}
		
	}

	/**
	 * One config per special power. The fields are package-private but still appear in the JSON as
	 * bounce, bashing, multishot, poison, fire and lightning.
	 */
	public static class PowersConfig {

		BounceConfig bounce = new BounceConfig();
		BashingConfig bashing = new BashingConfig();
		MultishotMagicConfig multishot = new MultishotMagicConfig();
		PoisonConfig poison = new PoisonConfig();
		FireConfig fire = new FireConfig();
		LightningConfig lightning = new LightningConfig();

		/**
		 * Each power writes only its own class's statics, so this just passes the call on to all
		 * six.
		 */
		public void mapToRuntime() {
			bounce.mapToRuntime();
			bashing.mapToRuntime();
			multishot.mapToRuntime();
			poison.mapToRuntime();
			fire.mapToRuntime();
			lightning.mapToRuntime();
		}

		/**
		 * Field names match the Lightning statics, including the chainLihgtningRadius spelling.
		 * That spelling is therefore also the JSON key, and a file must use it for the value to
		 * load.
		 */
		public static class LightningConfig {

			public float[] damages = Lightning.damages;
			public int[] bounces = Lightning.bounces;
			public float bounceDamageReductionFactor = Lightning.bounceDamageReductionFactor;
			public float chainLihgtningRadius = Lightning.chainLihgtningRadius;
			public float[] staminaConsumptionFactors = Lightning.staminaConsumptionFactors;

			public void mapToRuntime() {
				Lightning.damages = damages;
				Lightning.bounces = bounces;
				Lightning.bounceDamageReductionFactor = bounceDamageReductionFactor;
				Lightning.chainLihgtningRadius = chainLihgtningRadius;
				Lightning.staminaConsumptionFactors = staminaConsumptionFactors;
			}

		}

		/**
		 * Several fields are named differently from the Fire statics they mirror, and the JSON
		 * keys follow the names used here. For example, damagePerTick holds Fire.damages and
		 * duration holds Fire.times.
		 */
		public static class FireConfig {

			public float[] damagePerTick = Fire.damages;
			public float[] duration = Fire.times;

			public float[] groundFireDurations = Fire.groundFireDurations;
			public float groundFireMultipler = Fire.groundFireMultipler;

			public float[] initialBurnDamage = Fire.initialBurnDamage;
			public float initialBurnDamageGraphicDuration = Fire.initialBurnDamageGraphicDuration;
			public float initialBurnSensorWidth = Fire.initialBurnSensorWidth;
			public float initialBurnSensorHeight = Fire.initialBurnSensorHeight;
			public float initialBurnCenter = Fire.initialBurnCenter;

			public float[] staminaConsumptionFactors = Fire.staminaConsumptionFactors;

			public float[] slowFactor = Fire.slowFactor;
			public float[] slowMinSpeed = Fire.slowMinSpeed;

			/**
			 * Writes back under the runtime names, undoing the renames in the declarations above.
			 * A new tunable needs both a field initialised from its static and an assignment here;
			 * without the assignment a loaded value is read but never applied.
			 */
			public void mapToRuntime() {
				Fire.damages = damagePerTick;
				Fire.times = duration;
				Fire.groundFireDurations = groundFireDurations;
				Fire.groundFireMultipler = groundFireMultipler;
				Fire.initialBurnDamage = initialBurnDamage;
				Fire.initialBurnDamageGraphicDuration = initialBurnDamageGraphicDuration;
				Fire.initialBurnSensorWidth = initialBurnSensorWidth;
				Fire.initialBurnSensorHeight = initialBurnSensorHeight;
				Fire.initialBurnCenter = initialBurnCenter;
				Fire.staminaConsumptionFactors = staminaConsumptionFactors;
				Fire.slowFactor = slowFactor;
				Fire.slowMinSpeed = slowMinSpeed;
			}

		}

		/**
		 * As with fire, the JSON names differ from the runtime ones: damagePerTick maps to
		 * Poison.damages, duration to Poison.times and cloudSizeMultiplier to Poison.cloudSizes.
		 * baseCloudSize is a single float next to the cloudSizeMultiplier array.
		 */
		public static class PoisonConfig {

			public float[] damagePerTick = Poison.damages;
			public float[] duration = Poison.times;
			public float baseCloudSize = Poison.baseCloudSize;
			public float[] cloudSizeMultiplier = Poison.cloudSizes;
			public float[] staminaConsumptionFactors = Poison.staminaConsumptionFactors;
			public float[] slowFactor = Poison.slowFactor;
			public float[] slowMinSpeed = Poison.slowMinSpeed;

			public void mapToRuntime() {
				Poison.damages = damagePerTick;
				Poison.times = duration;
				Poison.baseCloudSize = baseCloudSize;
				Poison.cloudSizes = cloudSizeMultiplier;
				Poison.staminaConsumptionFactors = staminaConsumptionFactors;
				Poison.slowFactor = slowFactor;
				Poison.slowMinSpeed = slowMinSpeed;
			}

		}

		/**
		 * magicArrowDamageMultiplier is the JSON name for MultishotMagic.damageMultiplier. The
		 * other two fields keep their runtime names.
		 */
		public static class MultishotMagicConfig {

			public float magicArrowDamageMultiplier = MultishotMagic.damageMultiplier;
			public float angleDiff = MultishotMagic.angleDiff;
			public float[] staminaConsumptionFactors = MultishotMagic.staminaConsumptionFactors;

			public void mapToRuntime() {
				MultishotMagic.damageMultiplier = magicArrowDamageMultiplier;
				MultishotMagic.angleDiff = angleDiff;
				MultishotMagic.staminaConsumptionFactors = staminaConsumptionFactors;
			}

		}

		public static class BashingConfig {

			public int[] hits = Bashing.hits;
			public float[] damageMultiplierFactor = Bashing.damageMultiplierFactor;
			public float[] bashSlowFactor = Bashing.bashSlowFactor;
			public float[] staminaConsumptionFactors = Bashing.staminaConsumptionFactors;

			/**
			 * The assignments come in a different order from the field declarations, but each
			 * static is written once from its own field, so the order makes no difference.
			 */
			public void mapToRuntime() {
				Bashing.hits = hits;
				Bashing.bashSlowFactor = bashSlowFactor;
				Bashing.damageMultiplierFactor = damageMultiplierFactor;
				Bashing.staminaConsumptionFactors = staminaConsumptionFactors;
			}
		}

		/**
		 * Bounce tables mirrored under their runtime names. The slow settings are three separate
		 * arrays, and nothing ties their lengths to bounces or to each other.
		 */
		public static class BounceConfig {

			public int[] bounces = Bounce.bounces;
			public float[] damageMultiplierFactor = Bounce.damageMultiplierFactor;

			public float[] bounceSlowFactor = Bounce.bounceSlowFactor;
			public float[] bounceSlowMinSpeed = Bounce.bounceSlowMinSpeed;
			public float[] slowDuration = Bounce.slowDuration;
			public float[] staminaConsumptionFactors = Bounce.staminaConsumptionFactors;

			public void mapToRuntime() {
				Bounce.bounces = bounces;
				Bounce.damageMultiplierFactor = damageMultiplierFactor;
				Bounce.staminaConsumptionFactors = staminaConsumptionFactors;
				Bounce.bounceSlowFactor = bounceSlowFactor;
				Bounce.bounceSlowMinSpeed = bounceSlowMinSpeed;
				Bounce.slowDuration = slowDuration;
			}
		}

	}

	/**
	 * Price tables, each an int array shared by reference with its Costs static until a load
	 * replaces it.
	 */
	public static class CostsConfig {

		public int[] strengthCost = Costs.strengthCost;
		public int[] speedCost = Costs.speedCost;
		public int[] criticalCost = Costs.criticalCost;
		public int[] weaponTypeCost = Costs.weaponTypeCost;
		public int[] specialPowerCost = Costs.specialPowerCost;
		public int[] templeCost = Costs.templeCost;

		public void mapToRuntime() {
			Costs.strengthCost = strengthCost;
			Costs.speedCost = speedCost;
			Costs.criticalCost = criticalCost;
			Costs.weaponTypeCost = weaponTypeCost;
			Costs.specialPowerCost = specialPowerCost;
			Costs.templeCost = templeCost;
		}

	}

	/**
	 * templeHealth belongs to Heroes itself, and each hero has its own nested config. All three
	 * are public and appear in the JSON as heracles, achilles and perseus.
	 */
	public static class HeroesConfig {

		public float[] templeHealth = Heroes.templeHealth;

		public HeraclesConfig heracles = new HeraclesConfig();
		public AchillesConfig achilles = new AchillesConfig();
		public PerseusConfig perseus = new PerseusConfig();

		/**
		 * Writes templeHealth first and then hands off to each hero. Each hero config writes only
		 * its own class, so none depends on another.
		 */
		public void mapToRuntime() {
			Heroes.templeHealth = templeHealth;
			heracles.mapToRuntime();
			achilles.mapToRuntime();
			perseus.mapToRuntime();
		}

		/**
		 * Perseus and Achilles have the same six array fields, each mirroring the static of the
		 * same name in that hero's class.
		 */
		public static class PerseusConfig {

			public float[] criticalChancePerLevel = Perseus.criticalChancePerLevel;

			public float[] criticalDamageMultiplier = Perseus.criticalDamageMultiplier;
			public float[] headShotDamageMultiplier = Perseus.headShotDamageMultiplier;

			public float[] damagePerLevel = Perseus.damagePerLevel;

			public float[] strengthMinPerLevel = Perseus.strengthMinPerLevel;
			public float[] strengthMaxPerLevel = Perseus.strengthMaxPerLevel;

			public void mapToRuntime() {
				Perseus.criticalChancePerLevel = criticalChancePerLevel;
				Perseus.criticalDamageMultiplier = criticalDamageMultiplier;
				Perseus.headShotDamageMultiplier = headShotDamageMultiplier;
				Perseus.damagePerLevel = damagePerLevel;
				Perseus.strengthMinPerLevel = strengthMinPerLevel;
				Perseus.strengthMaxPerLevel = strengthMaxPerLevel;
			}

		}

		public static class AchillesConfig {

			public float[] criticalChancePerLevel = Achilles.criticalChancePerLevel;

			public float[] criticalDamageMultiplier = Achilles.criticalDamageMultiplier;
			public float[] headShotDamageMultiplier = Achilles.headShotDamageMultiplier;

			public float[] damagePerLevel = Achilles.damagePerLevel;

			public float[] strengthMinPerLevel = Achilles.strengthMinPerLevel;
			public float[] strengthMaxPerLevel = Achilles.strengthMaxPerLevel;

			public void mapToRuntime() {
				Achilles.criticalChancePerLevel = criticalChancePerLevel;
				Achilles.criticalDamageMultiplier = criticalDamageMultiplier;
				Achilles.headShotDamageMultiplier = headShotDamageMultiplier;
				Achilles.damagePerLevel = damagePerLevel;
				Achilles.strengthMinPerLevel = strengthMinPerLevel;
				Achilles.strengthMaxPerLevel = strengthMaxPerLevel;
			}

		}

		/**
		 * Heracles has baseDamagePerLevel and a speed table where the other two heroes have a
		 * single damagePerLevel array. His config therefore has seven fields instead of six.
		 */
		public static class HeraclesConfig {

			public float[] criticalChancePerLevel = Heracles.criticalChancePerLevel;

			public float[] criticalDamageMultiplier = Heracles.criticalDamageMultiplier;
			public float[] headShotDamageMultiplier = Heracles.headShotDamageMultiplier;

			public float[] baseDamagePerLevel = Heracles.baseDamagePerLevel;
			/**
			 * Known as speedDamageMultiplier in JSON but written to Heracles.speedMultiplier.
			 */
			public float[] speedDamageMultiplier = Heracles.speedMultiplier;

			public float[] strengthMinPerLevel = Heracles.strengthMinPerLevel;
			public float[] strengthMaxPerLevel = Heracles.strengthMaxPerLevel;

			public void mapToRuntime() {
				Heracles.criticalChancePerLevel = criticalChancePerLevel;
				Heracles.criticalDamageMultiplier = criticalDamageMultiplier;
				Heracles.headShotDamageMultiplier = headShotDamageMultiplier;
				Heracles.baseDamagePerLevel = baseDamagePerLevel;
				Heracles.speedMultiplier = speedDamageMultiplier;
				Heracles.strengthMinPerLevel = strengthMinPerLevel;
				Heracles.strengthMaxPerLevel = strengthMaxPerLevel;
			}

		}

	}

	/**
	 * SecondController settings. Apart from the stamina map, every value here is a single float or
	 * boolean rather than a table.
	 */
	public static class SecondControlConfig {

		public float lengthFactor = SecondController.lengthFactor;
		public float velocityFactor = SecondController.velocityFactor;
		public float minAbsolutePower = SecondController.minAbsolutePower;
		public float maxAbsolutePower = SecondController.maxAbsolutePower;
		public float sensibility = SecondController.sensibility;
		public boolean truncatePowerByStamina = SecondController.truncatePowerByStamina;
		public float timeToSwitchToDirectionalController = SecondController.timeToSwitchToDirectionalController;

		public float tapTime = SecondController.tapTime;
		public float tapMinAngle = SecondController.tapMinAngle;
		public float tapMaxAngle = SecondController.tapMaxAngle;
		public float tapPower = SecondController.tapPower;
		public float tapDistance = SecondController.tapDistance;
		public float tapStaminaConsumptionFactor = SecondController.tapStaminaConsumptionFactor;

		public float invertAngleStart = SecondController.invertAngleStart;
		public float invertAngleStop = SecondController.invertAngleStop;

		/**
		 * One map shared by reference with SecondController.staminaConfigPerHero. Editing an entry
		 * of a fresh snapshot's map alters the live map directly. A map loaded from JSON replaces
		 * the live one only in mapToRuntime.
		 */
		public Map<Hero, StaminaConfig> stamina = SecondController.staminaConfigPerHero;

		/**
		 * Writes the same fields back in a different order, with the map in the middle. Each
		 * static is assigned exactly once, so the order has no effect.
		 */
		public void mapToRuntime() {
			SecondController.lengthFactor = lengthFactor;
			SecondController.velocityFactor = velocityFactor;
			SecondController.minAbsolutePower = minAbsolutePower;
			SecondController.maxAbsolutePower = maxAbsolutePower;
			SecondController.sensibility = sensibility;
			SecondController.staminaConfigPerHero = stamina;
			SecondController.truncatePowerByStamina = truncatePowerByStamina;
			SecondController.timeToSwitchToDirectionalController = timeToSwitchToDirectionalController;
			SecondController.tapTime = tapTime;
			SecondController.tapMinAngle = tapMinAngle;
			SecondController.tapMaxAngle = tapMaxAngle;
			SecondController.tapPower = tapPower;
			SecondController.tapDistance = tapDistance;
			SecondController.tapStaminaConsumptionFactor = tapStaminaConsumptionFactor;

			SecondController.invertAngleStart = invertAngleStart;
			SecondController.invertAngleStop = invertAngleStop;
		}
	}

	/**
	 * Builds a Configuration from the current statics and prints it. Run on its own, before
	 * anything calls mapToRuntime, it shows the values the constant classes start with.
	 */
	public static void main(String[] args) {
		// Pretty printing puts each field on its own indented line, so the output reads as a
		// hand-editable template.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		// The whole nested tree, including the stamina map, is serialized in one call; the field
		// names above become the JSON keys.
		String jsonOutput = gson.toJson(new Configuration());
		System.out.println(jsonOutput);
	}

}
