/*
 * Tracks when an interstitial may appear. A countdown starts at startPlaysCount and drops with
 * each stage clear or game over. Once it reaches zero and the stage is at least minimumStage,
 * shouldShowInterstitial allows one, and increaseShowCount resets the countdown to playsCount. The
 * multipliers are read from the configuration on each call, but the start count and minimum stage
 * are copied when it is set.
 */
package com.caltalix.games.clashoftheolympians.configurations;

import com.badlogic.gdx.Gdx;

public class InterstitialState {

	private InterstitialConfiguration interstitialConfiguration;
	
	private int minimumStage;
	
	private int playsCountDown;
	
	private int shownCount = 0;

	public int getShownCount() {
		return shownCount;
	}

	public InterstitialState() {
		this(new InterstitialConfiguration());
	}
	
	public InterstitialState(InterstitialConfiguration interstitialConfiguration) {
		setInterstitialConfiguration(interstitialConfiguration);
	}

	public void setInterstitialConfiguration(InterstitialConfiguration interstitialConfiguration) {
		this.interstitialConfiguration = interstitialConfiguration;
		// Swapping configurations restarts the countdown but keeps shownCount.
		playsCountDown = interstitialConfiguration.startPlaysCount;
		minimumStage = interstitialConfiguration.minimumStage;
	}

	public void consumeStageClearCount() {
		// The guard stops subtracting once the countdown reaches zero or below, though one step
		// can overshoot, e.g. 1 - 2 = -1.
		if (playsCountDown > 0) 
			playsCountDown -= interstitialConfiguration.stageClearMultiplier;
	}

	public void consumeGameOverCount() {
		if (playsCountDown > 0) 
			playsCountDown -= interstitialConfiguration.gameOverMultiplier;
	}

	public void increaseShowCount() {
		playsCountDown = interstitialConfiguration.playsCount;
		shownCount++;
	}

	public boolean shouldShowInterstitial(int stage) {
		Gdx.app.log("clashoftheolympians", "Should show Interstitials "
				+ "(stage: " + stage 
				+ " -  minimumStage: " + minimumStage
				+ " - playsCountDown: " + playsCountDown + ")");
			
		// With the defaults, three stage clears take the countdown from 3 to 0, so stage 3 shows.
		return minimumStage <= stage && playsCountDown <= 0;
	}
	
	public boolean shouldShowOnClose() {
		return interstitialConfiguration.showOnClose && (shownCount < interstitialConfiguration.showOnCloseDisableCount);
	}
	
	public boolean shouldPrecache(int stage) {
		// Returns true one stage early: minimumStage 3 is already met at stage 2.
		return shouldShowOnClose() || (minimumStage <= stage + 1);
	}
	
}
