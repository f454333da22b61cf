/*
 * Declares every asset the game uses, each under a string key taken from the nested constant
 * classes, by calling inherited builder methods inside declareResources. One flag,
 * AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack, chooses between two sets
 * of texture atlas files. That flag is read again to pick the atlas for in-game fonts and the
 * source of the pause-screen button, so the three choices only work together. Fonts, sprites,
 * animations and the skin refer to atlases by key rather than by file. Sounds refer to the
 * Audio.Metadata properties resource, and the transformed fixtures refer to the Hitareas key, so
 * these dependencies pass through keys. The nested classes hold only key strings, and array-valued
 * keys line up by index with numbered atlas regions, usually array index i with region index i +
 * 1.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.Gdx;
import com.caltalix.commons.gdx.resources.MultilanguageResourceBuilder;
import com.caltalix.commons.gdx.resources.PropertiesResourceBuilder;
import com.caltalix.commons.gdx.resources.ResourceBundleResourceBuilder;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

import java.util.Locale;

/**
 * Holds no fields of its own. Everything it registers comes from declareResources, and the nested
 * classes supply the keys that other code uses to look those resources up.
 */
public class Resources extends ResourcesBuilder {

	/**
	 * Passes the manager to the superclass. The resourceManager used for the transformed fixtures
	 * inside declareResources is that inherited field, not a field declared here.
	 */
	public Resources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	/**
	 * Runs as one straight sequence of declarations with no return value. Each call binds a key to
	 * a builder, file or alias, and the three flag checks choose which atlas files those keys
	 * resolve to.
	 */
	@Override
	public void declareResources() {

		// Comes first because every sound(...) call below passes Audio.Metadata as its second
		// argument. Each sound therefore names this properties resource as its metadata source.
		resource(Audio.Metadata, new PropertiesResourceBuilder(internal("data/sound-information.properties")));

		// With the big pack, three atlas files cover Images, Screens and DefaultSkin, and Fonts
		// gets no file of its own. Without it, each of the four keys is split-loaded from a
		// separate path. DefaultSkin comes from the same uiskin.atlas either way, so only game
		// art, screens and fonts change with the flag.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			splitLoadingTextureAtlas(TextureAtlases.Images, "data/packs/mdpi/2048/world/world.atlas");
			splitLoadingTextureAtlas(TextureAtlases.Screens, "data/packs/mdpi/2048/screens/others.atlas");
			// Fonts is declared through alias2 of Screens instead of through its own file. With
			// the big pack, every region(TextureAtlases.Fonts, ...) below, such as "grobold32" or
			// "headhunter", must therefore be found via the Screens key.
			resource(TextureAtlases.Fonts, alias2(TextureAtlases.Screens));
			splitLoadingTextureAtlas(TextureAtlases.DefaultSkin, "data/ui/uiskin.atlas");
		} else {
			// These paths name pack files without the .atlas extension used in the other branch.
			// Both forms go unchanged to splitLoadingTextureAtlas.
			splitLoadingTextureAtlas(TextureAtlases.Fonts, "data/fonts/pack");
			splitLoadingTextureAtlas(TextureAtlases.DefaultSkin, "data/ui/uiskin.atlas");
			splitLoadingTextureAtlas(TextureAtlases.Images, "data/images/pack");
			splitLoadingTextureAtlas(TextureAtlases.Screens, "data/images/screens/others/pack");
		}

		// The skin names its atlas only by key. DefaultSkin is declared in both branches above, so
		// this declaration does not depend on which pack was chosen.
		resource(Skins.Default, skin("data/ui/uiskin.json", TextureAtlases.DefaultSkin));

		// The only Grobold font with its own .fnt file and region. The ten digits 0 to 9 are
		// listed as fixed-width glyphs, as they are for Points, while the other Grobold sizes list
		// none.
		resource(Fonts.Grobold48Numbers, font2() //
				.fontFile(internal("data/fonts/grobold48-numbers.fnt")) //
				.region(TextureAtlases.Fonts, "grobold48-numbers") //
				.fixedWidthGlyphs("0123456789") //
				.useIntegerPositions(false) //
				);

		// Uses grobold32.fnt at the file's own size. The four fonts below reuse the same file and
		// region and differ only by a scale expressed in eighths.
		resource(Fonts.Grobold32, font2() //
				.fontFile(internal("data/fonts/grobold32.fnt")) //
				.region(TextureAtlases.Fonts, "grobold32") //
				.useIntegerPositions(false) //
				);

		// The scale is 7/8 of the 32-size font: 32 × 7 / 8 = 28, which matches the key. The next
		// three follow the same rule: 6/8 gives 24, 5/8 gives 20 and 4/8 gives 16. The float
		// literals make 7f / 8f equal 0.875; with int literals 7 / 8 would be 0.
		resource(Fonts.Grobold28, font2() //
				.useIntegerPositions(false) //
				.fontFile(internal("data/fonts/grobold32.fnt")) //
				.region(TextureAtlases.Fonts, "grobold32") //
				.scale(7f / 8f));

		resource(Fonts.Grobold24, font2() //
				.useIntegerPositions(false) //
				.fontFile(internal("data/fonts/grobold32.fnt")) //
				.region(TextureAtlases.Fonts, "grobold32") //
				.scale(6f / 8f));

		resource(Fonts.Grobold20, font2() //
				.useIntegerPositions(false) //
				.fontFile(internal("data/fonts/grobold32.fnt")) //
				.region(TextureAtlases.Fonts, "grobold32") //
				.scale(5f / 8f));

		resource(Fonts.Grobold16, font2() //
				.useIntegerPositions(false) //
				.fontFile(internal("data/fonts/grobold32.fnt")) //
				.region(TextureAtlases.Fonts, "grobold32") //
				.scale(4f / 8f));

		// Points and StageClearTexts share scoresfont.fnt and its "scoresfont" region. Points
		// keeps the file's size and fixes the digit widths, while StageClearTexts is drawn at 0.75
		// with no fixed-width glyphs.
		resource(Fonts.Points, //
				font2().fontFile(internal("data/fonts/scoresfont.fnt")) //
						.region(TextureAtlases.Fonts, "scoresfont") //
						.useIntegerPositions(false) //
						.fixedWidthGlyphs("0123456789")); //

		// scale(1f) leaves the font at its file's size. TotalPoints and SavedSlotTotalPoints each
		// read their own .fnt file and region, so they do not share glyph data.
		resource(Fonts.TotalPoints, //
				font2().fontFile(internal("data/fonts/totalscore.fnt")) //
						.region(TextureAtlases.Fonts, "totalscore") //
						.useIntegerPositions(false) //
						.scale(1f));//

		// The only font in this method that does not call useIntegerPositions(false). Every other
		// font here turns that off explicitly.
		resource(Fonts.SavedSlotTotalPoints, //
				font2().fontFile(internal("data/fonts/savedtotalscore.fnt")) //
						.region(TextureAtlases.Fonts, "savedtotalscore") //
						.scale(1f)); //

