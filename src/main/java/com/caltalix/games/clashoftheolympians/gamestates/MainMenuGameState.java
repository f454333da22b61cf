/*
 * Runs the main menu screen. init builds a gradient background mesh, clouds, a title and the menu
 * buttons on a root Stage. It may then play a timeline animation that drops the camera and title
 * into place; afterwards it resumes the music and either asks for feedback or shows the banner ad.
 * The saved-slot, delete-confirmation and feedback dialogs each live on their own Stage, pushed
 * onto a StageStack. While a show or hide animation runs, the input processor is null, and the
 * finishing handler hands input to the right stage and pops the stack. update advances the camera,
 * animations and stages, render draws the mesh and then the stack, and the button handlers fill
 * other game states' parameters before starting a transition through the loading state.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.gdx.converters.CommonGdxConverters;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.admob.AdsAnimation;
import com.caltalix.commons.admob.AdsParameters;
import com.caltalix.commons.ads.interstitial.InterstitialAd;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.camera.CameraImpl;
import com.caltalix.commons.gdx.camera.CameraInterpolatedDelegate;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.scene2d.Actors.DialogListener;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.gdx.scenes.scene2d.StageStack;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.BrowserUtils;
import com.caltalix.commons.utils.FacebookUtils;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.componentsengine.utils.Parameters;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.FeedbackDialogCheck;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.listeners.PlaySoundListener;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.messages.Languages;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.profiles.Profile;
import com.caltalix.games.clashoftheolympians.profiles.SaveSlot;
import com.caltalix.games.clashoftheolympians.resources.MainMenuResources;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainMenuGameState extends GameStateImpl {

	/**
	 * Action names registered with the input monitor in init; update polls MENU to open the super
	 * options state when that debug option is on.
	 */
	static class Actions {
		static final String BACK = "back";
		static final String MENU = "menu";
	}

	/**
	 * Every dim overlay made by createBlackRectangleImage gets this name, so dialog code can find
	 * it with findActor and toggle its visibility.
	 */
	static class Actors {
		static final String BlackRectangle = "BlackRectangle";
	}

	protected static final Logger logger = LoggerFactory.getLogger(MainMenuGameState.class);

	/**
	 * Shared game object: the handlers read and write its profile and save slot, and fill
	 * parameters of its other game states before transitions.
	 */
	Game game;

	/**
	 * Camera of the root stage; render copies the animated camera position into it every frame
	 * before drawing.
	 */
	Camera camera;

	Stage stage;

	private final Color backgroundColor = new Color();

	Music music;

	/**
	 * Added to every timeline after the caller's handlers, so a finished animation is taken out of
	 * animationManager.
	 */
	private AutoRemoveAnimationHandler autoRemoveAnimationHandler;

	/**
	 * Read by init for the clouds and by the dialog builders; init uses it before assigning
	 * anything itself, so it has to be set before init runs.
	 */
	private ActorsFactory actorsFactory;

	/**
	 * Overlay stage for the save-slot chooser; it is cleared when the chooser closes and refilled
	 * on each showProfilesDialog call.
	 */
	private Stage savedGamesStage;

	Injector injector;

	/**
	 * Polled once per update; it maps the BACK and MENU actions to physical keys.
	 */
	private InputDevicesMonitorImpl<String> inputMonitor;

	AudioPlayer audioPlayer;

	SpriteBatch spriteBatch;

	Analytics analytics;

	Viewport viewport;

	/**
	 * Banner view; init reads isEnabled to shift the title, and showAds and hideAds animate it in
	 * and out.
	 */
	AdMobView adMobView;

	/**
	 * Created in each init and holding this screen's sprites; dispose unloads it and drops the
	 * reference. Sounds, music, texts and shared sprites come from resourceManager instead.
	 */
	ResourceManager<String> localResourceManager;

	ResourceManager<String> resourceManager;

	/**
	 * Reports the ExtendViewport's current world size, so button positions follow whatever width
	 * and height the viewport settled on.
	 */
	private VirtualViewport virtualViewport;

	/**
	 * Position that the enter animation interpolates; render and init copy it into the real stage
	 * camera.
	 */
	CameraInterpolatedDelegate animatedCamera;

	AnimationManager animationManager;

	/**
	 * Root is the menu stage; draw and act cover every stage on the stack, and push is overridden
	 * to play the popup sound.
	 */
	StageStack stageStack;

	/**
	 * The three menu buttons are kept so createButtons can remove the old ones before adding fresh
	 * ones.
	 */
	private ImageButton creditsButton;

	private ImageButton languageButton;

	private ImageButton startButton;

	/**
	 * Table placed so that its local x = 0 is the horizontal centre of the view; it holds the
	 * backgrounds, the title and the three menu buttons.
	 */
	private Table container;

	/**
	 * Save-slot screen currently shown; it is rebuilt on every showProfilesDialog call and
	 * animated by hideSavedSlotsDialog.
	 */
	private Table savedSlotsContainer;

	DebugConfiguration debugConfiguration;

	/**
	 * False while the enter animation plays; resume checks it before showing ads or resuming the
	 * music.
	 */
	private boolean enterAnimationFinished;

	public void setGame(Game game) {
		this.game = game;
	}

	public void setResourceManager(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	public void setGamePreferences(GamePreferences gamePreferences) {
		this.gamePreferences = gamePreferences;
	}

	GamePreferences gamePreferences;

	FacebookUtils facebookUtils;

	BrowserUtils browserUtils;

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	/**
	 * Asked after the enter animation whether to show the feedback dialog instead of the ads.
	 */
	FeedbackDialogCheck feedbackDialogCheck;

	private Stage feedbackDialogStage;

	private Stage confirmDeleteDialogStage;

	InterstitialAd interstitialAd;

	/**
	 * Replaced each time the delete confirmation opens; hideConfirmDeleteDialog animates whichever
	 * one is current.
	 */
	private Table confirmDeleteDialogContainer;

	/**
	 * Gradient drawn behind all stages without blending; dispose releases it.
	 */
	private Mesh backgroundMesh;

	MeshRenderer meshRenderer;

	private Image title;

	@Override
	public void init() {

		// A new local manager on every init, so a re-init after dispose works with fresh
		// resources; declareResources registers the assets that the later getResourceValue calls
		// read.
		this.localResourceManager = new ResourceManagerImpl<String>();

		MainMenuResources resources = new MainMenuResources(localResourceManager);
		resources.declareResources();

		backgroundColor.set(Color.WHITE);
		backgroundColor.a = 1f;

		animatedCamera = new CameraInterpolatedDelegate(new CameraImpl());

		animationManager = new AnimationManager();
		autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);

		// Consumes the key-up event and routes it to backKey. All four stages share it through one
		// BackKeyListener, and backKey branches on which stage currently has input.
		StageKeyUpListener stageKeyUpListener = new StageKeyUpListener() {
			@Override
			public boolean handleKeyUp(int keyCode) {
				backKey();
				return true;
			}
		};

		BackKeyListener backKeyListener = new BackKeyListener(stageKeyUpListener);

		// ExtendViewport keeps at least 800x480 world units and extends one axis up to 854x600 for
		// other aspect ratios, so layout code reads the actual world size through virtualViewport.
		float viewportWidth = 800f, viewportHeight = 480f;
		viewport = new ExtendViewport(viewportWidth, viewportHeight, 854f, 600f);

		// The zeros passed to the constructor don't matter because both getters are overridden to
		// read the viewport's world size at call time.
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

		stage = new StageWithListener(viewport, spriteBatch, backKeyListener);
		camera = stage.getCamera();

		// Loaded once here and captured by the push override below.
		final Sound popupIntroSound = resourceManager.getResourceValue("PopupsIntroSound");

		// Each dialog opening goes through push and plays the popup sound; back() is not
		// overridden, so closing is silent.
		this.stageStack = new StageStack(stage) {
			@Override
			public void push(Stage newStage) {
				audioPlayer.play(popupIntroSound);
				super.push(newStage);
			}
		};

		// These two overlays use viewports sized in screen pixels at init time, which is why their
		// dialogs are positioned with Gdx.graphics sizes and scaled by getScale. The feedback
		// stage shares the main viewport, so its dialog uses world units such as -427.
		savedGamesStage = new StageWithListener(new ExtendViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), spriteBatch, backKeyListener);
		confirmDeleteDialogStage = new StageWithListener(new ExtendViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), spriteBatch, backKeyListener);
		feedbackDialogStage = new StageWithListener(viewport, spriteBatch, backKeyListener);

		// Only prepared here; enterAnimationFinished resumes it once the intro is done.
		music = resourceManager.getResourceValue("MainMenuMusicTrack");
		music.setLooping(true);

		// Four colours paired with four stop positions: the teal tone holds from 1.0 to 0.175,
		// then blends to white between 0.1 and 0. The translate moves the mesh into the world
		// region around the camera's x of -427.
		backgroundMesh = MeshUtils.createVerticalGradient(1254f, 2500f,
				new Color[] { new Color(0.69f, 0.86f, 0.81f, 1f), new Color(0.69f, 0.86f, 0.81f, 1.0f), Color.WHITE, Color.WHITE }, new float[] { 1.0f, 0.175f, 0.1f, 0.0f });
		MeshUtils.translate(backgroundMesh, -1054f, -440);

		// Clouds are added to the stage before the container, so they are drawn before the
		// backgrounds and title.
		List<Actor> cloudActors = actorsFactory.createFixedClouds(-854f, 600f);

		for (int i = 0; i < cloudActors.size(); i++) {
			stage.addActor(cloudActors.get(i));
		}

		int distance1 = -854;
		int distance2 = 854;
		float x1 = 200;
		float x2 = 400;
		float velocityY = 175;
		int count = 10;
		float y = -50;
		float x = -854f;

		cloudActors = actorsFactory.createClouds(x, y, count, distance1, distance2, x1, x2, velocityY);

		for (int i = 0; i < cloudActors.size(); i++) {
			stage.addActor(cloudActors.get(i));
		}

		// At x -427 the container's local origin sits under the camera's resting x. Its 2000-unit
		// height leaves room for the stacked backgrounds above, where the camera starts during the
		// enter animation.
		container = new Table();
		container.setX(-427);
		container.setY(-300);
		container.setWidth(854);
		container.setHeight(2000);

		stage.addActor(container);

		// Each background is centred horizontally on the container origin, and the second is
		// stacked directly on top of the first.
		Sprite background1 = (Sprite) localResourceManager.getResourceValue(MainMenuResources.MainScreen.Backgrounds[0]);
		Image backgroundActor1 = new Image(new NinePatchSpriteHack(background1));
		backgroundActor1.setX(0 - backgroundActor1.getWidth() * 0.5f);
		backgroundActor1.setY(0);

		container.addActor(backgroundActor1);

		Sprite background2 = (Sprite) localResourceManager.getResourceValue(MainMenuResources.MainScreen.Backgrounds[1]);
		Image backgroundActor2 = new Image(new NinePatchSpriteHack(background2));
		backgroundActor2.setX(0 - backgroundActor2.getWidth() * 0.5f);
		backgroundActor2.setY(backgroundActor1.getY() + backgroundActor1.getHeight());

		container.addActor(backgroundActor2);

		Sprite titleSprite = localResourceManager.getResourceValue("MainScreenTitleSprite");

		// The title is placed at a provisional spot; the enter animation or the else branch below
		// overwrites its position.
		title = new Image(new NinePatchSpriteHack(titleSprite));
		title.setX(0 - title.getWidth() * 0.51f);
		title.setY(390 - title.getHeight() * 0.5f);

		container.addActor(title);

		createButtons();

		// The root stage takes input straight away; dialogs later switch the processor to their
		// own stages.
		Gdx.input.setInputProcessor(stage);

		// The flag is read once and then reset to false, so only the first init after a caller
		// sets it plays the intro; a re-init skips it unless the flag is set again.
		boolean animationEnabled = getParameters().get("showEnterAnimation", false);
		getParameters().put("showEnterAnimation", false);

		// starting enter animation
		float titleWidth = title.getWidth();
		float titleHeight = title.getHeight();

		// Subtracted from every title y target. For example, the title centre rests at 370 - 20 =
		// 350 with ads enabled and at 390 without, leaving room for the banner.
		float bannerHeight = adMobView.isEnabled() ? 20 : -20;

		if (animationEnabled) {

			enterAnimationFinished = false;

			// The camera moves from y 600 to 0 by 1.6, bounces to +10 and -10 and settles at 0 by
			// 1.81. The title waits above at 620 until 1.3, drops to 380, dips to 360 and settles
			// at 370, fading in between 1.4 and 1.6. At speed 1.5 the 1.81 timeline plays in about
			// 1.2 seconds.
			TimelineAnimation sequence = Builders.animation(Builders
					.timeline()
					.value(Builders //
							.timelineValue(animatedCamera, CommonGdxConverters.cameraPositionConverter) //
							.keyFrame(0.0f, new float[] { -427f, 600f }, InterpolationFunctions.linear(), InterpolationFunctions.cubicBezier(0f, 0.95f, 0.95f, 1)) //
							.keyFrame(1.6f, new float[] { -427f, 0f }) //
							.keyFrame(1.6700001f, new float[] { -427f, 10f }) //
							.keyFrame(1.74f, new float[] { -427f, -10f }) //
							.keyFrame(1.8100001f, new float[] { -427f, 0f }) //
					)
					.value(Builders //
							.timelineValue(title, Scene2dConverters.actorPositionTypeConverter) //
					.keyFrame(0.0f, new float[] {//
							0 - 0.51f * titleWidth, 620 - bannerHeight - 0.5f * titleHeight }) //
					.keyFrame(1.3f, new float[] {//
							0 - 0.51f * titleWidth, 620 - bannerHeight - 0.5f * titleHeight }) //
					.keyFrame(1.6f, new float[] {//
							0 - 0.51f * titleWidth, 380 - bannerHeight - 0.5f * titleHeight }) //
					.keyFrame(1.6700001f, new float[] {//
							0 - 0.51f * titleWidth, 380 - bannerHeight - 0.5f * titleHeight }) //
					.keyFrame(1.74f, new float[] {//
							0 - 0.51f * titleWidth, 360 - bannerHeight - 0.5f * titleHeight }) //
					.keyFrame(1.8100001f, new float[] {//
					0 - 0.51f * titleWidth, 370 - bannerHeight - 0.5f * titleHeight })) //
					.value(Builders //
							.timelineValue(title.getColor(), LibgdxConverters.colorOpacityConverter) //
							.keyFrame(0.0f, new float[] { 0f }) //
							.keyFrame(1.4f, new float[] { 0f }) //
							.keyFrame(1.6f, new float[] { 1f }) //
					)).speed(1.5f).build();
			// Updating at zero time applies the first keyframes at once, so the first frame shows
			// the camera and title at their start positions rather than the layout set earlier.
			sequence.start(1);
			sequence.update(0f);
			animationManager.add(sequence);
			// When the intro ends it runs the same follow-up as the no-animation branch; the
			// auto-remove handler then drops the timeline from the manager.
			animationManager.handleAnimationChanges(sequence, new AnimationEventHandler() {
				@Override
				public void onAnimationFinished(AnimationEvent animationEvent) {
					enterAnimationFinished();
				}
			});
			animationManager.handleAnimationChanges(sequence, autoRemoveAnimationHandler);
		} else {
			// Without the intro, the camera and title jump to the intro's final values and the
			// follow-up runs directly, so music, ads and feedback take the same path in both
			// cases.
			animatedCamera.setPosition(-427f, 0f);
			animatedCamera.setPosition(-427f, 0f);
			title.setPosition(0 - 0.51f * titleWidth, 370 - bannerHeight - 0.5f * titleHeight);
			title.getColor().a = 1f;
			enterAnimationFinished();
		}

		// Syncs the stage camera before the first render; render repeats this every frame
		// afterwards.
		camera.position.set(animatedCamera.getX(), animatedCamera.getY(), camera.position.z);

		inputMonitor = new InputDevicesMonitorImpl<String>();
		// The anonymous subclass registers its mappings in an instance initializer: back or escape
		// for BACK, menu or 2 for MENU.
		new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
			{
				monitorKeys(Actions.BACK, Keys.BACK, Keys.ESCAPE);
				monitorKeys(Actions.MENU, Keys.MENU, Keys.NUM_2);
			}
		};

		// This local variable shadows the field, so the widgets below come from the injector's
		// instance.
		ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);

		// Flips the mute state, stores the inverse as musicOn, saves the profile and logs it. For
		// example, unmuted becomes muted and musicOn becomes false.
		ClickListener musicButtonClickListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				audioPlayer.setMusicMuted(!audioPlayer.isMusicMuted());
				game.profile.musicOn = !audioPlayer.isMusicMuted();
				gamePreferences.saveProfile(game.profile);
				analytics.logEvent("MAINMENU-MUSIC-CHANGE", AnalyticsTags.params().enabled(game.profile.musicOn));
			}
		};

		// x is half the world width minus 487; with an 854-wide world that is 427 - 487 = -60,
		// just inside the right edge of a view spanning -854..0. y is half the world height, the
		// top edge when the camera is at 0.
		Button musicButton = actorsFactory.createMusicButton(localResourceManager, 1f, audioPlayer.isMusicMuted(), virtualViewport.getVirtualWidth() * 0.5f + -487, virtualViewport.getVirtualHeight()
				* 0.5f, 1.2f, 1.2f, musicButtonClickListener);
		stage.addActor(musicButton);

		ClickListener soundButtonClickListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				audioPlayer.setSoundMuted(!audioPlayer.isSoundMuted());
				game.profile.soundsOn = !audioPlayer.isSoundMuted();
				gamePreferences.saveProfile(game.profile);
				analytics.logEvent("MAINMENU-SOUND-CHANGE", AnalyticsTags.params().enabled(game.profile.soundsOn));
			}
		};

		// Same pattern as the music button, but x is half the width minus 427, which is 0 for an
		// 854 world, the right edge.
		musicButton = actorsFactory.createSoundsButton(localResourceManager, 1f, audioPlayer.isSoundMuted(), virtualViewport.getVirtualWidth() * 0.5f + -427, virtualViewport.getVirtualHeight() * 0.5f, 1.2f, 1.2f,
				soundButtonClickListener);
		stage.addActor(musicButton);

		ClickListener facebookButtonClickListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				facebookUtils.openPage("YOUR_FACEBOOK_PAGE_ID");
			}
		};

		Sprite buttonSprite = localResourceManager.getResourceValue("MainMenuFacebookSprite");
		Sprite buttonDownSprite = localResourceManager.getResourceValue("MainMenuFacebookSprite");

		// x is -427 minus half the width, which is -854 for an 854 world, the left edge; the
		// Twitter button below sits 60 units to its right.
		Actor actor = actorsFactory.createTwoStatesImageButton(1f, facebookButtonClickListener, -427f - virtualViewport.getVirtualWidth() * 0.5f, virtualViewport.getVirtualHeight() * 0.5f, -0.2f, 1.2f,
				"twitterButton", buttonSprite, buttonDownSprite, 1f, 0.9f);

		stage.addActor(actor);

		ClickListener twitterButtonClickListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				browserUtils.open("http://twitter.com/examplestudio");
			}
		};

		buttonSprite = localResourceManager.getResourceValue("MainMenuTwitterSprite");
		buttonDownSprite = localResourceManager.getResourceValue("MainMenuTwitterSprite");

		actor = actorsFactory.createTwoStatesImageButton(1f, twitterButtonClickListener, -367f - virtualViewport.getVirtualWidth() * 0.5f, virtualViewport.getVirtualHeight() * 0.5f, -0.2f, 1.2f,
				"twitterButton", buttonSprite, buttonDownSprite, 1f, 0.9f);

		stage.addActor(actor);

		// Shown only when the debug option is on; a save slot without a hero config gets a new
		// default one before the super options state opens.
		if (debugConfiguration.superOptionsEnabled) {
			ClickListener superOptionsbuttonClickListener = new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {

					HeroConfig heroConfig = game.saveSlot.getHeroConfig();

					if (heroConfig == null)
						heroConfig = new HeroConfig();

					game.superOptionsGameState.getParameters().put("heroConfig", heroConfig);
					game.superOptionsGameState.getParameters().put("fromMain", true);

					game.transition(game.superOptionsGameState) //
							.restartNext(true).start();

				}
			};

			Sprite optionsIconSprite = (Sprite) resourceManager.getResourceValue("OptionsIconSprite");
			Sprite optionsIDownSprite = (Sprite) resourceManager.getResourceValue("OptionsIconSprite");

			optionsIconSprite.setSize(48, 48);
			optionsIDownSprite.setSize(48, 48);

			ImageButton superOptionsButton = (ImageButton) actorsFactory.createTwoStatesImageButton(1f, superOptionsbuttonClickListener, -427f - virtualViewport.getVirtualWidth() * 0.5f, virtualViewport.getVirtualHeight()
					* 0.25f, 0f, 1f, "superoptions", optionsIconSprite, optionsIDownSprite, 1f, 0.8f);
			stage.addActor(superOptionsButton);
		}

		// Runs one zero-length act so the actors' initial state is processed before the first
		// update.
		stage.act(0);
	}

	/**
	 * Marks the intro done and resumes the music. It then shows either the feedback dialog or the
	 * ads; on the feedback path the ads appear only after the dialog closes.
	 */
	public void enterAnimationFinished() {
		audioPlayer.resume(music);
		enterAnimationFinished = true;
		if (feedbackDialogCheck.shouldRequestFeedback()) {
			showFeedbackDialog();
			feedbackDialogCheck.feedbackRequested();
		} else
			showAds();
	}

	/**
	 * On iOS, getVersion gives the OS major version, so version 8 or above gets the iOS 8 URL, 7
	 * gets the iOS 7 URL and older gets the generic iOS one. Every other platform gets the Android
	 * URL.
	 */
	public String GetFeedbackUrl() {
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			if (Gdx.app.getVersion() >= 8)
				return debugConfiguration.feedbackDialogiOS8Url;
			else if (Gdx.app.getVersion() >= 7)
				return debugConfiguration.feedbackDialogiOS7Url;
			else
				return debugConfiguration.feedbackDialogiOSUrl;
		} else {
			return debugConfiguration.feedbackDialogAndroidUrl;
		}

	}

	public void showFeedbackDialog() {
		analytics.logEvent("FEEDBACK-SHOW");

		DialogListener dialogListener = new DialogListener() {
			@Override
			public void optionSelected(int option) {

				// Yes and never both store feedbackRequestAccepted as true; only the later answer
				// stores false. Each answer flushes the preferences before anything else happens.
				Preferences preferences = gamePreferences.getPreferences();
				Integer playTimes = preferences.getInteger("playTimes", 0);

				// 0 is "yes", 2 is "never", anything else is "later"
				if (option == 0) {
					analytics.logEvent("FEEDBACK-ACTION", AnalyticsTags.params().answerYes().playTimes(playTimes));
					Gdx.app.log("clashoftheolympians", "User accepted feedback request, showing market url");
					preferences.putBoolean("feedbackRequestAccepted", true);
					preferences.flush();
					browserUtils.open(GetFeedbackUrl());
				} else if (option == 2) {
					analytics.logEvent("FEEDBACK-ACTION", AnalyticsTags.params().answerNever().playTimes(playTimes));
					Gdx.app.log("clashoftheolympians", "User declined with never again");
					preferences.putBoolean("feedbackRequestAccepted", true);
					preferences.flush();
				} else {
					analytics.logEvent("FEEDBACK-ACTION", AnalyticsTags.params().answerLater().playTimes(playTimes));
					Gdx.app.log("clashoftheolympians", "User declined feedback request");
					preferences.putBoolean("feedbackRequestAccepted", false);
					preferences.flush();
				}

				// The dialog is looked up by the name set when it was built. After the fade it is
				// cleared, popped off the stack, and the ads come back.
				Actor dialog = feedbackDialogStage.getRoot().findActor("FeedbackDialog");
				startHideContainerAnimation(dialog, dialog.getX(), dialog.getY(), new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent animationEvent) {
						feedbackDialogStage.clear();
						stageStack.back();
						showAds();
					}

				});

			}
		};

		// Clearing first keeps a reopened dialog from stacking on top of an old one. The 2000x2000
		// dim rectangle at -1000 covers the whole world area around the view.
		feedbackDialogStage.clear();
		Actor feedbackDialog = actorsFactory.createFeedbackRequestDialog(dialogListener, -427, 0);
		feedbackDialog.setName("FeedbackDialog");
		feedbackDialogStage.addActor(createBlackRectangleImage(-1000, -1000, 2000, 2000, "GenericWhiteRectangleSprite"));
		feedbackDialogStage.addActor(feedbackDialog);

		stageStack.push(feedbackDialogStage);

		// Input stays off while the dialog animates in, so clicks during the animation are
		// ignored; the handler then gives input to the feedback stage. A scale of 1 fits because
		// this stage uses world units.
		Gdx.input.setInputProcessor(null);
		startShowContainerAnimation(feedbackDialog, feedbackDialog.getX(), feedbackDialog.getY(), 1f, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent animationEvent) {
				Gdx.input.setInputProcessor(feedbackDialogStage);

			}
		});

	}

	/**
	 * Cycles to the next locale, makes it the JVM default, saves it in the profile and reloads the
	 * shared text bundle before createButtons replaces the three menu buttons.
	 */
	public void switchLanguage() {

		Locale currentLocale = game.profile.locale;
		Locale locale = Languages.getNextLocale(currentLocale);
		Locale.setDefault(locale);
		game.profile.locale = locale;
		gamePreferences.saveProfile(game.profile);
		String language = locale.getLanguage();
		Gdx.app.log("clashoftheolympians", "switching language to " + language);
		analytics.logEvent("MAINMENU-LANGUAGE", AnalyticsTags.params().language(language));
		resourceManager.<ResourceBundle> get("AllTexts").reload();

		createButtons();
	}

	/**
	 * Removing the previous buttons first lets switchLanguage call this repeatedly without piling
	 * up copies in the container.
	 */
	public void createButtons() {

		if (languageButton != null)
			languageButton.remove();

		if (creditsButton != null)
			creditsButton.remove();

		if (startButton != null)
			startButton.remove();

		Sound buttonRelease = resourceManager.getResourceValue("ButtonReleaseSound");
		Sound buttonPress = resourceManager.getResourceValue("ButtonPressSound");

		// Each listener calls super.clicked so PlaySoundListener handles the press and release
		// sounds before the menu action runs.
		ClickListener languageButtonClickListener = new PlaySoundListener(audioPlayer, buttonPress, buttonRelease) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				switchLanguage();
			}
		};

		ClickListener startButtonClickListener = new PlaySoundListener(audioPlayer, buttonPress, buttonRelease) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				buttonPlay();
			}
		};

		ClickListener creditsButtonClickListener = new PlaySoundListener(audioPlayer, buttonPress, buttonRelease) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				buttonCredits();
			}
		};

		languageButton = createLanguageButton(languageButtonClickListener);
		creditsButton = createCreditsButton(creditsButtonClickListener);
		startButton = createStartButton(startButtonClickListener);

		container.addActor(languageButton);
		container.addActor(creditsButton);
		container.addActor(startButton);

	}

	public ImageButton createLanguageButton(ClickListener clickListener) {

		// The anchor is the container's right edge (half the world width) with cx 0.95, so the
		// button's right side lines up there. y is 320 minus half the world height, for example
		// 320 - 240 = 80 for a 480-high world, with cy 0 anchoring the button's bottom.
		float x = virtualViewport.getVirtualWidth() * 0.5f;
		float y = 320 - virtualViewport.getVirtualHeight() * 0.5f;
		float cx = 0.95f;
		float cy = 0f;

		Sprite up = localResourceManager.getResourceValue(MainMenuResources.MainScreen.LanguageButton[0]);
		Sprite down = localResourceManager.getResourceValue(MainMenuResources.MainScreen.LanguageButton[1]);

		ImageButton button = createImageButton(x, y, cx, cy, clickListener, up, down);
		return button;
	}

	public ImageButton createStartButton(ClickListener clickListener) {

		float x = 0;
		// Centred horizontally (cx 0.53) with its middle at 390 minus half the world height, for
		// example 150 for a 480-high world.
		float y = 390 - virtualViewport.getVirtualHeight() * 0.5f;
		float cx = 0.53f;
		float cy = 0.5f;

		Sprite up = localResourceManager.getResourceValue(MainMenuResources.MainScreen.StartButton[0]);
		Sprite down = localResourceManager.getResourceValue(MainMenuResources.MainScreen.StartButton[1]);

		ImageButton button = createImageButton(x, y, cx, cy, clickListener, up, down);
		return button;
	}

	public ImageButton createCreditsButton(ClickListener clickListener) {

		// Mirrors the language button on the left edge, with cx 0.05 so the button's left side
		// lines up with that edge.
		float x = -virtualViewport.getVirtualWidth() * 0.5f;
		float y = 320 - virtualViewport.getVirtualHeight() * 0.5f;
		float cx = 0.05f;
		float cy = 0f;

		Sprite up = localResourceManager.getResourceValue(MainMenuResources.MainScreen.CreditsButton[0]);
		Sprite down = localResourceManager.getResourceValue(MainMenuResources.MainScreen.CreditsButton[1]);

		ImageButton button = createImageButton(x, y, cx, cy, clickListener, up, down);
		return button;
	}

	/**
	 * cx and cy are fractions of the button size subtracted from x and y to choose the anchor. For
	 * example, a 200-wide button with x 427 and cx 0.95 gets x 427 - 190 = 237. The size comes
	 * from the up sprite, so the down sprite is drawn at that size.
	 */
	public ImageButton createImageButton(float x, float y, float cx, float cy, ClickListener clickListener, Sprite up, Sprite down) {

		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();

		style.up = new NinePatchDrawable(new NinePatchSpriteHack(up));
		style.down = new NinePatchDrawable(new NinePatchSpriteHack(down));

		ImageButton button = new ImageButton(style);
		button.addListener(clickListener);
		button.setWidth(up.getWidth());
		button.setHeight(up.getHeight());
		button.setX(x - button.getWidth() * cx);
		button.setY(y - button.getHeight() * cy);

		return button;
	}

	/**
	 * Blocks input and slides the banner away, then calls the handler at once with a null event,
	 * so handlers passed here must not read the event.
	 */
	public void startLeaveAnimation(float delay, AnimationEventHandler animationEventHandler) {
		Gdx.input.setInputProcessor(null);
		adMobView.hide(new AdsParameters().animation(new AdsAnimation(AdsAnimation.Type.Translation, 100)));

		animationEventHandler.onAnimationFinished(null);
	}

	private void buttonCredits() {
		analytics.logEvent("MAINMENU-CREDITS");
		// The credits parameters are cleared before setting previousGameState so values from an
		// earlier visit don't carry over. The loading state is told both the current and the next
		// state.
		Parameters parameters = game.creditsGameState.getParameters();
		parameters.clear();
		parameters.put("previousGameState", game.mainMenuGameState);

		game.loadingGameState.getParameters().put("currentGameState", game.mainMenuGameState);
		game.loadingGameState.getParameters().put("nextGameState", game.creditsGameState);

		game.transition(game.loadingGameState) //
				.restartNext(true).start();
	}

	private void buttonPlay() {
		// A profile without saved games skips the chooser: slot 0 becomes the current slot and the
		// game goes straight to hero selection.
		boolean hasSavedGames = game.profile.hasSavedGames();
		if (hasSavedGames)
			showProfilesDialog();
		else {
			game.saveSlot = game.profile.getSaveSlot(0);
			game.loadingGameState.getParameters().put("currentGameState", game.mainMenuGameState);
			game.loadingGameState.getParameters().put("nextGameState", game.selectHeroGameState);
			game.transition(game.loadingGameState) //
					.restartNext(true).start();
		}
	}

	private void buttonHeroRoom(final SaveSlot saveSlot) {
		// The hero config is stored before the chooser fades out; the transition starts only when
		// the hide animation finishes.
		game.heroRoomGameState.getParameters().put("heroConfig", saveSlot.getHeroConfig());
		hideSavedSlotsDialog(new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent animationEvent) {
				game.loadingGameState.getParameters().put("currentGameState", game.mainMenuGameState);
				game.loadingGameState.getParameters().put("nextGameState", game.heroRoomGameState);
				game.transition(game.loadingGameState) //
						.restartNext(true).start();
			}
		});
	}

	private void buttonContinueGame() {
		Gdx.input.setInputProcessor(null);
		hideSavedSlotsDialog(new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent event) {
				// After the fade the chooser is popped and input returns to the root stage. A hero
				// not at maximum goes to the upgrade screen outside a match; otherwise it goes
				// straight into play.
				stageStack.back();
				Gdx.input.setInputProcessor(stage);
				SaveSlot saveSlot = game.saveSlot;
				HeroConfig heroConfig = saveSlot.getHeroConfig();
				if (!heroConfig.isAtMaximum()) {
					game.upgradeGameState.getParameters().put("heroConfig", heroConfig);
					game.upgradeGameState.getParameters().put("ingame", false);
					game.playGameState.getParameters().put("waveDisabled", false);

					savedGamesStage.clear();
					startLeaveAnimation(0f, new AnimationEventHandler() {
						@Override
						public void onAnimationFinished(AnimationEvent animationEvent) {
							game.loadingGameState.getParameters().put("currentGameState", game.mainMenuGameState);
							game.loadingGameState.getParameters().put("nextGameState", game.upgradeGameState);
							game.transition(game.loadingGameState) //
									.restartNext(true) //
									.start();
						}
					});

				} else {
					game.playGameState.getParameters().put("heroConfig", heroConfig);
					game.playGameState.getParameters().put("spawnerButtons", false);
					game.playGameState.getParameters().put("waveDisabled", false);

					startLeaveAnimation(0f, new AnimationEventHandler() {
						@Override
						public void onAnimationFinished(AnimationEvent animationEvent) {
							game.loadingGameState.getParameters().put("currentGameState", game.mainMenuGameState);
							game.loadingGameState.getParameters().put("nextGameState", game.playGameState);
							game.transition(game.loadingGameState) //
									.restartNext(true) //
									.start();
						}
					});
				}
			}
		});
	}

	private void buttonNewGame() {
		// The stack is popped here and again when the hide animation finishes, before the leave
		// animation starts the transition to hero selection.
		stageStack.back();
		Gdx.input.setInputProcessor(null);
		hideSavedSlotsDialog(new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent animationEvent) {
				Gdx.input.setInputProcessor(stage);
				stageStack.back();
				savedGamesStage.clear();

				startLeaveAnimation(0f, new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent animationEvent) {
						game.loadingGameState.getParameters().put("currentGameState", game.mainMenuGameState);
						game.loadingGameState.getParameters().put("nextGameState", game.selectHeroGameState);
						game.transition(game.loadingGameState) //
								.restartNext(true) //
								.start();
					}
				});
			}
		});
	}

	/**
	 * Uses height / 480 unless that exceeds 1, then switches to width / 800. For example, 1280x720
	 * gives 1.5, so the result is 1280/800 = 1.6, while 480x320 keeps 320/480 ≈ 0.67.
	 */
	private float getScale() {
		float scale = Gdx.graphics.getHeight() / 480f;
		float scaleWidth = Gdx.graphics.getWidth() / 800f;
		if (scale > 1)
			scale = scaleWidth;
		return scale;
	}

	private Actor createProfilesDialogStage() {

		// The graphic back button closes the chooser the same way the Android back key does in
		// backKey; only the logged tag differs.
		ClickListener backListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hideSavedSlotsDialog(new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent event) {
						analytics.logEvent("SELECTSAVESLOT-BACK", AnalyticsTags.params().backWithGraphicButton());
						Gdx.input.setInputProcessor(stage);
						stageStack.back();
						savedGamesStage.clear();
						showAds();
					}
				});
			}
		};

		Profile profile = game.profile;
		ActorsFactory.SavedSlotSelectedCallback savedSlotSelectedCallback = new ActorsFactory.SavedSlotSelectedCallback() {
			@Override
			public void savedSlotSelected(final SaveSlot saveSlot, boolean delete) {
				// Delete takes priority; otherwise an empty slot starts a new game, a finished
				// slot opens the hero room and anything else continues. game.saveSlot is set first
				// because those actions read it.
				if (delete) {

					analytics.logEvent("SELECTSAVESLOT-DELETE-SHOW", AnalyticsTags.params().simplePut("finished", saveSlot.isFinished()));
					ClickListener deleteSavedSlotYesListener = new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// Deletes the slot, saves the profile, hides the confirmation, then
							// clears and pops the chooser and reopens it so the list shows the
							// deletion.
							game.profile.deleteSaveSlot(saveSlot);
							gamePreferences.saveProfile(game.profile);
							analytics.logEvent("SELECTSAVESLOT-DELETE-ACTION", AnalyticsTags.params().answerYes().simplePut("finished", saveSlot.isFinished()));
							hideDeleteDialog(new AnimationEventHandler() {
								@Override
								public void onAnimationFinished(AnimationEvent animationEvent) {
									savedGamesStage.clear();
									stageStack.back();
									showProfilesDialog();
								}
							});
						}
					};
					ClickListener deleteSavedSlotNoListener = new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							analytics.logEvent("SELECTSAVESLOT-DELETE-ACTION", AnalyticsTags.params().answerNo().simplePut("finished", saveSlot.isFinished()));
							hideDeleteDialog(new AnimationEventHandler() {
								@Override
								public void onAnimationFinished(AnimationEvent animationEvent) {
									// Brings back the chooser's dim rectangle, which was hidden
									// while the confirmation supplied its own.
									savedGamesStage.getRoot().findActor(Actors.BlackRectangle).setVisible(true);
								}
							});
						}
					};

					String confirmDeleteString = resourceManager.<ResourceBundle> getResourceValue("AllTexts").getString("screens.savedgames.confirmDelete");
					confirmDeleteDialogContainer = (Table) actorsFactory.confirmDialog(confirmDeleteString, deleteSavedSlotYesListener, deleteSavedSlotNoListener);

					confirmDeleteDialogContainer.setVisible(true);
					// Opacity starts at 0 so the show animation fades the dialog in from nothing.
					confirmDeleteDialogContainer.getColor().a = 0;

					// This stage uses screen pixels, so the dim rectangle covers the full screen
					// size.
					confirmDeleteDialogStage.addActor(createBlackRectangleImage(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), "GenericWhiteRectangleSprite"));
					confirmDeleteDialogStage.addActor(confirmDeleteDialogContainer);
					stageStack.push(confirmDeleteDialogStage);

					Gdx.input.setInputProcessor(null);

					// Hides the chooser's dim layer while the confirmation is open, so the two 25%
					// layers don't darken the screen twice.
					savedGamesStage.getRoot().findActor(Actors.BlackRectangle).setVisible(false);
					startShowContainerAnimation(confirmDeleteDialogContainer, confirmDeleteDialogContainer.getX(), confirmDeleteDialogContainer.getY(), getScale(), new AnimationEventHandler() {
						@Override
						public void onAnimationFinished(AnimationEvent animationEvent) {
							Gdx.input.setInputProcessor(confirmDeleteDialogStage);
						}
					});
				} else if (saveSlot.isEmpty()) {
					analytics.logEvent("SELECTSAVESLOT-ACTION", AnalyticsTags.params().action("newGame"));
					game.saveSlot = saveSlot;
					buttonNewGame();
				} else if (saveSlot.isFinished()) {
					analytics.logEvent("SELECTSAVESLOT-ACTION", AnalyticsTags.params().action("heroRoom"));
					game.saveSlot = saveSlot;
					buttonHeroRoom(saveSlot);
				} else {
					analytics.logEvent("SELECTSAVESLOT-ACTION", AnalyticsTags.params().action("continueGame"));
					game.saveSlot = saveSlot;
					buttonContinueGame();
				}
			}
		};

		return actorsFactory.createSavedSlotsScreen(profile, savedSlotSelectedCallback, backListener);
	}

	private void showProfilesDialog() {
		analytics.logEvent("SELECTSAVESLOT-SHOW");
		// The stage is pushed and input turned off before the content is built; input comes back
		// only when the show animation ends.
		stageStack.push(savedGamesStage);
		Gdx.input.setInputProcessor(null);
		hideAds();
		// A new save-slot screen is built on each call, so it reflects the profile's current
		// slots.
		savedSlotsContainer = (Table) createProfilesDialogStage();
		savedGamesStage.addActor(createBlackRectangleImage(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), "SavedSlotsWhiteRectangleSprite"));
		savedGamesStage.addActor(savedSlotsContainer);
		savedSlotsContainer.setVisible(true);

		AnimationEventHandler animationHandler = new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent animationEvent) {
				Gdx.input.setInputProcessor(savedGamesStage);
			}
		};

		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();

		// Centres the screen in pixels, a little below the middle. For example, on 1280x720 with a
		// 600x400 screen: x = 640 - 300 = 340 and y = 356.4 - 200 = 156.4.
		float x = screenWidth * 0.5f - savedSlotsContainer.getWidth() * 0.5f;
		float y = screenHeight * 0.495f - savedSlotsContainer.getHeight() * 0.5f;

		startShowContainerAnimation(savedSlotsContainer, x, y, getScale(), animationHandler);
	}

	/**
	 * The sprite and the image are both tinted to black at 25% alpha, and the fixed name lets
	 * dialog code find this overlay later.
	 */
	private Image createBlackRectangleImage(float x, float y, float width, float height, String spriteResourceId) {
		Sprite whiteRectangleSprite = resourceManager.getResourceValue(spriteResourceId);
		whiteRectangleSprite.setColor(0, 0, 0, 0.25f);
		Image rectangleActor = new Image(new NinePatchSpriteHack(whiteRectangleSprite));
		rectangleActor.setName(Actors.BlackRectangle);
		rectangleActor.setPosition(x, y);
		rectangleActor.setSize(width, height);
		rectangleActor.setColor(0, 0, 0, 0.25f);
		return rectangleActor;
	}

	private void hideSavedSlotsDialog(AnimationEventHandler animationHandler) {
		// Input is turned off so nothing can be clicked while the chooser fades out; the handler
		// decides where input goes next.
		Gdx.input.setInputProcessor(null);
		startHideContainerAnimation(savedSlotsContainer, savedSlotsContainer.getX(), savedSlotsContainer.getY(), animationHandler);
	}

	private void hideConfirmDeleteDialog(AnimationEventHandler... animationEventHandler) {
		startHideContainerAnimation(confirmDeleteDialogContainer, confirmDeleteDialogContainer.getX(), confirmDeleteDialogContainer.getY(), animationEventHandler);
	}

	/**
	 * Used by backKey, where nothing beyond the internal clean-up is needed.
	 */
	public void hideDeleteDialog() {
		hideDeleteDialog(new AnimationEventHandler());
	}

	public void hideDeleteDialog(final AnimationEventHandler eventHandler) {
		Gdx.input.setInputProcessor(null);
		// The internal handler returns input to the chooser, pops the confirmation stage and
		// clears it; the caller's handler is registered after it.
		AnimationEventHandler animationHandler = new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent animationEvent) {
				Gdx.input.setInputProcessor(savedGamesStage);
				stageStack.back();
				confirmDeleteDialogStage.clear();
			}
		};
		hideConfirmDeleteDialog(animationHandler, eventHandler);
	}

	/**
	 * The container drops from y + 30·scale, bounces to -10, +10 and -5 and settles at y by 0.24,
	 * while fading in by 0.12. At speed 0.8 that is 0.3 seconds after the delay. With scale 1.5 it
	 * starts 45 units above.
	 */
	public void startShowContainerAnimation(Actor container, float x, float y, float scale, AnimationEventHandler... animationHandlers) {

		TimelineAnimation sequence = Builders.animation(Builders.timeline() //
				.value(Builders//
						.timelineValue(container, Scene2dConverters.actorPositionTypeConverter) //
						.keyFrame(0f, new float[] { x, y + 30f * scale }) //
						.keyFrame(0.12f, new float[] { x, y - 10f * scale }) //
						.keyFrame(0.16f, new float[] { x, y + 10f * scale }) //
						.keyFrame(0.20f, new float[] { x, y - 5f * scale }) //
						.keyFrame(0.24f, new float[] { x, y })//
						) //
				.value(Builders//
						.timelineValue(container.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 0 }, InterpolationFunctions.cubicEaseOut) //
						.keyFrame(0.12f, new float[] { 1 } //
						)//
				)) //
				.delay(0.1f) //
				.speed(0.8f) //
				.build();
		sequence.start();
		animationManager.add(sequence);

		// The caller's handlers are registered first and auto-remove last.
		for (int i = 0; i < animationHandlers.length; i++) {
			animationManager.handleAnimationChanges(sequence, animationHandlers[i]);
		}
		animationManager.handleAnimationChanges(sequence, autoRemoveAnimationHandler);

	}

	/**
	 * The container rises 10·scale over 0.4 and fades out by 0.3; at speed 2 this takes 0.2
	 * seconds after the delay, and it ends invisible at the raised position.
	 */
	public void startHideContainerAnimation(Actor container, float x, float y, AnimationEventHandler... animationHandlers) {

		float scale = getScale();

		TimelineAnimation sequence = Builders.animation(Builders.timeline() //
				.value(Builders//
						.timelineValue(container, Scene2dConverters.actorPositionTypeConverter) //
						.keyFrame(0f, new float[] { x, y }, InterpolationFunctions.linear, InterpolationFunctions.cubicEaseOut) //
						.keyFrame(0.4f, new float[] { x, y + 10f * scale }) //
						) //
				.value(Builders//
						.timelineValue(container.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 1 }, InterpolationFunctions.cubicEaseOut) //
						.keyFrame(0.3f, new float[] { 0 })//
				)) //
				.delay(0.1f) //
				.speed(2f) //
				.build();
		sequence.start();
		animationManager.add(sequence);

		for (int i = 0; i < animationHandlers.length; i++) {
			animationManager.handleAnimationChanges(sequence, animationHandlers[i]);
		}
		animationManager.handleAnimationChanges(sequence, autoRemoveAnimationHandler);
	}

	@Override
	public void render() {

		float cameraX = animatedCamera.getX();
		float cameraY = animatedCamera.getY();

		// Copies the interpolated position so the intro movement reaches the stage camera used for
		// both mesh and stages.
		camera.position.set(cameraX, cameraY, camera.position.z);
		camera.update();

		// The gradient is opaque, so blending is turned off for the mesh; the stage stack is drawn
		// after it on top.
		meshRenderer.setBlendingEnabled(false);
		meshRenderer.render(camera, backgroundMesh);
		stageStack.draw();
	}

	@Override
	public void update() {

		if (game != null)
			game.internalUpdatesPerUpdate.current++;

		// The camera and animations advance before the stages act, so actors see this frame's
		// animated values.
		float delta = GlobalTime.getDelta();
		animatedCamera.update(delta);
		animationManager.update(delta);
		stageStack.act(delta);

		inputMonitor.update();
		if (debugConfiguration.superOptionsEnabled && inputMonitor.getButton(Actions.MENU).isReleased()) {
			game.superOptionsGameState.getParameters().put("fromMain", true);
			game.transition(game.superOptionsGameState) //
					.restartNext(true).start();
		}

		// isKeyPressed stays true while space is held, so the screen is disposed and rebuilt on
		// every frame until release.
		if (Gdx.input.isKeyPressed(Keys.SPACE)) {
			dispose();
			init();
		}
	}

	public void backKey() {
		// Branches on the stage that currently has input. During show or hide animations the
		// processor is null, which matches no branch, so back presses are ignored then.
		InputProcessor inputProcessor = Gdx.input.getInputProcessor();

		if (inputProcessor == stage) {
			// The logged count includes the interstitial about to be shown; for example, 2 shown
			// plus a ready one logs 3.
			boolean insterstitialsShow = interstitialAd.isReady() && game.interstitialState.shouldShowOnClose();
			analytics.logEvent("GAME-EXIT", AnalyticsTags.params().simplePut("insterstitialsShown", game.interstitialState.getShownCount() + (insterstitialsShow ? 1 : 0)));
			if (insterstitialsShow) {
				interstitialAd.show();
			}

			Gdx.app.exit();
		} else if (inputProcessor == confirmDeleteDialogStage) {
			analytics.logEvent("SELECTSAVESLOT-DELETE-BACK");
			hideDeleteDialog();
		} else if (inputProcessor == savedGamesStage) {
			analytics.logEvent("SELECTSAVESLOT-BACK", AnalyticsTags.params().backWithAndroidButton());
			hideSavedSlotsDialog(new AnimationEventHandler() {
				@Override
				public void onAnimationFinished(AnimationEvent event) {
					Gdx.input.setInputProcessor(stage);
					stageStack.back();
					savedGamesStage.clear();
					showAds();
				}
			});
		} else if (inputProcessor == feedbackDialogStage) {
			Integer playTimes = gamePreferences.getPreferences().getInteger("playTimes", 0);
			analytics.logEvent("FEEDBACK-BACK", AnalyticsTags.params().playTimes(playTimes));
			Actor dialog = feedbackDialogStage.getRoot().findActor("FeedbackDialog");
			startHideContainerAnimation(dialog, dialog.getX(), dialog.getY(), new AnimationEventHandler() {
				@Override
				public void onAnimationFinished(AnimationEvent animationEvent) {
					feedbackDialogStage.clear();
					stageStack.back();
					showAds();
				}

			});
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Only the shared viewport is updated; the pixel-sized overlay stages keep the size from
		// init.
		viewport.update(width, height);
	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		// Input goes to whichever stage is on top of the stack, so a dialog that was open keeps
		// focus.
		Gdx.input.setInputProcessor(stageStack.getCurrentStage());
		analytics.logEvent("MAINMENU-SHOW");

		// Ads appear only on the bare menu after the intro; with a dialog open or the intro still
		// running they are hidden.
		if (stageStack.isRoot() && enterAnimationFinished) {
			showAds();
		} else {
			hideAds();
		}

		Music music = audioPlayer.getCurrentMusic();
		// Stops music left playing by another state. This screen's track resumes only after the
		// intro, because enterAnimationFinished resumes it otherwise.
		if (music != null && music != this.music) {
			audioPlayer.stop(music);
		}

		if (enterAnimationFinished)
			audioPlayer.resume(this.music);

		Gdx.app.log("clashoftheolympians", "MainMenu resumed");
	}

	@Override
	public void pause() {
		// Input is cleared only if the top stage holds it, so a null already set by a running
		// animation is left alone.
		if (Gdx.input.getInputProcessor() == stageStack.getCurrentStage()) {
			Gdx.input.setInputProcessor(null);
		}
		Gdx.app.log("clashoftheolympians", "MainMenu paused");
	}

	@Override
	public void dispose() {
		// Releases the stages, local resources and mesh and drops the references, so init must run
		// again before the next render or update.
		stage.dispose();
		localResourceManager.unloadAll();
		savedGamesStage.dispose();
		confirmDeleteDialogStage.dispose();
		feedbackDialogStage.dispose();
		backgroundMesh.dispose();

		localResourceManager = null;
		animatedCamera = null;
		virtualViewport = null;
		animationManager = null;
		camera = null;
		stage = null;
		stageStack = null;
		savedGamesStage = null;
		confirmDeleteDialogStage = null;
		feedbackDialogStage = null;
	}

	private void showAds() {
		Gdx.app.log("clashoftheolympians", "showing ads!");
		// Slides the banner in after a 500 delay with a 1000 translation; the alignment values are
		// passed on unchanged.
		adMobView.show(new AdsParameters().delay(500).animation(new AdsAnimation(AdsAnimation.Type.Translation, 1000)).verticalAlign(1).horizontalAlign(3));
	}

	private void hideAds() {
		Gdx.app.log("clashoftheolympians", "hiding ads!");
		// Hides the banner with a 500 translation and the same alignment as showAds.
		adMobView.hide(new AdsParameters().animation(new AdsAnimation(AdsAnimation.Type.Translation, 500)).verticalAlign(1).horizontalAlign(3));

	}

}
