/*
 * Declares the upgrades screen's assets with the resource manager given to the constructor: one
 * texture atlas, then sprites and frame animations cut from it, a buy button chosen by locale, and
 * two back-button sprites. The nested Sprites class holds the public string keys the resources are
 * registered under, so callers can look them up with the same constants. Weapon and power icons
 * are registered in loops over the Hero and SpecialPower.Power enums, so each enum constant
 * expects a matching region in the atlas.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.commons.gdx.resources.MultilanguageResourceBuilder;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.resources.ResourceManager;

import java.util.Locale;

public class UpgradesResources extends ResourcesBuilder {

    public UpgradesResources(ResourceManager<String> resourceManager) {
        super(resourceManager);
    }

    @Override
    public void declareResources() {
        // Both branches register the atlas under the same key, so every lookup below works with
        // either source; only the file path depends on shouldLoadBigPack.
        if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
            splitLoadingTextureAtlas(TextureAtlases.Images, "data/packs/mdpi/2048/screens/upgrades.atlas");
        else
            splitLoadingTextureAtlas(TextureAtlases.Images, "data/images/screens/upgrades/pack");
        
        // Every sprite here is centred at (0.5, 0.5) and named by a region inside the Images
        // atlas, so it depends on the atlas declared above.
        resource(Sprites.UpgradeBackground, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-bg").center(0.5f, 0.5f).trySpriteAtlas());
        
        resource(Sprites.UpgradeIconXP, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-icon-xp").center(0.5f, 0.5f).trySpriteAtlas());
        resource(Sprites.UpgradeXPLabel, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-pricetag").center(0.5f, 0.5f).trySpriteAtlas());
        resource(Sprites.UpgradeHighlight, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-highlight").center(0.5f, 0.5f).trySpriteAtlas());

        resource(Sprites.UpgradeIconFlash1, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-iconFlash-type1").center(0.5f, 0.5f).trySpriteAtlas());
        resource(Sprites.UpgradeIconFlash2, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-iconFlash-type2").center(0.5f, 0.5f).trySpriteAtlas());
        resource(Sprites.UpgradeIconFlash3, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-iconFlash-type3").center(0.5f, 0.5f).trySpriteAtlas());

        resource(Sprites.UpgradeHighlightFlash, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-highlightFlash").center(0.5f, 0.5f).trySpriteAtlas());

        resource(Sprites.UpgradeBuyButtonFlash, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-but-buy-flash").center(0.5f, 0.5f).trySpriteAtlas());
        

        // Animations take their frames from atlas regions of this name; the false and 33 arguments
        // are the same for every animation in this method.
        animation(Sprites.UpgradeAttributes, TextureAtlases.Images, "upgrade2-icons-atributes", false, 33);

        resource(Sprites.UpgradeStar, sprite2().textureAtlas(TextureAtlases.Images, "upgrade2-star").center(0.5f, 0.5f).trySpriteAtlas());
        animation(Sprites.UpgradeIconNumber, TextureAtlases.Images, "upgrade2-icon-number", false, 33);
        
        for (int i = 0; i < Hero.values().length; i++) {
            Hero hero = Hero.values()[i];
            // The resource key and the region name are the same string, because weapon(hero)
            // supplies both, so changing its prefix changes the lookup key and the atlas name
            // together.
            animation(Sprites.weapon(hero), TextureAtlases.Images, Sprites.weapon(hero), false, 33);
        }

        for (int i = 0; i < SpecialPower.Power.values().length; i++) {
            SpecialPower.Power power = SpecialPower.Power.values()[i];
            // None gets no icon, so no resource is registered under Sprites.power(None); every
            // other power gets one.
            if (power != SpecialPower.Power.None)
                animation(Sprites.power(power), TextureAtlases.Images, Sprites.power(power), false, 33);
        }

        animation(Sprites.UpgradeBuyButtonEN, TextureAtlases.Images, "upgrade2-but-buy-en", false, 33);
        animation(Sprites.UpgradeBuyButtonES, TextureAtlases.Images, "upgrade2-but-buy-es", false, 33);
        
        // The buy button is an alias chosen per locale: English and Spanish map to the two
        // animations declared just above, and English is the default for any other locale.
        resource(Sprites.UpgradeBuyButton,
                new MultilanguageResourceBuilder()
                        .defaultLocale(new Locale("en"))
                        .resource(new Locale("en"), alias(Sprites.UpgradeBuyButtonEN))
                        .resource(new Locale("es"), alias(Sprites.UpgradeBuyButtonES)));

        for (int i = 0; i < Sprites.BackButton.length; i++) {
            // Region indices are 1-based while the array is 0-based, so BackButton[0] takes region
            // "upgrades-back" index 1 and BackButton[1] takes index 2; a third array entry would
            // need a third indexed region.
            resource(Sprites.BackButton[i], sprite2().textureAtlas(TextureAtlases.Images, "upgrades-back", i + 1).center(0.5f, 0.5f).trySpriteAtlas());
        }

    }

    public static class TextureAtlases {
        /**
         * Private, but the outer class can still read it because members of a nested class are
         * visible throughout the enclosing class.
         */
        private final static String Images = "UpgradesTextureAtlas";
    }

    public static class Sprites {

        public static final String UpgradeBackground = "UpgradeBackground";

        public static final String UpgradeHighlight = "UpgradeHighlight";
        public static final String UpgradeHighlightFlash = "UpgradeHighlightFlash";

        public static final String UpgradeIconFlash1 = "UpgradeIconFlash1";
        public static final String UpgradeIconFlash2 = "UpgradeIconFlash2";
        public static final String UpgradeIconFlash3 = "UpgradeIconFlash3";
        public static final String UpgradeBuyButtonFlash = "UpgradeBuyButtonFlash";

        
        /**
         * The declareResources loop registers one sprite per entry, so the length of this array
         * sets how many indexed regions are read.
         */
        public static final String[] BackButton = new String[] { "SelectHeroBackButton01Sprite", "SelectHeroBackButton02Sprite" };

        public static final String UpgradeIconNumber = "UpgradeIconNumber";
        public static final String UpgradeIconXP = "UpgradeIconXP";
        public static final String UpgradeAttributes = "UpgradeAttributes";
        public static final String UpgradeAttributesSmall = "UpgradeAttributesSmall";
        public static final String UpgradeXPLabel = "UpgradeXPLabel";
        public static final String UpgradeStar = "UpgradeStar";
        
        public static final String UpgradeBuyButtonEN = "UpgradeBuyButtonEN";
        public static final String UpgradeBuyButtonES = "UpgradeBuyButtonES";

        public static final String UpgradeBuyButton = "UpgradeBuyButton";
        
        public static String weapon(Hero hero) {
            // Builds the name from the enum constant in lower case, e.g. a constant FOO gives
            // "upgrade2-icons-weapon-foo"; this string serves as both resource key and atlas
            // region.
            return "upgrade2-icons-weapon-" + hero.name().toLowerCase();
        }
        
        public static String power(SpecialPower.Power power) {
            // Same scheme as weapon, e.g. a power FOO gives "upgrade2-icons-power-foo".
            return "upgrade2-icons-power-" + power.name().toLowerCase();
        }
        
    }

}
