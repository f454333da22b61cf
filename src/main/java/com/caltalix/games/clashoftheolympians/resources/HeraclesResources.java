/*
 * Registers Heracles's assets: projectile sprites and charging animations for five levels with
 * three projectiles each, the hero's own animations, and four sounds. The projectile key tables
 * are two-dimensional arrays indexed by level, then by projectile. declare() walks them with
 * nested loops, so the array shape alone decides which atlas frames or region names get
 * registered. With the big pack, the atlas key is bound as an alias of ImagesTextureAtlas instead
 * of loading a separate pack.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class HeraclesResources extends ResourcesBuilder {

    public static class TextureAtlases {

        /**
         * This key is private. The small-pack branch passes the same literal to
         * splitLoadingTextureAtlas, so the two must stay equal.
         */
        private static final String Images = "HeraclesTextureAtlas";

    }

    public static class Sprites {

        /**
         * Row i is level i+1 and column j is projectile j+1. declare() maps each cell to frame
         * i*3+j+1 of "projectile-stuff": for example, level 2's third projectile (i = 1, j = 2) is
         * frame 6, and the last cell is frame 15. Every row must therefore keep three columns for
         * the frames to line up.
         */
        public static final String[][] HeraclesProjectiles = new String[][]{
                {"HeraclesProjectile1Lvl1Sprite", "HeraclesProjectile2Lvl1Sprite", "HeraclesProjectile3Lvl1Sprite"},
                {"HeraclesProjectile1Lvl2Sprite", "HeraclesProjectile2Lvl2Sprite", "HeraclesProjectile3Lvl2Sprite"},
                {"HeraclesProjectile1Lvl3Sprite", "HeraclesProjectile2Lvl3Sprite", "HeraclesProjectile3Lvl3Sprite"},
                {"HeraclesProjectile1Lvl4Sprite", "HeraclesProjectile2Lvl4Sprite", "HeraclesProjectile3Lvl4Sprite"},
                {"HeraclesProjectile1Lvl5Sprite", "HeraclesProjectile2Lvl5Sprite", "HeraclesProjectile3Lvl5Sprite"}
        };

    }

    public static class Animations {

        public static final String HeraclesIdle = "HeraclesIdleAnimation";
        public static final String HeraclesCharging = "HeraclesChargingAnimation";
        public static final String HeraclesFiring = "HeraclesFiringAnimation";

        public static final String HeraclesTiredTransition = "HeraclesTiredTransitionAnimation";
        public static final String HeraclesTired = "HeraclesTiredAnimation";

        /**
         * This uses the same level-by-projectile layout as HeraclesProjectiles, but each cell
         * becomes its own region name built from i+1 and j+1 rather than a frame index.
         */
        public static final String[][] HeraclesProjectileCharing = new String[][]{
                {"HeraclesLevel1-1ChargingAnimation", "HeraclesLevel1-2ChargingAnimation", "HeraclesLevel1-3ChargingAnimation"},
                {"HeraclesLevel2-1ChargingAnimation", "HeraclesLevel2-2ChargingAnimation", "HeraclesLevel2-3ChargingAnimation"},
                {"HeraclesLevel3-1ChargingAnimation", "HeraclesLevel3-2ChargingAnimation", "HeraclesLevel3-3ChargingAnimation"},
                {"HeraclesLevel4-1ChargingAnimation", "HeraclesLevel4-2ChargingAnimation", "HeraclesLevel4-3ChargingAnimation"},
                {"HeraclesLevel5-1ChargingAnimation", "HeraclesLevel5-2ChargingAnimation", "HeraclesLevel5-3ChargingAnimation"}
        };
        public static final String HeraclesProjectileDying = "HeraclesProjectileDyingAnimation";

    }


    public static class Audio {

        public static class Sounds {

            /**
             * This is a single-element array; declare() registers only index 0.
             */
            public static final String[] HeraclesAttacks = new String[]{"HeraclesAttackSound01"};
            public static final String BashingHitGround = "BashingHitGroundSound";
            /**
             * Two variants; declare() registers index 0 and index 1 from separate files.
             */
            public static final String[] BashingHitFlesh = new String[]{"BashingHitFleshSound01", "BashingHitFleshSound02"};

        }

    }

    public HeraclesResources(ResourceManager<String> resourceManager) {
        super(resourceManager);
    }

    @Override
    public void declare() {

        // With the big pack, the Heracles key becomes an alias of ImagesTextureAtlas, so no
        // Heracles-specific file is loaded. Otherwise the Heracles pack folder is split-loaded
        // under the literal key.
        if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
            resource(TextureAtlases.Images, alias2("ImagesTextureAtlas"));
        else
            splitLoadingTextureAtlas("HeraclesTextureAtlas", "data/images/heroes/heracles/pack");

        // atlas frames hold three projectiles per level, numbered from 1
        for (int i = 0; i < Sprites.HeraclesProjectiles.length; i++)
            for (int j = 0; j < Sprites.HeraclesProjectiles[i].length; j++)
                resource(Sprites.HeraclesProjectiles[i][j], sprite2().textureAtlas(TextureAtlases.Images, "projectile-stuff", i * 3 + j + 1).rotate90(true));

        // All five hero animations share the "hero-heracles" region, cut by the consecutive
        // integer pairs 0–16, 17–25, 26–34, 35–35 and 36–56. The transition uses the single value
        // 35 at both ends, and only idle and tired pass true.
        animation(Animations.HeraclesIdle, TextureAtlases.Images, "hero-heracles", 0, 16, true, 33);
        animation(Animations.HeraclesCharging, TextureAtlases.Images, "hero-heracles", 17, 25, false, 33);
        animation(Animations.HeraclesFiring, TextureAtlases.Images, "hero-heracles", 26, 34, false, 33);
        animation(Animations.HeraclesTiredTransition, TextureAtlases.Images, "hero-heracles", 35, 35, false, 33);
        animation(Animations.HeraclesTired, TextureAtlases.Images, "hero-heracles", 36, 56, true, 33);

        // Region names come from the loop indices: i = 2, j = 0 gives "hero-heracles-proj-lvl3-1".
        // Every cell uses 0–8 and false.
        for (int i = 0; i < Animations.HeraclesProjectileCharing.length; i++)
            for (int j = 0; j < Animations.HeraclesProjectileCharing[i].length; j++)
                animation(Animations.HeraclesProjectileCharing[i][j], TextureAtlases.Images, "hero-heracles-proj-lvl" + (i + 1) + "-" + (j + 1), 0, 8, false, 33);

        // This is one key for every projectile level, not a per-level table.
        animation(Animations.HeraclesProjectileDying, TextureAtlases.Images, "heracles-projectile-dying", false,33);

        // HeraclesAttacks has one slot, while BashingHitFlesh has two, each backed by a different
        // .ogg file.
        sound(Audio.Sounds.HeraclesAttacks[0], "AudioMetadata", internal("data/audio/heracles-attack.ogg"));
        sound(Audio.Sounds.BashingHitGround, "AudioMetadata", internal("data/audio/bashing-hitground.ogg"));
        sound(Audio.Sounds.BashingHitFlesh[0], "AudioMetadata", internal("data/audio/bashing-hitflesh.ogg"));
        sound(Audio.Sounds.BashingHitFlesh[1], "AudioMetadata", internal("data/audio/bashing-hitflesh2.ogg"));

    }

}
