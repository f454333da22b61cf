// Stand-in for the unavailable com.caltalix.commons.gdx library: an AssetManager for Texture.setAssetManager that, after a GL context loss, lists the textures to reload instead of reloading them all at once.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

/**
 * On a context loss libGDX hands every managed texture to its asset manager: this one answers for
 * all textures and keeps each reload request (the texture, with its new GL handle, and its data)
 * in {@link #textures}. Whoever empties the list calls texture.load(textureData) for each one.
 */
public class AssetManagerRestoreHack extends AssetManager {

	private static final String RESTORE_PREFIX = "restore:";

	public final ArrayList<TextureLoader.TextureParameter> textures = new ArrayList<TextureLoader.TextureParameter>();

	public AssetManagerRestoreHack() {
		super(new InternalFileHandleResolver(), false);
	}

	@Override
	public synchronized <T> String getAssetFileName(T asset) {
		if (asset instanceof Texture)
			return RESTORE_PREFIX + System.identityHashCode(asset);
		return super.getAssetFileName(asset);
	}

	@Override
	public synchronized int getReferenceCount(String fileName) {
		if (fileName.startsWith(RESTORE_PREFIX))
			return 1;
		return super.getReferenceCount(fileName);
	}

	@Override
	public synchronized void setReferenceCount(String fileName, int refCount) {
		if (!fileName.startsWith(RESTORE_PREFIX))
			super.setReferenceCount(fileName, refCount);
	}

	@Override
	public synchronized void unload(String fileName) {
		if (!fileName.startsWith(RESTORE_PREFIX))
			super.unload(fileName);
	}

	@Override
	public synchronized <T> void load(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
		if (fileName.startsWith(RESTORE_PREFIX) && parameter instanceof TextureLoader.TextureParameter) {
			textures.add((TextureLoader.TextureParameter) parameter);
			return;
		}
		super.load(fileName, type, parameter);
	}

}
