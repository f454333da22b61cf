/*
 * Registers the loading screen's texture atlas and the sprites cut from it under string ids in the
 * shared resource manager. The atlas path depends on whether the big pack is configured. The
 * sprite declarations are the same either way, and all of them read from the atlas registered as
 * "atlas".
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.resources.ResourceManager;

public class LoadingResources extends ResourcesBuilder {

	public LoadingResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	public void declareResources() {

		// The big pack reads a single prebuilt 2048 atlas file; otherwise the screen's own pack
		// folder is loaded under the same id.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack)
			splitLoadingTextureAtlas("atlas", "data/packs/mdpi/2048/screens/splash.atlas");
		else
			splitLoadingTextureAtlas("atlas", "data/images/screens/splash/pack");

		resource("temple", sprite2().textureAtlas("atlas", "Loading-BG").trySpriteAtlas());
		// The third argument picks among regions that share a name by index: the two logos are
		// regions 1 and 2 of "Loading-Logos", and the clouds below are regions 1 to 5 of "cloud".
		resource("logoIronHide", sprite2().textureAtlas("atlas", "Loading-Logos", 1).trySpriteAtlas());
		resource("logoCaltalix", sprite2().textureAtlas("atlas", "Loading-Logos", 2).trySpriteAtlas());
		resource("barLeft", sprite2().textureAtlas("atlas", "Loading-Bar-left").trySpriteAtlas());
		resource("barMiddle", sprite2().textureAtlas("atlas", "Loading-Bar-middle").trySpriteAtlas());
		resource("barRight", sprite2().textureAtlas("atlas", "Loading-Bar-right").trySpriteAtlas());
		resource("pauseIcon", sprite2().textureAtlas("atlas", "gui-pause-big").trySpriteAtlas());
		resource("Cloud01Sprite", sprite2().textureAtlas("atlas", "cloud", 1).trySpriteAtlas());
		resource("Cloud02Sprite", sprite2().textureAtlas("atlas", "cloud", 2).trySpriteAtlas());
		resource("Cloud03Sprite", sprite2().textureAtlas("atlas", "cloud", 3).trySpriteAtlas());
		resource("Cloud04Sprite", sprite2().textureAtlas("atlas", "cloud", 4).trySpriteAtlas());
		resource("Cloud05Sprite", sprite2().textureAtlas("atlas", "cloud", 5).trySpriteAtlas());

	}
}