		resource(Fonts.StageClearTexts, //
				font2().fontFile(internal("data/fonts/scoresfont.fnt")) //
						.region(TextureAtlases.Fonts, "scoresfont") //
						.useIntegerPositions(false) //
						.scale(0.75f)); //

		// Fonts.Default and Skins.Default share a field name but are separate keys, "DefaultFont"
		// and "DefaultSkin", so they never resolve to each other.
		resource(Fonts.Default, //
				font2().fontFile(internal("data/fonts/arial-15.fnt")) //
						.region(TextureAtlases.Fonts, "arial-15") //
						.useIntegerPositions(false) //
						);

		// Each Lithos size has its own .fnt file and a region with the same base name. None of
		// them is scaled, unlike the Grobold sizes derived from one 32-size file.
		resource(Fonts.LithosProBlack12, //
				font2().fontFile(internal("data/fonts/lithos-black-12.fnt")) //
						.region(TextureAtlases.Fonts, "lithos-black-12") //
						.useIntegerPositions(false) //
						);

		resource(Fonts.LithosProBlack14, //
				font2().fontFile(internal("data/fonts/lithos-black-14.fnt")) //
						.region(TextureAtlases.Fonts, "lithos-black-14") //
						.useIntegerPositions(false) //
						);

		resource(Fonts.LithosProBlack16, //
				font2().fontFile(internal("data/fonts/lithos-black-16.fnt")) //
						.region(TextureAtlases.Fonts, "lithos-black-16") //
						.useIntegerPositions(false) //
						);

		resource(Fonts.LithosProBlack24, //
				font2().fontFile(internal("data/fonts/lithos-black-24.fnt")) //
						.region(TextureAtlases.Fonts, "lithos-black-24") //
						.useIntegerPositions(false));

		resource(Fonts.StageStart, //
				font2().fontFile(internal("data/fonts/stage-grobold24.fnt")) //
						.region(TextureAtlases.Fonts, "stage-grobold24") //
						.useIntegerPositions(false));

		// Picks the atlas for in-game fonts. With the big pack, Fonts is only an alias of Screens,
		// so this switches these fonts to the Images key (world.atlas) instead. Without the big
		// pack the variable stays TextureAtlases.Fonts. All five damage fonts and both
		// temple-health fonts read this variable, not the constant.
		String inGameFontsTextureAtlas = TextureAtlases.Fonts;

		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
			inGameFontsTextureAtlas = TextureAtlases.Images;

		// TempleHealth and InGameScore are two keys with identical declarations: same .fnt, same
		// "temple-health" region and same atlas variable. Changing one does not change the other.
		resource(Fonts.TempleHealth, //
				font2().fontFile(internal("data/fonts/temple-health.fnt")) //
						.region(inGameFontsTextureAtlas, "temple-health") //
						.useIntegerPositions(false) //
						);

		resource(Fonts.InGameScore, //
				font2().fontFile(internal("data/fonts/temple-health.fnt")) //
						.region(inGameFontsTextureAtlas, "temple-health") //
						.useIntegerPositions(false) //
						);

		// Headhunter, HitCombo and CreditsSectionNote use TextureAtlases.Fonts directly, not
		// inGameFontsTextureAtlas. With the big pack, their regions are therefore reached through
		// the Screens alias.
		resource(Fonts.Headhunter, //
				font2().fontFile(internal("data/fonts/headhunter.fnt")) //
						.region(TextureAtlases.Fonts, "headhunter") //
						.useIntegerPositions(false) //
						);

		resource(Fonts.HitCombo, //
				font2().fontFile(internal("data/fonts/hitcombo.fnt")) //
						.region(TextureAtlases.Fonts, "hitcombo") //
						.useIntegerPositions(false) //
						);

		// The five damage fonts share damage.fnt and differ only in region name: damage-normal,
		// damage-fire, damage-lightning, damage-poison and damage-magic. The glyph layout is
		// common to all five and only the image region changes between them.
		resource(Fonts.DamageNormal, //
				font2() //
						.useIntegerPositions(false) //
						.fontFile(internal("data/fonts/damage.fnt")) //
						.region(inGameFontsTextureAtlas, "damage-normal") //
				);

		resource(Fonts.DamageFire, //
				font2() //
						.useIntegerPositions(false) //
						.fontFile(internal("data/fonts/damage.fnt")) //
						.region(inGameFontsTextureAtlas, "damage-fire") //
				);

		resource(Fonts.DamageLightning, //
				font2() //
						.useIntegerPositions(false) //
						.fontFile(internal("data/fonts/damage.fnt")) //
						.region(inGameFontsTextureAtlas, "damage-lightning") //
				);

		resource(Fonts.DamagePoison, //
				font2() //
						.useIntegerPositions(false) //
						.fontFile(internal("data/fonts/damage.fnt")) //
						.region(inGameFontsTextureAtlas, "damage-poison") //
				);

		resource(Fonts.DamageMagic, //
				font2() //
						.useIntegerPositions(false) //
						.fontFile(internal("data/fonts/damage.fnt")) //
						.region(inGameFontsTextureAtlas, "damage-magic") //
				);

		resource(Fonts.CreditsSectionNote, //
				font2() //
						.fontFile(internal("data/fonts/calibri28-italic.fnt")) //
						.region(TextureAtlases.Fonts, "calibri28-italic") //
						.useIntegerPositions(false) //
						);

		// 1 / 32f divides as float and gives 0.03125; with the int literal 32 the result would be
		// 0. The same value fills both scale arguments of every layered animation definition
		// below.
		float animationsScale = 1 / 32f;

