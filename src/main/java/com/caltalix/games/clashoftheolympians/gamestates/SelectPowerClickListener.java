/*
 * Handles clicks on the special-power slot of the upgrades screen, both for the two power choices
 * shown before a power is picked and for the single button shown after. A click highlights the
 * clicked button and fills the shared buy area with a title, text and icon frame for the power,
 * keyed by the power's name and a level. A purchase in the buy area either records the chosen
 * power or increments its level. It then notifies the money observers, refreshes the buy area and
 * the main button, and replaces the main button's listener with a new instance of this class for
 * the chosen index.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.games.clashoftheolympians.SpecialPower.Power;
import com.caltalix.games.clashoftheolympians.gamestates.NewHeroConfig.HeroData;
import com.caltalix.games.clashoftheolympians.gamestates.UpgradesGameState.UpgradeArea;

class SelectPowerClickListener extends ClickListener {

	final UpgradesGameState gameState;
	/**
	 * Index into powers, powerIcon and powerIconSmall; the shown callers pass 0 or 1, matching the
	 * two-element arrays they build.
	 */
	final int powerIndex;
	final Animation[] powerIconSmall;
	final Animation[] powerIcon;
	final Power[] powers;
	final UpgradeArea upgradeArea;

	public SelectPowerClickListener(UpgradesGameState gameState, int index, UpgradeArea upgradeArea, Power[] powers, Animation[] powerIcon, Animation[] powerIconSmall) {
		this.gameState = gameState;
		this.upgradeArea = upgradeArea;
		this.powers = powers;
		this.powerIcon = powerIcon;
		this.powerIconSmall = powerIconSmall;
		this.powerIndex = index;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		gameState.disableHighlight();
		// Type 0 means no power is chosen yet, so both choice buttons are showing; the one not
		// clicked is tinted grey at 0.5.
		if (gameState.newHeroConfig.specialPowerType == 0) {
			if (powerIndex == 0) {
				upgradeArea.highlight2.setVisible(true);
				gameState.setColor(upgradeArea.button3, new Color(0.5f, 0.5f, 0.5f, 1.0f));
			} else {
				upgradeArea.highlight3.setVisible(true);
				gameState.setColor(upgradeArea.button2, new Color(0.5f, 0.5f, 0.5f, 1.0f));
			}
		} else
			upgradeArea.highlight.setVisible(true);

		// With a power already owned, the key suffix and icon frame use level + 1, the same frame
		// loadStage shows on the main button; for example, owned level 2 reads the keys ending in
		// ".3".
		int currentLevel = gameState.newHeroConfig.getTotalValue(HeroData.SpecialPowerLevel);
		if (gameState.newHeroConfig.specialPowerType != 0)
			++currentLevel;

		String title = gameState.resourceBundle.getString("screens.upgrade.buyarea.power." + powers[powerIndex].name().toLowerCase() + ".title." + currentLevel);
		String text = gameState.resourceBundle.getString("screens.upgrade.buyarea.power." + powers[powerIndex].name().toLowerCase() + ".text." + currentLevel);

		ClickListener buttonListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// the first purchase selects the power, later ones raise its level
				if (gameState.newHeroConfig.specialPowerType == 0) {
					// The first purchase subtracts the special-power cost here and stores the
					// power as index + 1, so index 0 becomes type 1 and index 1 becomes type 2.
					gameState.newHeroConfig.availableMoney -= gameState.newHeroConfig.getCostOfSpecialPowerUpgrade();
					gameState.newHeroConfig.specialPowerType = powerIndex + 1;
				} else {
					gameState.newHeroConfig.increment(HeroData.SpecialPowerLevel);
				}

				// Once a power is chosen, the single main button takes the place of the two choice
				// buttons.
				upgradeArea.button.setVisible(true);
				upgradeArea.highlight.setVisible(true);
				upgradeArea.button2.setVisible(false);
				upgradeArea.button3.setVisible(false);

				gameState.moneyObservers.trigger();

				int level = gameState.newHeroConfig.getTotalValue(HeroData.SpecialPowerLevel);
				String title = gameState.resourceBundle.getString("screens.upgrade.buyarea.power." + powers[powerIndex].name().toLowerCase() + ".title." + (level + 1));
				String text = gameState.resourceBundle.getString("screens.upgrade.buyarea.power." + powers[powerIndex].name().toLowerCase() + ".text." + (level + 1));

				boolean canUpgrade = gameState.newHeroConfig.canUpgrade(HeroData.SpecialPowerLevel);
				// Passing this keeps the same purchase listener on the buy button while more
				// upgrades are possible; null lets setBuyArea leave the button without one.
				gameState.setBuyArea(gameState.buyArea, title, text, powerIcon[powerIndex].getFrame(level + 1), HeroData.SpecialPowerLevel, canUpgrade ? this : null);
				gameState.setImagesWithScaledDown(upgradeArea.button, powerIcon[powerIndex].getFrame(level + 1), powerIconSmall[powerIndex].getFrame(level + 1));

				// replace the selection listener of the main button with one for the chosen power
				Array<EventListener> listeners = upgradeArea.button.getListeners();
				// Only the first listener of this class is removed, so the main button ends up
				// with exactly one that points at the chosen power.
				for (int i = 0; i < listeners.size; i++) {
					EventListener eventListener = listeners.get(i);
					if (eventListener instanceof SelectPowerClickListener) {
						listeners.removeIndex(i);
						break;
					}
				}
				upgradeArea.button.addListener(new SelectPowerClickListener(gameState, powerIndex, upgradeArea, powers, powerIcon, powerIconSmall));

				gameState.addFlash(HeroData.SpecialPowerLevel);
			}
		};

		// The buy area only gets the purchase listener when canUpgrade allows it; otherwise the
		// button has no purchase action.
		boolean canUpgrade = gameState.newHeroConfig.canUpgrade(HeroData.SpecialPowerLevel);
		gameState.setBuyArea(gameState.buyArea, title, text, powerIcon[powerIndex].getFrame(currentLevel), HeroData.SpecialPowerLevel, canUpgrade ? buttonListener : null);
	}
}
