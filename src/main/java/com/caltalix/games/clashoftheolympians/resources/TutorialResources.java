/*
 * Declares the tutorial screen's atlas, a finger sprite, a hero animation and a still screen image
 * that depends on the language.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.commons.gdx.resources.MultilanguageResourceBuilder;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

import java.util.Locale;

public class TutorialResources extends ResourcesBuilder {

	public static class TextureAtlases {
		private final static String Tutorial = "SelectHeroTextureAtlas";
	}
	
	public static class Sprites {
		public final static String Finger = "TutorialFingerSprite";

		public final static String TutorialScreen = "TutorialScreenSprite";
		
		public final static String TutorialScreenHeroes = "TutorialScreenHeroesAnimation";
	}
	
	public TutorialResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	public void declareResources() {
		// images and packs
			
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			// As on the other screens, the atlas comes from the big shared pack file or from the
			// screen's own pack, depending on the assets configuration.
			splitLoadingTextureAtlas(TextureAtlases.Tutorial, "data/packs/mdpi/2048/screens/tutorial.atlas");
		} else {
			splitLoadingTextureAtlas(TextureAtlases.Tutorial, "data/images/screens/tutorial/pack");
		}
		
		resource(Sprites.Finger, sprite2().textureAtlas(TextureAtlases.Tutorial, "tutorial-finger"));
		
		// English uses region 1 of "tutorial-static" and Spanish uses region 2; English is also
		// set as the default locale.
		resource(Sprites.TutorialScreen, new MultilanguageResourceBuilder()
			.defaultLocale(new Locale("en"))
			.resource(new Locale("en"), 
				sprite2().textureAtlas(TextureAtlases.Tutorial, "tutorial-static", 1).center(0.5f, 0.5f).trySpriteAtlas()
			)
			.resource(new Locale("es"), 
				sprite2().textureAtlas(TextureAtlases.Tutorial, "tutorial-static", 2).center(0.5f, 0.5f).trySpriteAtlas()
			)
		);
		
		// The frames come from the "tutorial-hero" regions of the same atlas.
		animation(Sprites.TutorialScreenHeroes, TextureAtlases.Tutorial, "tutorial-hero", false, 33);

	}

}