		// These keys are string literals, not constants from the nested classes, so any lookup
		// must repeat the exact text, such as "SatyrWalkingAnimationDefinition". Every call passes
		// the same scale pair and .5f, .5f; only the key and the JSON file change per creature and
		// state.
		layersAnimationDefinition("SatyrWalkingAnimationDefinition", Gdx.files.internal("data/animations/satyr-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SatyrAttackingAnimationDefinition", Gdx.files.internal("data/animations/satyr-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SatyrDyingAnimationDefinition", Gdx.files.internal("data/animations/satyr-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("GoblinWalkingAnimationDefinition", Gdx.files.internal("data/animations/goblin-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("GoblinAttackingAnimationDefinition", Gdx.files.internal("data/animations/goblin-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("GoblinDyingAnimationDefinition", Gdx.files.internal("data/animations/goblin-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("HarpyWalkingAnimationDefinition", Gdx.files.internal("data/animations/harpy-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("HarpyAttackingAnimationDefinition", Gdx.files.internal("data/animations/harpy-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		// Harpy, Succubus and Manticore are the only creatures here with a Falling definition in
		// addition to Walking, Attacking and Dying.
		layersAnimationDefinition("HarpyFallingAnimationDefinition", Gdx.files.internal("data/animations/harpy-falling.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("HarpyDyingAnimationDefinition", Gdx.files.internal("data/animations/harpy-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("SnakemanWalkingAnimationDefinition", Gdx.files.internal("data/animations/snakeman-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SnakemanAttackingAnimationDefinition", Gdx.files.internal("data/animations/snakeman-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SnakemanDyingAnimationDefinition", Gdx.files.internal("data/animations/snakeman-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("SuccubusWalkingAnimationDefinition", Gdx.files.internal("data/animations/succubus-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SuccubusAttackingAnimationDefinition", Gdx.files.internal("data/animations/succubus-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SuccubusFallingAnimationDefinition", Gdx.files.internal("data/animations/succubus-falling.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("SuccubusDyingAnimationDefinition", Gdx.files.internal("data/animations/succubus-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("MinotaurWalkingAnimationDefinition", Gdx.files.internal("data/animations/minotaur-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("MinotaurAttackingAnimationDefinition", Gdx.files.internal("data/animations/minotaur-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("MinotaurDyingAnimationDefinition", Gdx.files.internal("data/animations/minotaur-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("CyclopsWalkingAnimationDefinition", Gdx.files.internal("data/animations/cyclops-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("CyclopsAttackingAnimationDefinition", Gdx.files.internal("data/animations/cyclops-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("CyclopsDyingAnimationDefinition", Gdx.files.internal("data/animations/cyclops-dying.json"), animationsScale, animationsScale, .5f, .5f);

		layersAnimationDefinition("ManticoreWalkingAnimationDefinition", Gdx.files.internal("data/animations/manticore-walking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("ManticoreAttackingAnimationDefinition", Gdx.files.internal("data/animations/manticore-attacking.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("ManticoreFallingAnimationDefinition", Gdx.files.internal("data/animations/manticore-falling.json"), animationsScale, animationsScale, .5f, .5f);
		layersAnimationDefinition("ManticoreDyingAnimationDefinition", Gdx.files.internal("data/animations/manticore-dying.json"), animationsScale, animationsScale, .5f, .5f);

		// Registered through its own helper rather than layersAnimationDefinition, and no JSON
		// file is passed for it.
		emptylayersAnimation(Animations.EmptyLayerAnimation);

		// sprite2().textureAtlas(key, region) names its atlas by key. In this group, OptionsIcon
		// is the only sprite taken from Screens instead of Images.
		resource(Sprites.WhiteRectangle, sprite2().textureAtlas(TextureAtlases.Images, "white-rectangle"));
		resource(Sprites.WhiteCircle, sprite2().textureAtlas(TextureAtlases.Images, "white-circle"));
		resource(Sprites.OptionsIcon, sprite2().textureAtlas(TextureAtlases.Screens, "options-icon"));

		resource(Sprites.Ground, sprite2().textureAtlas(TextureAtlases.Images, "Floor"));
		resource(Sprites.GroundOverlay, sprite2().textureAtlas(TextureAtlases.Images, "Floor-overlay"));
		// FirstBlood takes index 10 of "pops", the same region the ScorePops animation plays just
		// below. It is one still image from that sequence, not a separate region.
		resource(Sprites.FirstBlood, sprite2().textureAtlas(TextureAtlases.Images, "pops", 10));

		// ScorePops, BlackAndWhiteScorePops and Awards differ only in key and region name. The
		// boolean and the 33 are the same for all three.
		animation(Animations.ScorePops, TextureAtlases.Images, "pops", false, 33);
		animation(Animations.BlackAndWhiteScorePops, TextureAtlases.Images, "bw-pops", false, 33);
		animation(Animations.Awards, TextureAtlases.Images, "big-awards", false, 33);

		emptyAnimation(Animations.Empty);

		resource(Sprites.HadesHealthBackground, sprite2().textureAtlas(TextureAtlases.Images, "hades-healthbar-bg").trySpriteAtlas());
		resource(Sprites.HadesHealthGlass, sprite2().textureAtlas(TextureAtlases.Images, "hades-healthbar-glass").trySpriteAtlas());
		resource(Sprites.Mountains, sprite2().textureAtlas(TextureAtlases.Images, "Mountains", 1));

		resource(Sprites.HeroStaminaBar, sprite2().textureAtlas(TextureAtlases.Images, "gui-stamina-inner").trySpriteAtlas());
		resource(Sprites.HeroStaminaContainer, sprite2().textureAtlas(TextureAtlases.Images, "gui-stamina-over").trySpriteAtlas());

		// Animations.TempleHealth and Fonts.TempleHealth share a field name but are different
		// keys: "TempleHealthAnimation" and "TempleHealthFont".
		animation(Animations.TempleHealth, TextureAtlases.Images, "Temple", true, 100);
		animation(Animations.TempleHealthOverlay, TextureAtlases.Images, "Temple-overlay", true, 100);
		animation(Animations.TempleFirstHit, TextureAtlases.Images, "Temple-hitParticles", false, 33);
		animation(Animations.TempleLastHit, TextureAtlases.Images, "TempleExplosion-smoke", false, 33);
		animation(Animations.TempleExplosionDebris, TextureAtlases.Images, "TempleExplosion-debris", false, 33);

		animation(Animations.PoisonParticle, TextureAtlases.Images, "poison", true, 33);
		animation(Animations.FireCreepParticle, TextureAtlases.Images, "creep-fire", true, 33);
		animation(Animations.ThunderLightningParticle, TextureAtlases.Images, "Thunder", false, 33);

		// The three Viejo animations take slices of one "viejo" region through the int pair
		// passed: 0 to 0, 1 to 9 and 10 to 15. The ranges meet without overlapping, so adding
		// frames to the region means moving these bounds together.
		animation(Animations.ViejoIdle, TextureAtlases.Images, "viejo", 0, 0, false, 33);
		animation(Animations.ViejoTalking, TextureAtlases.Images, "viejo", 1, 9, true, 33);
		animation(Animations.ViejoShouting, TextureAtlases.Images, "viejo", 10, 15, true, 33);
		animation(Animations.ViejoTeleport, TextureAtlases.Images, "viejo-teleport", false, 33);

		// These four are built with sprite2, like the sprites above, but stored under Animations
		// keys. Health and its glow are indices 1 and 2 of one region, and the portrait pair
		// follows the same pattern.
		resource(Animations.HadesHealth, sprite2().textureAtlas(TextureAtlases.Images, "hades-healthbar-health", 1).trySpriteAtlas());
		resource(Animations.HadesHealthGlow, sprite2().textureAtlas(TextureAtlases.Images, "hades-healthbar-health", 2).trySpriteAtlas());
		resource(Animations.HadesPortrait, sprite2().textureAtlas(TextureAtlases.Images, "hades-healthbar-portrait", 1).trySpriteAtlas());
		resource(Animations.HadesPortraitGlow, sprite2().textureAtlas(TextureAtlases.Images, "hades-healthbar-portrait", 2).trySpriteAtlas());

		// Music tracks take only a file. Each sound also names Audio.Metadata, the properties
		// resource declared at the start of the method.
		music(Audio.MusicTracks.HadesIntro, internal("data/audio/music-hades-intro.ogg"));
		music(Audio.MusicTracks.HadesFight, internal("data/audio/music-hades-fight.ogg"));
		music(Audio.MusicTracks.Ending, internal("data/audio/music-ending.ogg"));
		// The two GhostDeath keys are filled by explicit index, with no loop. Entry 0 is
		// hades-ghost-death.ogg and entry 1 is hades-ghost-death2.ogg, so the array in
		// Audio.Sounds and these calls must stay the same length.
		sound(Audio.Sounds.GhostDeath[0], Audio.Metadata, internal("data/audio/hades-ghost-death.ogg"));
		sound(Audio.Sounds.GhostDeath[1], Audio.Metadata, internal("data/audio/hades-ghost-death2.ogg"));

		// Weapons indices 1, 2 and 3 go to Heracles, Achilles and Perseus in that order. The
		// clouds likewise take "cloud" indices 1 to 5 for Cloud01 to Cloud05.
		resource(Sprites.HeraclesDecorations, sprite2().textureAtlas(TextureAtlases.Images, "Weapons", 1));
		resource(Sprites.AchillesDecorations, sprite2().textureAtlas(TextureAtlases.Images, "Weapons", 2));
		resource(Sprites.PerseusDecorations, sprite2().textureAtlas(TextureAtlases.Images, "Weapons", 3));
		resource(Sprites.Cloud01, sprite2().textureAtlas(TextureAtlases.Images, "cloud", 1));
		resource(Sprites.Cloud02, sprite2().textureAtlas(TextureAtlases.Images, "cloud", 2));
		resource(Sprites.Cloud03, sprite2().textureAtlas(TextureAtlases.Images, "cloud", 3));
		resource(Sprites.Cloud04, sprite2().textureAtlas(TextureAtlases.Images, "cloud", 4));
		resource(Sprites.Cloud05, sprite2().textureAtlas(TextureAtlases.Images, "cloud", 5));

		// Same hero order as the Weapons sprites above and SavedSlotsScreen.Characters below.
		resource(Sprites.SelectHeracles, sprite2().textureAtlas(TextureAtlases.Images, "selectHeracles"));
		resource(Sprites.SelectAchilles, sprite2().textureAtlas(TextureAtlases.Images, "selectAchilles"));
		resource(Sprites.SelectPerseus, sprite2().textureAtlas(TextureAtlases.Images, "selectPerseus"));

		resource(Sprites.TempleHealthIcon, sprite2().textureAtlas(TextureAtlases.Images, "gui-temple").trySpriteAtlas());
		// Array index 0 takes "gui-pause" index 1 and array index 1 takes index 2. The
		// pause-screen branch below relies on this same order.
		resource(Sprites.PlayScreenPauseButton[0], sprite2().textureAtlas(TextureAtlases.Images, "gui-pause", 1).trySpriteAtlas());
		resource(Sprites.PlayScreenPauseButton[1], sprite2().textureAtlas(TextureAtlases.Images, "gui-pause", 2).trySpriteAtlas());

		// Third read of the flag. With the big pack, the pause screen gets its own "gui-pause"
		// images from Screens. Otherwise each PauseButton entry is declared as alias2 of the
		// PlayScreenPauseButton entry at the same index, 0 to 0 and 1 to 1, so the normal and
		// pressed order must match in both arrays.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			resource(PauseScreen.PauseButton[0], sprite2().textureAtlas(TextureAtlases.Screens, "gui-pause", 1).trySpriteAtlas());
			resource(PauseScreen.PauseButton[1], sprite2().textureAtlas(TextureAtlases.Screens, "gui-pause", 2).trySpriteAtlas());
		} else {
			resource(PauseScreen.PauseButton[0], alias2(Sprites.PlayScreenPauseButton[0]));
			resource(PauseScreen.PauseButton[1], alias2(Sprites.PlayScreenPauseButton[1]));
		}

		// Every balloon piece comes from the Images atlas as a plain sprite, without
		// trySpriteAtlas or center.
		resource(Sprites.TextBalloonTop, sprite2().textureAtlas(TextureAtlases.Images, "viejo-balloon-top"));
		resource(Sprites.TextBalloonMid, sprite2().textureAtlas(TextureAtlases.Images, "viejo-balloon-mid"));
		resource(Sprites.TextBalloonBottom, sprite2().textureAtlas(TextureAtlases.Images, "viejo-balloon-bottom"));
		resource(Sprites.TextBalloonMidPointer, sprite2().textureAtlas(TextureAtlases.Images, "viejo-balloon-pointer-left"));
		resource(Sprites.TextBalloonLowerPointer, sprite2().textureAtlas(TextureAtlases.Images, "viejo-balloon-pointer-bottom-left"));
		resource(Sprites.HadesTextBalloon, sprite2().textureAtlas(TextureAtlases.Images, "hades-balloon"));

		// Declared before TransformedHitAreas. The transformed builder receives the resource
		// manager and the Hitareas key, not the fixtures themselves, so it refers to this entry by
		// key.
		resource(FixtureAtlas.Hitareas, new FixtureAtlasResourceBuilder().shapeFile(internal("data/fixtures/hitareas")));
		resource(FixtureAtlas.TransformedHitAreas, new TransformedFixturesBuilder(resourceManager, FixtureAtlas.Hitareas));

		sound(Audio.Sounds.PiercingHitFlesh, Audio.Metadata, internal("data/audio/piercing-hitflesh.ogg"));
		sound(Audio.Sounds.PiercingHitGround, Audio.Metadata, internal("data/audio/piercing-hitground.ogg"));

		sound(Audio.Sounds.ProjectileDeflect, Audio.Metadata, internal("data/audio/hades-deflect.ogg"));
		sound(Audio.Sounds.TempleDestroyed, Audio.Metadata, internal("data/audio/temple-death.ogg"));
		sound(Audio.Sounds.TempleDamage, Audio.Metadata, internal("data/audio/temple-damage.ogg"));
		// The TempleHit pair is filled by index like GhostDeath: 0 gets temple-hit1.ogg and 1 gets
		// temple-hit2.ogg.
		sound(Audio.Sounds.TempleHit[0], Audio.Metadata, internal("data/audio/temple-hit1.ogg"));
		sound(Audio.Sounds.TempleHit[1], Audio.Metadata, internal("data/audio/temple-hit2.ogg"));

		// One death sound per creature, matching the eight creatures given layered animation
		// definitions above.
		sound(Audio.Sounds.SatyrDeath, Audio.Metadata, internal("data/audio/creep-satyr-death.ogg"));
		sound(Audio.Sounds.GoblinDeath, Audio.Metadata, internal("data/audio/creep-goblin-death.ogg"));
		sound(Audio.Sounds.HarpyDeath, Audio.Metadata, internal("data/audio/creep-harpy-death.ogg"));
		sound(Audio.Sounds.SnakemanDeath, Audio.Metadata, internal("data/audio/creep-snakeman-death.ogg"));
		sound(Audio.Sounds.SuccubusDeath, Audio.Metadata, internal("data/audio/creep-succubus-death.ogg"));
		sound(Audio.Sounds.MinotaurDeath, Audio.Metadata, internal("data/audio/creep-minotaur-death.ogg"));
		sound(Audio.Sounds.CyclopsDeath, Audio.Metadata, internal("data/audio/creep-cyclops-death.ogg"));
		sound(Audio.Sounds.ManticoreDeath, Audio.Metadata, internal("data/audio/creep-manticore-death.ogg"));

		sound(Audio.Sounds.FireBurnCreep, Audio.Metadata, internal("data/audio/creep-burn.ogg"));

		// The battle horn and the in-game music track are declared next to each other. The horn is
		// a sound with metadata, while the track takes only a file.
		sound(Audio.Sounds.BattleHorn, Audio.Metadata, internal("data/audio/stage-start-horn.ogg"));
		music(Audio.MusicTracks.Game, internal("data/audio/music-battle.ogg"));

		music(Audio.MusicTracks.MainMenu, internal("data/audio/music-menu.ogg"));

		// The pause-screen toggles share the "but-musicsound" region. Indices 1 to 3 go to
		// ToggleMusicButtons[0..2] and indices 4 to 6 go to ToggleSoundButtons[0..2]. The region
		// index is the array index + 1 for music and + 4 for sound; for example,
		// ToggleSoundButtons[2] takes index 6.
		resource(PauseScreen.ToggleMusicButtons[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-musicsound", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(PauseScreen.ToggleMusicButtons[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-musicsound", 2).center(0.5f, 0.5f).trySpriteAtlas());
		resource(PauseScreen.ToggleMusicButtons[2],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-musicsound", 3).center(0.5f, 0.5f).trySpriteAtlas());

		resource(PauseScreen.ToggleSoundButtons[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-musicsound", 4).center(0.5f, 0.5f).trySpriteAtlas());
		resource(PauseScreen.ToggleSoundButtons[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-musicsound", 5).center(0.5f, 0.5f).trySpriteAtlas());
		resource(PauseScreen.ToggleSoundButtons[2],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-musicsound", 6).center(0.5f, 0.5f).trySpriteAtlas());

		// The Screens sprites in this stretch all add center(0.5f, 0.5f) before trySpriteAtlas.
		// The in-game Images sprites above do not.
		resource(Sprites.CommonScreenButton, sprite2().textureAtlas(TextureAtlases.Screens, "but-generic", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.CommonScreenButtonPressed,
				sprite2().textureAtlas(TextureAtlases.Screens, "but-generic", 2).center(0.5f, 0.5f).trySpriteAtlas());

		resource(Sprites.GenericContainer, sprite2().textureAtlas(TextureAtlases.Screens, "generic-container").center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericWhiteRectangle,
				sprite2().textureAtlas(TextureAtlases.Screens, "generic-white-rectangle").center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericTitleContainer,
				sprite2().textureAtlas(TextureAtlases.Screens, "generic-popup-titleholder").center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericButtonContainer,
				sprite2().textureAtlas(TextureAtlases.Screens, "generic-bottom-holder", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericButtonContainer2,
				sprite2().textureAtlas(TextureAtlases.Screens, "generic-bottom-holder", 2).center(0.5f, 0.5f).trySpriteAtlas());

		// GenericButtonContainer3 reuses index 2 of "generic-bottom-holder", the same image as
		// GenericButtonContainer2. flip(true, false) mirrors it on the first axis only, so no
		// separate mirrored region is needed.
		resource(Sprites.GenericButtonContainer3,
				sprite2().textureAtlas(TextureAtlases.Screens, "generic-bottom-holder", 2).center(0.5f, 0.5f).trySpriteAtlas().flip(true, false));

		// Yes takes "but-yesno" indices 1 and 2, and No takes indices 3 and 4. Each array's index
		// 0 is the first of its two.
		resource(Sprites.GenericYesButton[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-yesno", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericYesButton[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-yesno", 2).center(0.5f, 0.5f).trySpriteAtlas());

		resource(Sprites.GenericNoButton[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-yesno", 3).center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericNoButton[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-yesno", 4).center(0.5f, 0.5f).trySpriteAtlas());

		resource(Sprites.GenericLongButton[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-generic-long", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(Sprites.GenericLongButton[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "but-generic-long", 2).center(0.5f, 0.5f).trySpriteAtlas());

		// The loop ties the array length to the atlas. VictoryScreenPapers has 5 keys, so i runs
		// from 0 to 4 and asks for "papel" indices 1 to 5. Adding a key to the array needs a
		// matching region index.
		for (int i = 0; i < Sprites.VictoryScreenPapers.length; i++) {
			resource(Sprites.VictoryScreenPapers[i],
					sprite2().textureAtlas(TextureAtlases.Screens, "papel", i + 1).center(0.5f, 0.5f).trySpriteAtlas());
		}

		resource(SavedSlotsScreen.Container, sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-bg").center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.WhiteRectangle,
				sprite2().textureAtlas(TextureAtlases.Screens, "savedgames-white-rectangle").center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.SavedSlotLaurel,
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-item-laurel").center(0.5f, 0.5f).trySpriteAtlas());

		// Four entries take "saveslot-item" indices 1 to 4 in array order. By their key values,
		// that order is normal, pressed, finished and finished pressed.
		resource(SavedSlotsScreen.SavedSlotButton[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-item", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.SavedSlotButton[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-item", 2).center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.SavedSlotButton[2],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-item", 3).center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.SavedSlotButton[3],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-item", 4).center(0.5f, 0.5f).trySpriteAtlas());

		// Characters[0..2] take "saveslot-heroes" indices 1 to 3, in the same Heracles, Achilles,
		// Perseus order as the Weapons and Select sprites.
		resource(SavedSlotsScreen.Characters[0],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-heroes", 1).center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.Characters[1],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-heroes", 2).center(0.5f, 0.5f).trySpriteAtlas());
		resource(SavedSlotsScreen.Characters[2],
				sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-heroes", 3).center(0.5f, 0.5f).trySpriteAtlas());

		// Powers has 6 keys, so this requests "saveslot-powers" indices 1 to 6. The array length
		// alone decides how many are declared.
		for (int i = 0; i < SavedSlotsScreen.Powers.length; i++) {
			resource(SavedSlotsScreen.Powers[i],
					sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-powers", i + 1).center(0.5f, 0.5f).trySpriteAtlas());
		}

		// DeleteButtons has 2 keys, giving "saveslot-delete" indices 1 and 2 for the normal and
		// pressed entries.
		for (int i = 0; i < SavedSlotsScreen.DeleteButtons.length; i++) {
			resource(SavedSlotsScreen.DeleteButtons[i],
					sprite2().textureAtlas(TextureAtlases.Screens, "saveslot-delete", i + 1).center(0.5f, 0.5f).trySpriteAtlas());
		}

		// One key with two locale variants. English takes index 1 of "ingame-loading-text" and is
		// also the defaultLocale, while Spanish takes index 2. Neither variant calls center,
		// unlike the other Screens sprites near it.
		resource(LoadingScreen.Loading, //
				new MultilanguageResourceBuilder() //
						.defaultLocale(new Locale("en")) //
						.resource(new Locale("en"), //
								sprite2().textureAtlas(TextureAtlases.Screens, "ingame-loading-text", 1) //
										.trySpriteAtlas() //
								) //
						.resource(new Locale("es"), //
								sprite2().textureAtlas(TextureAtlases.Screens, "ingame-loading-text", 2) //
										.trySpriteAtlas() //
								)//
				); //

		resource(LoadingScreen.LoadingCloud, sprite2().textureAtlas(TextureAtlases.Screens, "ingame-loading-cloud") //
				.center(0.5f, 0.5f)//
				.trySpriteAtlas()//
				);

		// Same locale pattern as the loading text: "stageclear-score" index 1 for en, which is
		// also the default, and index 2 for es.
		resource(StageClearScreen.Score, //
				new MultilanguageResourceBuilder() //
						.defaultLocale(new Locale("en")) //
						.resource(new Locale("en"), //
								sprite2().textureAtlas(TextureAtlases.Screens, "stageclear-score", 1) //
										.trySpriteAtlas() //
								) //
						.resource(new Locale("es"), //
								sprite2().textureAtlas(TextureAtlases.Screens, "stageclear-score", 2) //
										.trySpriteAtlas() //
								)//
				); //

		// Texts.All is one key for the whole message bundle. The root and the en bundle point at
		// the same messages.properties file, and es uses messages_es.properties, following Java's
		// ResourceBundle suffix naming.
		resource(Texts.All, new ResourceBundleResourceBuilder() //
				.root(internal("data/messages/messages.properties")) //
				.bundle(new Locale("en"), internal("data/messages/messages.properties")) //
				.bundle(new Locale("es"), internal("data/messages/messages_es.properties")) //
				);

		// Each scene is a JSON file bound to a key through scene().fileHandle. None of them names
		// an atlas here.
		resource(Scenes.Credits, scene().fileHandle(internal("data/scenes/credits.json")));
		resource(Scenes.CreditsParallax, scene().fileHandle(internal("data/scenes/credits-parallax.json")));
		resource(Scenes.Loading, scene().fileHandle(internal("data/scenes/loading.json")));
		resource(Scenes.HeroRoom, scene().fileHandle(internal("data/scenes/heroroom.json")));
		resource(Scenes.InGameLoadingLeftCloud, scene().fileHandle(internal("data/scenes/ingameloading-left.json")));
		resource(Scenes.InGameLoadingRightCloud, scene().fileHandle(internal("data/scenes/ingameloading-right.json")));
		resource(Scenes.Victory, scene().fileHandle(internal("data/scenes/victory.json")));

		// Interface sounds use the same Audio.Metadata resource as the in-game sounds, so metadata
		// for all of them sits in the same sound-information.properties file.
		sound(Audio.Sounds.ButtonPress, Audio.Metadata, internal("data/audio/button-press.ogg"));
		sound(Audio.Sounds.ButtonRelease, Audio.Metadata, internal("data/audio/button-release.ogg"));
		sound(Audio.Sounds.UpgradesBuyRelease, Audio.Metadata, internal("data/audio/upgrades-buy-release.ogg"));
		sound(Audio.Sounds.LoadingCloudsEnter, Audio.Metadata, internal("data/audio/loading-clouds-enter.ogg"));
		sound(Audio.Sounds.LoadingCloudsLeave, Audio.Metadata, internal("data/audio/loading-clouds-leave.ogg"));

		sound(Audio.Sounds.StageClearIntro, Audio.Metadata, internal("data/audio/stageclear-intro.ogg"));
		sound(Audio.Sounds.StageClearAddScore, Audio.Metadata, internal("data/audio/stageclear-loop-addscore.ogg"));
		sound(Audio.Sounds.StageClearShowAward, Audio.Metadata, internal("data/audio/stageclear-showaward.ogg"));

		sound(Audio.Sounds.PopupsIntro, Audio.Metadata, internal("data/audio/popups-intro.ogg"));
		sound(Audio.Sounds.HeroSelectSelect, Audio.Metadata, internal("data/audio/heroselect-select.ogg"));

	}

	/**
	 * Atlas keys. Images and Screens are bound to different files depending on the big-pack flag,
	 * and Fonts may be only an alias. Code that looks them up sees just the key.
	 */
	public static class TextureAtlases {
		public static final String Images = "ImagesTextureAtlas";
		public static final String Screens = "ScreensImagesTextureAtlas";
		public static final String DefaultSkin = "DefaultSkinTextureAtlas";
		public static final String Fonts = "FontsTextureAtlas";
	}

	/**
	 * Sprite keys. Values carry a type suffix such as Sprite or Font, which keeps keys in
	 * different nested classes distinct even where field names repeat, as with Fonts.Default and
	 * Skins.Default.
	 */
	public static class Sprites {

		public static final String WhiteRectangle = "WhiteRectangleSprite";
		public static final String WhiteCircle = "WhiteCircleSprite";
		public static final String OptionsIcon = "OptionsIconSprite";

		public static final String Ground = "GroundSprite";
		public static final String GroundOverlay = "GroundOverlaySprite";
		public static final String FirstBlood = "FirstBloodSprite";

		public static final String HadesHealthBackground = "HadesHealthBackgroundSprite";
		public static final String HadesHealthGlass = "HadesHealthGlassSprite";
		public static final String Mountains = "MountainsSprite";
		public static final String HeroStaminaBar = "HeroStaminaBarSprite";
		public static final String HeroStaminaContainer = "HeroStaminaContainerSprite";

		public static final String HeraclesDecorations = "HeraclesDecorationsSprite";
		public static final String AchillesDecorations = "AchillesDecorationsSprite";
		public static final String PerseusDecorations = "PerseusDecorationsSprite";

		public static final String Cloud01 = "Cloud01Sprite";
		public static final String Cloud02 = "Cloud02Sprite";
		public static final String Cloud03 = "Cloud03Sprite";
		public static final String Cloud04 = "Cloud04Sprite";
		public static final String Cloud05 = "Cloud05Sprite";

		public static final String SelectHeracles = "SelectHeraclesSprite";
		public static final String SelectAchilles = "SelectAchillesSprite";
		public static final String SelectPerseus = "SelectPerseusSprite";

		public static final String TempleHealthIcon = "TempleHealthIconSprite";
		/**
		 * Index 0 is the normal image and index 1 the pressed one. This order is shared with
		 * PauseScreen.PauseButton, whose entries may alias these by index.
		 */
		public static final String[] PlayScreenPauseButton = new String[] { "PlayScreenPauseButtonSprite", "PlayScreenPauseButtonPressedSprite", };

		/**
		 * Normal at index 0 and pressed at index 1, declared from "but-generic-long" indices 1 and
		 * 2.
		 */
		public static final String[] GenericLongButton = new String[] { "GenericLongButtonSprite", "GenericLongButtonPressedSprite", };

		/**
		 * Numbered 01 and 02 rather than named by state. Index 0 takes "but-yesno" 1 for Yes and 3
		 * for No.
		 */
		public static final String[] GenericYesButton = new String[] { "GenericYesButtonSprite01", "GenericYesButtonSprite02", };
		public static final String[] GenericNoButton = new String[] { "GenericNoButtonSprite01", "GenericNoButtonSprite02", };

		/**
		 * The length of 5 drives the loop in declareResources, which requests "papel" indices 1 to
		 * 5.
		 */
		public static final String[] VictoryScreenPapers = new String[] { "VictoryScreenPaper01", "VictoryScreenPaper02", "VictoryScreenPaper03",
				"VictoryScreenPaper04", "VictoryScreenPaper05" };

		public static final String TextBalloonTop = "TextBalloonTopSprite";
		public static final String TextBalloonMid = "TextBalloonMidSprite";
		public static final String TextBalloonBottom = "TextBalloonBottomSprite";
		public static final String TextBalloonMidPointer = "TextBalloonMidPointerSprite";
		public static final String TextBalloonLowerPointer = "TextBalloonLowerPointerSprite";
		public static final String HadesTextBalloon = "HadesTextBalloonSprite";

		public static final String CommonScreenButton = "CommonScreenButtonSprite";
		public static final String CommonScreenButtonPressed = "CommonScreenButtonPressedSprite";
		public static final String GenericContainer = "GenericContainerSprite";
		public static final String GenericTitleContainer = "GenericTitleContainerSprite";
		public static final String GenericButtonContainer = "GenericButtonContainerSprite";
		public static final String GenericButtonContainer2 = "GenericButtonContainer2Sprite";
		public static final String GenericButtonContainer3 = "GenericButtonContainer3Sprite";
		public static final String GenericWhiteRectangle = "GenericWhiteRectangleSprite";

	}

	/**
	 * Font keys. Several of them share one .fnt file and differ only by scale or region, so two
	 * keys here do not imply two font files.
	 */
	public static class Fonts {
		public static final String Points = "PointsFont";
		public static final String TotalPoints = "TotalPointsFont";
		public static final String SavedSlotTotalPoints = "SavedSlotTotalPointsFont";
		public static final String TempleHealth = "TempleHealthFont";
		public static final String Grobold48Numbers = "Grobold48NumbersFont";
		public static final String Grobold32 = "Grobold32Font";
		public static final String Grobold28 = "Grobold28Font";
		public static final String Grobold24 = "Grobold24Font";
		public static final String Grobold20 = "Grobold20Font";
		public static final String Grobold16 = "Grobold16Font";
		public static final String Default = "DefaultFont";
		public static final String LithosProBlack12 = "LithosProBlack12Font";
		public static final String LithosProBlack14 = "LithosProBlack14Font";
		public static final String LithosProBlack16 = "LithosProBlack16Font";
		public static final String LithosProBlack24 = "LithosProBlack24Font";
		public static final String StageStart = "StageStartFont";
		public static final String InGameScore = "InGameScoreFont";
		public static final String Headhunter = "HeadhunterFont";
		public static final String HitCombo = "HitComboFont";
		public static final String StageClearTexts = "StageClearTextsFont";

		public static final String DamageNormal = "DamageNormalFont";
		public static final String DamageFire = "DamageFireFont";
		public static final String DamageLightning = "DamageLightningFont";
		public static final String DamagePoison = "DamagePoisonFont";
		public static final String DamageMagic = "DamageMagicFont";

		public static final String CreditsSectionNote = "CreditsSectionNoteFont";
	}

	public static class Skins {
		public static final String Default = "DefaultSkin";
	}

	/**
	 * Hitareas names the loaded shape file. TransformedHitAreas is built from that key, so the two
	 * must be declared in this order.
	 */
	public static class FixtureAtlas {
		public static final String Hitareas = "hitareas-fixtures";
		public static final String TransformedHitAreas = "hitareas-transformed-fixtures";
	}

	/**
	 * Also holds HadesHealth, HadesHealthGlow, HadesPortrait and HadesPortraitGlow, which are
	 * registered with sprite2. The layered animation definitions are not listed here; they use
	 * literal keys.
	 */
	public static class Animations {

		public static final String Empty = "EmptyAnimation";
		public static final String EmptyLayerAnimation = "EmptyLayerAnimation";

		public static final String ScorePops = "ScorePopsAnimation";
		public static final String BlackAndWhiteScorePops = "BlackAndWhiteScorePopsAnimation";
		public static final String Awards = "AwardsAnimation";

		public static final String TempleHealth = "TempleHealthAnimation";
		public static final String TempleHealthOverlay = "TempleHealthOverlayAnimation";
		public static final String TempleFirstHit = "TempleFirstHitAnimation";
		public static final String TempleLastHit = "TempleLastHitAnimation";
		public static final String TempleExplosionDebris = "TempleExplosionDebrisAnimation";
		public static final String ThunderLightningParticle = "ThunderLightningParticleAnimation";

		public static final String ViejoIdle = "ViejoIdleAnimation";
		public static final String ViejoTalking = "ViejoTalkingAnimation";
		public static final String ViejoShouting = "ViejoShoutingAnimation";
		public static final String ViejoTeleport = "ViejoTeleportAnimation";

		public static final String HadesHealth = "HadesHealthAnimation";
		public static final String HadesHealthGlow = "HadesHealthGlowAnimation";
		public static final String HadesPortrait = "HadesPortraitAnimation";
		public static final String HadesPortraitGlow = "HadesPortraitGlowAnimation";

		public static final String PoisonParticle = "PoisonParticleAnimation";
		public static final String FireCreepParticle = "FireCreepParticleAnimation";

	}

	/**
	 * Loading is a localized key with en and es variants. LoadingCloud is a single sprite.
	 */
	public static class LoadingScreen {
		public static final String Loading = "LoadingTextSprite";
		public static final String LoadingCloud = "LoadingCloudSprite";
	}

	public static class StageClearScreen {
		public static final String Score = "StageClearScoreMessageSprite";
	}

	public static class SavedSlotsScreen {
		public static final String SavedSlotLaurel = "SavedSlotLaurelSprite";

		/**
		 * Four keys in the order normal, pressed, finished, finished pressed, declared from
		 * "saveslot-item" indices 1 to 4.
		 */
		public static final String[] SavedSlotButton = new String[] { "SavedSlotsScreenButtonSprite", "SavedSlotsScreenButtonPressedSprite",
				"FinishedSavedSlotsScreenButtonSprite", "FinishedSavedSlotsScreenButtonPressedSprite" };

		/**
		 * The pressed value ends in "SpritePressed", unlike the "PressedSprite" form used
		 * elsewhere. Lookups should go through this constant rather than rebuilding the string.
		 */
		public static final String[] DeleteButtons = new String[] { "SavedSlotsScreenDeleteButtonSprite", "SavedSlotsScreenDeleteButtonSpritePressed" };
		/**
		 * Order matches "saveslot-heroes" indices 1 to 3.
		 */
		public static final String[] Characters = new String[] { "SavedSlotsScreenHeraclesSprite", "SavedSlotsScreenAchillesSprite",
				"SavedSlotsScreenPerseusSprite" };

		public static final String Container = "SavedSlotsScreenContainerSprite";
		/**
		 * The length of 6 drives the loop that requests "saveslot-powers" indices 1 to 6.
		 */
		public static final String[] Powers = new String[] { "SavedSlotsScreenPower01", "SavedSlotsScreenPower02", "SavedSlotsScreenPower03",
				"SavedSlotsScreenPower04", "SavedSlotsScreenPower05", "SavedSlotsScreenPower06" };
		public static final String WhiteRectangle = "SavedSlotsWhiteRectangleSprite";
	}

	public static class PauseScreen {
		/**
		 * Declared from "but-musicsound" indices 4 to 6, after the music toggles' 1 to 3.
		 */
		public static final String[] ToggleSoundButtons = new String[] { "PauseScreenToggleSoundButton01Sprite", "PauseScreenToggleSoundButton02Sprite",
				"PauseScreenToggleSoundButton03Sprite", };

		/**
		 * Declared from "but-musicsound" indices 1 to 3.
		 */
		public static final String[] ToggleMusicButtons = new String[] { "PauseScreenToggleMusicButton01Sprite", "PauseScreenToggleMusicButton02Sprite",
				"PauseScreenToggleMusicButton03Sprite", };

		/**
		 * Normal at index 0 and pressed at index 1. Without the big pack, each entry is an alias
		 * of the PlayScreenPauseButton entry at the same index.
		 */
		public static final String[] PauseButton = new String[] { "PauseScreenPauseButtonSprite", "PauseScreenPauseButtonPressedSprite" };
	}

	/**
	 * Metadata lives here because every sound declaration names it. It is a properties resource,
	 * not a sound.
	 */
	public static class Audio {

		public static final String Metadata = "AudioMetadata";

		public static class MusicTracks {
			public static final String HadesIntro = "HadesIntroMusicTrack";
			public static final String HadesFight = "HadesFightMusicTrack";
			public static final String Ending = "EndingMusicTrack";
			public static final String Game = "GameMusicTrack";
			public static final String MainMenu = "MainMenuMusicTrack";
		}

		/**
		 * Sound keys. Each one is declared with Audio.Metadata, except that the arrays are filled
		 * entry by entry.
		 */
		public static class Sounds {
			public static final String PiercingHitFlesh = "PiercingHitFleshSound";
			public static final String PiercingHitGround = "PiercingHitGroundSound";

			/**
			 * Two entries filled by explicit indices 0 and 1 in declareResources, not by a loop
			 * over the length.
			 */
			public static final String[] GhostDeath = new String[] { "GhostDeathSound01", "GhostDeathSound02" };
			public static final String ProjectileDeflect = "ProjectileDeflectSound";
			/**
			 * The field is TempleDestroyed but the value is "TempleDeathSound". Lookups must use
			 * the constant, not a string built from the field name.
			 */
			public static final String TempleDestroyed = "TempleDeathSound";
			public static final String TempleDamage = "TempleDamageSound";
			/**
			 * Filled by explicit indices 0 and 1 from temple-hit1.ogg and temple-hit2.ogg.
			 */
			public static final String[] TempleHit = new String[] { "TempleHitSound01", "TempleHitSound02" };

			public static final String SatyrDeath = "SatyrDeathSound";
			public static final String GoblinDeath = "GoblinDeathSound";
			public static final String HarpyDeath = "HarpyDeathSound";
			public static final String SnakemanDeath = "SnakemanDeathSound";
			public static final String SuccubusDeath = "SuccubusDeathSound";
			public static final String MinotaurDeath = "MinotaurDeathSound";
			public static final String CyclopsDeath = "CyclopsDeathSound";
			public static final String ManticoreDeath = "ManticoreDeathSound";

			public static final String FireBurnCreep = "FireBurnCreepSound";

			public static final String BattleHorn = "BattleHornSound";

			public static final String ButtonPress = "ButtonPressSound";
			public static final String ButtonRelease = "ButtonReleaseSound";
			public static final String UpgradesBuyRelease = "UpgradesBuyReleaseSound";

			public static final String LoadingCloudsEnter = "LoadingCloudsEnterSound";
			public static final String LoadingCloudsLeave = "LoadingCloudsLeaveSound";

			public static final String StageClearIntro = "StageClearIntroSound";
			public static final String StageClearAddScore = "StageClearAddScoreSound";
			public static final String StageClearShowAward = "StageClearShowAwardSound";

			public static final String PopupsIntro = "PopupsIntroSound";

			public static final String HeroSelectSelect = "HeroSelectSelectSound";
		}

	}

	/**
	 * A single key for the whole localized message bundle, not one key per message.
	 */
	public static class Texts {
		public static final String All = "AllTexts";
	}

	/**
	 * Scene keys. The two in-game loading cloud values lack the "JsonScene" suffix the others
	 * carry, so they must be used exactly as written.
	 */
	public static class Scenes {
		public static final String Credits = "CreditsJsonScene";
		public static final String CreditsParallax = "CreditsParallaxJsonScene";
		public static final String Loading = "LoadingJsonScene";
		public static final String HeroRoom = "HeroRoomJsonScene";
		public static final String InGameLoadingLeftCloud = "InGameLoadingLeftCloud";
		public static final String InGameLoadingRightCloud = "InGameLoadingRightCloud";
		public static final String Victory = "VictoryJsonScene";
	}

}
