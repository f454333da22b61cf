/*
 * Declares the hero-room screen's sprites from one atlas: clouds, curtains, pillars, three hero
 * portraits, a two-state back button, nine score icons and a localized final-score message. Cloud,
 * curtain, pillar and portrait sprites are registered under string literals. Only the back-button,
 * score and final-score keys are exposed through Sprites. The atlas file depends on the big-pack
 * flag, and every sprite refers to the atlas by the same name.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.commons.gdx.resources.MultilanguageResourceBuilder;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

import java.util.Locale;

public class HeroRoomResources extends ResourcesBuilder {

    public static class TextureAtlases {

        /**
         * This key is private. Both branches of declareResources pass the same literal, so the two
         * must stay equal.
         */
        private static final String Images = "HeroRoomTextureAtlas";

    }

    public static class Sprites {

        /**
         * The value "FinalScoreSprite" differs from HadesResources' "FinalScoreMessageSprite". The
         * two register separate keys even though both use "finalscore-en" and "finalscore-es"
         * region names, each in its own atlas.
         */
        public static final String FinalScoreMessage = "FinalScoreSprite";

        public static final String[] BackButton = new String[]{"HeroRoomBackButton01Sprite", "HeroRoomBackButton02Sprite"};

        /**
         * Order matters: declareResources gives entry i frame i+1 of "heroroom-icons". For
         * example, HeroRoomHeadHunterSprite at index 7 is frame 8, so inserting or reordering
         * shifts every later icon.
         */
        public static final String[] Scores = new String[]{
                "HeroRoomDoubleKillSprite", "HeroRoomMultiKillSprite", "HeroRoomMegaKillSprite",
                "HeroRoomUltraKillSprite", "HeroRoomAirShotSprite", "HeroRoomQuickKillSprite",
                "HeroRoomMaxHitComboSprite", "HeroRoomHeadHunterSprite", "HeroRoomTrickShootingSprite"
        };

    }

    /**
     * This class is empty because the screen declares no animations.
     */
    public static class Animations {

    }

    public HeroRoomResources(ResourceManager<String> resourceManager) {
        super(resourceManager);
    }

    /**
     * Registers the atlas first, then each sprite against it. Every sprite except the right
     * curtain and the final-score message applies center(0.5f, 0.5f).
     */
    public void declareResources() {

        if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
            splitLoadingTextureAtlas("HeroRoomTextureAtlas", "data/packs/mdpi/2048/screens/heroroom.atlas");
        else
            splitLoadingTextureAtlas("HeroRoomTextureAtlas", "data/images/screens/heroroom/pack");

        resource("HeroRoomBackgroundCloudSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-cloud-back").center(0.5f, 0.5f).trySpriteAtlas());
        resource("HeroRoomFrontCloudSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-cloud-front").center(0.5f, 0.5f).trySpriteAtlas());

        resource("CurtainTopSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-curtain-top").center(0.5f, 0.5f).trySpriteAtlas());
        resource("CourtainLeftSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-curtain-side").center(0.5f, 0.5f).trySpriteAtlas());
        // The right curtain shares the "heroroom-curtain-side" region with the left one but skips
        // center(0.5f, 0.5f).
        resource("CourtainRightSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-curtain-side").trySpriteAtlas());

        resource("HeroRoomPillarBigSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-pillar-big").center(0.5f, 0.5f).trySpriteAtlas());
        resource("HeroRoomPillarSmallSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-pillar-small").center(0.5f, 0.5f).trySpriteAtlas());

        // The portraits are frames 1–3 of "heroroom-heroes", in Achilles, Heracles, Perseus order.
        resource("HeroRoomAchillesSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-heroes", 1).center(0.5f, 0.5f).trySpriteAtlas());
        resource("HeroRoomHeraclesSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-heroes", 2).center(0.5f, 0.5f).trySpriteAtlas());
        resource("HeroRoomPerseusSprite", sprite2().textureAtlas(TextureAtlases.Images, "heroroom-heroes", 3).center(0.5f, 0.5f).trySpriteAtlas());

        // Frames 1 and 2 of "heroroom-back" map to BackButton[0] and BackButton[1].
        resource(Sprites.BackButton[0], sprite2().textureAtlas(TextureAtlases.Images, "heroroom-back", 1).center(0.5f, 0.5f).trySpriteAtlas());
        resource(Sprites.BackButton[1], sprite2().textureAtlas(TextureAtlases.Images, "heroroom-back", 2).center(0.5f, 0.5f).trySpriteAtlas());

        for (int i = 0; i < Sprites.Scores.length; i++)
            resource(Sprites.Scores[i], sprite2().textureAtlas(TextureAtlases.Images, "heroroom-icons", i + 1).center(0.5f, 0.5f).trySpriteAtlas());

        // Holds an English and a Spanish sprite under one key, with English as the default locale.
        resource(Sprites.FinalScoreMessage, new MultilanguageResourceBuilder()
                .defaultLocale(new Locale("en"))
                .resource(new Locale("en"), sprite2().textureAtlas(HeroRoomResources.TextureAtlases.Images, "finalscore-en").trySpriteAtlas())
                .resource(new Locale("es"), sprite2().textureAtlas(HeroRoomResources.TextureAtlases.Images, "finalscore-es").trySpriteAtlas())
        );

    }

}
