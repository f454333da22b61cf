// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: declares libGDX resources (atlases, sprites, fonts, skins, sounds, music, animations) into a ResourceManager.
package com.caltalix.commons.gdx.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.caltalix.animation4j.FrameAnimationImpl;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.gdx.audio.SuperSound;
import com.caltalix.commons.gdx.resources.exceptions.OpenGLOutOfMemoryException;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

import java.util.Properties;

/**
 * Subclasses declare their resources in declareResources() or declare(). Nothing is loaded while
 * declaring: each value is built on the first get of its resource and released on unload.
 */
public class LibgdxResourceBuilder {

	protected final ResourceManager<String> resourceManager;

	public LibgdxResourceBuilder(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	public void declareResources() {
		declare();
	}

	/**
	 * Declares nothing unless overridden.
	 */
	public void declare() {
	}

	public FileHandle internal(String path) {
		return Gdx.files.internal(path);
	}

	public void resource(String id, DataLoaderBuilder<?> builder) {
		DataLoader<?> dataLoader = builder.build(resourceManager);
		if (builder.isVolatile())
			resourceManager.addVolatile(id, dataLoader);
		else
			resourceManager.add(id, dataLoader);
	}

	public void resource(String id, final ResourceBuilder<?> builder) {
		DataLoader<?> dataLoader = new DataLoader<Object>() {
			@Override
			public Object load() {
				return builder.build();
			}
		};
		if (builder.isVolatile())
			resourceManager.addVolatile(id, dataLoader);
		else
			resourceManager.add(id, dataLoader);
	}

	/**
	 * A texture atlas whose page textures are loaded one by one, failing with an
	 * OpenGLOutOfMemoryException as soon as the GPU reports it is out of memory.
	 */
	public void splitLoadingTextureAtlas(String id, final String path) {
		resourceManager.add(id, new DataLoader<TextureAtlas>() {
			@Override
			public TextureAtlas load() {
				FileHandle packFile = internal(path);
				TextureAtlasData data = new TextureAtlasData(packFile, packFile.parent(), false);
				Array<Texture> loaded = new Array<Texture>();
				for (TextureAtlasData.Page page : data.getPages()) {
					page.texture = new Texture(page.textureFile, page.format, page.useMipMaps);
					loaded.add(page.texture);
					if (Gdx.gl != null && Gdx.gl.glGetError() == GL20.GL_OUT_OF_MEMORY) {
						for (Texture texture : loaded)
							texture.dispose();
						throw new OpenGLOutOfMemoryException("Out of GPU memory loading " + page.textureFile.path() + " of " + path);
					}
				}
				return new TextureAtlas(data);
			}
		});
	}

	/**
	 * Another id for a resource: every get answers the target's current value, and unloading the
	 * alias leaves the target alone.
	 */
	public <T> DataLoaderBuilder<T> alias(final String targetId) {
		return new DataLoaderBuilder<T>() {
			@Override
			public boolean isVolatile() {
				return true;
			}

			@Override
			public DataLoader<T> build(final ResourceManager<String> resourceManager) {
				return new DataLoader<T>() {
					@Override
					public T load() {
						T value = resourceManager.getResourceValue(targetId);
						if (value == null)
							throw new RuntimeException("Alias target " + targetId + " not found");
						return value;
					}

					@Override
					public void unload(T value) {
					}
				};
			}
		};
	}

	public <T> DataLoaderBuilder<T> alias2(String targetId) {
		return alias(targetId);
	}

	public SpriteResourceBuilder sprite2() {
		return new SpriteResourceBuilder();
	}

	public BitmapFontResourceBuilder font2() {
		return new BitmapFontResourceBuilder();
	}

	/**
	 * A scene2d skin read from a JSON file, taking its regions from a texture atlas resource (which
	 * stays owned by that resource).
	 */
	public DataLoaderBuilder<Skin> skin(final String skinFile, final String textureAtlasId) {
		return new DataLoaderBuilder<Skin>() {
			@Override
			public boolean isVolatile() {
				return false;
			}

			@Override
			public DataLoader<Skin> build(final ResourceManager<String> resourceManager) {
				return new DataLoader<Skin>() {
					@Override
					public Skin load() {
						Skin skin = new Skin();
						skin.addRegions(textureAtlas(resourceManager, textureAtlasId));
						skin.load(internal(skinFile));
						return skin;
					}
				};
			}
		};
	}

	/**
	 * The metadata resource is a Properties whose key is the sound file's name without extension and
	 * whose value is the sound's duration in milliseconds; a sound listed there loads as a
	 * SuperSound that knows its duration.
	 */
	public void sound(String id, final String metadataResourceId, final FileHandle fileHandle) {
		resourceManager.add(id, new DataLoader<Sound>() {
			@Override
			public Sound load() {
				Sound sound = Gdx.audio.newSound(fileHandle);
				Properties metadata = resourceManager.getResourceValue(metadataResourceId);
				String duration = metadata != null ? metadata.getProperty(fileHandle.nameWithoutExtension()) : null;
				if (duration == null)
					return sound;
				return new SuperSound(sound, Long.parseLong(duration.trim()));
			}
		});
	}

	public void music(String id, final FileHandle fileHandle) {
		resourceManager.add(id, new DataLoader<Music>() {
			@Override
			public Music load() {
				return Gdx.audio.newMusic(fileHandle);
			}
		});
	}

	public void animation(String id, String textureAtlasId, String prefix, boolean loop, int timePerFrameInMs) {
		animation(id, textureAtlasId, prefix, 0, Integer.MAX_VALUE, loop, true, timePerFrameInMs * 0.001f);
	}

	public void animation(String id, String textureAtlasId, String prefix, boolean loop, boolean trySpriteAtlas, int timePerFrameInMs) {
		animation(id, textureAtlasId, prefix, 0, Integer.MAX_VALUE, loop, trySpriteAtlas, timePerFrameInMs * 0.001f);
	}

	public void animation(String id, String textureAtlasId, String prefix, int firstFrame, int lastFrame, boolean loop, int timePerFrameInMs) {
		animation(id, textureAtlasId, prefix, firstFrame, lastFrame, loop, true, timePerFrameInMs * 0.001f);
	}

	/**
	 * A volatile frame animation over the regions named prefix, ordered by index; firstFrame and
	 * lastFrame (inclusive) are positions in that order. Every get builds a new animation with its
	 * own sprites.
	 */
	public void animation(String id, final String textureAtlasId, final String prefix, final int firstFrame, final int lastFrame, final boolean loop,
			final boolean trySpriteAtlas, final float timePerFrameInSeconds) {
		resourceManager.addVolatile(id, new DataLoader<Animation>() {
			@Override
			public Animation load() {
				Array<AtlasRegion> regions = textureAtlas(resourceManager, textureAtlasId).findRegions(prefix);
				regions.sort((a, b) -> a.index - b.index);
				int last = Math.min(lastFrame, regions.size - 1);
				if (regions.size == 0 || firstFrame > last)
					throw new RuntimeException("No frames " + firstFrame + "-" + lastFrame + " for " + prefix + " in texture atlas " + textureAtlasId);
				Sprite[] frames = new Sprite[last - firstFrame + 1];
				float[] times = new float[frames.length];
				for (int i = 0; i < frames.length; i++) {
					frames[i] = newSprite(regions.get(firstFrame + i), trySpriteAtlas);
					times[i] = timePerFrameInSeconds;
				}
				return new Animation(frames, new FrameAnimationImpl(loop, times));
			}
		});
	}

	static TextureAtlas textureAtlas(ResourceManager<String> resourceManager, String textureAtlasId) {
		TextureAtlas textureAtlas = resourceManager.getResourceValue(textureAtlasId);
		if (textureAtlas == null)
			throw new RuntimeException("Texture atlas " + textureAtlasId + " not declared");
		return textureAtlas;
	}

	/**
	 * As TextureAtlas.createSprite: an AtlasSprite when asked for and the packer stripped whitespace,
	 * otherwise a plain sprite, turned upright when the region was packed rotated.
	 */
	static Sprite newSprite(AtlasRegion region, boolean trySpriteAtlas) {
		if (trySpriteAtlas && (region.packedWidth != region.originalWidth || region.packedHeight != region.originalHeight))
			return new AtlasSprite(region);
		Sprite sprite = new Sprite(region);
		if (region.rotate) {
			sprite.setBounds(0, 0, region.getRegionHeight(), region.getRegionWidth());
			sprite.rotate90(true);
		}
		return sprite;
	}

}
