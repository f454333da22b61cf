/*
 * Names the credits screen's font and sprite keys and registers them in declareResources, atlas
 * first since every later entry reads regions from it.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class CreditsResources extends ResourcesBuilder {
	
	public static class Fonts {
		public static final String CreditsSectionTitle = "CreditsSectionTitleFont";
		public static final String CreditsSectionContent = "CreditsSectionContentFont";
	}
	
	public static class Sprites {
		public static final String CaltalixLogo = "CreditsLogoCaltalix";
		public static final String IronHideLogo = "CreditsLogoIronHide";
		public static final String[] BackButton = { "CreditsBackButton01Sprite", "CreditsBackButton02Sprite" };
	}

	private static class TextureAtlases {
		public static final String Images = "CreditsTextureAtlas";
	}

	public CreditsResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	public void declareResources() {
		// Both branches split-load the same key; only the source differs, a packed atlas file with
		// the big pack or the credits image folder otherwise.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
			splitLoadingTextureAtlas(TextureAtlases.Images, "data/packs/mdpi/2048/screens/credits.atlas");
		else
			splitLoadingTextureAtlas(TextureAtlases.Images, "data/images/screens/credits/pack");

		// Each font pairs a .fnt file with the atlas region of the same base name and passes
		// useIntegerPositions(false).
		resource(Fonts.CreditsSectionContent, font2().fontFile(internal("data/fonts/calibri34.fnt")).region(TextureAtlases.Images, "calibri34").useIntegerPositions(false));
		resource(Fonts.CreditsSectionTitle, font2().fontFile(internal("data/fonts/calibri34-bold.fnt")).region(TextureAtlases.Images, "calibri34-bold").useIntegerPositions(false));

		resource(Sprites.CaltalixLogo, sprite2().textureAtlas(TextureAtlases.Images, "caltalix-logo").trySpriteAtlas());
		resource(Sprites.IronHideLogo, sprite2().textureAtlas(TextureAtlases.Images, "ironhide-logo").trySpriteAtlas());

		// Two back button sprites come from region back at indices 1 and 2, one per array slot,
		// each with center(0.5f, 0.5f).
		for (int i = 0; i < Sprites.BackButton.length; i++)
			resource(Sprites.BackButton[i], sprite2().textureAtlas(TextureAtlases.Images, "back", i + 1).center(0.5f, 0.5f).trySpriteAtlas());
	}
}
