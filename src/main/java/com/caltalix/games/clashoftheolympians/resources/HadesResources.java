/*
 * Declares the Hades-stage assets with the resource manager given to the constructor. These are
 * two texture atlases, the sprites and animations cut from them, three localized message sprites,
 * two music aliases and the stage's sounds. The nested classes hold the string keys other code
 * uses to look these assets up, and declare() binds each key to its source. The atlases are
 * declared first, and every later sprite and animation entry refers to one of them by name. Which
 * files back the atlases depends on AssetsConfiguration's big-pack flag.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.commons.gdx.resources.MultilanguageResourceBuilder;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

import java.util.Locale;

public class HadesResources extends ResourcesBuilder {

    /**
     * These keys are private, so only declare() reads them. The literals passed to
     * splitLoadingTextureAtlas must stay equal to these values, or the sprite and animation
     * entries would name an atlas that was never declared.
     */
    public static class TextureAtlases {
        private static final String Hades = "HadesTextureAtlas";
        private static final String HadesOthers = "HadesOthersTextureAtlas";
    }

    public static class Sprites {

        public static final String HadesShadow = "HadesShadowSprite";
        public static final String HadesMountains = "HadesMountainsSprite";
        /**
         * These are frames 1 and 2 of the "hades-target" region. declare() registers exactly these
         * two slots, so a third array element would have no resource behind it.
         */
        public static final String[] HadesTarget = new String[]{"HadesTargetSprite01", "HadesTargetSprite02"};
        /**
         * Both clouds come from the single "end-stage-cloud" region. The second is that image with
         * flip(true, false) applied, so no separate mirrored region is needed.
         */
        public static final String[] HadesClouds = new String[]{"HadesCloudSprite01", "HadesCloudSprite02"};

        public static final String GhostShadow = "GhostShadowSprite";

        /**
         * These three keys resolve to sprites chosen per locale between English and Spanish, with
         * English as the default.
         */
        public static final String VictoryMessage = "VictoryMessageSprite";
        public static final String UltimateHeroMessage = "UltimateMessageHeroSprite";
        public static final String FinalScoreMessage = "FinalScoreMessageSprite";

    }

    public static class Animations {

        public static final String GhostSpawning = "GhostSpawningAnimation";
        public static final String GhostWalking = "GhostWalkingAnimation";
        public static final String GhostDying = "GhostDyingAnimation";

        public static final String HadesTargetExplosion = "HadesTargetExplosionAnimation";
        public static final String HadesAttackRayEffect = "HadesAttackRayEffectAnimation";

        /**
         * Every key in this class and its nested classes is cut from the Hades atlas and passes
         * the same flag pair, true, false. HadesAttackRayEffect, outside this class, uses the
         * Others atlas and false, false instead.
         */
        public static final class HadesLayers {

            public static final String Head = "HadesHeadAnimation";
            public static final String Body = "HadesBodyAnimation";
            public static final String BodyLower = "HadesBodyLowerAnimation";
            public static final String LeftArm = "HadesLeftArmAnimation";
            public static final String LeftForearm = "HadesLeftForearmAnimation";
            public static final String RightArm = "HadesRightArmAnimation";
            public static final String RightForearm = "HadesRightForearmAnimation";

            public static final class Hit {
                public static final String Head = "HadesHitHeadAnimation";
                public static final String LeftHand = "HadesHitLeftHandAnimation";
                public static final String RightHand = "HadesHitRightHandAnimation";
            }

            public static final class Attack {

                public static final String ChargeEffect = "HadesAttackChargeEffectAnimation";
                public static final String HandballEffect = "HadesAttackHandballEffectAnimation";

                public static final String LeftHand1 = "HadesAttackLeftHand1Animation";
                public static final String LeftHand2 = "HadesAttackLeftHand2Animation";
                public static final String RightHand = "HadesAttackRightHandAnimation";

            }

            public static final class Summon {

                public static final String UndeadEffect = "HadesSummonUndeadEffectAnimation";
                public static final String SummonEffect = "HadesSummonSummonEffectAnimation";

                public static final String LeftHand = "HadesSummonLeftHandAnimation";
                public static final String RightHand = "HadesSummonRightHandAnimation";

            }

            public static final class Idle {

                public static final String LeftHand = "HadesIdleLeftHandAnimation";
                public static final String RightHand = "HadesIdleRightHandAnimation";

            }

        }

    }

    public static class Audio {

        public static class Sounds {
            /**
             * Two variants, one per array slot. declare() registers index 0 and index 1 from
             * different .ogg files.
             */
            public static final String[] GhostDeath = new String[]{"GhostDeathSound01", "GhostDeathSound02"};

            public static final String HadesCharge = "HadesChargeSound";
            public static final String HadesSummon = "HadesSummonSound";

            public static final String HadesHit = "HadesHitSound";
            public static final String HadesDeath = "HadesDeathSound";
            public static final String HadesDeflect = "HadesDeflectSound";

            public static final String AchillesThunder = "AchillesThunderSound";
        }

        public static class MusicTracks {
            /**
             * These values carry a HadesResources prefix. declare() binds them as aliases of
             * HadesIntroMusicTrack and HadesFightMusicTrack rather than loading audio files here.
             */
            public static final String HadesIntro = "HadesResourcesHadesIntroMusicTrack";
            public static final String HadesFight = "HadesResourcesHadesFightMusicTrack";
        }

    }

    /**
     * Hands the manager to ResourcesBuilder; declare() then registers each key of the nested
     * classes through the inherited helpers.
     */
    public HadesResources(ResourceManager<String> resourceManager) {
        super(resourceManager);
    }

    @Override
    public void declare() {

        // With the big pack, both atlases come from .atlas files under data/packs/mdpi/2048/hades;
        // otherwise they come from the pack files under data/images/hades. The atlas names are the
        // same in both branches, so none of the entries below depend on the flag.
        if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
            splitLoadingTextureAtlas("HadesTextureAtlas", "data/packs/mdpi/2048/hades/bones.atlas");
            splitLoadingTextureAtlas("HadesOthersTextureAtlas", "data/packs/mdpi/2048/hades/others.atlas");
        } else {
            splitLoadingTextureAtlas("HadesTextureAtlas", "data/images/hades/bones/pack");
            splitLoadingTextureAtlas("HadesOthersTextureAtlas", "data/images/hades/others/pack");
        }

        resource(Sprites.HadesShadow, sprite2().textureAtlas(TextureAtlases.Hades, "hades-shadow"));

        // Frame indices 1 and 2 of "hades-target" map to HadesTarget[0] and HadesTarget[1], so the
        // array index is the frame number minus one.
        resource(Sprites.HadesTarget[0], sprite2().textureAtlas(TextureAtlases.HadesOthers, "hades-target", 1));
        resource(Sprites.HadesTarget[1], sprite2().textureAtlas(TextureAtlases.HadesOthers, "hades-target", 2));

        resource(Sprites.HadesClouds[0], sprite2().textureAtlas(TextureAtlases.HadesOthers, "end-stage-cloud"));
        resource(Sprites.HadesClouds[1], sprite2().textureAtlas(TextureAtlases.HadesOthers, "end-stage-cloud").flip(true, false));

        resource(Sprites.GhostShadow, sprite2().textureAtlas(TextureAtlases.HadesOthers, "creep-ghost-shadow"));

        // Spawning and walking share the "ghost" region, cut by the integer pairs 0–43 and 44–66,
        // which neither overlap nor leave a gap. Walking also passes true where spawning passes
        // false.
        animation(Animations.GhostSpawning, TextureAtlases.HadesOthers, "ghost", 0, 43, false, 33);
        animation(Animations.GhostWalking, TextureAtlases.HadesOthers, "ghost", 44, 66, true, 33);
        // This uses the same "hades-target-explosion" region and arguments as HadesTargetExplosion
        // below, so a dying ghost and an exploding target play identical frames.
        animation(Animations.GhostDying, TextureAtlases.HadesOthers, "hades-target-explosion", false, 33);

        resource(Sprites.HadesMountains, sprite2().textureAtlas(TextureAtlases.HadesOthers, "Mountains", 1));

        animation(Animations.HadesTargetExplosion, TextureAtlases.HadesOthers, "hades-target-explosion", false, 33);
        animation(Animations.HadesLayers.Head, TextureAtlases.Hades, "hades-head", true, false, 33);
        animation(Animations.HadesLayers.Body, TextureAtlases.Hades, "hades-body", true, false, 33);
        animation(Animations.HadesLayers.BodyLower, TextureAtlases.Hades, "hades-body-lower", true, false, 33);
        animation(Animations.HadesLayers.LeftArm, TextureAtlases.Hades, "hades-left-arm", true, false, 33);
        animation(Animations.HadesLayers.LeftForearm, TextureAtlases.Hades, "hades-left-forearm", true, false, 33);
        animation(Animations.HadesLayers.RightArm, TextureAtlases.Hades, "hades-right-arm", true, false, 33);
        animation(Animations.HadesLayers.RightForearm, TextureAtlases.Hades, "hades-right-forearm", true, false, 33);

        animation(Animations.HadesLayers.Idle.LeftHand, TextureAtlases.Hades, "hades-idle-left-hand", true, false, 33);
        animation(Animations.HadesLayers.Idle.RightHand, TextureAtlases.Hades, "hades-idle-right-hand", true, false, 33);

        animation(Animations.HadesLayers.Summon.LeftHand, TextureAtlases.Hades, "hades-summon-left-hand", true, false, 33);
        animation(Animations.HadesLayers.Summon.RightHand, TextureAtlases.Hades, "hades-summon-right-hand", true, false, 33);
        animation(Animations.HadesLayers.Summon.SummonEffect, TextureAtlases.Hades, "hades-summon-effect", true, false, 33);
        animation(Animations.HadesLayers.Summon.UndeadEffect, TextureAtlases.Hades, "hades-summon-undead-effect", true, false, 33);

        animation(Animations.HadesLayers.Attack.LeftHand1, TextureAtlases.Hades, "hades-attack-left-hand", true, false, 33);
        // LeftHand2 reuses the "hades-idle-left-hand" region, giving the same frames as
        // Idle.LeftHand, while LeftHand1 has its own attack region.
        animation(Animations.HadesLayers.Attack.LeftHand2, TextureAtlases.Hades, "hades-idle-left-hand", true, false, 33);
        animation(Animations.HadesLayers.Attack.RightHand, TextureAtlases.Hades, "hades-attack-right-hand", true, false, 33);
        animation(Animations.HadesLayers.Attack.ChargeEffect, TextureAtlases.Hades, "hades-attack-charge-effect", true, false, 33);
        animation(Animations.HadesLayers.Attack.HandballEffect, TextureAtlases.Hades, "hades-attack-handball-effect", true, false, 33);

        // Unlike the layer animations, the ray effect comes from the Others atlas and passes false
        // as its first flag.
        animation(Animations.HadesAttackRayEffect, TextureAtlases.HadesOthers, "hades-attack", false, false, 33);

        animation(Animations.HadesLayers.Hit.Head, TextureAtlases.Hades, "hades-hit-head", true, false, 33);
        animation(Animations.HadesLayers.Hit.LeftHand, TextureAtlases.Hades, "hades-hit-left-hand", true, false, 33);
        animation(Animations.HadesLayers.Hit.RightHand, TextureAtlases.Hades, "hades-hit-right-hand", true, false, 33);

        // MultilanguageResourceBuilder keeps an English and a Spanish sprite under one key, with
        // English as the default locale. Region names follow the name-plus-language pattern, for
        // example "victory-en" and "victory-es".
        resource(Sprites.VictoryMessage, new MultilanguageResourceBuilder()
                .defaultLocale(new Locale("en"))
                .resource(new Locale("en"), sprite2().textureAtlas(HadesResources.TextureAtlases.HadesOthers, "victory-en").trySpriteAtlas())
                .resource(new Locale("es"), sprite2().textureAtlas(HadesResources.TextureAtlases.HadesOthers, "victory-es").trySpriteAtlas())
        );

        resource(Sprites.UltimateHeroMessage, new MultilanguageResourceBuilder()
                .defaultLocale(new Locale("en"))
                .resource(new Locale("en"), sprite2().textureAtlas(HadesResources.TextureAtlases.HadesOthers, "ultimatehero-en").trySpriteAtlas())
                .resource(new Locale("es"), sprite2().textureAtlas(HadesResources.TextureAtlases.HadesOthers, "ultimatehero-es").trySpriteAtlas())
        );

        resource(Sprites.FinalScoreMessage, new MultilanguageResourceBuilder()
                .defaultLocale(new Locale("en"))
                .resource(new Locale("en"), sprite2().textureAtlas(HadesResources.TextureAtlases.HadesOthers, "finalscore-en").trySpriteAtlas())
                .resource(new Locale("es"), sprite2().textureAtlas(HadesResources.TextureAtlases.HadesOthers, "finalscore-es").trySpriteAtlas())
        );

        // These keys are aliases of other resource names rather than new audio declarations.
        resource(HadesResources.Audio.MusicTracks.HadesIntro, alias2("HadesIntroMusicTrack"));
        resource(HadesResources.Audio.MusicTracks.HadesFight, alias2("HadesFightMusicTrack"));

        // Each sound pairs its key with the "AudioMetadata" entry and an internal .ogg path under
        // data/audio.
        sound(Audio.Sounds.GhostDeath[0], "AudioMetadata", internal("data/audio/hades-ghost-death.ogg"));
        sound(Audio.Sounds.GhostDeath[1], "AudioMetadata", internal("data/audio/hades-ghost-death2.ogg"));

        sound(Audio.Sounds.HadesCharge, "AudioMetadata", internal("data/audio/hades-charge3.ogg"));
        sound(Audio.Sounds.HadesSummon, "AudioMetadata", internal("data/audio/hades-summon.ogg"));

        sound(Audio.Sounds.HadesHit, "AudioMetadata", internal("data/audio/hades-ouch.ogg"));
        sound(Audio.Sounds.HadesDeath, "AudioMetadata", internal("data/audio/hades-death.ogg"));

        // The deflect sound is an alias of ProjectileDeflectSound instead of a file of its own.
        resource(Audio.Sounds.HadesDeflect, alias2("ProjectileDeflectSound"));

        sound(Audio.Sounds.AchillesThunder, "AudioMetadata", internal("data/audio/achilles-thunder.ogg"));

    }

}
