/*
 * Holds string keys for the victory screen's elements, each value spelled like its field name;
 * finalScoreImage matches the hero room key.
 */
package com.caltalix.games.clashoftheolympians.generated;

public class VictoryElements {
	
	public static final String victoryImage = "victoryImage";
	public static final String ultimateHeroImage = "ultimateHeroImage";
	public static final String totalScoreLabel = "totalScoreLabel";
	public static final String finalScoreImage = "finalScoreImage";
	public static final String tapToContinueLabel = "tapToContinueLabel";

}
