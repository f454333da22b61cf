/*
 * Sets up and drives the game's main loop on top of a state-based libGDX application listener.
 * create() wires shared services into a child injector, starts a background fetch of the runtime
 * configuration, and queues the building of every screen state on the splash state's task queue,
 * so most state fields stay null until that task runs. render() runs the current state through the
 * base class, then draws toasts and debug overlays (FPS text, perf graphs, render/update switches)
 * and handles desktop debug keys. An OpenGL out-of-memory failure found among a caught exception's
 * causes switches the loop to a black-screen shutdown mode. pause() routes to the super pause
 * state when it exists.
 */
package com.caltalix.games.clashoftheolympians;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.gdx.ApplicationListenerGameStateBasedImpl;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateDelegateFixedTimestepImpl;
import com.caltalix.commons.gdx.GameStateDelegateWithInternalStateImpl;
import com.caltalix.commons.gdx.graphics.AssetManagerRestoreHack;
import com.caltalix.commons.gdx.graphics.ImmediateModeRendererUtils;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.resources.exceptions.OpenGLOutOfMemoryException;
import com.caltalix.commons.gdx.scene2d.Actors;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.ErrorDialogUtils;
import com.caltalix.commons.utils.debug.ProfilerDumper;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.configurations.InterstitialState;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;
import com.caltalix.games.clashoftheolympians.gamestates.CreditsGameState;
import com.caltalix.games.clashoftheolympians.gamestates.GameOverGameState;
import com.caltalix.games.clashoftheolympians.gamestates.HeroRoomGameState;
import com.caltalix.games.clashoftheolympians.gamestates.LoadingGameState;
import com.caltalix.games.clashoftheolympians.gamestates.MainMenuGameState;
import com.caltalix.games.clashoftheolympians.gamestates.PauseGameState;
import com.caltalix.games.clashoftheolympians.gamestates.PlayGameState;
import com.caltalix.games.clashoftheolympians.gamestates.PopUpGameState;
import com.caltalix.games.clashoftheolympians.gamestates.SelectHeroGameState;
import com.caltalix.games.clashoftheolympians.gamestates.SplashGameState;
import com.caltalix.games.clashoftheolympians.gamestates.StageClearGameState;
import com.caltalix.games.clashoftheolympians.gamestates.SuperOptionsGameState;
import com.caltalix.games.clashoftheolympians.gamestates.SuperPauseGameState;
import com.caltalix.games.clashoftheolympians.gamestates.UpgradesGameState;
import com.caltalix.games.clashoftheolympians.gamestates.VictoryGameState;
import com.caltalix.games.clashoftheolympians.messages.Languages;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferencesImpl;
import com.caltalix.games.clashoftheolympians.profiles.Profile;
import com.caltalix.games.clashoftheolympians.profiles.SaveSlot;
import com.caltalix.games.clashoftheolympians.resources.JsonHelper;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.utils.ErrorDumper;
import com.caltalix.games.clashoftheolympians.utils.RuntimeConfigurationProvider;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.games.clashoftheolympians.utils.tunning.ConfigurationDownloader;
import com.caltalix.games.clashoftheolympians.waves.WaveDataConverter;
import com.caltalix.games.clashoftheolympians.waves.WavesData;
import com.caltalix.properties.Properties;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;
import com.caltalix.resources.progress.TaskQueue;
import com.caltalix.tools.cantunethis.PropertyManager;
import com.caltalix.tools.cantunethis.properties.TunablePropertyBuilder;
import com.caltalix.util.GpuMemUtils;
import com.caltalix.util.ScreenshotSaver;
import com.caltalix.util.logs.PeriodicLogger;
import com.caltalix.util.perf.PerfGraphRenderDefinition;
import com.caltalix.util.perf.PerfGraphRendererMesh;
import com.caltalix.util.perf.PerfLogger;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Game extends ApplicationListenerGameStateBasedImpl {
	
	protected static final Logger logger = LoggerFactory.getLogger(Game.class);

	/**
	 * Global debug switches read by this class and possibly others; several are flipped at runtime
	 * by the desktop debug keys in render().
	 */
	public static boolean box2dDebug = false;
	public static boolean showFps = false;
	public static boolean showActiveEntities = false;
	public static boolean showGraph = false;
	public static boolean logMemory = false;
	public static boolean debugStroke = false;
	public static boolean timingWorldWrapper = false;
	public static boolean runningInDebug = false;
	
	public static boolean avoidDataJson = false;
	
	// game states
	public GameState splashGameState;
	public GameState mainMenuGameState;
	public GameState selectHeroGameState;
	public GameState superPauseGameState;
	public GameState upgradeGameState;
	public GameState pauseGameState;
	public PlayGameState realPlayGameState;
	public GameState playGameState;
	public GameState stageClearGameState;
	public GameState victoryGameState;
	public GameState gameOverGameState;
	public GameState popUpGameState;
	public GameState superOptionsGameState;
	public GameState heroRoomGameState;
	public GameState creditsGameState;
	public GameState loadingGameState;

	private GamePreferences gamePreferences;

	public Profile profile;
	
	public ProfilerDumper profilerDumper = new ProfilerDumper();
	public ErrorDumper errorDumper = new ErrorDumper();

	/**
	 * Wraps a state in the delegate that gives it its own internal state handling; the states
	 * built in create() are wrapped this way before any fixed-step wrapper.
	 */
	private GameState internalState(GameState gameState) {
		return new GameStateDelegateWithInternalStateImpl(gameState);
	}
	
	/**
	 * Wraps a state so it advances in fixedStep-second steps, with maxAllowedHostFrameTime passed
	 * as the frame-time limit, e.g. 0.01 and 0.25 for most menu states.
	 */
	private GameState fixedTimestep(GameState gameState, float fixedStep, float maxAllowedHostFrameTime) {
		return new GameStateDelegateFixedTimestepImpl(gameState, fixedStep, maxAllowedHostFrameTime);
	}

	private SpriteBatch spriteBatch;
	private MeshRenderer meshRenderer;
	
	AdMobView adMobView;

	private OrthographicCamera camera;

	BitmapFont font;
	/**
	 * Reused each frame to avoid allocating a new string; it always starts with fpsLabel, and
	 * render() truncates back to that prefix before appending numbers.
	 */
	StringBuilder fpsString = new StringBuilder();
	String fpsLabel = "FPS: ";
	/**
	 * Vertical distance in pixels from the top edge to the FPS line; the draw-call line sits 15
	 * pixels below it.
	 */
	public float fpsYOffset;

	private PerfLogger perfLogger;
	private PerfLogger.PerfData deltaPerfData;
	private PerfLogger.PerfData averageDeltaPerfData;
	private PerfLogger.PerfData beforeSwapDelta;

	/**
	 * Public so other code can store the number of internal updates per frame; plotted as the pink
	 * graph strip.
	 */
	public PerfLogger.PerfData internalUpdatesPerUpdate;

	private PerfGraphRendererMesh perfGraphRendererMesh;
	PerfGraphRenderDefinition[] perfGraphRenderDefinitions;
	/**
	 * Time in seconds from the start of render() to just before any frame-rate lock sleep,
	 * measured one frame and plotted the next.
	 */
	float beforeSwapDeltaTimeValue;

	/**
	 * When true, pause() neither moves to the super pause state nor calls the base pause.
	 */
	public boolean disableSuperPause = false;

	InputDevicesMonitorImpl<String> inputDevicesMonitor;
	public DebugConfiguration debugConfiguration;
	public SaveSlot saveSlot;
	/**
	 * Starts from the converter's default wave data.
	 */
	public WavesData waves = WaveDataConverter.getDefaultWavesData();

	ResourceManager<String> resourceManager;
	ErrorDialogUtils errorDialogUtils;
	PropertyManager propertyManager;
	JsonHelper jsonHelper;
	private Analytics analytics;
	Injector injector;

	public Stage toastStage;
	public AssetManagerRestoreHack assetManagerRestoreHack;
	RuntimeConfigurationProvider runtimeConfigurationProvider;
	/**
	 * Holds the interstitial settings; filled first from stored preferences and later from the
	 * downloaded configuration.
	 */
	public InterstitialState interstitialState = new InterstitialState();

	@Override
	public void create() {
		// libGDX ImmediateModeRenderer20 arguments: no normals, with colors, zero texture
		// coordinates; the debug rectangles drawn in render() go through this renderer.
		ImmediateModeRendererUtils.setRenderer(new ImmediateModeRenderer20(false, true, 0));

		fpsYOffset = 10; 
		
		final long timeBeforeEverything = System.currentTimeMillis();

		// Registered as Texture's asset manager, which libGDX uses to reload managed textures
		// after the GL context is lost.
		assetManagerRestoreHack = new AssetManagerRestoreHack();
		Texture.setAssetManager(assetManagerRestoreHack);
		
		spriteBatch = new SpriteBatch();
		meshRenderer = new MeshRenderer();

		// injector must already be set when create() runs; every binding below goes into this
		// child so instances built later via getInstance or injectMembers can receive them.
		final Injector childInjector = injector.createChildInjector();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Must run before startRetrieveRuntimeConfigurationThread(), which reads gamePreferences.
		gamePreferences = createGamePreferences(childInjector);
		childInjector.bind("gamePreferences", gamePreferences);
		
		childInjector.bind("spriteBatch", spriteBatch);
		childInjector.bind("meshRenderer", meshRenderer);

		FeedbackDialogCheckImpl feedbackDialogCheck = childInjector.injectMembers(new FeedbackDialogCheckImpl());
		childInjector.bind("feedbackDialogCheck", feedbackDialogCheck);

		Preferences preferences = gamePreferences.getPreferences();
		
		// we set the default value if nothing is there(if its the first time playing)
		
		Integer playTimes = preferences.getInteger("playTimes", 0);

		startRetrieveRuntimeConfigurationThread();
		
		// Reports one more than the stored play count, so a first run with nothing stored reports
		// 1.
		AnalyticsTags.Parameters analyticsParameters = AnalyticsTags.params().language(Locale.getDefault().getLanguage()).playTimes(playTimes + 1);

		analyticsParameters.simplePut("screenSize", Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
		analyticsParameters.simplePut("screenDensity", "" + Gdx.graphics.getDensity());
		analyticsParameters.simplePut("opengl2", true);

		analytics.logEvent("GAME-INIT", analyticsParameters);
		

		profile = gamePreferences.getProfile();
		saveSlot = new SaveSlot();
		
		// An unsupported stored locale is replaced by the first supported one, then written into
		// the JVM default so message lookups use it.
		if (!Languages.contains(profile.locale)) 
			profile.locale = Languages.locales.get(0);
		Locale.setDefault(profile.locale);
		
		childInjector.bind("game", this);

		AudioPlayer audioPlayer = new AudioPlayer();
		
		// Running with the system property muted=true turns off music and sounds in the profile
		// itself, overriding the saved choice.
		String muted = System.getProperty("muted", "false");
		if (muted.equals("true")) {
			profile.musicOn = false;
			profile.soundsOn = false;
		}

		audioPlayer.setMusicMuted(!profile.musicOn);
		audioPlayer.setSoundMuted(!profile.soundsOn);
		childInjector.bind("audioPlayer", audioPlayer);

		resourceManager = new ResourceManagerImpl<String>();

		Resources gameResources = new Resources(resourceManager);
		gameResources.setJsonHelper(jsonHelper);
		// Resources are declared before ActorsFactory is created and before the splash tasks run,
		// because the later tasks read "DefaultFont" from this manager.
		gameResources.declareResources();

		childInjector.bind("resourceManager", resourceManager);
		childInjector.bind("actorsFactory", childInjector.getInstance(ActorsFactory.class));

		final long timeBeforeInjector = System.currentTimeMillis();

		perfLogger = new PerfLogger(true);

		// Each series is registered by name with the perf logger, which render() updates while
		// showGraph is on.
		deltaPerfData = perfLogger.register("deltas", new PerfLogger.PerfData(100));
		averageDeltaPerfData = perfLogger.register("averageDeltas", new PerfLogger.PerfData(100));
		beforeSwapDelta = perfLogger.register("beforeSwapDelta", new PerfLogger.PerfData(100));
		internalUpdatesPerUpdate = perfLogger.register("internalUpdates", new PerfLogger.PerfData(100, 0f));

		perfGraphRendererMesh = new PerfGraphRendererMesh();

		childInjector.bind("perfLogger", perfLogger);
		
		childInjector.bind("configurationDownloader", childInjector.injectMembers(new ConfigurationDownloader()));
		
		// The unwrapped splash instance is kept so its task queue can be reached; the field holds
		// only the wrapped version.
		SplashGameState splashGameStateInstance = new SplashGameState();
		this.splashGameState = internalState(childInjector.injectMembers(splashGameStateInstance));

		TaskQueue taskQueue = splashGameStateInstance.getTaskQueue();

		// Builds all other states later, when the splash state's queue runs this task; until then
		// their fields are null, which pause() guards against for superPauseGameState.
		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				mainMenuGameState = fixedTimestep(internalState(childInjector.getInstance(MainMenuGameState.class)), 0.01f, 0.25f);
				selectHeroGameState = fixedTimestep(internalState(childInjector.getInstance(SelectHeroGameState.class)), 0.01f, 0.25f);
				superPauseGameState = internalState(childInjector.getInstance(SuperPauseGameState.class));
				upgradeGameState = fixedTimestep(internalState(childInjector.getInstance(UpgradesGameState.class)), 0.01f, 0.25f);
				pauseGameState = internalState(childInjector.getInstance(PauseGameState.class));
				stageClearGameState = internalState(childInjector.getInstance(StageClearGameState.class));
				gameOverGameState = internalState(childInjector.getInstance(GameOverGameState.class));
				popUpGameState = internalState(childInjector.getInstance(PopUpGameState.class));
				creditsGameState = fixedTimestep(internalState(childInjector.getInstance(CreditsGameState.class)), 0.01f, 0.25f);
				heroRoomGameState = fixedTimestep(internalState(childInjector.getInstance(HeroRoomGameState.class)), 0.01f, 0.25f);
				loadingGameState = fixedTimestep(internalState(childInjector.getInstance(LoadingGameState.class)), 0.01f, 0.25f);
				// Victory advances in 0.03 s steps, unlike the 0.01 s of the other menu states.
				victoryGameState = fixedTimestep(internalState(childInjector.getInstance(VictoryGameState.class)), 0.03f, 0.25f);
				// The unwrapped play state is kept in realPlayGameState; playGameState wraps it
				// with a 0.02 s step and a 0.06 s limit.
				realPlayGameState = childInjector.getInstance(PlayGameState.class);
				playGameState = fixedTimestep(internalState(realPlayGameState), 0.02f, 0.06f);
				superOptionsGameState = internalState(childInjector.getInstance(SuperOptionsGameState.class));
			}
		}, "Building scenes");

		// Stays null until the queued task loads it; render() skips FPS text while it is null.
		font = null;
		taskQueue.add(new Runnable() {
			@Override
			public void run() {
				font = (BitmapFont) resourceManager.getResourceValue("DefaultFont");
				font.setColor(Color.BLACK);
			}
		});

		Gdx.app.log("clashoftheolympians", "Time to create gamestates and inject them: " + (System.currentTimeMillis() - timeBeforeInjector));

		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();

		// Anonymous subclass whose instance block registers each debug action name against a
		// number key in the monitor.
		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				// The bindings only act on platforms other than Android; see render().
				monitorKey("toggleBox2dRender", Keys.NUM_0);

				monitorKey("grabScreenshot", Keys.NUM_9);

				monitorKey("toggleFps", Keys.NUM_8);
				monitorKey("toggleActiveEntities", Keys.NUM_7);
				monitorKey("reloadTexts", Keys.NUM_6);
				
				monitorKey("endStage", Keys.NUM_5);
			}
		};

		fpsString.append(fpsLabel);

		Gdx.app.log("clashoftheolympians", "Time to create game: " + (System.currentTimeMillis() - timeBeforeEverything));
		
		// Shares the sprite batch, and its viewport is sized to the screen at creation time.
		toastStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), spriteBatch);
		
		// Don't block input
		toastStage.addActor(new Actor() {
			
			@Override
			public void act(float delta) {
				Group root = toastStage.getRoot();
				root.setVisible(root.getChildren().size > 1);
			}

			@Override
			public Actor hit(float x, float y, boolean touchable) {
				return null;
			}
			
			@Override
			public void draw(Batch batch, float parentAlpha) {
			}
		});
		
		// Registration only happens when a property manager was supplied; the "speed" property is
		// constrained to min 0.1, max 5, scale 0.1.
		if (propertyManager != null) {
					
			propertyManager.register("game speed", 
					TunablePropertyBuilder.tunableProperty(Properties.internalProperty(this, "speed")).constraint("min", 0.1f).constraint("max", 5f).constraint("scale", 0.1f).build());
	
		}

		
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		final float typicalDelta = 0.000f;
		// With 60 Hz as the reference, maxValue is 4/60 ≈ 0.067 s, and the first graph draws guide
		// lines at 1/60, 1/45, 2/60 and 4/60 seconds.
		final float refreshRate = 1f / 60f;
		final float maxValue = 4f * refreshRate;
		// The first three definitions overlay full-screen graphs of frame deltas on the same
		// 0..maxValue scale; the fourth is a 100-pixel strip at the top plotting internal updates
		// from 0 to 6 with a line at each whole number.
		perfGraphRenderDefinitions = new PerfGraphRenderDefinition[] { 
				new PerfGraphRenderDefinition(deltaPerfData, 0, 0, w, h, typicalDelta, maxValue, Color.BLACK, false, new float[]{
						refreshRate, 1f / 45f, 2f * refreshRate, 4f * refreshRate
				}, Color.YELLOW), 
				new PerfGraphRenderDefinition(averageDeltaPerfData, 0, 0, w, h, typicalDelta, maxValue, Color.RED, false, null, null), 
				new PerfGraphRenderDefinition(beforeSwapDelta, 0, 0, w, h, typicalDelta, maxValue, Color.BLUE, false, null, null),
				new PerfGraphRenderDefinition(internalUpdatesPerUpdate, 0, h - 100, w, 100, 0, 6, Color.PINK, true, new float[]{
						1f, 2f, 3f, 4f, 5f, 6f
				}, Color.YELLOW) };
		
		// The splash state becomes current first; debugConfiguration must be set, since its clear
		// color is read next.
		setGameState(splashGameState);
		
		clearColor.set(debugConfiguration.clearColor);
	}

	/**
	 * Opens the named libGDX preferences store and wraps it in an injected GamePreferencesImpl.
	 */
	private GamePreferences createGamePreferences(Injector childInjector) {
		Preferences preferences = Gdx.app.getPreferences("caltalix-clashoftheolympians");
		GamePreferences gamePreferences = childInjector.injectMembers(new GamePreferencesImpl(preferences));
		return gamePreferences;
	}

	/**
	 * Applies the stored interstitial settings right away, then fetches the remote configuration
	 * on a new thread; a null result leaves the stored settings in place.
	 */
	private void startRetrieveRuntimeConfigurationThread() {
		RuntimeConfiguration runtimeConfiguration = gamePreferences.getRuntimeConfiguration();
		interstitialState.setInterstitialConfiguration(runtimeConfiguration.interstitialConfiguration);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final RuntimeConfiguration runtimeConfiguration = runtimeConfigurationProvider.getRemoteRuntimeConfiguration();
				if (runtimeConfiguration != null) {
					saveRuntimeConfiguration(runtimeConfiguration);
				}
			}
		}).start();
	}

	/**
	 * Posts the work to the render thread via postRunnable, so preferences, toasts and
	 * interstitialState are changed there rather than on the download thread.
	 */
	private void saveRuntimeConfiguration(final RuntimeConfiguration runtimeConfiguration) {
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				if (debugConfiguration.debugInterstitialInformation) {
					toast("Downloaded RuntimeConfiguration", 5f);
				}
				gamePreferences.saveRuntimeConfiguration(runtimeConfiguration);
				
				if (debugConfiguration.debugInterstitialInformation) {
					Gdx.app.log("clashoftheolympians", "Setting retrieved interstitialConfiguration to interstitialState");
				}
				interstitialState.setInterstitialConfiguration(runtimeConfiguration.interstitialConfiguration);
			}
			
		});
	}
	
	/**
	 * Needs "DefaultSkin" available in the resource manager; each call adds one more actor to
	 * toastStage, which makes its root visible.
	 */
	public void toast(String text, float timeout) {
		Skin skin = (Skin) resourceManager.getResourceValue("DefaultSkin");
		toastStage.addActor(Actors.topToast(text, timeout, skin));
	}

	/**
	 * Set after a captured out-of-memory failure; from then on render() only clears to black.
	 */
	private boolean leavingApplication = false;
	
	@Override
	public void render() {
		if (leavingApplication) {
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		} else {
			try {
				// Counters are snapshotted so the FPS overlay can show draw calls made during this
				// frame only.
				int totalRenderCalls = spriteBatch.totalRenderCalls;
				int meshRendererTotalCalls = meshRenderer.totalRenderCalls;
				long iniTime = System.nanoTime();

				Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

				// Runs the current game state; the toasts and debug overlays below are drawn over
				// it.
				super.render();
				
				toastStage.act(Gdx.graphics.getRawDeltaTime());
				toastStage.draw();

				// Button states are refreshed once per frame before the isReleased checks below.
				inputDevicesMonitor.update();
				
				// Debug keys are ignored on Android.
				if (Gdx.app.getType() != Application.ApplicationType.Android) {
					// Jumps straight into play at wave 21 with spawner buttons off and waves
					// enabled, fading out and in over 0.3 s each in white.
					if (inputDevicesMonitor.getButton("endStage").isReleased()) {
						HeroConfig heroConfig = new HeroConfig();
						heroConfig.wave = 21;
						playGameState.getParameters().put("heroConfig", heroConfig);
						playGameState.getParameters().put("spawnerButtons", false);
						playGameState.getParameters().put("waveDisabled", Boolean.FALSE);
						transition(playGameState).fadeOut(0.3f, Color.WHITE).fadeIn(0.3f, Color.WHITE).restartNext(true)
								.start();
					}
					
					if (inputDevicesMonitor.getButton("toggleBox2dRender").isReleased()) {
						box2dDebug = !box2dDebug;
					}

					if (inputDevicesMonitor.getButton("toggleFps").isReleased()) {
						showFps = !showFps;
					}

					if (inputDevicesMonitor.getButton("toggleActiveEntities").isReleased()) {
						showActiveEntities = !showActiveEntities;
					}

					// Switches the default locale between Spanish and English (any non-Spanish
					// language becomes Spanish) and reloads the "AllTexts" bundle with the new
					// locale.
					if (inputDevicesMonitor.getButton("reloadTexts").isReleased()) {
						Resource<ResourceBundle> messages = resourceManager.get("AllTexts");
						
						if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
							Locale.setDefault(new Locale("en"));
							Gdx.app.log("clashoftheolympians", "messages reloaded in english");
						} else {
							Locale.setDefault(new Locale("es"));
							Gdx.app.log("clashoftheolympians", "messages reloaded in spanish");
						}
						
						messages.reload();
					}

					if (inputDevicesMonitor.getButton("grabScreenshot").isReleased()) {
						try {
							ScreenshotSaver.saveScreenshot("clashoftheolympians");
						} catch (IOException e) {
							logger.debug(e.getMessage(), e);
						}
					}
				}

				if (showFps) {

					// Example: 60 reported FPS and a raw delta of 0.016 s (1/0.016 = 62.5, cast to
					// 62) give "FPS: 60 - 62".
					int startIndex = fpsLabel.length();
					fpsString.delete(startIndex, fpsString.length());

					int rawFps = Gdx.graphics.getFramesPerSecond();
					addIntToString(startIndex, rawFps, fpsString);
					fpsString.append(' ');
					fpsString.append('-');
					fpsString.append(' ');

					int instantFps = (int) (1f / Gdx.graphics.getRawDeltaTime());
					addIntToString(fpsString.length(), instantFps, fpsString);
					
					int spriteBatchDrawCalls = spriteBatch.totalRenderCalls - totalRenderCalls;
					int meshRendererDrawCalls = meshRenderer.totalRenderCalls - meshRendererTotalCalls;

					// The sprite batch projection is set to the screen camera, which resize()
					// keeps in pixel units.
					spriteBatch.setProjectionMatrix(camera.combined);
					if (font != null) {
						spriteBatch.begin();
						font.draw(spriteBatch, fpsString, 10, Gdx.graphics.getHeight() - fpsYOffset);
						font.draw(spriteBatch, "renderCalls: " + (spriteBatchDrawCalls + meshRendererDrawCalls), 10,
								Gdx.graphics.getHeight() - fpsYOffset - 15);
						spriteBatch.end();
					}

				}

				// Feeds this frame's values into the perf series before updating and drawing; the
				// before-swap value is the previous frame's measurement.
				if (Game.showGraph) {
					deltaPerfData.current = Gdx.graphics.getRawDeltaTime();
					averageDeltaPerfData.current = 1f / Gdx.graphics.getFramesPerSecond();
					beforeSwapDelta.current = beforeSwapDeltaTimeValue;
					perfLogger.update();
					
					perfGraphRendererMesh.renderGraph(meshRenderer, perfGraphRenderDefinitions);
				}

				// Converts nanoseconds to seconds; the time covers everything since iniTime,
				// including overlays, but not the lock sleep below or the buffer swap.
				beforeSwapDeltaTimeValue = (System.nanoTime() - iniTime) / 1000000000f;

				if (logMemory) {
					consumedMemoryPeriodicLogger.update();
				}

				if (lockFps) {
					// 33,333,336 ns is about 33.3 ms, a 30 FPS frame; sleeping 1 ms at a time
					// until 3 ms before that mark keeps the loop near that rate.
					final long FRAME_TIME_NANOS = 33333336L;
					
					// wait in short sleeps until 3ms before the end of the frame
					long sleepUntil = iniTime + FRAME_TIME_NANOS - 3000000;
					while (System.nanoTime() < sleepUntil) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Draws two switches at x 50..150: the upper one, at 60%..70% of the height,
				// toggles rendering (show/hide) of the current state, and the lower one, at
				// 40%..50%, toggles updating (resume/pause).
				if (debugConfiguration.showEnableRenderUpdateButtons) {
					GameState gameState = getGameState();
					ImmediateModeRendererUtils.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					
					Color renderColor = renderGameStateEnabled ? Color.GREEN : Color.RED;
					
					ImmediateModeRendererUtils.fillRectangle(50, Gdx.graphics.getHeight() * 0.6f, 150, Gdx.graphics.getHeight() * 0.7f, renderColor);

					Color updateColor = updateGameStateEnabled ? Color.GREEN : Color.RED;
					ImmediateModeRendererUtils.fillRectangle(50, Gdx.graphics.getHeight() * 0.4f, 150, Gdx.graphics.getHeight() * 0.5f, updateColor);
					
					if (Gdx.input.justTouched()) {
						int x = Gdx.input.getX();
						// Touch y is measured from the top, so it is flipped to match the
						// bottom-up rectangles.
						int y = Gdx.graphics.getHeight() - Gdx.input.getY();
						
						if (new Rectangle(50, Gdx.graphics.getHeight() * 0.6f, 100, Gdx.graphics.getHeight() * 0.1f).contains(x, y) ) {
							renderGameStateEnabled = !renderGameStateEnabled;
							if (renderGameStateEnabled)
								gameState.show();
							else 
								gameState.hide();
						}
						if (new Rectangle(50, Gdx.graphics.getHeight() * 0.4f, 100, Gdx.graphics.getHeight() * 0.1f).contains(x, y)) {
							updateGameStateEnabled = !updateGameStateEnabled;
							if (updateGameStateEnabled)
								gameState.resume();
							else
								gameState.pause();
						}
					}
				}
				
			} catch (Exception e) {
				// Only the causes of the caught exception are searched, not the exception itself;
				// anything else is rethrown with texture diagnostics attached.
				OpenGLOutOfMemoryException outOfMemoryException = findOutOfMemoryException(e);
				if (outOfMemoryException == null)
					throw new RuntimeException("Extra Data: " + GpuMemUtils.checkDuplicateTextureErrors(), e);
				
				// Frees resources, records the error and shows the dialog once; leavingApplication
				// then keeps later frames to a plain clear.
				resourceManager.unloadAll();
				
				errorDumper.dumpError(new RuntimeException("Captured out of memory exception, showing dialog", outOfMemoryException));
				errorDialogUtils.showOutOfMemoryError();
				
				leavingApplication = true;
			}
		}
	}

	/**
	 * Walks the cause chain from e.getCause() and returns the first OpenGLOutOfMemoryException, or
	 * null when the chain ends without one.
	 */
	private OpenGLOutOfMemoryException findOutOfMemoryException(Exception e) {
		Throwable cause = e.getCause();
		while (cause != null) {
			if (cause instanceof OpenGLOutOfMemoryException) {
				return (OpenGLOutOfMemoryException) cause;
			}
			cause = cause.getCause();
		}
		return null;
	}

	/**
	 * Writes value's decimal digits at startIndex, dropping anything after them, from last digit
	 * to first. Example: value 57 at index 5 sets length 7, puts '7' at 6 and '5' at 5. Values of
	 * 10000 or more keep only their last four digits.
	 */
	private void addIntToString(int startIndex, int value, StringBuilder stringBuilder) {
		int digitsCount;

		if (value < 10)
			digitsCount = 1;
		else if (value < 100)
			digitsCount = 2;
		else if (value < 1000)
			digitsCount = 3;
		else
			digitsCount = 4;

		stringBuilder.setLength(startIndex + digitsCount);

		for (int i = 0; i < digitsCount; i++) {
			int digit = value % 10;
			value /= 10;
			stringBuilder.setCharAt(startIndex + digitsCount - i - 1, Character.forDigit(digit, 10));
		}

	}

	@Override
	public void resume() {
		Gdx.app.log("clashoftheolympians", "Game resuming");
		// Puts the profile locale back as the JVM default before states resume.
		Locale.setDefault(profile.locale);
		super.resume();
		Gdx.app.log("clashoftheolympians", "Game resumed");
	}

	@Override
	public void pause() {
		Gdx.app.log("clashoftheolympians", "Game pausing");
		GameState gameState = getGameState();
		// On pause, moves to the super pause state and remembers where to return, unless it is
		// not built yet, already there or the feature is disabled. With disableSuperPause set,
		// the base pause is skipped as well.
		if (superPauseGameState != null && gameState != superPauseGameState && !disableSuperPause) {
			// The super pause state receives the interrupted state under "previousGameState";
			// restartNext(true) and delayed(false) are passed to the transition before it starts.
			superPauseGameState.getParameters().put("previousGameState", gameState);
			transition(superPauseGameState).restartNext(true).delayed(false).start();
		}
		if (!disableSuperPause)
			super.pause();
		Gdx.app.log("clashoftheolympians", "Game paused");
	}

	@Override
	public void dispose() {
		// A failure in any step is logged and dumped instead of being thrown, and the steps after
		// it are skipped.
		try {
			super.dispose();
			spriteBatch.dispose();
			resourceManager.unloadAll();
			perfGraphRendererMesh.dispose();
			ImmediateModeRendererUtils.disposeRenderer();
		} catch (final Exception e) {
			Gdx.app.log("clashoftheolympians", "Error while executing game Dispose", e);
			errorDumper.dumpError(new RuntimeException("We catched an error while executing game dispose", e));
		}
	}

	/**
	 * Logs heap figures at most every 10 seconds while logMemory is on; dividing by 1E6 gives
	 * decimal megabytes.
	 */
	private PeriodicLogger consumedMemoryPeriodicLogger = new PeriodicLogger(TimeUnit.SECONDS.toNanos(10)) {
		@Override
		public void log() {
			Gdx.app.log("clashoftheolympians", "JAVA HEAP SIZE(total): " + Runtime.getRuntime().totalMemory() / 1E6f + " MB");
			Gdx.app.log("clashoftheolympians", "JAVA HEAP SIZE(used): " + Gdx.app.getJavaHeap() / 1E6f + " MB");
			Gdx.app.log("clashoftheolympians", "JAVA HEAP SIZE(free): " + Runtime.getRuntime().freeMemory() / 1E6f + " MB");

			Gdx.app.log("clashoftheolympians", "NATIVE HEAP SIZE: " + Gdx.app.getNativeHeap() / 1E6f + " MB");

			Gdx.app.log("clashoftheolympians",
					"BufferUtils.allocatedBytes: " + BufferUtils.getAllocatedBytesUnsafe() / 1E6f + " MB");
		}
	};

	private final Color clearColor = new Color();
	/**
	 * Flipped by the on-screen debug switches in render().
	 */
	public boolean renderGameStateEnabled = true;
	public boolean updateGameStateEnabled = true;
	/**
	 * When true, render() sleeps to hold frames near 30 per second.
	 */
	public boolean lockFps = false;

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		camera.setToOrtho(false, width, height);

		// A new camera is made on each resize and shifted by half the size so that (0,0) maps to
		// the bottom-left corner; at 800x480 it is centred on (400, 240).
		perfGraphRendererMesh.camera = new OrthographicCamera(width, height);

		perfGraphRendererMesh.camera.translate(width / 2f, height / 2f, 0);
		perfGraphRendererMesh.camera.update();
	}
}
