/*
 * Gives default pacing values for interstitials; InterstitialState copies two of them and reads
 * the rest on each call.
 */
package com.caltalix.games.clashoftheolympians.configurations;

public class InterstitialConfiguration {
	
	public int minimumStage = 3;

	public int startPlaysCount = 3;
	public int playsCount = 3;

	public int stageClearMultiplier = 1;
	public int gameOverMultiplier = 1;	
	
	public int showOnCloseDisableCount = 3;
	public boolean showOnClose = true;
	
}
