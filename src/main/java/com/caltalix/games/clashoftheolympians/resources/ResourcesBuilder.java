/*
 * Extends the generic libgdx resource builder with game-specific declarations: placeholder
 * animations, layered animations parsed from JSON and normalized, scene and sprite batch builders,
 * and audio whose file extension can be swapped at load time. Registered loaders run later through
 * the resource manager. A layered animation reads jsonHelper only when it loads, but scene() hands
 * over the helper held at the moment it is called, so setJsonHelper has to come before both.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.FrameAnimationImpl;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.gdx.resources.LibgdxResourceBuilder;
import com.caltalix.commons.utils.FileHelper;
import com.caltalix.commons.utils.TransformUtils;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.games.clashoftheolympians.animations.LayerAnimationDefinition;
import com.caltalix.games.clashoftheolympians.animations.LayersAnimationDefinition;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

public class ResourcesBuilder extends LibgdxResourceBuilder {

	/**
	 * Null until setJsonHelper is called; there is no constructor argument for it.
	 */
	JsonHelper jsonHelper;

	public void setJsonHelper(JsonHelper jsonHelper) {
		this.jsonHelper = jsonHelper;
	}

	public ResourcesBuilder(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}
	
	public SceneResourceBuilder scene() {
		return new SceneResourceBuilder(jsonHelper);
	}

	/**
	 * Registers a volatile loader that yields an animation with no sprite frames, so the id exists
	 * even though nothing is drawn.
	 */
	public void emptyAnimation(String resourceName) {
		resourceManager.addVolatile(resourceName, new DataLoader<Animation>() {
			@Override
			public Animation load() {
				return new Animation(new Sprite[0], new FrameAnimationImpl(false, 0));
			}
		});
	}

	/**
	 * The loader parses the JSON file and rewrites each layer's vertex arrays in place. It first
	 * moves the pivot (cx and cy as fractions of the definition's width and height) to the origin,
	 * then scales. With width 100, cx 0.5 and sx 2, a vertex x of 60 becomes (60 - 50) * 2 = 20.
	 */
	public void layersAnimationDefinition(String id, final FileHandle layersAnimationFileHandle, final float sx, final float sy, final float cx, final float cy) {
		resourceManager.add(id, new DataLoader<LayersAnimationDefinition>() {
			@Override
			public LayersAnimationDefinition load() {
				LayersAnimationDefinition layersAnimationDefinition = jsonHelper.layersAnimationDefinitionfromJson(FileHelper.read(layersAnimationFileHandle.read()));
				LayerAnimationDefinition[] layerAnimationDefinitions = layersAnimationDefinition.layerAnimationDefinitions;
				for (int i = 0; i < layerAnimationDefinitions.length; i++) {
					LayerAnimationDefinition layerAnimationDefinition = layerAnimationDefinitions[i];
					float[][] vertices = layerAnimationDefinition.vertices;
					for (int j = 0; j < vertices.length; j++) {
						// Null entries in a layer's vertex list are left untouched.
						if (vertices[j] != null) {
							TransformUtils.translateVertices(vertices[j], -layersAnimationDefinition.width * cx, -layersAnimationDefinition.height * cy);
							TransformUtils.scaleVertices(vertices[j], sx, sy);
						}
					}
				}
				return layersAnimationDefinition;
			}
		});
	}

	public void emptylayersAnimation(String resourceName) {
		resourceManager.addVolatile(resourceName, new DataLoader<LayersAnimation>() {
			@Override
			public LayersAnimation load() {
				return new LayersAnimation(new LayerAnimation[0], new FrameAnimationImpl(false, new float[0]));
			}
		});
	}

	public SpriteBatchResourceBuilder spriteBatch() {
		return new SpriteBatchResourceBuilder();
	}
	
	public MeshRendererResourceBuilder meshRenderer() {
		return new MeshRendererResourceBuilder(resourceManager);
	}

	@Override
	public void music(String id, FileHandle fileHandle) {
		// Keeps the name up to its last dot and appends the configured format, so "theme.ogg" with
		// format "mp3" loads "theme.mp3" from the same folder. A name without a dot makes
		// substring throw.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.renameMusicFilesWhenLoading) {
			String fileName = fileHandle.name();
			String baseFileName = fileName.substring(0, fileName.lastIndexOf("."));
			fileHandle = fileHandle.sibling(baseFileName + "." + AssetsConfiguration.defaultImageAssetsConfiguration.renameMusicFormat);
		}
		super.music(id, fileHandle);
	}

	@Override
	public void sound(String resourceName, String metadataResourceId, FileHandle fileHandle) {
		// Same renaming as music, but driven by the separate audio flag and audio format.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.renameAudioFilesWhenLoading) {
			String fileName = fileHandle.name();
			String baseFileName = fileName.substring(0, fileName.lastIndexOf("."));
			fileHandle = fileHandle.sibling(baseFileName + "." + AssetsConfiguration.defaultImageAssetsConfiguration.renameAudioFormat);
		}
		super.sound(resourceName, metadataResourceId, fileHandle);
	}

}
