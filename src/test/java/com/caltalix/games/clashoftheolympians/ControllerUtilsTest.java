package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What a throw costs in stamina (min + (max - min) * power), and the power left when stamina is short. */
public class ControllerUtilsTest {

	@Test
	public void aThrowCostsStaminaByItsPowerAndShortStaminaCutsThePower() {
		// Heracles' factors: 0.20 for the weakest throw, 0.35 for the strongest
		assertEquals(0.275f, ControllerUtils.getConsumedStamina(1f, 0.5f, 0.2f, 0.35f), 1e-5f);
		assertEquals(0.25f, ControllerUtils.getConsumedStamina(0.25f, 1f, 0.2f, 0.35f), 1e-5f); // all that is left
		// Power 0 costs the minimum 0.2, but only 0.1 is left.
		assertEquals(0.1f, ControllerUtils.getConsumedStamina(0.1f, 0f, 0.2f, 0.35f), 1e-5f);

		assertEquals(1f, ControllerUtils.getTruncatedPowerByStamina(1f, 1f, 0.2f, 0.35f), 1e-5f);
		// 0.3 stamina covers power (0.3 - 0.2) / (0.35 - 0.2) = 2/3.
		assertEquals(2f / 3f, ControllerUtils.getTruncatedPowerByStamina(0.3f, 1f, 0.2f, 0.35f), 1e-5f);
		// Below the minimum cost no power is left at all.
		assertEquals(0f, ControllerUtils.getTruncatedPowerByStamina(0.15f, 1f, 0.2f, 0.35f), 1e-5f);
	}
}
