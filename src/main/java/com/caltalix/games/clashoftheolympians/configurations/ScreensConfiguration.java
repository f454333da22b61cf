/*
 * Gives back-button placements for four screens and two factory presets. Each call returns a new
 * instance, so a caller can change its copy without affecting other instances.
 */
package com.caltalix.games.clashoftheolympians.configurations;

public class ScreensConfiguration {
	
	public enum BackButtonLocation {
		 None,
		 Bottom,
		 Top		 
	}

	public BackButtonLocation credits;
	
	public BackButtonLocation heroRoom;
	
	public BackButtonLocation selectHero;
	
	public BackButtonLocation upgrades;
	
	public static ScreensConfiguration defaultConfiguration() {

		ScreensConfiguration config = new ScreensConfiguration();
		
		config.credits = BackButtonLocation.Bottom;
		config.heroRoom = BackButtonLocation.Bottom;
		config.selectHero = BackButtonLocation.None;
		config.upgrades = BackButtonLocation.None;
		
		return config;
		
	}
	
	/**
	 * Compared with the default preset, this moves the credits and hero room buttons to the top
	 * and adds one to hero selection; upgrades still has none.
	 */
	public static ScreensConfiguration iOSConfiguration() {
		
		ScreensConfiguration iOSConfiguration = new ScreensConfiguration();
		
		iOSConfiguration.credits = BackButtonLocation.Top;
		iOSConfiguration.heroRoom = BackButtonLocation.Top;
		iOSConfiguration.selectHero = BackButtonLocation.Top;
		iOSConfiguration.upgrades = BackButtonLocation.None;
		
		return iOSConfiguration;
		
	};
	
}
