/*
 * Declares the stage-clear screen's resources mostly as aliases: each screen-specific id points at
 * a resource registered under another id, so the screen's code uses its own ids while sharing
 * sprites, sounds and fonts with other screens. Only the score-pop and award animations depend on
 * the assets configuration. With the big pack they are cut from the shared screens atlas;
 * otherwise they are aliased.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class StageClearResources extends ResourcesBuilder {

	public static class Fonts {
		public final static String TitleFont = "StageClearTitleFont";
		public final static String ButtonFont = "StageClearButtonFont";
		public final static String ScoreFont = "StageClearScoreFont";
		public final static String BonusTexts = "StageClearBonusFont";
	}
	
	public static class TextureAtlases {
		/**
		 * Declared only in the big-pack branch, and used only by the animations of that same
		 * branch.
		 */
		private final static String StageClearImages = "StageClearImagesTextureAtlas";
	}
	
	public static class Sprites {
		public final static String Container = "StageClearScreenContainerSprite";
		public final static String ScoreLabel = "StageClearScreenScoreLabelSprite";
		public final static String LeftButtonContainer = "StageClearScreenLeftButtonContainerSprite";
		public final static String RightButtonContainer = "StageClearScreenRightButtonContainerSprite";
	}
	
	public static class Animations {
		public final static String ScorePops = "StageClearScreenScorePopsAnimation";
		public final static String BlackAndWhiteScorePops = "StageClearScreenBlackAndWhiteScorePopsAnimation";
		public final static String Awards = "StageClearAwardsAnimation";
	}
	
	public static class Audio {
		public static class Sounds {
			public final static String Intro = "StageClearScreenIntroSound";
			public final static String AddScore = "StageClearScreenAddScoreSound";
			public final static String ShowAward = "StageClearScreenShowAwardSound";
			public final static String ButtonPressed = "StageClearScreenButtonPressSound";
			public final static String ButtonReleased = "StageClearScreenButtonReleaseSound";
		}
	}

	public StageClearResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	public void declareResources() {
		// images and packs

		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			resource(TextureAtlases.StageClearImages, alias2("ScreensImagesTextureAtlas"));
		}

		// The container sprite is shared with the saved-slots screen, and the two button
		// containers with generic button art.
		resource(Sprites.ScoreLabel, alias2("StageClearScoreMessageSprite"));
		resource(Sprites.Container, alias2("SavedSlotsScreenContainerSprite"));
		resource(Sprites.LeftButtonContainer, alias2("GenericButtonContainer2Sprite"));
		resource(Sprites.RightButtonContainer, alias2("GenericButtonContainer3Sprite"));

		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			// Each animation takes the frames of the named region in the shared atlas; the
			// remaining arguments go unchanged to the inherited animation helper.
			animation(Animations.ScorePops, TextureAtlases.StageClearImages, "pops", false, 33);
			animation(Animations.BlackAndWhiteScorePops, TextureAtlases.StageClearImages, "bw-pops", false, 33);
			animation(Animations.Awards, TextureAtlases.StageClearImages, "big-awards", false, 33);
		} else {
			// Without the big pack these ids point at animations declared under the plain names,
			// so the screen code is the same in both configurations.
			resource(Animations.ScorePops, alias2("ScorePopsAnimation"));
			resource(Animations.BlackAndWhiteScorePops, alias2("BlackAndWhiteScorePopsAnimation"));
			resource(Animations.Awards, alias2("AwardsAnimation"));
		}

		// audio

		resource(Audio.Sounds.Intro, alias2("StageClearIntroSound"));
		resource(Audio.Sounds.AddScore, alias2("StageClearAddScoreSound"));
		resource(Audio.Sounds.ShowAward, alias2("StageClearShowAwardSound"));
		resource(Audio.Sounds.ButtonPressed, alias2("ButtonPressSound"));
		resource(Audio.Sounds.ButtonReleased, alias2("ButtonReleaseSound"));

		// fonts
		resource(Fonts.ScoreFont, alias2("TotalPointsFont"));
		// Title and button text point at the same font; styling them apart means retargeting one
		// of the two aliases.
		resource(Fonts.TitleFont, alias2("Grobold24Font"));
		resource(Fonts.ButtonFont, alias2("Grobold24Font"));
		resource(Fonts.BonusTexts, alias2("StageClearTextsFont"));
	}
}
