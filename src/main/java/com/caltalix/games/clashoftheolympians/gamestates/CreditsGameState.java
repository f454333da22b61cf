/*
 * Runs the credits screen. init loads its resources and builds a stage with two content layers: a
 * translucent parallax layer of images, and a tall container of scene images and labels. It also
 * adds an optional back button. update, render, resize, resume and dispose then drive that stage.
 * Both layers move through Scene2D actions: auto-scroll pushes them upward at an eased speed, drag
 * follows the finger while pressed, and relocate wraps their Y so the content loops. The back key
 * or back button logs an analytics event and hands control to the loading state, which is told
 * where to go next.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.commons.values.converters.CommonConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.monitors.BooleanMonitor;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.actors.ActionWithPressedKnowledge;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.configurations.ScreensConfiguration;
import com.caltalix.games.clashoftheolympians.resources.CreditsResources;
import com.caltalix.games.clashoftheolympians.resources.LoadingResources;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerChildImpl;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.ArrayList;

/**
 * init needs injector, spriteBatch, analytics, screensConfiguration and resourceManager set before
 * it runs, and render needs meshRenderer. Of these collaborators only game is null-checked; when
 * it is null, previousGameState stays null.
 */
public class CreditsGameState extends GameStateImpl {

	AdMobView adMobView;
	ResourceManager<String> resourceManager;
	AudioPlayer audioPlayer;
	ScreensConfiguration screensConfiguration;
	ActorsFactory actorsFactory;
	Injector injector;
	Analytics analytics;

	private Camera camera;
	private Mesh backgroundMesh;
	private Stage stage;
	Viewport viewport;

	private VirtualViewport virtualViewport;

	private ResourceManager<String> localResourceManager;
	private AnimationManager animationManager;

	/**
	 * Key of the single action mapped in inputDevicesMonitor.
	 */
	static class Actions {
		final static String Back = "Back";
	}

	private InputDevicesMonitorImpl<String> inputDevicesMonitor;

	Game game;

	/**
	 * Where backToMainMenu sends the loading state. It comes from the "previousGameState"
	 * parameter and falls back to the main menu state.
	 */
	private GameState previousGameState;

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	SpriteBatch spriteBatch;
	MeshRenderer meshRenderer;

