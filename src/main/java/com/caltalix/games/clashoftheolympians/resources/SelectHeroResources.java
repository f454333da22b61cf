/*
 * Registers the select-hero screen's resources under the string ids published in the nested
 * classes. The single texture atlas is loaded either from the big shared pack or from the screen's
 * own pack, depending on the assets configuration, and every sprite is cut from its regions. Hero,
 * arrow, cloud and back-button sprites use numbered variants of a region name. The pressed heroes
 * live in a separate "-selected" region, while the pressed arrows use a different index.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class SelectHeroResources extends ResourcesBuilder {

	public static class TextureAtlases {
		/**
		 * Private because only this class declares sprites from the atlas; other code refers to
		 * the sprite ids.
		 */
		private final static String SelectHero = "SelectHeroTextureAtlas";
	}
	
	public static class Sprites {

		public final static String SelectHeroScreenBackground = "SelectHeroScreenBackgroundSprite";
		
		public final static String SelectHeroScreenHeracles = "SelectHeroScreenHeraclesSprite";

		public final static String SelectHeroScreenHeraclesPressed = "SelectHeroScreenHeraclesPressedSprite";
		
		public final static String SelectHeroScreenAchilles = "SelectHeroScreenAchillesSprite";

		public final static String SelectHeroScreenAchillesPressed = "SelectHeroScreenAchillesPressedSprite";

		public final static String SelectHeroScreenPerseus = "SelectHeroScreenPerseusSprite";

		public final static String SelectHeroScreenPerseusPressed = "SelectHeroScreenPerseusPressedSprite";
		
		public final static String SelectHeroScreenLeftButton = "SelectHeroScreenLeftButtonSprite";

		public final static String SelectHeroScreenLeftButtonPressed = "SelectHeroScreenLeftButtonPressedSprite";

		public final static String SelectHeroScreenRightButton = "SelectHeroScreenRightButtonSprite";

		public final static String SelectHeroScreenRightButtonPressed = "SelectHeroScreenRightButtonPressedSprite";
		
		/**
		 * Index 0 is the back cloud layer and index 1 the front one, matching regions 1 and 2 of
		 * "heroselect-titleclouds" below.
		 */
		public final static String SelectHeroScreenTitleClouds[] = new String[] { 
			"SelectHeroScreenTitleCloudBackSprite",
			"SelectHeroScreenTitleCloudFrontSprite" 
		};
		
		/**
		 * Entry i maps to region index i + 1 of "heroselect-back" in the loop at the end of
		 * declareResources.
		 */
		public final static String BackButton[] = new String[] { 
				"SelectHeroBackButton01Sprite", 
				"SelectHeroBackButton02Sprite" 
		};
		
	}
	
	public SelectHeroResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	/**
	 * Registers the atlas and each sprite id above through the inherited resource helpers.
	 */
	public void declareResources() {
		// images and packs
			
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			splitLoadingTextureAtlas(TextureAtlases.SelectHero, "data/packs/mdpi/2048/screens/selecthero.atlas");
		} else {
			splitLoadingTextureAtlas(TextureAtlases.SelectHero, "data/images/screens/selecthero/pack");
		}

		// The background uses a vertical center of 0.0, while every other sprite here uses 0.5 on
		// both axes.
		resource(Sprites.SelectHeroScreenBackground, sprite2().textureAtlas(TextureAtlases.SelectHero, "heroselect-bg").center(0.5f, 0.0f));
		
		// Region indexes of "heroselect-heroes" map 1 to Heracles, 2 to Perseus and 3 to Achilles.
		// The pressed variants use the same indexes in "heroselect-heroes-selected".
		resource(Sprites.SelectHeroScreenHeracles, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-heroes", 1)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenHeraclesPressed, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-heroes-selected", 1)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenAchilles, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-heroes", 3)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenAchillesPressed, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-heroes-selected", 3)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenPerseus, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-heroes", 2)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenPerseusPressed, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-heroes-selected", 2)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenLeftButton, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-arrow", 1)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenLeftButtonPressed, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-arrow", 2)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		// The right button has no art of its own: it reuses the left arrow's regions 1 and 2,
		// mirrored horizontally by flip(true, false).
		resource(Sprites.SelectHeroScreenRightButton, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-arrow", 1)
				.flip(true, false)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenRightButtonPressed, 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-arrow", 2)
				.flip(true, false)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenTitleClouds[0], 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-titleclouds", 1)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		resource(Sprites.SelectHeroScreenTitleClouds[1], 
				sprite2()
				.textureAtlas(TextureAtlases.SelectHero, "heroselect-titleclouds", 2)
				.center(0.5f, 0.5f)
				.trySpriteAtlas());
		
		// Adding a back-button frame only needs a new id in BackButton, as long as the atlas has
		// the matching numbered region.
		for (int i = 0; i < Sprites.BackButton.length; i++) {
			resource(Sprites.BackButton[i], 
					sprite2()
					.textureAtlas(TextureAtlases.SelectHero, "heroselect-back", i + 1)
					.center(0.5f, 0.5f)
					.trySpriteAtlas());	
		}
		
	}
	
}
