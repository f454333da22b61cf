/*
 * Holds the string keys of a hero room screen's elements, each constant's value spelled exactly
 * like its field name, so a key reads the same as the element name it stands for. The keys fall
 * into scenery layers, three hero entries, achievement labels, a score value per achievement, and
 * the total and final score entries.
 */
package com.caltalix.games.clashoftheolympians.generated;

public class HeroRoomElements {
	
	public static final String backgroundClouds = "backgroundClouds";
	public static final String frontClouds = "frontClouds";
	public static final String leftPillar = "leftPillar";
	public static final String middlePillar = "middlePillar";
	public static final String rightPillar = "rightPillar";
	public static final String curtainLeft = "curtainLeft";
	public static final String curtainRight = "curtainRight";
	public static final String curtainTop = "curtainTop";
	
	/**
	 * Hero entries; only Perseus, Achilles and Heracles have keys here.
	 */
	public static final String heroPerseus = "heroPerseus";
	public static final String heroAchilles = "heroAchilles";
	public static final String heroHeracles = "heroHeracles";
	
	public static final String maxHitComboLabel = "maxHitComboLabel";
	public static final String trickShootingLabel = "trickShootingLabel";
	public static final String airShotLabel = "airShotLabel";
	public static final String quickKillLabel = "quickKillLabel";
	public static final String doubleKillLabel = "doubleKillLabel";
	public static final String multiKillLabel = "multiKillLabel";
	public static final String megaKillLabel = "megaKillLabel";
	public static final String ultraKillLabel = "ultraKillLabel";
	
	/**
	 * There is one score key per achievement label above, plus scoreHeadHunter, which has no label
	 * key in this class.
	 */
	public static final String scoreMaxHitCombo = "scoreMaxHitCombo";
	public static final String scoreTrickShooting = "scoreTrickShooting";
	public static final String scoreAirShot = "scoreAirShot";
	public static final String scoreHeadHunter = "scoreHeadHunter";
	public static final String scoreQuickKill = "scoreQuickKill";
	public static final String scoreDoubleKill = "scoreDoubleKill";
	public static final String scoreMultiKill = "scoreMultiKill";
	public static final String scoreMegaKill = "scoreMegaKill";
	public static final String scoreUltraKill = "scoreUltraKill";
	
	/**
	 * finalScoreImage has the same value as VictoryElements.finalScoreImage, so both screens name
	 * that element alike.
	 */
	public static final String totalScoreNumberLabel = "totalScoreNumberLabel";
	public static final String finalScoreImage = "finalScoreImage";
	
}
