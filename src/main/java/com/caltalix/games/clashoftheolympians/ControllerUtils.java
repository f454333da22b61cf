package com.caltalix.games.clashoftheolympians;

public class ControllerUtils {

	/**
	 * Truncates power based on stamina. </br></br>stamina needed for a shot is calculated by we need the factors.
	 * the first one will be the extra stamina for maximum power over the amount used to produce the minimum power.
	 * the second factor is the min stamina needed for a minimum power shot.
	 * this stamina is calculated as:
	 * 
	 * stamina = Extra_Stamina_For_Maximum_Power * power + min_Stamina_For_Minimum_Power
	 * 
	 * truncatedPower = (currentStamina - min_Stamina_For_Minimum_Power) / Extra_Stamina_For_Maximum_Power
	 * 
	 * @param powerStaminaMaxConsumptionFactor  maximum stamina needed for max power. 
	 * @param powerStaminaMinConsumptionFactor  minimum stamina needed for a min power shot.
	 * @param power current power.
	 * @param staminaToUse current stamina.
	 */
	public static float getTruncatedPowerByStamina(float staminaToUse, float power, float powerStaminaMinConsumptionFactor, float powerStaminaMaxConsumptionFactor) {
		// When stamina is at or below the minimum cost, power becomes zero and no shot is
		// possible.
		if (staminaToUse <= powerStaminaMinConsumptionFactor)
			power = 0;
		else {
			// Cost is linear in power: min + (max - min) * power. With min 0.2, max 0.35 and power
			// 1, it costs 0.35.
			float staminaConsumption = (powerStaminaMaxConsumptionFactor - powerStaminaMinConsumptionFactor) * power;
			staminaConsumption += powerStaminaMinConsumptionFactor;
			float currentStamina = staminaToUse - staminaConsumption;
			if (currentStamina >= 0)
				return power;

			// truncate power to fit current stamina
			staminaConsumption = (powerStaminaMaxConsumptionFactor - powerStaminaMinConsumptionFactor) * power;
			// Scales power so that the extra stamina fits exactly. With stamina 0.3, min 0.2, max
			// 0.35 and power 1: 0.1 / 0.15 gives about 0.667.
			float powerMultiplier = (staminaToUse - powerStaminaMinConsumptionFactor) / staminaConsumption;
			return power *= powerMultiplier;
		}
		return power;
	}	
	
	/**
	 * Return stamina to use based on power and stamina factors. </br></br>stamina needed for a shot is calculated by we need the factors.
	 * the first one will be the extra stamina for maximum power over the amount used to produce the minimum power.
	 * the second factor is the min stamina needed for a minimum power shot.
	 * this stamina is calculated as:
	 * 
	 * stamina = Extra_Stamina_For_Maximum_Power * power + min_Stamina_For_Minimum_Power
	 * 
	 * truncatedPower = (currentStamina - min_Stamina_For_Minimum_Power) / Extra_Stamina_For_Maximum_Power
	 * 
	 * @param powerStaminaMaxConsumptionFactor  maximum stamina needed for max power. 
	 * @param powerStaminaMinConsumptionFactor  minimum stamina needed for a min power shot.
	 * @param power current power.
	 * @param staminaToUse current stamina.
	 * @return Stamina to use.
	 */
	public static float getConsumedStamina(float staminaToUse, float power, float powerStaminaMinConsumptionFactor, float powerStaminaMaxConsumptionFactor) {
		float staminaConsumption = 0;
		// Below the minimum, all the remaining stamina is taken. The Math.min call always returns
		// staminaToUse here.
		if (staminaToUse < powerStaminaMinConsumptionFactor) {
			staminaConsumption = Math.min(staminaToUse, powerStaminaMinConsumptionFactor);
		} else {
			float currentStamina = staminaToUse;
			currentStamina -= powerStaminaMinConsumptionFactor + (powerStaminaMaxConsumptionFactor - powerStaminaMinConsumptionFactor) * power;
			// When the full cost exceeds the stamina, everything is consumed. This matches the
			// truncated power from getTruncatedPowerByStamina.
			if (currentStamina < 0) {
				staminaConsumption = staminaToUse;
			} else {
				staminaConsumption = powerStaminaMinConsumptionFactor + (powerStaminaMaxConsumptionFactor - powerStaminaMinConsumptionFactor) * power;
				return staminaConsumption;
			}
		}
		return staminaConsumption;
	}
	
}
