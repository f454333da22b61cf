/*
 * Names every Achilles asset key and, in declare, registers each one with the ResourceManager
 * through the ResourcesBuilder helpers. The texture atlas is registered first because every sprite
 * and animation after it refers to it by key. Spear sprites and hero animations are cut from
 * shared atlas regions by index or frame range, with five spear variants each drawn from its own
 * numbered region, and each sound key maps to one ogg file under data/audio.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class AchillesResources extends ResourcesBuilder {
	
	public static class Animations {
		public static final String AchillesIdle = "AchillesIdleAnimation";
		public static final String AchillesCharging = "AchillesChargingAnimation";
		public static final String AchillesFiring = "AchillesFiringAnimation";
		public static final String AchillesTiredTransition = "AchillesTiredTransitionAnimation";
		public static final String AchillesTired = "AchillesTiredAnimation";
		/**
		 * Five entries, one per spear variant; index i is drawn from atlas region
		 * hero-achiles-spear(i+1).
		 */
		public static final String[] AchillesIdleSpears = {
			"AchillesIdleSpear1Animation", 
			"AchillesIdleSpear2Animation", 
			"AchillesIdleSpear3Animation",
			"AchillesIdleSpear4Animation",
			"AchillesIdleSpear5Animation"
		};
		public static final String[] AchillesChargingSpears =  {
			"AchillesChargingSpear1Animation", 
			"AchillesChargingSpear2Animation", 
			"AchillesChargingSpear3Animation",
			"AchillesChargingSpear4Animation",
			"AchillesChargingSpear5Animation"
		};
		public static final String[] AchillesTiredTransitionSpears = {
			"AchillesTiredTransitionSpear1Animation", 
			"AchillesTiredTransitionSpear2Animation", 
			"AchillesTiredTransitionSpear3Animation",
			"AchillesTiredTransitionSpear4Animation",
			"AchillesTiredTransitionSpear5Animation"
		};
		public static final String[] AchillesTiredSpears =  {
			"AchillesTiredSpear1Animation", 
			"AchillesTiredSpear2Animation", 
			"AchillesTiredSpear3Animation",
			"AchillesTiredSpear4Animation",
			"AchillesTiredSpear5Animation"
		};
		
		public static final String FireProjectilePower = "FireProjectileAnimation";
		public static final String FireGroundParticle = "FireGroundParticleAnimation";
		
		public static final String LightningProjectilePower = "LightningProjectileAnimation";
		public static final String LightningCreepParticle = "LightningCreepParticleAnimation";
		public static final String ChainLightningParticle = "ChainLightningParticleAnimation";
	}
	
	public static class Sprites {
		// projectiles
		public static final String[] Spear = {
			"Spear1Sprite", 
			"Spear2Sprite", 
			"Spear3Sprite", 
			"Spear4Sprite", 
			"Spear5Sprite"
		};
		/**
		 * Stuck and flying spears share region projectile-spear and differ only in index parity,
		 * as set up in declare.
		 */
		public static final String[] SpearStuck = {
			"SpearStuck1Sprite", 
			"SpearStuck2Sprite", 
			"SpearStuck3Sprite", 
			"SpearStuck4Sprite", 
			"SpearStuck5Sprite"
		};
	}

	public static class Audio {
		
		public static class Sounds {
			public static final String[] AchillesAttacks = {
				"AchillesAttackSound01",
				"AchillesAttackSound02",
				"AchillesAttackSound03"
			};
			public static final String[] AchillesFireFlame = {
				"AchillesFireFlameSound01",
				"AchillesFireFlameSound02"
			};
			public static final String AchillesChainLightning = "AchillesChainLightningSound";
			public static final String AchillesThunder = "AchillesThunderSound";
		}
		
	}
	
	public static class TextureAtlases {
		/**
		 * Private, yet readable from declare because members of a nested class are visible
		 * throughout the enclosing class.
		 */
		private static final String Images = "AchillesTextureAtlas";
	}
	
	public AchillesResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}
	
	public void declare() {
		// With the big pack, the key is registered through alias2 pointing at ImagesTextureAtlas;
		// otherwise the atlas is split-loaded from the Achilles pack path.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
			resource(TextureAtlases.Images, alias2("ImagesTextureAtlas"));
		else
			splitLoadingTextureAtlas(TextureAtlases.Images, "data/images/heroes/achilles/pack");
		
		// Flying spears take even indices: i = 0 gives 2 and i = 4 gives 10; both kinds of spear
		// are passed rotate90(true).
		for(int i = 0; i < Sprites.Spear.length; i++)
			resource(Sprites.Spear[i], sprite2().textureAtlas(TextureAtlases.Images, "projectile-spear", i * 2 + 2).rotate90(true));
		
		// Stuck spears take the odd index just below each flying one: i = 0 gives 1, i = 4 gives
		// 9.
		for(int i = 0; i < Sprites.SpearStuck.length; i++)
			resource(Sprites.SpearStuck[i], sprite2().textureAtlas(TextureAtlases.Images, "projectile-spear", i * 2 + 1).rotate90(true));
		
		for(int i = 0; i < Animations.AchillesIdleSpears.length; i++)
			animation(Animations.AchillesIdleSpears[i], TextureAtlases.Images, "hero-achiles-spear" + (i+1), 0, 9, true, 33);
		
		// The body states are consecutive frame ranges of region hero-achiles: idle 0 to 9,
		// charging 10 to 34, firing 35 to 46, a transition with start and end both 47, and tired
		// 48 to 72; idle and tired pass true, the others false.
		animation(Animations.AchillesIdle, TextureAtlases.Images, "hero-achiles", 0, 9, true, 33);
		animation(Animations.AchillesCharging, TextureAtlases.Images, "hero-achiles", 10, 34, false, 33);
		animation(Animations.AchillesFiring, TextureAtlases.Images, "hero-achiles", 35, 46, false, 33);
		animation(Animations.AchillesTiredTransition, TextureAtlases.Images, "hero-achiles", 47, 47, false, 33);
		animation(Animations.AchillesTired, TextureAtlases.Images, "hero-achiles", 48, 72, true, 33);
		
		for(int i = 0; i < Animations.AchillesIdleSpears.length; i++)
			animation(Animations.AchillesIdleSpears[i], TextureAtlases.Images, "hero-achiles-spear" + (i+1), 0, 9, true, 33);
		
		// Overlay ranges differ from the body after charging: the tired transition uses frame 36
		// and tired uses 37 to 60, against 47 and 48 to 72 on the body, and the overlay transition
		// passes true where the body's passes false.
		for(int i = 0; i < Animations.AchillesChargingSpears.length; i++)
			animation(Animations.AchillesChargingSpears[i], TextureAtlases.Images, "hero-achiles-spear" + (i+1), 10, 34, false, 33);
		
		for(int i = 0; i < Animations.AchillesTiredTransitionSpears.length; i++)
			animation(Animations.AchillesTiredTransitionSpears[i], TextureAtlases.Images, "hero-achiles-spear" + (i+1), 36, 36, true, 33);
		
		for(int i = 0; i < Animations.AchillesTiredSpears.length; i++)
			animation(Animations.AchillesTiredSpears[i], TextureAtlases.Images, "hero-achiles-spear" + (i+1), 37, 60, true, 33);
		
		// Effect animations take the whole named region, with no frame range; only
		// ChainLightningParticle passes false.
		animation(Animations.FireProjectilePower, TextureAtlases.Images, "projectile-spear-effects-fire", true, 33);
		animation(Animations.LightningProjectilePower, TextureAtlases.Images, "projectile-spear-effects-lightening", true, 33);
		
		animation(Animations.LightningCreepParticle, TextureAtlases.Images, "creep-lightning", true, 33);
		
		animation(Animations.FireGroundParticle, TextureAtlases.Images, "FireGround", true, 33);
		animation(Animations.ChainLightningParticle, TextureAtlases.Images, "ChainLightning", false, 33);
		
		// Each sound key is paired with one ogg file through internal and the shared
		// "AudioMetadata" string; array slots 0 to 2 map to achilles-attack, achilles-attack2 and
		// achilles-attack3.
		sound(Audio.Sounds.AchillesAttacks[0], "AudioMetadata", internal("data/audio/achilles-attack.ogg"));
		sound(Audio.Sounds.AchillesAttacks[1], "AudioMetadata", internal("data/audio/achilles-attack2.ogg"));
		sound(Audio.Sounds.AchillesAttacks[2], "AudioMetadata", internal("data/audio/achilles-attack3.ogg"));
		sound(Audio.Sounds.AchillesChainLightning, "AudioMetadata", internal("data/audio/achilles-chainlightning.ogg"));
		sound(Audio.Sounds.AchillesThunder, "AudioMetadata", internal("data/audio/achilles-thunder.ogg"));
		
		// The two fire flame keys map to achilles-fireflame.ogg and achilles-fireflame2.ogg in
		// slot order.
		sound(Audio.Sounds.AchillesFireFlame[0], "AudioMetadata", internal("data/audio/achilles-fireflame.ogg"));
		sound(Audio.Sounds.AchillesFireFlame[1], "AudioMetadata", internal("data/audio/achilles-fireflame2.ogg"));
	}
}
