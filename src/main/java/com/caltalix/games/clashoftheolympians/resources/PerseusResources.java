/*
 * Declares the hero's assets: one texture atlas, arrow sprites for five bow levels, body and bow
 * animations, effect animations and sounds. With the big pack, the atlas id is an alias of the
 * shared "ImagesTextureAtlas"; otherwise the hero's own pack is loaded. Every later declaration
 * reads from that id. The five-entry arrays line up by index: entry i belongs to bow i + 1, so
 * code choosing a bow level by index gets matching arrow, stuck-arrow and bow animation ids.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class PerseusResources extends ResourcesBuilder {

	public PerseusResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	public static class TextureAtlases {
		private static final String Images = "PerseusTextureAtlas";
	}

	public static class Animations {
		public static final String PerseusIdle = "PerseusIdleAnimation";
		public static final String PerseusCharging = "PerseusChargingAnimation";
		public static final String PerseusFiring = "PerseusFiringAnimation";
		public static final String PerseusTiredTransition = "PerseusTiredTransitionAnimation";
		public static final String PerseusTired = "PerseusTiredAnimation";
		public static final String[] PerseusBowIdle = { "PerseusBow1IdleAnimation", "PerseusBow2IdleAnimation", "PerseusBow3IdleAnimation", "PerseusBow4IdleAnimation",
				"PerseusBow5IdleAnimation" };
		public static final String[] PerseusBowCharging = { "PerseusBow1ChargingAnimation", "PerseusBow2ChargingAnimation", "PerseusBow3ChargingAnimation",
				"PerseusBow4ChargingAnimation", "PerseusBow5ChargingAnimation" };
		public static final String[] PerseusBowFiring = { "PerseusBow1FiringAnimation", "PerseusBow2FiringAnimation", "PerseusBow3FiringAnimation", "PerseusBow4FiringAnimation",
				"PerseusBow5FiringAnimation" };
		public static final String[] PerseusBowTiredTransition = { "PerseusBow1TiredTransitionAnimation", "PerseusBow2TiredTransitionAnimation", "PerseusBow3TiredTransitionAnimation",
				"PerseusBow4TiredTransitionAnimation", "PerseusBow5TiredTransitionAnimation" };
		public static final String[] PerseusBowTired = { "PerseusBow1TiredAnimation", "PerseusBow2TiredAnimation", "PerseusBow3TiredAnimation", "PerseusBow4TiredAnimation",
				"PerseusBow5TiredAnimation" };
		public static final String PoisonSpecialPower = "PoisonSpecialPowerAnimation";
		public static final String MagicProjectilePower = "MagicProjectileAnimation";
		public static final String PoisonCloud = "PoisonCloudAnimation";

	}

	public static class Sprites {
		public static final String[] Arrow = { "Arrow1Sprite", "Arrow2Sprite", "Arrow3Sprite", "Arrow4Sprite", "Arrow5Sprite" };
		public static final String[] ArrowStuck = { "ArrowStuck1Sprite", "ArrowStuck2Sprite", "ArrowStuck3Sprite", "ArrowStuck4Sprite", "ArrowStuck5Sprite" };
	}

	public static class Audio {

		public static class Sounds {
			public static final String[] PerseusAttacks = { "PerseusAttackSound01", "PerseusAttackSound02", "PerseusAttackSound03" };
			public static final String PerseusPoison = "PerseusPoisonSound";
		}

	}

	public void declare() {
		// The alias makes this id resolve to the already shared atlas instead of loading a
		// separate file.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
			resource(PerseusResources.TextureAtlases.Images, alias2("ImagesTextureAtlas"));
		else
			splitLoadingTextureAtlas(PerseusResources.TextureAtlases.Images, "data/images/heroes/perseus/pack");

		// Arrow regions interleave. Flying arrow i uses even index 2 + 2i and stuck arrow i uses
		// odd index 1 + 2i, so bow 3 (i = 2) gets regions 6 and 5. Both are rotated with
		// rotate90(true).
		for (int i = 0; i < Sprites.Arrow.length; ++i) {
			resource(Sprites.Arrow[i], sprite2().textureAtlas(TextureAtlases.Images, "projectile-arrow", 2 + i * 2).rotate90(true));
		}

		for (int i = 0; i < Sprites.ArrowStuck.length; ++i) {
			resource(Sprites.ArrowStuck[i], sprite2().textureAtlas(TextureAtlases.Images, "projectile-arrow", 1 + i * 2).rotate90(true));
		}
		
		// The body animations are frame ranges of one region name: 0–7 idle, 8–11 charging, 12–18
		// firing, 19 alone for the tired transition, and 20–37 tired. The boolean is true only for
		// idle and tired, the two states held rather than played once.
		animation(Animations.PerseusIdle, TextureAtlases.Images, "hero-perseus", 0, 7, true, 33);
		animation(Animations.PerseusCharging, TextureAtlases.Images, "hero-perseus", 8, 11, false, 33);
		animation(Animations.PerseusFiring, TextureAtlases.Images, "hero-perseus", 12, 18, false, 33);
		animation(Animations.PerseusTiredTransition, TextureAtlases.Images, "hero-perseus", 19, 19, false, 33);
		animation(Animations.PerseusTired, TextureAtlases.Images, "hero-perseus", 20, 37, true, 33);

		// Each bow has its own region name, "hero-perseus-bow-" plus 1 to 5, with one split for
		// every bow: 0 idle, 1–4 charging, 5–11 firing, 12 transition, 13–31 tired.
		for (int i = 0; i < Animations.PerseusBowIdle.length; ++i) {
			animation(	Animations.PerseusBowIdle[i], TextureAtlases.Images, "hero-perseus-bow-" + (i + 1), 0, 0, false,
						33);
		}

		for (int i = 0; i < Animations.PerseusBowCharging.length; ++i) {
			animation(	Animations.PerseusBowCharging[i], TextureAtlases.Images, "hero-perseus-bow-" + (i + 1), 1, 4, false,
						33);
		}

		for (int i = 0; i < Animations.PerseusBowFiring.length; ++i) {
			animation(	Animations.PerseusBowFiring[i], TextureAtlases.Images, "hero-perseus-bow-" + (i + 1), 5, 11, false,
						33);
		}

		for (int i = 0; i < Animations.PerseusBowTiredTransition.length; ++i) {
			animation(	Animations.PerseusBowTiredTransition[i], TextureAtlases.Images, "hero-perseus-bow-" + (i + 1), 12, 12, false,
						33);
		}

		for (int i = 0; i < Animations.PerseusBowTired.length; ++i) {
			animation(	Animations.PerseusBowTired[i], TextureAtlases.Images, "hero-perseus-bow-" + (i + 1), 13, 31, true,
						33);
		}
		
		// Poison and magic projectile effects share one region name, split into 8–16 for poison
		// and 0–7 for the magic projectile.
		animation(
				Animations.PoisonSpecialPower, 
				TextureAtlases.Images, 
				"projectile-arrow-effects", 
				8, 
				16, 
				true, 
				33);

		// This overload takes no frame range and reads the "PoisonCloud" regions as a whole.
		animation(Animations.PoisonCloud, TextureAtlases.Images, "PoisonCloud", false, 33);
		animation(Animations.MagicProjectilePower, TextureAtlases.Images, "projectile-arrow-effects", 0, 7, true, 33);

		// The three attack sounds sit in one array so a caller can pick one by index; each sound
		// is declared with the same "AudioMetadata" argument.
		sound(Audio.Sounds.PerseusAttacks[0], "AudioMetadata", internal("data/audio/perseus-attack.ogg"));
		sound(Audio.Sounds.PerseusAttacks[1], "AudioMetadata", internal("data/audio/perseus-attack2.ogg"));
		sound(Audio.Sounds.PerseusAttacks[2], "AudioMetadata", internal("data/audio/perseus-attack3.ogg"));
		sound(Audio.Sounds.PerseusPoison, "AudioMetadata", internal("data/audio/perseus-poison.ogg"));
	}

}
