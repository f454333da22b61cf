/*
 * Shows a pause screen over the interrupted game state, and first a loading screen while lost
 * textures are reloaded one per update. Each update either takes the last pending texture from
 * game.assetManagerRestoreHack.textures, reloads it and moves the loading bar, or, once that list
 * is empty, turns input on. render uses the same emptiness test to draw either the loading scene
 * or the previous state under a translucent overlay. resume installs the key and touch handlers
 * and records how many textures are pending. leavePause returns to the state given in the
 * "previousGameState" parameter, which init must find.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.MultipleVirtualViewportBuilder;
import com.caltalix.commons.gdx.camera.OrthographicCameraWithVirtualViewport;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.graphics.Gdx2dMeshBuilder;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.actors.LoadingBarActor;
import com.caltalix.games.clashoftheolympians.resources.LoadingResources;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.ArrayList;

public class SuperPauseGameState extends GameStateImpl {

	ResourceManager<String> localResourceManager;
	MeshRenderer meshRenderer;
	SpriteBatch spriteBatch;
	Game game;
	AdMobView adMobView;

	public void setGame(Game game) {
		this.game = game;
	}

	AudioPlayer audioPlayer;

	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	private static class Actions {

		public static final String Back = "back";
		public static final String Continue = "continue";

	}

	private OrthographicCameraWithVirtualViewport camera;
	private VirtualViewport virtualViewport;

	private InputDevicesMonitorImpl<String> inputDevicesMonitor;

	private Mesh backgroundMesh;
	private Mesh pauseMesh;

	private Sprite pauseIcon;

	private LoadingBarActor loadingBarActor;

	private LoadingBarActor previousLoadingBarActor;

	boolean inputEnabled = false;

	/**
	 * Static switch set from outside this class: once textures are restored, update clears it and
	 * leaves the pause at once, and render skips the overlay and pause icon.
	 */
	public static boolean avoidSuperPause = false;

	/**
	 * Copy of avoidSuperPause taken at the start of every update, before update may clear the
	 * static flag, so render still sees the value that held during that update.
	 */
	boolean wasAvoidSuperPause;
	/**
	 * Count of pending textures when resume ran; it is the denominator of the loading bar
	 * percentage.
	 */
	private int texturesToReload;

	@Override
	public void init() {
		// Picks a virtual viewport for the current screen size within the 800x480 to 854x600
		// range.
		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);

		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camera = new OrthographicCameraWithVirtualViewport(virtualViewport, 0, 0);
		camera.updateViewport();

		localResourceManager = new ResourceManagerImpl<String>();
		new LoadingResources(localResourceManager).declareResources();

		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();

		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				monitorKeys(Actions.Back, Keys.ANY_KEY);
				monitorPointerDown(Actions.Continue, 0);
			}
		};

		Resource<Sprite> pauseIconResource = localResourceManager.get("pauseIcon");
		pauseIcon = pauseIconResource.get();
		// Centres the icon on 400,240 with 0.5 anchors, the same point render aims the camera at.
		SpriteUtils.centerOn(pauseIcon, 400, 240, 0.5f, 0.5f);

		sprites = SplashGameState.createScene(localResourceManager);
		loadingBarActor = SplashGameState.createLoadingBar(localResourceManager);

		backgroundMesh = SplashGameState.createBackgroundMeshGradient();

		// The previous state may lack a "loadingBarActor" parameter; then previousLoadingBarActor
		// stays null and update drives the bar from its own texture count.
		previousGameState = (GameState) getParameters().get("previousGameState");
		previousLoadingBarActor = (LoadingBarActor) previousGameState.getParameters().get("loadingBarActor");

		createMesh();
	}

	private ArrayList<Sprite> sprites;
	private GameState previousGameState;

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.69f, 0.86f, 0.81f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.updateViewport();

		camera.setPosition(400, 240);

		camera.update();

		ArrayList<TextureLoader.TextureParameter> textures = game.assetManagerRestoreHack.textures;

		// An empty list means restoring is done, so the paused state is drawn underneath instead
		// of the loading scene.
		if (textures.isEmpty()) {

			previousGameState.show();
			previousGameState.render();

			if (!wasAvoidSuperPause) {
				meshRenderer.setBlendingEnabled(true);
				meshRenderer.render(camera, pauseMesh);
				spriteBatch.setProjectionMatrix(camera.combined);
				spriteBatch.begin();
				pauseIcon.draw(spriteBatch);
				spriteBatch.end();
			}

		} else {
			// The gradient is opaque, so blending is switched off for the loading background and
			// back on for the overlay.
			meshRenderer.setBlendingEnabled(false);
			meshRenderer.render(camera, backgroundMesh);
			spriteBatch.setProjectionMatrix(camera.combined);
			spriteBatch.begin();
			for (int i = 0; i < sprites.size(); i++) {
				Sprite sprite = sprites.get(i);
				sprite.draw(spriteBatch);
			}
			loadingBarActor.draw(spriteBatch, 1f);
			spriteBatch.end();

			// Only when the previous state had its own loading bar is the translucent overlay
			// drawn over the loading scene too.
			if (previousLoadingBarActor != null) {
				meshRenderer.setBlendingEnabled(true);
				meshRenderer.render(camera, pauseMesh);
			}

		}

	}

	/**
	 * Milliseconds left before a touch may leave the pause; update counts it down and it may go
	 * negative.
	 */
	long touchDelayTime = 0;

	/**
	 * Delay in milliseconds copied into touchDelayTime on every resume.
	 */
	public static long touchDelay = 0;

	@Override
	public void update() {
		touchDelayTime -= getDeltaInMs();

		wasAvoidSuperPause = avoidSuperPause;

		ArrayList<TextureLoader.TextureParameter> textures = game.assetManagerRestoreHack.textures;

		if (!textures.isEmpty()) {

			if (previousLoadingBarActor == null) {
				// Integer arithmetic truncates before the float conversion: 30 of 40 left gives
				// 3000 / 40 = 75 and a bar of 1 - 0.75 = 0.25, while 7 of 40 gives 17 and a bar of
				// 0.83.
				float percentage = textures.size() * 100 / texturesToReload;
				loadingBarActor.setPercentage(1 - 0.01f * percentage);
			} else {
				// Mirrors the previous state's bar so its progress carries over without a jump.
				loadingBarActor.setPercentage(previousLoadingBarActor.getPercentage());
			}

			// One texture per update, taken from the end so no other entry moves, which lets the
			// loading screen redraw between reloads.
			TextureLoader.TextureParameter textureParameter = textures.remove(textures.size() - 1);
			textureParameter.texture.load(textureParameter.textureData);
			Gdx.app.log("clashoftheolympians", "ReloadingTextures - remaining: " + textures.size());
		} else {
			// inputEnabled is set to true only here, so leavePause does nothing until every
			// pending texture has been reloaded.
			inputEnabled = true;

			inputDevicesMonitor.update();

			if (avoidSuperPause) {
				avoidSuperPause = false;
				leavePause();
			}
		}
	}

	private void createMesh() {
		// builds the mesh
		Gdx2dMeshBuilder mb = new Gdx2dMeshBuilder(18, false, true, 0);

		// An 854x600 rectangle at -27,-60 covers the largest virtual viewport around the camera
		// centre 400,240: 400 - 427 = -27 and 240 - 300 = -60.
		int w = 854;
		int h = 600;

		MeshUtils.addRectangle(mb, -27, -60, w, h, pauseColor);
		pauseMesh = mb.build();
	}

	public void leavePause() {
		if (inputEnabled) {
			// disposeCurrent(true) disposes this state as it leaves, which frees its meshes and
			// local resources through dispose.
			game.transition(previousGameState).disposeCurrent(true).start();
		}
	}

	/**
	 * Half-transparent white; field initializers run at construction, so the colour exists before
	 * init calls createMesh.
	 */
	private final Color pauseColor = new Color(1, 1, 1, 0.5f);

	@Override
	public void pause() {
		super.pause();
		Gdx.app.log("clashoftheolympians", "SuperPause paused");
	}

	@Override
	public void resume() {
		Gdx.app.log("clashoftheolympians", "SuperPause resuming");

		// Stays false until update finds no textures pending.
		inputEnabled = false;

		Gdx.input.setCatchBackKey(true);

		// Replaces whatever processor the previous state had installed, so only these two handlers
		// react while paused.
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				boolean handled = false;
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					leavePause();
					// Reset after leaving, so a second key or touch cannot start another
					// transition.
					inputEnabled = false;
					handled = true;
				}
				return handled;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				boolean handled = false;
				// Touches are ignored until the delay set in resume has run out.
				if (touchDelayTime <= 0) {
					leavePause();
					inputEnabled = false;
					handled = true;
				}
				return handled;
			}
		});

		previousGameState.pause();

		Music currentMusic = audioPlayer.getCurrentMusic();
		if (currentMusic != null)
			audioPlayer.stop(currentMusic);

		adMobView.hide();

		// Snapshot used as 100 percent; the list only shrinks as update reloads entries.
		texturesToReload = game.assetManagerRestoreHack.textures.size();
		touchDelayTime = touchDelay;

		Gdx.app.log("clashoftheolympians", "SuperPause resumed");
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);

		// Reads the current Gdx.graphics size instead of the width and height arguments.
		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.setVirtualViewport(virtualViewport);

		// Forwarded so the previous state is laid out correctly when it is drawn underneath.
		previousGameState.resize(width, height);
	}

	@Override
	public void dispose() {
		backgroundMesh.dispose();
		pauseMesh.dispose();
		localResourceManager.unloadAll();
	}

}
