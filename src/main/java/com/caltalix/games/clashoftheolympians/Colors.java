/*
 * Defines the game's shared palette as static Color constants, most parsed from hex RGB strings
 * through ColorUtils and the rest built from float RGBA components. Each field is final only as a
 * reference; a libGDX Color keeps public mutable components, so code that changes one of these
 * objects changes it for every user of the constant.
 */
package com.caltalix.games.clashoftheolympians;

import com.badlogic.gdx.graphics.Color;
import com.caltalix.commons.gdx.graphics.ColorUtils;

public class Colors {

	public static final Color blue = ColorUtils.hexRGBToColor("#5E7C80");
	public static final Color medalXpColorOn = ColorUtils.hexRGBToColor("#4F8C9E");
	public static final Color medalXpColorOff = ColorUtils.hexRGBToColor("#AAAAAA");
	public static final Color upgradeAvailable = ColorUtils.hexRGBToColor("#33707F");
	public static final Color upgradeUnavailable = ColorUtils.hexRGBToColor("#b6b1ab");
	public static final Color upgradeSubtitle = ColorUtils.hexRGBToColor("#8F877D");
	public static final Color upgradeBuyAreaTitle = ColorUtils.hexRGBToColor("#33707F");
	public static final Color upgradeBuyAreaText = ColorUtils.hexRGBToColor("#4A4435");
	public static final Color commonButton = ColorUtils.hexRGBToColor("#8E8571");
	public static final Color dialogsText = ColorUtils.hexRGBToColor("#696151");
	public static final Color stageClearTotalXpColorOn = ColorUtils.hexRGBToColor("#577A7D");
	public static final Color stageClearMedalNameColor = ColorUtils.hexRGBToColor("#8E8571");
	public static final Color oldManSpeech = ColorUtils.hexRGBToColor("#577A7D");
	public static final Color textHades = ColorUtils.hexRGBToColor("#9E6DAB");
	public static final Color selectHeroScreenHeroName = ColorUtils.hexRGBToColor("75631C");
	public static final Color selectHeroScreenSpecName = ColorUtils.hexRGBToColor("86711A");
	public static final Color selectHeroScreenSpecValue = ColorUtils.hexRGBToColor("554813");
	public static final Color selectHeroScreenSpecNote = ColorUtils.hexRGBToColor("465d5d");
	public static final Color heroRoomHeroName = ColorUtils.hexRGBToColor("#88826b");
	public static final Color pressedButton = ColorUtils.hexRGBToColor("#4a4435");
	/**
	 * cpy() gives skipButton its own Color instance with the same components, separate from the
	 * object hexRGBToColor returned.
	 */
	public static final Color skipButton = ColorUtils.hexRGBToColor("#ebd402").cpy();
	public static final Color skipButtonPressed = ColorUtils.hexRGBToColor("#feee2b");
	public static final Color scoresColor = ColorUtils.hexRGBToColor("d2f1ff");
	
	
	public static final Color headshotHunterComboColor = ColorUtils.hexRGBToColor("ffba1a");
	/**
	 * The float constructor takes red, green, blue and alpha, each from 0 to 1; every color in
	 * this group is fully opaque with alpha 1.
	 */
	public static final Color maxHitComboColor = new Color(1f, 0.9f, 0.15f, 1f);
	public static final Color templeStructureColor = new Color(0.725f, 0.925f, 0.475f, 1f);
	public static final Color quickKillColor = new Color(0.65f, 0.95f, 1f, 1f);
	public static final Color airShotColor = new Color(0f, 0.95f, 1f, 1f);
	/**
	 * Same components as quickKillColor but a separate object, so changing one leaves the other as
	 * it is.
	 */
	public static final Color doubleKillColor = new Color(0.65f, 0.95f, 1f, 1f);
	/**
	 * Multi, mega and ultra kill lower green by 0.25 per tier (0.75, 0.5, 0.25) with red fixed at
	 * 1, moving from orange toward red as the tier rises.
	 */
	public static final Color multiKillColor = new Color(1f, 0.75f, 0f, 1f);
	public static final Color megaKillColor = new Color(1f, 0.5f, 0f, 1f);
	public static final Color ultraKillColor = new Color(1f, 0.25f, 0f, 1f);
	
	public static final Color ultimateHeroColor = ColorUtils.hexRGBToColor("c2e4ed");

}