	/**
	 * Does nothing on click. It is attached to the scroll container so touches on it are consumed
	 * rather than handled by actors beneath.
	 */
	final ClickListener emptyClickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
		}
	};

	@Override
	public void init() {
		super.init();
		if (game != null)
			previousGameState = getParameters().get("previousGameState", game.mainMenuGameState);
		// The world keeps at least 800x480 and extends up to 854x600 to fit the screen's aspect
		// ratio, so the 854x600 gradient below covers the largest possible world.
		viewport = new ExtendViewport(800, 480, 854, 600);
		// Reads the viewport's world size each time it is asked, so createBackButton sees the size
		// the viewport has once the stage is built on it.
		virtualViewport = new VirtualViewport(0, 0) {
			@Override
			public float getVirtualWidth() {
				return viewport.getWorldWidth();
			}

			@Override
			public float getVirtualHeight() {
				return viewport.getWorldHeight();
			}
		};

		animationManager = new AnimationManager();
		// Both stops use the clear color from render. Shifting by half its size centers the quad
		// on the origin, where render pins the camera.
		backgroundMesh = MeshUtils.createVerticalGradient(854f, 600f, new Color[] { new Color(0.69f, 0.86f, 0.81f, 1f), new Color(0.69f, 0.86f, 0.81f, 1f) }, new float[] { 1f, 0f });
		MeshUtils.translate(backgroundMesh, -427f, -300f);

		inputDevicesMonitor = new InputDevicesMonitorImpl<>();

		// The instance initializer maps Back to the hardware back key on Android and to Escape
		// elsewhere.
		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					monitorKey(Actions.Back, Keys.BACK);
				} else {
					monitorKey(Actions.Back, Keys.ESCAPE);
				}
			}
		};

		localResourceManager = new ResourceManagerImpl<String>();

		// Both resource sets are declared on a fresh manager and loaded at once, index by index.
		// The manager is then wrapped with the shared resourceManager as parent, and later lookups
		// and dispose's unloadAll go through that wrapper.
		new LoadingResources(localResourceManager).declareResources();
		new CreditsResources(localResourceManager).declareResources();

		for (int i = 0; i < localResourceManager.getResourcesCount(); i++)
			localResourceManager.getResourceFromIndex(i).load();

		localResourceManager = new ResourceManagerChildImpl<String>(resourceManager, localResourceManager);

		// Replaces any injected actorsFactory, so injector must be set before init.
		actorsFactory = injector.getInstance(ActorsFactory.class);

		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
			@Override
			public boolean handleKeyUp(int keyCode) {
				// Returning true marks the back key as handled after logging and leaving the
				// screen.
				analytics.logEvent("CREDITS-GO-MAINMENU", AnalyticsTags.params().backWithAndroidButton());
				backToMainMenu();
				return true;
			}
		});

		stage = new StageWithListener(viewport, spriteBatch, backKeyListener);

		// Kept for render, which re-centers it every frame.
		camera = stage.getCamera();

		final Actor parallaxContainer = createParallaxContainer();
		stage.addActor(parallaxContainer);

		Table parentContainer = new Table();
		parentContainer.setTouchable(Touchable.enabled);
		// Width 800 with X at -400 centers the container on the origin. Its height is set further
		// down, once the inner container's height is known.
		parentContainer.setSize(800, 0);
		parentContainer.setX(0 - parentContainer.getWidth() * 0.5f);
		parentContainer.addListener(emptyClickListener); // This is to avoid pass event to the ground level.
		stage.addActor(parentContainer);

		Table creditsContainer = new Table();
		parentContainer.addActor(creditsContainer);

		final Table cloudsContainer = new Table();
		creditsContainer.addActor(cloudsContainer);

		creditsContainer.setTouchable(Touchable.enabled);

		final float width = 800;
		creditsContainer.setWidth(width);
		creditsContainer.setHeight(0);
		creditsContainer.setX(0);
		creditsContainer.setY(0);

		final Table textContainer = new Table();
		textContainer.setX(0);
		textContainer.setY(0);
		textContainer.setWidth(width);

		creditsContainer.addActor(textContainer);

		// creditsContainer's height is 0, so the scroll area is 3200 tall. RelocateAction(600)
		// keeps Y between -2900 and -300: Y above -300 jumps to -2900 (top edge at 300, the top of
		// a 600-high world), and Y below -2900 jumps to -300. Upward auto-scroll therefore loops
		// the credits.
		parentContainer.setHeight(creditsContainer.getHeight() + 3200);
		// Actions run each frame in the order added: auto-scroll moves, relocate wraps, then drag
		// adds the finger's movement.
		parentContainer.addAction(new AutoScrollAction(50, 0.5f));
		parentContainer.addAction(new RelocateAction(600));
		parentContainer.addAction(new DragBehaviorAction(0.5f));

		cloudsContainer.setWidth(creditsContainer.getWidth());
		cloudsContainer.setHeight(creditsContainer.getHeight());
		cloudsContainer.setX(0);
		cloudsContainer.setY(0);

		// Scene positions are centers in the scroll container's coordinates. Each actor is moved
		// down-left by half its size, so a 200x50 item centered at (400, 1000) gets position (300,
		// 975).
		Scene scene = localResourceManager.getResourceValue("CreditsJsonScene");

		Actor actor;

		for (int i = 0; i < scene.images.size(); i++) {
			Scene.SceneImage sceneImage = scene.images.get(i);

			float x = sceneImage.x;
			float y = sceneImage.y;
			float width2 = sceneImage.width;
			float height2 = sceneImage.height;
			Sprite sprite = localResourceManager.getResourceValue(sceneImage.resourceId);

			actor = new Image(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));
			actor.setPosition(x - 0.5f * width2, y - 0.5f * height2);
			actor.setSize(width2, height2);
			cloudsContainer.addActor(actor);
		}

		for (int i = 0; i < scene.labels.size(); i++) {
			Scene.SceneLabel sceneLabel = scene.labels.get(i);
			float x = sceneLabel.x;
			float y = sceneLabel.y;
			float width2 = sceneLabel.width;
			float height2 = sceneLabel.height;
			String text = sceneLabel.text;

			String resourceId = sceneLabel.resourceId;
			// Labels without a font id use the Grobold24Font resource.
			if (resourceId == null)
				resourceId = "Grobold24Font";

			BitmapFont font = localResourceManager.getResourceValue(resourceId);
			// Scales the font's data in place, so every label using this font object draws at
			// 0.85.
			font.getData().setScale(0.85f);
			Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.BLACK);
			
			Label label = null;
			label = new Label(text, labelStyle);
			label.setAlignment(Align.center);
			label.setPosition(x - 0.5f * width2, y - 0.5f * height2);
			label.setSize(width2, height2);
			// Lays the text out now for the size just set.
			label.layout();
			textContainer.addActor(label);
		}


		createBackButton();

		// A zero-delta act runs every action once before the first frame. This lets RelocateAction
		// move the scroll container from Y 0 to -2900 right away.
		stage.act(0f);

		// event analytics
		analytics.logEvent("CREDITS-INIT");
	}

	private void createBackButton() {
		// No button is created when the configuration says None.
		if (screensConfiguration.credits != ScreensConfiguration.BackButtonLocation.None) {

			ClickListener clickListener = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// event analytics
					analytics.logEvent("CREDITS-GO-MAINMENU", AnalyticsTags.params().backWithGraphicButton());
					backToMainMenu();
				}
			};

			Sprite up = localResourceManager.getResourceValue(CreditsResources.Sprites.BackButton[0]);
			Sprite down = localResourceManager.getResourceValue(CreditsResources.Sprites.BackButton[1]);

			// Defaults to the world's bottom-left corner, which is (-400, -240) for an 800x480
			// world. The Top setting moves Y to 240.
			float x = -virtualViewport.getVirtualWidth() * 0.5f;
			float y = -virtualViewport.getVirtualHeight() * 0.5f;

			float cx = -0.25f;
			float cy = -0.25f;

			if (screensConfiguration.credits == ScreensConfiguration.BackButtonLocation.Top) {
				y = virtualViewport.getVirtualHeight() * 0.5f;
				cy = 1.25f;
			}

			Actor actor = actorsFactory.createTwoStatesImageButton(1f, clickListener, x, y, cx, cy, "backButton", up, down, 1f, 1f);
			actor.setName("backButton");

			// Added after both content layers, so it draws above them and receives touches first.
			stage.addActor(actor);
		}

	}

	private Actor createParallaxContainer() {
		Scene scene = localResourceManager.getResourceValue("CreditsParallaxJsonScene");
		Table container = new Table();
		// Not touchable, so input never targets these images. Their actions react to any screen
		// touch instead.
		container.setTouchable(Touchable.disabled);
		container.setWidth(854);
		container.setHeight(600);
		container.setX(0);
		container.setY(0);

		ArrayList<Scene.SceneImage> images = scene.images;

		for (int i = 0; i < images.size(); i++) {
			Scene.SceneImage image = images.get(i);
			Sprite sprite = localResourceManager.getResourceValue(image.resourceId);
			float x = image.x;
			float y = image.y;
			float width = image.width;
			float height = image.height;
			String id = image.id;

			Image dynamicImage = new Image(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));
			dynamicImage.setName(id);
			dynamicImage.setPosition(x - 0.5f * width, y - 0.5f * height);
			dynamicImage.setSize(width, height);
			// The images draw at 65% opacity over the gradient.
			dynamicImage.setColor(1, 1, 1, 0.65f);

			// This layer is slower than the credits layer: max speed 10 against 50, transition
			// time 0.1, and drag at 0.1 of the finger's movement. RelocateAction2 wraps each image
			// between -400 and 400.
			dynamicImage.addAction(new AutoScrollAction2(10, 0.1f));
			dynamicImage.addAction(new DragBehaviorAction2(0.1f));
			dynamicImage.addAction(new RelocateAction2(-400, 400));

			container.addActor(dynamicImage);
		}

		return container;
	}

	/**
	 * Wraps on the actor's lower edge with a one-unit margin. Y below -401 becomes 399, and Y at
	 * or above 400 becomes -400, so an image drifting up past 400 reappears below. height is 0, so
	 * it changes neither test.
	 */
	static class RelocateAction2 extends ActionAdapter {

		private float minLimit;
		private float maxLimit;

		public RelocateAction2(float minLimit, float maxLimit) {
			this.minLimit = minLimit;
			this.maxLimit = maxLimit;
		}

		@Override
		public boolean update(float delta) {
			Actor actor = getActor();

			float height = 0f;

			if (actor.getY() + height < minLimit - 1)
				actor.setY(maxLimit - 1);
			if (actor.getY() >= maxLimit)
				actor.setY(minLimit - height);

			return false;
		}

	}

	/**
	 * Drag behavior for the parallax images, where any screen touch counts as a press.
	 */
	static class DragBehaviorAction2 extends DragBehaviorAction {

		public DragBehaviorAction2(float dragSpeed) {
			super(dragSpeed);
		}

		public boolean isActorPressed() {
			return Gdx.input.isTouched();
		}

	}

	static class AutoScrollAction2 extends AutoScrollAction {

		public AutoScrollAction2(float maxSpeed, float dragSpeed) {
			super(maxSpeed, dragSpeed);
		}

		/**
		 * Reports any touch on the screen, because the parallax container cannot be touched.
		 */
		public boolean isActorPressed() {
			return Gdx.input.isTouched();
		}

	}

	private void backToMainMenu() {
		// The loading state reads these parameters to learn which state it replaces and which to
		// start next.
		game.loadingGameState.getParameters().put("currentGameState", game.creditsGameState);
		game.loadingGameState.getParameters().put("nextGameState", previousGameState);

		game.transition(game.loadingGameState).restartNext(true).start();
	}

	@Override
	public void update() {
		super.update();

		// Advances animations, then stage actions, then the input monitor, all with this frame's
		// delta.
		float delta = getDelta();

		animationManager.update(delta);

		stage.act(delta);

		inputDevicesMonitor.update();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Updated without centering the camera, which render keeps at the origin.
		stage.getViewport().update(width, height);
	}

	@Override
	public void render() {
		super.render();

		// Clears to the gradient color, so any area outside the mesh matches it.
		Gdx.gl.glClearColor(0.69f, 0.86f, 0.81f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.getViewport().apply();

		// Keeps world (0,0) at the screen's center, the point the mesh and containers are laid out
		// around.
		camera.position.set(0, 0, camera.position.z);

		// The background is opaque, so it is drawn without blending, before the stage.
		meshRenderer.setBlendingEnabled(false);
		meshRenderer.render(camera, backgroundMesh);

		stage.draw();
	}

	@Override
	public void resume() {
		// Catching the back key lets it reach the stage's BackKeyListener instead of the system.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);

		adMobView.hide();

		Music mainMenuTrack = resourceManager.getResourceValue("MainMenuMusicTrack");
		// Resumes the shared main menu music on a loop.
		mainMenuTrack.setLooping(true);
		audioPlayer.resume(mainMenuTrack);
	}

	@Override
	public void dispose() {
		stage.dispose();
		backgroundMesh.dispose();

		// Unloads through the child manager built in init.
		localResourceManager.unloadAll();
	}

	/**
	 * Keeps an actor taller than the world looping. Once its bottom rises above minLimit, it jumps
	 * so its top sits at maxLimit. Once its top falls below maxLimit, it jumps so its bottom sits
	 * at minLimit. The one-argument form centers the limits on zero, so 600 gives -300 and 300.
	 */
	static class RelocateAction extends ActionAdapter {

		private float minLimit;
		private float maxLimit;

		public RelocateAction(float worldHeight) {
			this(-worldHeight * 0.5f, 0.5f * worldHeight);
		}

		public RelocateAction(float minLimit, float maxLimit) {
			this.minLimit = minLimit;
			this.maxLimit = maxLimit;
		}

		@Override
		public boolean update(float delta) {
			Actor actor = getActor();

			if (actor.getY() > minLimit) {
				actor.setY(-actor.getHeight() + maxLimit);
			} else if (actor.getY() + actor.getHeight() < maxLimit) {
				actor.setY(minLimit);
			}

			return false;
		}

	}

	/**
	 * Moves the actor upward by currentSpeed times delta each frame. currentSpeed eases toward
	 * maxSpeed and drops to zero while pressed. After a release it starts from a fling speed and
	 * eases back to maxSpeed over restoreAutoScrollDelay.
	 */
	static class AutoScrollAction extends ActionWithPressedKnowledge {

		private final FloatValue zeroSpeed = new FloatValue(0f);
		private final FloatValue currentSpeed = new FloatValue(0f);
		private final FloatValue maxSpeed = new FloatValue(0f);
		private float touchTime;
		private float previousY;
		private float restoreAutoScrollDelay = 1.5f;
		private BooleanMonitor pressedBooleanMonitor;

		private final Transition<FloatValue> speedTransition = Transitions.transition(currentSpeed, CommonConverters.floatValueConverter).functions(InterpolationFunctions.easeIn()).build();

		private float dragSpeed;

		public AutoScrollAction(float maxSpeed, float dragSpeed) {
			this.maxSpeed.value = maxSpeed;
			pressedBooleanMonitor = new BooleanMonitor(false);
			// Starts the first ease from 0 to maxSpeed, passing dragSpeed as the transition time.
			speedTransition.start(dragSpeed, this.maxSpeed);

			this.dragSpeed = dragSpeed;
		}

		@Override
		public void begin() {
			super.begin();
			pressedBooleanMonitor.update(isActorPressed());
			// previousY is read again from the screen on each press, so this value only matters
			// before the first one.
			previousY = actor.getY();
		}

		@Override
		public boolean update(float delta) {
			Actor actor = getActor();
			touchTime += delta;
			pressedBooleanMonitor.update(isActorPressed());

			if (pressedBooleanMonitor.isChanged() && pressedBooleanMonitor.getValue()) { // if action is pressed.
				currentSpeed.value = 0;
				previousY = Gdx.input.getY();
				speedTransition.start(zeroSpeed);
				// Kept above zero, so a release on the very next frame still divides by a positive
				// time.
				touchTime = 0.001f;
			}

			if (pressedBooleanMonitor.isChanged() && !pressedBooleanMonitor.getValue()) { // if action has been unpressed.
				// Screen Y grows downward, so dragging up gives a negative distance and a
				// positive, upward speed. The speed is averaged over the whole press and scaled by
				// dragSpeed, and scaled once more when it points down. With dragSpeed 0.5 and a
				// touchTime of 0.5, 100 pixels up gives 200 * 0.5 = 100, while 100 pixels down
				// gives -100 * 0.5 = -50.
				float y = Gdx.input.getY();
				float distance = (y - previousY);
				currentSpeed.value = -distance / touchTime;
				currentSpeed.value = currentSpeed.value * dragSpeed;
				if (currentSpeed.value < 0) {
					currentSpeed.value = currentSpeed.value * dragSpeed;
				}
				speedTransition.start(restoreAutoScrollDelay, maxSpeed);
			}

			speedTransition.update(delta);

			actor.setY(actor.getY() + currentSpeed.value * delta);

			return false;
		}

	}

	/**
	 * While pressed, moves the actor's Y by the finger's movement in world units times dragSpeed.
	 * X is never changed.
	 */
	static class DragBehaviorAction extends ActionWithPressedKnowledge {

		BooleanMonitor booleanMonitor;

		boolean dragging = false;
		Vector2 previousPosition = new Vector2();
		Vector2 drag = new Vector2();
		Vector3 worldTouchPosition = new Vector3();

		private float dragSpeed;

		public DragBehaviorAction(float dragSpeed) {
			this.dragSpeed = dragSpeed;
		}

		public DragBehaviorAction() {
			this(0.5f);
		}

		@Override
		public void setActor(Actor actor) {
			super.setActor(actor);
			// Created once the actor is known, so the first update compares against the pressed
			// state at attach time.
			booleanMonitor = new BooleanMonitor(isActorPressed());
		}

		@Override
		public boolean update(float delta) {
			Actor actor = getActor();

			worldTouchPosition.set(Gdx.input.getX(), Gdx.input.getY(), 1);
			// Turns the screen touch point into world coordinates through the stage camera.
			actor.getStage().getCamera().unproject(worldTouchPosition);

			booleanMonitor.update(isActorPressed());

			if (booleanMonitor.isChanged()) {
				// The press frame records its start point, so the first drag delta is zero.
				if (booleanMonitor.getValue())
					previousPosition.set(worldTouchPosition.x, worldTouchPosition.y);
				dragging = booleanMonitor.getValue();
			}

			if (dragging) {
				drag.set(worldTouchPosition.x, worldTouchPosition.y);
				drag.sub(previousPosition);
				// Rounds to whole world units. Because previousPosition moves every frame,
				// movement under half a unit per frame is dropped rather than accumulated. With
				// dragSpeed 0.5, a 10-unit move shifts the actor by 5.
				drag.x = Math.round(drag.x);
				drag.y = Math.round(drag.y);
				actor.setY(actor.getY() + drag.y * dragSpeed);
				previousPosition.set(worldTouchPosition.x, worldTouchPosition.y);
			}

			return false;
		}

	}
}
