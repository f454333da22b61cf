/*
 * Shows a loading screen while the shared resource manager's assets and the game configuration
 * load. init draws its background gradient, cloud, temple and logo sprites and loading bar from a
 * local resource manager. It then fills the inherited task queue in order: hit-area reduction for
 * each enemy type, one load task per shared resource, local JSON configuration, an optional online
 * download, and finally a task that creates the time transition. render draws the scene and fills
 * the bar from the queue's progress. update advances that transition and leaves through
 * nextGameState when it finishes, on a tap, or on a space release. spriteBatch, meshRenderer,
 * adMobView and configurationDownloader are never assigned here, so they must be set from outside
 * before render, resume or the configuration tasks run.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.gdx.converters.CommonGdxConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.transitions.TimeTransition;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.ads.interstitial.InterstitialAd;
import com.caltalix.commons.gdx.camera.CameraImpl;
import com.caltalix.commons.gdx.camera.CameraInterpolatedDelegate;
import com.caltalix.commons.gdx.camera.MultipleVirtualViewportBuilder;
import com.caltalix.commons.gdx.camera.OrthographicCameraWithVirtualViewport;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.graphics.ColorUtils;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.commons.gdx.scene2d.Actors;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.actors.LoadingBarActor;
import com.caltalix.games.clashoftheolympians.animations.LayersAnimationDefinition;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.resources.LoadingResources;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.games.clashoftheolympians.utils.tunning.ConfigurationDownloader;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;
import com.caltalix.resources.progress.TaskQueue;
import com.caltalix.resources.progress.tasks.SimulateLoadingTimeRunnable;

import java.util.ArrayList;

public class SplashGameState extends com.caltalix.commons.gdx.gamestates.LoadingGameState {

	Game game;

	Injector injector;

	ResourceManager<String> resourceManager;

	ResourceManager<String> localResourceManager;

	private ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	private Mesh backgroundMesh;

	private LoadingBarActor loadingBarActor;

	private VirtualViewport virtualViewport;

	private OrthographicCameraWithVirtualViewport camera;

	CameraInterpolatedDelegate animatedCamera;

	private AnimationManager animationManager;

	SpriteBatch spriteBatch;

	MeshRenderer meshRenderer;

	private TimeTransition timeTransition;

	InterstitialAd interstitialAd;

	AdMobView adMobView;

	ConfigurationDownloader configurationDownloader;

	private InputDevicesMonitorImpl<String> inputDevicesMonitor;

	/**
	 * Static so it outlives this instance: once set, every reduction task returns at once, so a
	 * later init does not run removeDuplicates again on HitAreaData arrays that were already
	 * replaced.
	 */
	private static boolean hitAreasReduced;

	public void setGame(Game game) {
		this.game = game;
	}

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	public void setResourceManager(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	// Collects the removed frames of all the given animations, offset to their position in the merged frame sequence.
	public static int[] getMergedDuplicatedFrames(String[] definitions, ResourceManager<String> resourceManager) {
		// First pass resolves every definition and totals their removed frames so the result array
		// can be sized exactly; a definition id that does not resolve stops the method here.
		int duplicatedFramesCount = 0;

		LayersAnimationDefinition[] layersAnimationDefinitions = new LayersAnimationDefinition[definitions.length];

		for (int i = 0; i < definitions.length; i++) {
			layersAnimationDefinitions[i] = resourceManager.getResourceValue(definitions[i]);
			duplicatedFramesCount += layersAnimationDefinitions[i].removedFrames.length;
		}

		int[] duplicatedFrames = new int[duplicatedFramesCount];

		// currentFrame is the write index into the result; previousAnimationCount is where the
		// current animation starts in the merged sequence.
		int currentFrame = 0;
		int previousAnimationCount = 0;

		for (int i = 0; i < layersAnimationDefinitions.length; i++) {
			LayersAnimationDefinition layersAnimationDefinition = layersAnimationDefinitions[i];
			for (int j = 0; j < layersAnimationDefinition.removedFrames.length; j++) {
				duplicatedFrames[currentFrame++] = layersAnimationDefinition.removedFrames[j] + previousAnimationCount;
			}
			// The offset grows by frames plus removed-frame count per animation. Example: A with
			// frames 10 and removedFrames {2,5}, then B with frames 8 and removedFrames {1}, gives
			// {2,5} for A, offset 12, then 1+12=13 for B, so {2,5,13}.
			previousAnimationCount += layersAnimationDefinition.frames + layersAnimationDefinition.removedFrames.length;
		}

		return duplicatedFrames;
	}

	@Override
	public void init() {
		super.init();

		// Candidate virtual sizes are 800x480 and 854x600; the builder picks the viewport for the
		// current screen size, and resize repeats this.
		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);
		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camera = new OrthographicCameraWithVirtualViewport(virtualViewport, 0f, 0f);
		camera.updateViewport();

		animatedCamera = new CameraInterpolatedDelegate(new CameraImpl());
		// The animated camera starts at (400,240), the centre of the 800x480 layout; render copies
		// its position into the real camera every frame, and the leave animation starts from this
		// same point.
		animatedCamera.setPosition(400, 240);

		animationManager = new AnimationManager();

		localResourceManager = new ResourceManagerImpl<String>();
		// Splash-only assets live in their own manager, which dispose unloads without touching the
		// shared resourceManager.
		new LoadingResources(localResourceManager).declareResources();

		// Unlike the resources queued below, this scene is read from the shared manager
		// immediately, so it must already be loaded before init runs.
		Scene loadingScene = resourceManager.getResourceValue("LoadingJsonScene");

		// Fixed clouds come first in the list and scene sprites are appended, so render draws the
		// scene on top of them.
		sprites = createFixedClouds(localResourceManager, loadingScene);
		sprites.addAll(createScene(localResourceManager));

		loadingBarActor = createLoadingBar(localResourceManager);
		backgroundMesh = createBackgroundMeshGradient();

		// The bar is exposed through the state's parameters map, which dispose clears.
		getParameters().put("loadingBarActor", loadingBarActor);

		final TaskQueue taskQueue = super.getTaskQueue();

		taskQueue.add(new SimulateLoadingTimeRunnable(0));

		// The count is read once here, so only resources declared in the shared manager by now get
		// a load task.
		int resourcesCount = resourceManager.getResourcesCount();

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				// Each creature task checks the flag, but only the final manticore task sets it,
				// so all eight reductions run within the same queue pass.
				if (hitAreasReduced)
					return;
				HitAreaData.SATYR = HitAreaData.removeDuplicates(HitAreaData.SATYR,
						getMergedDuplicatedFrames(new String[] {
								"SatyrWalkingAnimationDefinition",
								"SatyrAttackingAnimationDefinition",
								"SatyrDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.GOBLIN = HitAreaData.removeDuplicates(HitAreaData.GOBLIN,
						getMergedDuplicatedFrames(new String[] {
								"GoblinWalkingAnimationDefinition",
								"GoblinAttackingAnimationDefinition",
								"GoblinDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.HARPY = HitAreaData.removeDuplicates(HitAreaData.HARPY,
						getMergedDuplicatedFrames(new String[] {
								"HarpyWalkingAnimationDefinition",
								"HarpyAttackingAnimationDefinition",
								"HarpyFallingAnimationDefinition",
								"HarpyDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.SNAKEMAN = HitAreaData.removeDuplicates(HitAreaData.SNAKEMAN,
						getMergedDuplicatedFrames(new String[] {
								"SnakemanWalkingAnimationDefinition",
								"SnakemanAttackingAnimationDefinition",
								"SnakemanDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.SUCCUBUS = HitAreaData.removeDuplicates(HitAreaData.SUCCUBUS,
						getMergedDuplicatedFrames(new String[] {
								"SuccubusWalkingAnimationDefinition",
								"SuccubusAttackingAnimationDefinition",
								"SuccubusFallingAnimationDefinition",
								"SuccubusDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.MINOTAUR = HitAreaData.removeDuplicates(HitAreaData.MINOTAUR,
						getMergedDuplicatedFrames(new String[] {
								"MinotaurWalkingAnimationDefinition",
								"MinotaurAttackingAnimationDefinition",
								"MinotaurDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.CYCLOPS = HitAreaData.removeDuplicates(HitAreaData.CYCLOPS,
						getMergedDuplicatedFrames(new String[] {
								"CyclopsWalkingAnimationDefinition",
								"CyclopsAttackingAnimationDefinition",
								"CyclopsDyingAnimationDefinition" }, resourceManager));
			}
		});

		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				if (hitAreasReduced)
					return;
				HitAreaData.MANTICORE = HitAreaData.removeDuplicates(HitAreaData.MANTICORE,
						getMergedDuplicatedFrames(new String[] {
								"ManticoreWalkingAnimationDefinition",
								"ManticoreAttackingAnimationDefinition",
								"ManticoreFallingAnimationDefinition",
								"ManticoreDyingAnimationDefinition" }, resourceManager));
				// Set only after the last creature is reduced.
				hitAreasReduced = true;
			}
		});

		// One task per shared resource, labelled "Loading - " plus its id; already loaded
		// resources are only logged, so entering the splash again skips them.
		for (int i = 0; i < resourcesCount; i++) {
			final String resourceId = resourceManager.getKeyFromIndex(i);
			taskQueue.add(new Runnable() {
				@Override
				public void run() {
					Resource<?> resource = resourceManager.get(resourceId);
					if (resource.isLoaded()) {
						Gdx.app.log("clashoftheolympians", "Loading resource: " + resourceId + " - Skipping resource, already loaded");
					} else {
						long iniTime = System.currentTimeMillis();
						resource.load();
						long deltaTime = System.currentTimeMillis() - iniTime;
						Gdx.app.log("clashoftheolympians", "Loading resource: " + resourceId + " - OK (" + deltaTime + " miliseconds)");
					}
				}
			}, "Loading - " + resourceId);
		}

		// Queued after all resource loads so DefaultSkin is available, and before the online
		// download task. A failure shows a top toast with the message and does not stop the queue.
		if (!Game.avoidDataJson) {
			taskQueue.add(new Runnable() {
				@Override
				public void run() {
					Gdx.app.log("clashoftheolympians", "Loading default json data locally");
					// The skin is fetched before the try so the catch can use it for the error
					// toast.
					Skin skin = resourceManager.getResourceValue("DefaultSkin");
					try {
						configurationDownloader.loadEnemies(Gdx.files.internal("data/configuration/enemigos.json").readString());
						configurationDownloader.loadWaves(Gdx.files.internal("data/configuration/waves.json").readString());
						configurationDownloader.loadGeneralData(Gdx.files.internal("data/configuration/general.json").readString());
					} catch (Exception e) {
						game.toastStage.addActor(Actors.topToast("\nError - " + e.getMessage(), 10, skin));
						e.printStackTrace();
					}
				}
			});
		}

		if (!Game.avoidDataJson && game.profile.downloadDataOnStart) {
			taskQueue.add(new Runnable() {
				@Override
				public void run() {
					Gdx.app.log("clashoftheolympians", "Loading online main json data");
					Skin skin = resourceManager.getResourceValue("DefaultSkin");
					try {
						configurationDownloader.downloadAll(0);
						game.toastStage.addActor(Actors.topToast("\nDownloaded All", 10, skin));
					} catch (Exception e) {
						game.toastStage.addActor(Actors.topToast("\nError - " + e.getMessage(), 10, skin));
						e.printStackTrace();
					}
				}
			});
		}

		// Queued last, so the transition exists only after every earlier task has run. Until then
		// update ignores the tap, but space still works.
		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				SplashGameState.this.timeTransition = new TimeTransition();
				timeTransition.start(0);
			}
		});

		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();

		// The anonymous subclass's instance initializer registers the mappings: pointer 0 going
		// down reports as "continue", the space key as "forceContinue".
		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				monitorPointerDown("continue", 0);
				monitorKeys("forceContinue", Keys.SPACE);
			}

		};

	}

	public static Mesh createBackgroundMeshGradient() {
		// A 1000x1800 vertical gradient with colour stops at 1, 0.5 and 0; the lower two stops
		// share one colour.
		Mesh backgroundMesh = MeshUtils.createVerticalGradient(1000, 1800,
				new Color[] { ColorUtils.hexRGBToColor("7ebfc3"), new Color(0.69f, 0.86f, 0.81f, 1.0f), new Color(0.69f, 0.86f, 0.81f, 1.0f) },
				new float[] { 1f, 0.5f, 0f });
		// Moving it 100 left and 1200 down makes it extend below the view, to where the leave
		// animation takes the camera (y -600).
		MeshUtils.translate(backgroundMesh, -100, -1200);
		return backgroundMesh;
	}

	public static LoadingBarActor createLoadingBar(ResourceManager<String> resourceManager) {

		Sprite leftSprite = (Sprite) resourceManager.getResourceValue("barLeft");
		Sprite middleSprite = (Sprite) resourceManager.getResourceValue("barMiddle");
		Sprite rightSprite = (Sprite) resourceManager.getResourceValue("barRight");

		LoadingBarActor loadingBarActor = new LoadingBarActor(leftSprite, middleSprite, rightSprite);
		// Width 258 at x 260 places the bar's middle at 389, near the horizontal centre of the
		// 800-wide layout.
		loadingBarActor.setWidth(258f);

		loadingBarActor.setX(260f);
		loadingBarActor.setY(152.5f);

		// Starts empty; render sets it from task progress each frame.
		loadingBarActor.setPercentage(0f);

		return loadingBarActor;
	}

	public static ArrayList<Sprite> createScene(ResourceManager<String> resourceManager) {
		ArrayList<Sprite> sprites = new ArrayList<Sprite>();

		String[] cloudResources = {
				"Cloud01Sprite",
				"Cloud02Sprite",
				"Cloud03Sprite",
				"Cloud04Sprite",
				"Cloud05Sprite"
		};

		// Indices into cloudResources, parallel to alphas and cloudPositions. The loop runs over
		// cloudPositions, so all three arrays need seven entries. Example: i=1 picks index 1,
		// "Cloud02Sprite", at (360,-10) with alpha 1.
		int[] cloudTypes = { 3, 1, 0, 0, 3, 0, 3 };

		float[] alphas = { 1f, 1f, 1f, 1f, 1f, 0.65f, 0.65f };

		Vector2[] cloudPositions = {
				new Vector2(0f, -80f),
				new Vector2(360f, -10f),
				new Vector2(540f, -80f),
				new Vector2(740f, 90f),
				new Vector2(-120f, 90f),
				new Vector2(-40f, 350f),
				new Vector2(540f, 440f),
		};

		for (int i = 0; i < cloudPositions.length; i++) {
			String spriteId = cloudResources[cloudTypes[i]];
			Sprite sprite = resourceManager.getResourceValue(spriteId);
			Vector2 position = cloudPositions[i];
			sprite.setPosition(position.x, position.y);
			// Only the alpha varies; the last two clouds are drawn at 0.65.
			sprite.setColor(1, 1, 1, alphas[i]);
			sprites.add(sprite);
		}

		Sprite sprite;

		// centerOn uses sprite centres, unlike the clouds above, which are placed by their corner;
		// 400 is the middle of the 800-wide layout.
		sprite = resourceManager.getResourceValue("temple");
		SpriteUtils.centerOn(sprite, 400, 190);
		sprites.add(sprite);

		sprite = resourceManager.getResourceValue("logoIronHide");
		SpriteUtils.centerOn(sprite, 100, 250);
		sprites.add(sprite);

		sprite = resourceManager.getResourceValue("logoCaltalix");
		SpriteUtils.centerOn(sprite, 700, 250);
		sprites.add(sprite);

		return sprites;
	}

	/**
	 * Scene image coordinates are centres. Subtracting half the size gives the corner setPosition
	 * needs, and ty moves every image down 400. Example: an image at (400,100), 200x80, lands at
	 * (300,-340).
	 */
	private static ArrayList<Sprite> createFixedClouds(ResourceManager<String> resourceManager, Scene loadingScene) {
		ArrayList<Sprite> sprites = new ArrayList<Sprite>();

		float tx = 0f;
		float ty = -400f;

		ArrayList<Scene.SceneImage> images = loadingScene.images;
		for (int i = 0; i < images.size(); i++) {
			Scene.SceneImage sceneImage = images.get(i);
			String spriteId = sceneImage.resourceId;
			Sprite sprite = (Sprite) resourceManager.getResourceValue(spriteId);
			sprite.setPosition(sceneImage.x - sceneImage.width * 0.5f + tx, sceneImage.y - sceneImage.height * 0.5f + ty);
			sprites.add(sprite);
		}
		return sprites;
	}

	/**
	 * The main menu is disposed and reinitialised with showEnterAnimation before the leave
	 * animation starts; the state switch waits for that animation to finish.
	 */
	private void nextGameState() {
		game.mainMenuGameState.getParameters().put("showEnterAnimation", Boolean.TRUE);
		game.mainMenuGameState.dispose();
		game.mainMenuGameState.init();

		startLeaveAnimation(new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				// disposeCurrent(true) makes the transition dispose this state, which unloads the
				// splash's local assets.
				game.transition(game.mainMenuGameState).disposeCurrent(true).delayed(false).start();
			}
		});
	}

	public void startLeaveAnimation(AnimationEventHandler... animationEventHandlers) {

		// Moves the animated camera from (400,240) to (400,-600) in 0.75, so the view slides down
		// over the lower part of the gradient.
		TimelineAnimation leaveAnimation = Builders.animation(
				Builders.timeline().value(
						Builders.timelineValue(animatedCamera, CommonGdxConverters.cameraPositionConverter)
								.keyFrame(0f, new float[] { 400, 240 },
										InterpolationFunctions.linear,
										InterpolationFunctions.cubicBezier(0, 0.05f, 0.05f, 1)
								)
								.keyFrame(0.75f, new float[] { 400, -600 })
				)).speed(1).build();

		leaveAnimation.start();
		// Updating with zero delta right after start applies the first key frame before any
		// render.
		leaveAnimation.update(0f);

		// The auto-remove handler drops the animation from the manager when it ends; the caller's
		// handlers are then attached to the same animation.
		animationManager.add(leaveAnimation, new AutoRemoveAnimationHandler(animationManager));

		for (int i = 0; i < animationEventHandlers.length; i++) {
			animationManager.handleAnimationChanges(leaveAnimation, animationEventHandlers[i]);
		}
	}

	@Override
	public void update() {
		float delta = getDelta();

		inputDevicesMonitor.update();

		// Checked outside the null test so space skips ahead even while loading. Nulling the
		// transition keeps the block below from calling nextGameState again in the same update.
		if (inputDevicesMonitor.getButton("forceContinue").isReleased()) {
			nextGameState();
			timeTransition = null;
		}

		if (timeTransition != null) {
			timeTransition.update(delta);
			if (timeTransition.isFinished()) {
				nextGameState();
				timeTransition = null;
			}

			// A tap is only honoured once the final queue task has created the transition.
			if (inputDevicesMonitor.getButton("continue").isReleased()) {
				nextGameState();
				timeTransition = null;
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The viewport is rebuilt from Gdx.graphics sizes, not from the width and height
		// arguments, with the same candidate sizes as init.
		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);
		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.setVirtualViewport(virtualViewport);
	}

	@Override
	public void render() {
		TaskQueue taskQueue = getTaskQueue();

		float percentage = taskQueue.getProgress().getPercentage();

		// The progress percentage is scaled by 0.01, so 50 becomes a half-filled bar (0.5).
		loadingBarActor.setPercentage(0.01f * percentage);

		// The real camera follows the animated camera's position each frame after its viewport is
		// refreshed.
		camera.updateViewport();
		camera.setPosition(animatedCamera.getX(), animatedCamera.getY());
		camera.update();

		// The gradient mesh is drawn before the sprite batch so every sprite covers it.
		meshRenderer.render(camera, backgroundMesh);

		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).draw(spriteBatch);
		loadingBarActor.draw(spriteBatch, 1f);

		spriteBatch.end();

		super.render();

		float delta = getDelta();

		// The camera and animations advance after drawing, so their changes appear in the next
		// frame.
		animatedCamera.update(delta);
		animationManager.update(delta);
	}

	@Override
	public void resume() {
		// On resume the back key is no longer caught and the ad view is hidden.
		Gdx.input.setCatchBackKey(false);
		adMobView.hide();
	}

	@Override
	public void dispose() {
		Gdx.app.log("clashoftheolympians", "SplashGameState: dispose");
		// Only the splash's own assets are unloaded; resources loaded into the shared manager stay
		// loaded for later states.
		localResourceManager.unloadAll();
		getParameters().clear();
	}

}
