/*
 * Declares the main menu's assets. The nested classes hold the string ids other code uses to look
 * sprites up. declareResources registers the atlas first and then the sprites. The start, language
 * and credits buttons are built per locale, so English or Spanish artwork is used, with English
 * set as default. Each two-element id array pairs a normal state at index 0 with a pressed state
 * at index 1.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.commons.gdx.resources.MultilanguageResourceBuilder;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

import java.util.Locale;

public class MainMenuResources extends ResourcesBuilder {

	public static class TextureAtlases {
		/**
		 * Private, so only this class refers to the atlas by id; other code reaches the sprites
		 * through their own ids.
		 */
		private static final String MeinMenu = "MainMenuTextureAtlas";
	}

	public static class MainScreen {

		public static final String Title = "MainScreenTitleSprite";
		/**
		 * Index i of each array is loaded from region i + 1 in declareResources; for example,
		 * Backgrounds[1] reads region 2 of "mainmenu-bg".
		 */
		public static final String[] Backgrounds = { "MainScreenBackground01Sprite", "MainScreenBackground02Sprite" };
		public static final String[] StartButton = { "MainScreenStartButtonSprite", "MainScreenStartButtonPressedSprite" };
		public static final String[] LanguageButton = { "MainScreenLanguageButtonSprite", "MainScreenLanguageButtonPressedSprite" };
		public static final String[] CreditsButton = { "MainScreenCreditsButtonSprite", "MainScreenCreditsButtonPressedSprite" };

	}

	public static class Sprites {
		public static final String CommonScreenMusicOn = "MainScreenMusicOnSprite";
		public static final String CommonScreenMusicOff = "MainScreenMusicOffSprite";
		public static final String CommonScreenSoundsOn = "MainScreenSoundsOnSprite";
		public static final String CommonScreenSoundsOff = "MainScreenSoundsOffSprite";
		public static final String Twitter = "MainMenuTwitterSprite";
		public static final String Facebook = "MainMenuFacebookSprite";
	}

	public MainMenuResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	public void declareResources() {
		// As on the loading screen, the big pack reads one prebuilt 2048 atlas, otherwise the
		// screen's pack folder, both under the same atlas id.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
			splitLoadingTextureAtlas(TextureAtlases.MeinMenu, "data/packs/mdpi/2048/screens/mainmenu.atlas");
		else
			splitLoadingTextureAtlas(TextureAtlases.MeinMenu, "data/images/screens/mainmenu/pack");

		resource(MainScreen.Backgrounds[0], sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-bg", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(MainScreen.Backgrounds[1], sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-bg", 2).center(0.5f, 0.5f).trySpriteAtlas());
		resource(MainScreen.Title, sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-logo").center(0.5f, 0.5f).trySpriteAtlas());

		// Each pass registers one id backed by both locale variants. With i = 0 the normal button
		// comes from region 1 of "mainmenu-but-start-en" or "-es", and with i = 1 the pressed
		// button comes from region 2. The choice between them is made by
		// MultilanguageResourceBuilder.
		for (int i = 0; i < MainScreen.StartButton.length; ++i)
			resource(MainScreen.StartButton[i],
			//@formatter:off
				new MultilanguageResourceBuilder()
				.defaultLocale(new Locale("en"))
				.resource(new Locale("en"), 
					(sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-start-en", i + 1).trySpriteAtlas()))
				.resource(new Locale("es"),
					(sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-start-es", i + 1).trySpriteAtlas()))
					//@formatter:on
			);

		// Same normal/pressed pairing as the start button, drawn from the "mainmenu-but-lang"
		// regions.
		for (int i = 0; i < MainScreen.LanguageButton.length; ++i)
			resource(MainScreen.LanguageButton[i],
			//@formatter:off
				new MultilanguageResourceBuilder()
				.defaultLocale(new Locale("en"))
				.resource(
					new Locale("en"), 
					(sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-lang-en", i + 1).trySpriteAtlas())
				)
				.resource(
					new Locale("es"),
					(sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-lang-es", i + 1).trySpriteAtlas())
				)
			//@formatter:on
			);

		// Same pairing again for the credits button, from the "mainmenu-but-credits" regions.
		for (int i = 0; i < MainScreen.CreditsButton.length; ++i)
			resource(MainScreen.CreditsButton[i],
			//@formatter:off
				new MultilanguageResourceBuilder()
					.defaultLocale(new Locale("en"))
					.resource(
						new Locale("en"),  
						(sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-credits-en", i + 1).trySpriteAtlas()))
					.resource(
						new Locale("es"), 
						(sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-credits-es", i + 1).trySpriteAtlas()))
				//@formatter:on
			);

		// The four toggle states share one region name and differ only by index: 1 music on, 2
		// music off, 3 sounds on, 4 sounds off.
		resource(MainMenuResources.Sprites.CommonScreenMusicOn, sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-sfx", 1).trySpriteAtlas());
		resource(MainMenuResources.Sprites.CommonScreenMusicOff, sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-sfx", 2).trySpriteAtlas());
		resource(MainMenuResources.Sprites.CommonScreenSoundsOn, sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-sfx", 3).trySpriteAtlas());
		resource(MainMenuResources.Sprites.CommonScreenSoundsOff, sprite2().textureAtlas(TextureAtlases.MeinMenu, "mainmenu-but-sfx", 4).trySpriteAtlas());
		// The two social buttons are regions 1 and 2 of "but-social".
		resource(MainMenuResources.Sprites.Twitter, sprite2().textureAtlas(TextureAtlases.MeinMenu, "but-social", 1).trySpriteAtlas());
		resource(MainMenuResources.Sprites.Facebook, sprite2().textureAtlas(TextureAtlases.MeinMenu, "but-social", 2).trySpriteAtlas());

	}

}
