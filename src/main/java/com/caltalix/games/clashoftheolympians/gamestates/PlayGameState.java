/*
 * Runs one stage of play. init builds an entity world, a Box2D physics world, a UI stage and
 * per-stage resource managers, then spawns the hero, temple, controller and HUD, and sets up
 * either a wave-driven normal stage or, once the wave index is past the last wave, the Hades end
 * scene. A child injector holds the per-stage objects (points, strokes, stores, physics world,
 * stage, resource manager), so templates, systems and scripts built afterwards get them through
 * injectMembers or getInstance. Each frame, update advances animations, UI actors, the stroke and
 * the entity world, and on desktop it also reads debug keys; render draws a background mesh, the
 * entity world and then the UI stage. Scripts attached to entities decide when the stage ends and
 * call stageClear, gameOver or victory, which pass results through another game state's parameters
 * and start a transition to it.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.commons.values.converters.CommonConverters;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.transitions.TimeTransition;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.WorldWrapper;
import com.caltalix.commons.artemis.components.PropertiesComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.render.RenderLayers;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.systems.ActiveEntitiesCounterSystem;
import com.caltalix.commons.artemis.systems.AliveSystem;
import com.caltalix.commons.artemis.systems.ContainerSystem;
import com.caltalix.commons.artemis.systems.CustomRenderLayerSpriteBatchImpl;
import com.caltalix.commons.artemis.systems.EntityStoreRefresherSystem;
import com.caltalix.commons.artemis.systems.GroupSystem;
import com.caltalix.commons.artemis.systems.MovementSystem;
import com.caltalix.commons.artemis.systems.OwnerSystem;
import com.caltalix.commons.artemis.systems.PhysicsSystem;
import com.caltalix.commons.artemis.systems.PreviousStateSpatialSystem;
import com.caltalix.commons.artemis.systems.RenderLayerSpriteBatchImpl;
import com.caltalix.commons.artemis.systems.RenderableSystem;
import com.caltalix.commons.artemis.systems.ScriptSystem;
import com.caltalix.commons.artemis.systems.SpriteUpdateSystem;
import com.caltalix.commons.artemis.systems.TagSystem;
import com.caltalix.commons.artemis.systems.TimingWordWrapper;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityFactoryImpl;
import com.caltalix.commons.artemis.utils.EntityStore;
import com.caltalix.commons.gdx.AverageFPS;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.debug.ActiveEntitiesDebugRender;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.artemis.stores.TemplateStoreFactory;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.commons.gdx.camera.Libgdx2dCameraTransformImpl;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.gdx.graphics.ImmediateModeRendererUtils;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.gdx.time.TimeStepProviderGameStateImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.text.CustomDecimalFormat;
import com.caltalix.commons.utils.TextFormatUtils;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.componentsengine.utils.RandomAccessWithKey;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.EnemySpawnHelper;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.HeroSpawnerHelper;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.StageResult;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.HadesHealthActor;
import com.caltalix.games.clashoftheolympians.actors.HeroStaminaActor;
import com.caltalix.games.clashoftheolympians.actors.LabelUpdatePointsAction;
import com.caltalix.games.clashoftheolympians.actors.TextBalloonActor;
import com.caltalix.games.clashoftheolympians.actors.TrajectoryActor;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.resources.AchillesResources;
import com.caltalix.games.clashoftheolympians.resources.EnemiesResources;
import com.caltalix.games.clashoftheolympians.resources.HadesResources;
import com.caltalix.games.clashoftheolympians.resources.HeraclesResources;
import com.caltalix.games.clashoftheolympians.resources.PerseusResources;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.scripts.EndStageScript;
import com.caltalix.games.clashoftheolympians.systems.CorrectProjectileDirectionSystem;
import com.caltalix.games.clashoftheolympians.systems.DamageTextSpawnerSystem;
import com.caltalix.games.clashoftheolympians.systems.DamageTextUpdaterSystem;
import com.caltalix.games.clashoftheolympians.systems.DecorationRemoverSystem;
import com.caltalix.games.clashoftheolympians.systems.GravitySystem;
import com.caltalix.games.clashoftheolympians.systems.HitAreaSystem;
import com.caltalix.games.clashoftheolympians.systems.LayerAnimationSystem;
import com.caltalix.games.clashoftheolympians.systems.ProjectileLeftOverSystem;
import com.caltalix.games.clashoftheolympians.systems.ProjectileRemoveWhenOutsideWorldSystem;
import com.caltalix.games.clashoftheolympians.systems.ScoreActorsSystem;
import com.caltalix.games.clashoftheolympians.systems.UpdateAnimationSystem;
import com.caltalix.games.clashoftheolympians.templates.CloudTemplate;
import com.caltalix.games.clashoftheolympians.templates.ControllerTemplate;
import com.caltalix.games.clashoftheolympians.templates.DamageTextTemplate;
import com.caltalix.games.clashoftheolympians.templates.EnemyWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.GroundTemplate;
import com.caltalix.games.clashoftheolympians.templates.SecondControllerTemplate;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.BloodTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.CommonHitParticleTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.CyclopsTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.GhostTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.GoblinTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.HadesTargetTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.HadesTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.HarpyTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.ManticoreTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.MinotaurTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SatyrTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SnakemanTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SuccubusMissileEnemyTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.SuccubusTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.WeaponLeftOverTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.ArrowProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicAttackTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.EnemySpecialPowerDamageTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HeraclesProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.SpearProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.spawners.AutomaticSpawnerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.ThunderLightningBoltTemplate;
import com.caltalix.games.clashoftheolympians.templates.temple.TempleDustParticleTemplate;
import com.caltalix.games.clashoftheolympians.templates.temple.TempleHealthLabelTemplate;
import com.caltalix.games.clashoftheolympians.templates.temple.TempleTemplate;
import com.caltalix.games.clashoftheolympians.templates.temple.ViejoNormalTemplate;
import com.caltalix.games.clashoftheolympians.templates.temple.ViejoTemplate;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.games.clashoftheolympians.waves.Event;
import com.caltalix.games.clashoftheolympians.waves.WaveSpawner;
import com.caltalix.games.clashoftheolympians.waves.WaveStatistics;
import com.caltalix.games.clashoftheolympians.waves.WavesData;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerChildImpl;
import com.caltalix.resources.ResourceManagerImpl;
import com.caltalix.tools.cantunethis.PropertyManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The game drives this state's lifecycle: the setters below run before init, update and render run
 * each frame, pause and resume toggle activity, and dispose ends it.
 */
public class PlayGameState extends GameStateImpl {

	/**
	 * World camera zoom, computed in init as 16 * 2 * screenScale, the same factor given to
	 * worldCamera.zoom.
	 */
	float zoom;

	WorldWrapper scene;

	private AverageFPS averageFps;
	/**
	 * True only between resume and pause; render samples the average FPS only while it is set, so
	 * the reported FPS leaves out time spent in other states.
	 */
	private boolean activeGameState;
	/**
	 * When true, generateNormalClouds returns at once, both during init and when the end scene
	 * asks for clouds.
	 */
	boolean disableClouds = false;

	private Points points;
	Analytics analytics;
	private Music music;
	ResourceManager<String> resourceManager;
	EntityBuilderNew entityBuilder;
	Injector injector;
	Game game;
	AudioPlayer audioPlayer;
	PropertyManager propertyManager;
	Injector childInjector;

	public Stage stage;

	private EnemySpawnHelper enemySpawnerHelper;

	AdMobView adMobView;

	/**
	 * Full-screen sky gradient for normal stages. It stays null in the end scene, where render
	 * draws a mesh stored on the end-stage entity instead.
	 */
	private Mesh normalBackgroundMesh;
	Libgdx2dCamera worldCamera;
	/**
	 * Zoomed by screenScale alone; only the Background render layer uses it.
	 */
	private Libgdx2dCamera backgroundCamera;

	/**
	 * Scene and hero managers are kept so that dispose can unload what init loaded.
	 */
	private ResourceManager<String> sceneResourceManager;
	private ResourceManager<String> heroResourceManager;
	private StageResult stageResult;
	/**
	 * Orthographic camera in screen pixels, shifted by half the screen so that (0,0) is the
	 * bottom-left corner; it is used only to draw background meshes.
	 */
	private Camera meshesCamera;

	/**
	 * Reused every frame: render keeps the first 8 characters ("render: ") and rewrites the number
	 * only when the render-call count changes, so no new string is built each frame.
	 */
	StringBuilder renderCallsStringBuilder = new StringBuilder("render: ");
	CustomDecimalFormat decimalFormat = new CustomDecimalFormat(5);

	int previousRenderCalls;

	private EntityStores entityStores;

	/**
	 * Filled by createHudContainer with the pause button's rectangle in HUD coordinates. The same
	 * instance is handed to the controller template before the HUD exists, so the controller sees
	 * real values only once the HUD is built.
	 */
	private Rectangle pauseButtonBounds;

	private ActiveEntitiesCounterSystem activeEntitiesCounterSystem;
	ActiveEntitiesDebugRender activeEntitiesDebugRender;

	/**
	 * True when waves are enabled and the hero's wave index is at or past the last wave; it
	 * switches init to the Hades end scene.
	 */
	private Boolean endGame;
	AnimationManager animationManager;
	/**
	 * Created inside createHudContainer, so init must build the HUD before it writes the temple
	 * health into this label.
	 */
	private Label templeHealthLabel;

	private float screenScale;
	private Table hudContainer;
	/**
	 * Non-null only in the end scene; render reads its BackgroundMesh property to pick the
	 * background.
	 */
	private Entity endStageEntity;

	private Entity controllerEntity;

	/**
	 * Gates scene.update in update(); init sets it to true once every system is registered.
	 */
	private boolean sceneUpdateEnabled;

	SpriteBatch spriteBatch;

	BitmapFont font;

	TextFormatUtils textFormatUtils;

	/**
	 * Gates the desktop debug keys read in update().
	 */
	private boolean inputEnabled;

	GamePreferences gamePreferences;

	public HeroConfig heroConfig;

	/**
	 * Bound in the child injector as "stroke" for the controller templates; update() advances it
	 * each frame.
	 */
	private SecondControllerTemplate.Stroke stroke;

	/**
	 * Bound as "debugStroke"; render draws its points when Game.debugStroke is set.
	 */
	private SecondControllerTemplate.DebugStroke debugStroke;

	/**
	 * Maps named buttons to keys; update() polls it once per tick before any button is read.
	 */
	InputDevicesMonitorImpl<String> inputMonitor;

	private ActorsFactory actorsFactory;

	MeshRenderer meshRenderer;

	public void setGame(Game game) {
		this.game = game;
	}

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	public void setPropertyManager(PropertyManager propertyManager) {
		this.propertyManager = propertyManager;
	}

	public void setResourceManager(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	DebugConfiguration debugConfiguration;

	/**
	 * Builds the whole stage. Order matters: resources are loaded before any template uses them,
	 * stores are filled before entities draw from them, systems are registered before scene.init,
	 * the hero is spawned before the controller and HUD that read its weapon, and the HUD exists
	 * before its temple label is written.
	 */
	@Override
	public void init() {
		// Starts the FPS sampler here; render feeds it only while activeGameState is true.
		averageFps = new AverageFPS();
		averageFps.start();

		activeGameState = false;

		// Start time for the init duration, which is logged and sent to analytics at the end of
		// init.
		long iniTime = System.currentTimeMillis();

		font = resourceManager.getResourceValue("DefaultFont");
		// Black default font, also used by the active-entities debug render and the render-call
		// counter.
		font.setColor(0f, 0f, 0f, 1f);

		inputEnabled = true;

		animationManager = new AnimationManager();

		// A static flag selects the timing wrapper; logAndStartTimings prints its timings when the
		// game is paused.
		if (Game.timingWorldWrapper)
			scene = new TimingWordWrapper(new World());
		else
			scene = new WorldWrapper(new World());

		// The back-key listener logs its own analytics tag and then takes the same pauseGame path
		// as the HUD pause button; returning true marks the key as handled.
		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
			@Override
			public boolean handleKeyUp(int keyCode) {
				analytics.logEvent("PLAYGAMESTATE-PAUSE", AnalyticsTags.params().backWithAndroidButton());
				pauseGame();
				return true;
			}
		});

		stage = new StageWithListener(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true, spriteBatch, backKeyListener);

		// The child injector scopes every binding below to this stage, so objects created through
		// it resolve this stage's points, stores, physics world and resource manager.
		childInjector = injector.createChildInjector();

		float virtualWidth = 800;
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// Virtual width of 800: a screen 1600 pixels wide gives screenScale 2 and a world camera
		// zoom of 16 * 2 * 2 = 64.
		screenScale = width / virtualWidth;

		backgroundCamera = new Libgdx2dCameraTransformImpl(0, 0);
		backgroundCamera.zoom(screenScale);

		worldCamera = new Libgdx2dCameraTransformImpl(0, 0);
		worldCamera.zoom(16 * 2 * screenScale);

		// Same -10 vertical gravity as baseGravity in createHudContainer, where the trajectory
		// preview adds hero-specific extra gravity on top.
		Vector2 gravity = new Vector2(0, -10f);

		com.badlogic.gdx.physics.box2d.World physicsWorld = new com.badlogic.gdx.physics.box2d.World(gravity, true);
		entityBuilder = new EntityBuilderNew(scene.getWorld());
		BodyBuilder bodyBuilder = new BodyBuilder(physicsWorld);

		EntityFactory entityFactory = new EntityFactoryImpl(scene.getWorld());

		// When no heroConfig parameter is present, a fresh default HeroConfig is used.
		heroConfig = (HeroConfig) getParameters().get("heroConfig", new HeroConfig());

		int waveIndex = heroConfig.wave;

		Boolean waveDisable = getParameters().get("waveDisabled", false);
		endGame = false;

		// A wave index equal to or past the wave count means every wave is done: the end scene
		// runs and normal waves are turned off. For example, with 10 waves, index 10 triggers the
		// end scene. An explicit waveDisabled=true skips this check, so endGame stays false.
		if (waveDisable == false && waveIndex >= game.waves.waves.length) {
			endGame = true;
			waveDisable = true;
		}

		// First load hero resources.

		sceneResourceManager = null;
		heroResourceManager = null;

		// Hero resources are declared through a composite whose parent is the shared manager,
		// while heroResourceManager is the child the loop below counts and loads.
		heroResourceManager = new ResourceManagerImpl<String>();
		ResourceManager<String> compositeResourceManager = new ResourceManagerChildImpl<String>(resourceManager, heroResourceManager);

		if (heroConfig.hero == Hero.Achilles)
			new AchillesResources(compositeResourceManager).declare();
		else if (heroConfig.hero == Hero.Perseus)
			new PerseusResources(compositeResourceManager).declare();
		else
			new HeraclesResources(compositeResourceManager).declare();

		// Loads every resource counted by the hero manager up front, before any template needs it.
		for (int i = 0; i < heroResourceManager.getResourcesCount(); i++)
			heroResourceManager.getResourceFromIndex(i).load();

		// From here on heroResourceManager is the composite, so the scene composite below chains
		// on top of both the shared and hero resources, and dispose unloads through this
		// composite.
		heroResourceManager = compositeResourceManager;

		// The end scene declares Hades resources and a normal stage declares enemy resources;
		// either way the resulting three-level composite is bound as "resourceManager" for
		// everything built through the child injector.
		if (endGame) {
			sceneResourceManager = new ResourceManagerImpl<String>();
			compositeResourceManager = new ResourceManagerChildImpl<String>(heroResourceManager, sceneResourceManager);
			new HadesResources(compositeResourceManager).declare();

			for (int i = 0; i < sceneResourceManager.getResourcesCount(); i++) {
				// Per-resource load logging only when not a release build.
				if (!debugConfiguration.releaseVersion) {
					String resourceId = sceneResourceManager.getKeyFromIndex(i);
					Gdx.app.log("clashoftheolympians", "Loading HadesResources resource: " + resourceId);
				}
				sceneResourceManager.getResourceFromIndex(i).load();
			}

			childInjector.bind("resourceManager", compositeResourceManager);
		} else {
			sceneResourceManager = new ResourceManagerImpl<String>();
			compositeResourceManager = new ResourceManagerChildImpl<String>(heroResourceManager, sceneResourceManager);

			new EnemiesResources(compositeResourceManager).declare();

			for (int i = 0; i < sceneResourceManager.getResourcesCount(); i++)
				sceneResourceManager.getResourceFromIndex(i).load();

			childInjector.bind("resourceManager", compositeResourceManager);
		}

		WavesData.WaveData wave;

		// No wave data when waves are disabled, whether by parameter or because this is the end
		// scene.
		if (waveDisable) {
			wave = null;
		} else {
			wave = game.waves.waves[waveIndex];
		}

		WaveStatistics waveStatistics;

		// Wave statistics size the entity pools below; a missing wave uses WaveStatistics.fakeWave
		// so the pools are still sized.
		if (wave != null)
			waveStatistics = new WaveStatistics(wave);
		else
			waveStatistics = new WaveStatistics(WaveStatistics.fakeWave());

		// The end scene overrides this with an empty wave that has no sub-waves, so every enemy's
		// recommended pool count comes from a wave with no content.
		if (endGame) {
			WavesData.WaveData waveData = new WavesData.WaveData();
			waveData.content = new WavesData.SubWaveData[] {};
			waveStatistics = new WaveStatistics(waveData);
		}

		Resource<ResourceBundle> messagesResoruce = resourceManager.get("AllTexts");

		entityStores = new EntityStores();
		stageResult = new StageResult();

		// Only a real wave sets the money awarded; otherwise totalMoney keeps the StageResult
		// default.
		if (wave != null) {
			stageResult.totalMoney = wave.money;
		}

		// Points write into stageResult, and the starting total carries over from the hero's
		// config.
		points = new Points(stageResult);
		points.points = heroConfig.points;

		debugStroke = new SecondControllerTemplate.DebugStroke();
		stroke = new SecondControllerTemplate.Stroke();

		childInjector.bind("debugStroke", debugStroke);
		childInjector.bind("stroke", stroke);
		childInjector.bind("points", points);
		childInjector.bind("stage", stage);
		childInjector.bind("bodyBuilder", bodyBuilder);
		childInjector.bind("entityFactory", entityFactory);
		childInjector.bind("entityBuilder", entityBuilder);
		childInjector.bind("physicsWorld", physicsWorld);
		childInjector.bind("entityStores", entityStores);

		// This time step provider reads this state's delta, so systems built through the injector
		// follow this state's clock.
		childInjector.bind("timeStepProvider", new TimeStepProviderGameStateImpl(this));

		// Built first and then bound, so later injections such as the wave spawner share this one
		// helper, which the desktop spawn keys also use.
		enemySpawnerHelper = childInjector.getInstance(EnemySpawnHelper.class);
		childInjector.bind("enemySpawnHelper", enemySpawnerHelper);

		actorsFactory = childInjector.getInstance(ActorsFactory.class);

		// End-scene pools created ahead of time: one lightning bolt, four ghosts, three Hades
		// targets and three target explosions.
		if (endGame) {
			entityStores.put(1, childInjector.injectMembers(new TemplateStoreFactory(ThunderLightningBoltTemplate.class)));
			int precreatedGhosts = 4;
			int precreatedHadesTargets = 3;
			entityStores.put(precreatedGhosts, childInjector.injectMembers(new TemplateStoreFactory(GhostTemplate.class)));
			entityStores.put(precreatedHadesTargets, childInjector.injectMembers(new TemplateStoreFactory(HadesTargetTemplate.class)));
			entityStores.put(precreatedHadesTargets, childInjector.injectMembers(new TemplateStoreFactory(HadesTargetTemplate.HadesTargetExplosionTemplate.class)));
		}

		// Each enemy type gets pools sized to the wave's recommended count for that type: the
		// enemy itself, its blood sprite, and for some types projectiles, attacks or weapon
		// leftovers.
		int satyrCount = waveStatistics.getRecommendedStore(Event.Satyr);
		entityStores.put(satyrCount, childInjector.injectMembers(new TemplateStoreFactory(SatyrTemplate.class)));
		// String-keyed stores share BloodTemplate but differ in the sprite id given to the helper,
		// so each enemy type has its own blood pool under its own key.
		entityStores.put("SatyrBloodSprite", satyrCount, childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper(
				"SatyrBloodSprite")))));
		// Weapon leftovers also use string keys, one pool per animation id, sized like the enemy
		// pool.
		entityStores.put("SatyrWeaponDyingAnimation", satyrCount,
				childInjector.injectMembers(new TemplateStoreFactory(childInjector
						.injectMembers(new WeaponLeftOverTemplate.WeaponLeftOverDefinitionTemplateHelper("SatyrWeaponDyingAnimation")))));

		int goblinCount = waveStatistics.getRecommendedStore(Event.Goblin);
		entityStores.put(goblinCount, childInjector.injectMembers(new TemplateStoreFactory(GoblinTemplate.class)));
		entityStores.put("GoblinBloodSprite", goblinCount, childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper(
				"GoblinBloodSprite")))));

		int harpyCount = waveStatistics.getRecommendedStore(Event.Harpy);
		entityStores.put(harpyCount, childInjector.injectMembers(new TemplateStoreFactory(HarpyTemplate.class)));
		entityStores.put(harpyCount, childInjector.injectMembers(new TemplateStoreFactory(HarpyTemplate.HarpyProjectileTemplate.class)));
		entityStores.put("HarpyBloodSprite", harpyCount, childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper(
				"HarpyBloodSprite")))));

		int snakemanCount = waveStatistics.getRecommendedStore(Event.Snakeman);
		entityStores.put(snakemanCount, childInjector.injectMembers(new TemplateStoreFactory(SnakemanTemplate.class)));
		entityStores.put(snakemanCount, childInjector.injectMembers(new TemplateStoreFactory(SnakemanTemplate.SnakemanAttackTemplate.class)));
		entityStores.put("SnakemanBloodSprite", snakemanCount,
				childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper("SnakemanBloodSprite")))));

		int succubusCount = waveStatistics.getRecommendedStore(Event.Succubus);
		entityStores.put(succubusCount, childInjector.injectMembers(new TemplateStoreFactory(SuccubusTemplate.class)));
		entityStores.put(succubusCount, childInjector.injectMembers(new TemplateStoreFactory(SuccubusMissileEnemyTemplate.class)));
		entityStores.put("SuccubusBloodSprite", succubusCount,
				childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper("SuccubusBloodSprite")))));

		int minotaurCount = waveStatistics.getRecommendedStore(Event.Minotaur);
		entityStores.put(minotaurCount, childInjector.injectMembers(new TemplateStoreFactory(MinotaurTemplate.class)));
		entityStores.put("MinotaurBloodSprite", minotaurCount,
				childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper(
						"MinotaurBloodSprite")))));

		entityStores.put("MinotaurWeaponDyingAnimation", minotaurCount,
				childInjector.injectMembers(new TemplateStoreFactory(childInjector
						.injectMembers(new WeaponLeftOverTemplate.WeaponLeftOverDefinitionTemplateHelper("MinotaurWeaponDyingAnimation")))));

		int cyclopsCount = waveStatistics.getRecommendedStore(Event.Cyclops);
		entityStores.put(cyclopsCount, childInjector.injectMembers(new TemplateStoreFactory(CyclopsTemplate.class)));
		entityStores.put(cyclopsCount, childInjector.injectMembers(new TemplateStoreFactory(CyclopsTemplate.CyclopsRangedAttackTemplate.class)));
		entityStores.put(cyclopsCount, childInjector.injectMembers(new TemplateStoreFactory(CyclopsTemplate.CyclopsHitParticleTemplate.class)));
		entityStores.put("CyclopsBloodSprite", cyclopsCount, childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper(
				"CyclopsBloodSprite")))));

		int manticoreCount = waveStatistics.getRecommendedStore(Event.Manticore);
		entityStores.put(manticoreCount, childInjector.injectMembers(new TemplateStoreFactory(ManticoreTemplate.class)));
		entityStores.put(manticoreCount, childInjector.injectMembers(new TemplateStoreFactory(ManticoreTemplate.ManticoreProjectileTemplate.class)));
		entityStores.put(manticoreCount, childInjector.injectMembers(new TemplateStoreFactory(ManticoreTemplate.ManticoreMultipleProjectileTemplate.class)));
		entityStores.put("ManticoreBloodSprite", manticoreCount,
				childInjector.injectMembers(new TemplateStoreFactory(childInjector.injectMembers(new BloodTemplate.BloodDefinitionTemplateHelper(
						"ManticoreBloodSprite")))));

		// Sum of seven types; manticore is left out here and added back where a pool needs it.
		int semiTotalEnemiesCount = satyrCount + goblinCount + harpyCount + snakemanCount + succubusCount + cyclopsCount + minotaurCount;

		// The enemy weapon pool is sized by the succubus count alone.
		entityStores.put(succubusCount, childInjector.injectMembers(new TemplateStoreFactory(EnemyWeaponTemplate.class)));
		// One special-power damage entity per enemy of all eight types. For example, 3 satyrs, 2
		// goblins and 1 manticore with no other enemies gives 6.
		entityStores.put(semiTotalEnemiesCount + manticoreCount, childInjector.injectMembers(new TemplateStoreFactory(EnemySpecialPowerDamageTemplate.class)));
		// Basic weapons are pooled for every type except succubus and manticore.
		entityStores.put(satyrCount + goblinCount + harpyCount + snakemanCount + minotaurCount + cyclopsCount,
				childInjector.injectMembers(new TemplateStoreFactory(BasicWeaponTemplate.class)));

		// Basic attacks are pooled only for satyrs, goblins and minotaurs; hit particles for
		// satyrs, goblins, harpies, minotaurs and manticores.
		entityStores.put(satyrCount + goblinCount + minotaurCount, childInjector.injectMembers(new TemplateStoreFactory(BasicAttackTemplate.class)));
		entityStores.put(satyrCount + goblinCount + harpyCount + minotaurCount + manticoreCount, childInjector.injectMembers(new TemplateStoreFactory(CommonHitParticleTemplate.class)));

		// A fixed pool of 25 damage texts, whatever the wave contains.
		entityStores.put(25, childInjector.injectMembers(new TemplateStoreFactory(DamageTextTemplate.class)));

		// Four sprite-batch layers, each given a pair of bounds and a camera. Background uses the
		// screen-scaled background camera and the other three use the world camera. Background is
		// told not to end the batch, and only the last world layer is told to end it.
		RenderLayers renderLayers = new RenderLayers();
		renderLayers
				.add("Background", new RenderLayerSpriteBatchImpl(-5000, -100, backgroundCamera, spriteBatch, true, RenderLayerSpriteBatchImpl.OptimizationParameters.optimizationsDisabled().setEndBatch(false)), true);
		renderLayers.add("WorldBackground",
				new CustomRenderLayerSpriteBatchImpl(-100, 0, worldCamera, spriteBatch, RenderLayerSpriteBatchImpl.OptimizationParameters.optimizationsEnabled().setUpdateCamera(true)), true);
		renderLayers.add("WorldEnemies", new CustomRenderLayerSpriteBatchImpl(0, 100, worldCamera, spriteBatch, RenderLayerSpriteBatchImpl.OptimizationParameters.optimizationsEnabled()), true);
		renderLayers.add("WorldOtherStuff", new CustomRenderLayerSpriteBatchImpl(100, 200, worldCamera, spriteBatch, RenderLayerSpriteBatchImpl.OptimizationParameters.optimizationsEnabled()
				.setEndBatch(true)), true);

		// Kept as a field because the debug render reads its counts during render.
		activeEntitiesCounterSystem = childInjector.injectMembers(new ActiveEntitiesCounterSystem());
		scene.addUpdateSystem(activeEntitiesCounterSystem);

		activeEntitiesDebugRender = new ActiveEntitiesDebugRender(font, scene.getWorld(), activeEntitiesCounterSystem);

		// Update systems are added in this order: grouping and previous-state capture first, then
		// physics, movement, scripts, animation and hit areas, then relationship bookkeeping,
		// damage texts, decoration removal, store refresh and score actors.
		scene.addUpdateSystem(new GroupSystem());
		scene.addUpdateSystem(new PreviousStateSpatialSystem());

		scene.addUpdateSystem(childInjector.injectMembers(new PhysicsSystem(physicsWorld, 1, 1)));

		scene.addUpdateSystem(childInjector.injectMembers(new MovementSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new ProjectileLeftOverSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new ScriptSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new ProjectileRemoveWhenOutsideWorldSystem(Constants.MIN_X, Constants.MAX_X, 0.1f)));

		scene.addUpdateSystem(childInjector.injectMembers(new UpdateAnimationSystem()));
		scene.addUpdateSystem(childInjector.injectMembers(new HitAreaSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new LayerAnimationSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new CorrectProjectileDirectionSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new GravitySystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new ContainerSystem()));
		scene.addUpdateSystem(childInjector.injectMembers(new OwnerSystem()));
		scene.addUpdateSystem(childInjector.injectMembers(new TagSystem()));
		scene.addUpdateSystem(childInjector.injectMembers(new AliveSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new DamageTextSpawnerSystem()));
		scene.addUpdateSystem(childInjector.injectMembers(new DamageTextUpdaterSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new DecorationRemoverSystem()));
		scene.addUpdateSystem(childInjector.injectMembers(new EntityStoreRefresherSystem()));

		scene.addUpdateSystem(childInjector.injectMembers(new ScoreActorsSystem(worldCamera, getScale())));

		// Render systems: sprites are updated with this state's time step, drawn layer by layer,
		// and then the Box2D debug renderer draws over the world camera.
		scene.addRenderSystem(childInjector.injectMembers(new SpriteUpdateSystem(new TimeStepProviderGameStateImpl(this))));

		scene.addRenderSystem(childInjector.injectMembers(new RenderableSystem(renderLayers)));
		scene.addRenderSystem(new com.caltalix.games.clashoftheolympians.systems.Box2dRenderSystem(worldCamera, physicsWorld, new com.badlogic.gdx.physics.box2d.Box2DDebugRenderer()));

		// Called once all update and render systems are added.
		scene.init();

		sceneUpdateEnabled = true;

		// One controller is shared by the hero spawner, the controller entity, the trajectory
		// preview and the stamina bar; stamina starts full at 1.
		Controller controller = new Controller();
		controller.stamina = 1f;

		zoom = 16 * 2 * screenScale;

		normalBackgroundMesh = null;

		// Static mountains at world (115, 25) on layer -900, which lies between the Background
		// layer's -5000 and -100 bounds; the end-stage script also receives this entity.
		Entity normalMountains = entityBuilder.template(childInjector.getInstance(StaticSpriteTemplate.class), //
				new ParametersWrapper() //
						.put("spriteId", "MountainsSprite") //
						.put("useSpriteSize", true)//
						.put("center", new Vector2(0f, 0f)) //
						.put("spatial", new SpatialImpl(115f, 25f)) //
						.put("layer", -900) //
		).build();

		if (endGame == false) { // if endgame: don't create clouds

			// Top and bottom colors of the full-screen sky gradient.
			Color topColor = new Color(0.69f, 0.86f, 0.81f, 1f);
			Color bottomColor = new Color(0.92f, 0.98f, 0.98f, 1f);
			normalBackgroundMesh = createBackgroundMesh(width, height, topColor, bottomColor);

			generateNormalClouds();
		}

		entityBuilder.template(childInjector.getInstance(GroundTemplate.class)).build();

        Integer templeUpgradeLevel = heroConfig.temple;

        // Four temple dust particles are pooled under the template class key before the temple is
        // built.
        entityStores.put(TempleDustParticleTemplate.class, 4, childInjector.injectMembers(new TemplateStoreFactory(TempleDustParticleTemplate.class)));
        // The upgrade level is cast to Object to go into the parameters map.
        Entity temple = entityBuilder.template(childInjector.getInstance(TempleTemplate.class), new ParametersWrapper().put("upgradeLevel", (Object) templeUpgradeLevel)).build();


		HeroSpawnerHelper heroSpawnerHelper = childInjector.getInstance(HeroSpawnerHelper.class);
		HeroConfig controllerHeroConfig = heroConfig;

		// In the end scene the hero spawns from a copy of the config with special power type 0,
		// and the controller receives that copy; heroConfig itself is left unchanged.
		if (!endGame) {
			heroSpawnerHelper.spawnHero(heroConfig, stageResult, controller);
		} else {
			HeroConfig endStageHeroConfig = new HeroConfig();
			endStageHeroConfig.set(heroConfig);
			endStageHeroConfig.specialPowerType = 0;

			heroSpawnerHelper.spawnHero(endStageHeroConfig, stageResult, controller);
			controllerHeroConfig = endStageHeroConfig;
		}

		// spawnHero creates this weapon entity; the second controller and the HUD trajectory both
		// read it, so the hero must be spawned first.
		Entity weaponEntity = heroSpawnerHelper.weaponEntity;

		// Controller type defaults to 2 and is written back so a restart keeps the same choice.
		// Type 1 builds ControllerTemplate; any other value builds SecondControllerTemplate, which
		// also gets the weapon entity.
		Integer controllerType = (Integer) getParameters().get("controller", 2);

		getParameters().put("controller", controllerType);

		controllerEntity = null;
		pauseButtonBounds = new Rectangle();

		if (controllerType == 1)
			controllerEntity = entityBuilder.template(childInjector.getInstance(ControllerTemplate.class), new ParametersWrapper().put("controller", controller) //
					.put("camera", worldCamera) //
					.put("heroConfig", controllerHeroConfig) //
					.put("pauseButtonBounds", pauseButtonBounds)) //
					.build();
		else
			controllerEntity = entityBuilder.template(childInjector.getInstance(SecondControllerTemplate.class), new ParametersWrapper().put("controller", controller) //
					.put("camera", worldCamera) //
					.put("heroConfig", controllerHeroConfig) //
					.put("pauseButtonBounds", pauseButtonBounds) //
					.put("weaponEntity", weaponEntity) //
			).build();

		endStageEntity = null;

		// Builds the trajectory, stamina bar, temple health, pause button and score. It also fills
		// pauseButtonBounds and creates templeHealthLabel, which later code depends on.
		hudContainer = createHudContainer(controller, weaponEntity, controllerType, endGame);

		stage.addActor(hudContainer);

		// Creating stuff for the endScene here.

		if (endGame) {

			// Sprites for the Hades health bar, its glow, the portrait and its glow, the
			// background and the glass overlay.
			Sprite healthBar = resourceManager.getResourceValue("HadesHealthAnimation");
			Sprite healthBarGlow = resourceManager.getResourceValue("HadesHealthGlowAnimation");
			Sprite portrait = resourceManager.getResourceValue("HadesPortraitAnimation");
			Sprite portraitGlow = resourceManager.getResourceValue("HadesPortraitGlowAnimation");
			Sprite backgroundSprite = resourceManager.getResourceValue("HadesHealthBackgroundSprite");
			Sprite glassSprite = resourceManager.getResourceValue("HadesHealthGlassSprite");

			// The health bar is anchored at 95% of screen width and 30% of height; act(0) runs
			// once so the actor is set up before the first frame.
			float healthBarX = width * 0.95f;
			float healthBarY = height * 0.3f;

			HadesHealthActor hadesHealthActor = new HadesHealthActor(getScale(), healthBarX, healthBarY, backgroundSprite, glassSprite, healthBar, healthBarGlow, portrait, portraitGlow);
			stage.addActor(hadesHealthActor);
			hadesHealthActor.act(0);

            Entity hades = entityBuilder.template(childInjector.getInstance(HadesTemplate.class), new ParametersWrapper().put("hadesHealthActor", (Object) hadesHealthActor)).build();

			// Hades is placed at world (18, 0) after the template builds it.
			SpatialComponent.get(hades).getSpatial().setPosition(18, 0);

			Entity zeus = entityBuilder.template(childInjector.getInstance(ViejoTemplate.class),
					new ParametersWrapper().put("temple", temple)).build();

			// Ends the end scene when the temple's health container is empty. The controller is
			// disabled, marked tired and its entity deleted; then a 2-second transition runs,
			// after which the script entity deletes itself and calls gameOver. The health check is
			// skipped once leaveTransition is set.
			ScriptJavaImpl gameOverWhenTempleNoHealth = new ScriptJavaImpl() {

				TimeTransition leaveTransition;

				private Container templeHealth;

				@Override
				public void enabled(World world, Entity e) {
					// The health container is looked up when the script is enabled, by which point
					// the temple entity exists.
					templeHealth = HealthComponent.get(temple).health;
				};

				@Override
				public void update(World world, Entity e) {
					if (leaveTransition != null) {
						leaveTransition.update(GlobalTime.getDelta());
						if (leaveTransition.isFinished()) {
							e.delete();
							gameOver();
						}
					} else {

						if (templeHealth.isEmpty()) {
							ControllerComponent controllerComponent = ControllerComponent.get(controllerEntity);
							Controller controller = controllerComponent.controller;
							controller.disable();
							controller.tired = true;

							if (controllerEntity != null)
								controllerEntity.delete();

							leaveTransition = new TimeTransition();
							leaveTransition.start(2f);
						}
					}
				}
			};

			entityBuilder.component(new ScriptComponent(gameOverWhenTempleNoHealth)).build();

			// Given to the end-stage script to take input away from the player when the end scene
			// begins.
			Runnable endSceneStartsRunnable = new Runnable() {
				@Override
				public void run() {
					ControllerComponent controllerComponent = ControllerComponent.get(controllerEntity);
					Controller controller = controllerComponent.controller;
					controller.disable();
					if (controllerEntity != null)
						controllerEntity.delete();
				}
			};

			// Clouds were skipped at init for the end scene; this adds them when the end-stage
			// script calls it.
			Runnable afterLightListener = new Runnable() {
				@Override
				public void run() {
					generateNormalClouds();
				}
			};

			// When the end scene completes: 100 victory paper actors are added, the save slot is
			// marked finished and the profile saved, the temple's remaining health is stored as a
			// percentage (0.62 gives 62), and victory starts.
			Runnable endStageFinishedListener = new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 100; i++) {
						stage.addActor(actorsFactory.victoryPaper(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), getScale(), 25f));
					}

					// Mark end game to true.
					game.saveSlot.setFinished(true);
					gamePreferences.saveProfile(game.profile);

					// Save the remaining temple structure percentage.
					stageResult.templeStructurePercentage = (int)(HealthComponent.get(temple).health.getPercentage() * 100f);

					victory();
				}
			};

			endStageEntity = entityBuilder.component(new PropertiesComponent()) //
					.component(new ScriptComponent(childInjector.injectMembers(new EndStageScript(stage, worldCamera, controllerEntity, zeus, getScale(), hadesHealthActor, hades,
							endStageFinishedListener, afterLightListener, endSceneStartsRunnable, normalMountains, hudContainer)))) //
					.build();

		}

		// The automatic spawner is created only when the parameter asks for it, and never in the
		// end scene.
		if (getParameters().get("autoSpawnerEnabled", false) && !endGame) {
			entityFactory.instantiate(childInjector.getInstance(AutomaticSpawnerTemplate.class));
		}

		// Normal stage: a WaveSpawner bound for injection, plus a script that drives it.
		if (wave != null && !endGame) {

			WaveSpawner waveSpawner = childInjector.injectMembers(new WaveSpawner(wave));

			childInjector.bind("waveSpawner", waveSpawner);

			// Per-frame state machine that keeps updating the spawner. Before an exit starts, an
			// empty temple comes first and starts a 2-second exit to gameOver. Otherwise, once the
			// spawner is done, checkEnemies is set, and from the next frame an empty "Enemies"
			// group starts a 0.5-second exit to stageClear.
			ScriptJavaImpl normalGameModeScript = new ScriptJavaImpl() {

				private Container templeHealth;

				@Override
				public void enabled(World world, Entity e) {
					templeHealth = HealthComponent.get(temple).health;
					// Uses the music field, which init assigns after this script is built but
					// before the zero-delta scene updates at the end of init.
					audioPlayer.resume(music);
				};

				private boolean checkEnemies = false;

				TimeTransition leaveTransition;

				private boolean stageClear = false;

				@Override
				public void update(World world, Entity e) {
					waveSpawner.update(GlobalTime.getDelta());

					if (leaveTransition != null) {
						leaveTransition.update(GlobalTime.getDelta());

						if (leaveTransition.isFinished()) {
							e.delete();

							if (!stageClear)
								gameOver();
							else {

								// stage clear: create score info.

								stageResult.templeStructurePercentage = (int) (templeHealth.getPercentage() * 100f);
								// Temple score scales with wave number and remaining health: wave
								// index 2 with 80% health gives templeStructureMultiplier * 3 *
								// 0.8, truncated to an int and added to the running total.
								stageResult.scoreTempleStructure = (int) (Constants.Scores.templeStructureMultiplier * (waveIndex + 1) * templeHealth.getPercentage());
								stageResult.scoreTotal += stageResult.scoreTempleStructure;

								stageClear();
							}
						}
					} else {

						// The player loses control and the hero is marked tired before the
						// 2-second exit.
						if (templeHealth.isEmpty()) {
							disableController();

							ControllerComponent controllerComponent = ControllerComponent.get(controllerEntity);
							Controller controller = controllerComponent.controller;
							controller.tired = true;

							leaveTransition = new TimeTransition();
							leaveTransition.start(2f);
						} else if (checkEnemies) {
							if (scene.getWorld().getGroupManager().getEntities("Enemies").isEmpty()) {
								disableController();

								stageClear = true;
								leaveTransition = new TimeTransition();
								leaveTransition.start(.5f);
							}
						} else if (waveSpawner.isDone()) {
							checkEnemies = true;
						}
					}
				}

				// Only disables the controller; unlike the temple-empty branch, the stage-clear
				// branch does not set tired.
				public void disableController() {
					ControllerComponent controllerComponent = ControllerComponent.get(controllerEntity);
					Controller controller = controllerComponent.controller;
					controller.disable();
				}

			};

			entityBuilder.component(new ScriptComponent(normalGameModeScript)).build();

			// The old man beside the temple on normal stages.
			entityBuilder.template(childInjector.getInstance(ViejoNormalTemplate.class), //
					new ParametersWrapper().put("temple", temple) //
			).build();

		}

		// "back" maps to BACK and ESCAPE on every platform; the other names below exist only on
		// desktop and are read in update().
		inputMonitor = new InputDevicesMonitorImpl<String>();

		new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
			{
				monitorKeys("back", Keys.BACK, Keys.ESCAPE);
			}
		};

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
				{
					monitorKeys("satyr", Keys.Q);
					monitorKeys("goblin", Keys.W);
					monitorKeys("harpy", Keys.E);
					monitorKeys("scatman", Keys.R);
					monitorKeys("succubus", Keys.T);
					monitorKeys("minotaur", Keys.Y);
					monitorKeys("cyclops", Keys.U);
					monitorKeys("manticore", Keys.I);

					monitorKeys("ghost", Keys.O);
					monitorKeys("hadestarget", Keys.P);

					// debug purposes only!
					monitorKeys("restart", Keys.NUM_1);
					monitorKeys("stageclear", Keys.NUM_4);
					monitorKeys("forcegameover", Keys.NUM_5);
					monitorKeys("forcevictory", Keys.NUM_6);

					monitorKey("superpowa", Keys.S);

					monitorKey("dumpstores", Keys.D);
					
					monitorKey("upgradeMenu", Keys.NUM_3);
				}
			};
		}

		// Normal stage only: the old man's speech bubble, the "current stage" and "start" banners,
		// and a script that advances points each frame.
		if (endGame == false) {
			// The text key is built from the wave index, so each wave needs a matching entry in
			// the AllTexts bundle.
			String text = messagesResoruce.get().getString("viejo.stage." + waveIndex);

			Actor zeusBubble = createOldManBubble(text);
			hudContainer.addActor(zeusBubble);

			// Declare the animation for the stage name big thing.

			BitmapFont font = resourceManager.getResourceValue("StageStartFont");
			// Both banners fetch "StageStartFont" and set its scale here; each banner's action
			// then rewrites the scale every frame.
			font.getData().setScale(getScale());

			String pattern = messagesResoruce.get().getString("game.currentstage");
			// The displayed stage number is one-based: wave index 0 shows as 1.
			text = textFormatUtils.messageFormat(pattern, waveIndex + 1);

			Label label = createCurrentLevelLabel(width, height, font, text);
			hudContainer.addActor(label);

			BitmapFont font2 = resourceManager.getResourceValue("StageStartFont");
			font2.getData().setScale(getScale());

			text = messagesResoruce.get().getString("game.start");

			label = createGameStartLabel(width, height, font2, text);
			hudContainer.addActor(label);

			// The script's points field is not assigned in this code and gets its value through
			// injectMembers from the child injector, where points was bound; update advances it by
			// the global delta.
			entityBuilder.component(new ScriptComponent(childInjector.injectMembers(new ScriptJavaImpl() {

				Points points;

				@Override
				public void update(World world, Entity e) {
					points.update(GlobalTime.getDelta());
				}
			}))).build();

		}

		// Needs templeHealthLabel from createHudContainer and replaces its 1000 placeholder with
		// the temple's current health; the template below links the label to the temple as its
		// owner.
		templeHealthLabel.setText(String.valueOf(HealthComponent.get(temple).health.getCurrent()));

		entityBuilder.template(childInjector.getInstance(TempleHealthLabelTemplate.class),
				new ParametersWrapper().put("owner", temple).put("label", templeHealthLabel)).build();


		// The UI stage receives input now; resume sets it again when returning from other states.
		Gdx.input.setInputProcessor(stage);

		music = resourceManager.getResourceValue("GameMusicTrack");

		// Looping is set here; in a normal stage the script's enabled callback starts playback
		// through audioPlayer.resume.
		music.setLooping(true);

		// The pixel camera for background meshes, moved so the screen's bottom-left is at the
		// origin.
		meshesCamera = new OrthographicCamera(width, height);
		meshesCamera.translate(new Vector3(width / 2, height / 2, 0f));
		meshesCamera.update();

		// Two zero-delta updates so the entities built during init pass through the update systems
		// before the first frame, without advancing time.
		scene.update(0);

		scene.update(0);

		long timeToInit = System.currentTimeMillis() - iniTime;
		Gdx.app.log("clashoftheolympians", "Time to initialize PlayGameState - " + timeToInit);

		// Init analytics carry the hero config, music and sound state, and the init time in
		// milliseconds.
		if (debugConfiguration.analyticsEnabled) {
			Map<String, String> analyticsParameters = AnalyticsTags.params().heroConfig(heroConfig, true)
					.audioInfo(!audioPlayer.isMusicMuted(), !audioPlayer.isSoundMuted());
			analyticsParameters.put("timeToInit", Long.toString(timeToInit));
			analytics.logEvent(AnalyticsTags.playGameStateInit(heroConfig.wave), analyticsParameters);
		}

		// Runs last so the tutorial check sees the fully built stage.
		checkAndShowTutorial();

	}

	/**
	 * Centered banner. After a 1-second delay it fades in while rising 50 * scale pixels into
	 * place by 0.54, holds, then by 1.32 fades out and shrinks to half the viewport scale; the
	 * action removes the label when the timeline finishes.
	 */
	public Label createCurrentLevelLabel(float width, float height, BitmapFont font, String text) {
		final float viewportScale = getScale();
		Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));

		label.setAlignment(Align.center);

		// Centering uses the label's size right after construction, measured with the font at its
		// current scale.
		label.setX(width * 0.5f - label.getWidth() * 0.5f);
		label.setY(height * 0.5f - label.getHeight() * 0.5f);

		// Now ADD the animation and go!
		label.addAction(new ActionAdapter() {

			TimelineAnimation animation;
			final FloatValue scale = new FloatValue(1f);

			// The timeline is built in setActor because it needs the actor's color and position;
			// the null call that comes with removal returns early.
			@Override
			public void setActor(Actor actor) {
				super.setActor(actor);
				if (actor == null)
					return;

				animation = Builders.animation( //
						Builders.timeline() //
								.value(Builders.timelineValue(actor.getColor(), LibgdxConverters.colorOpacityConverter) //
										.keyFrame(0f, new float[] { 0f }) //
										.keyFrame(0.54f, new float[] { 1f }) //
										.keyFrame(0.99f, new float[] { 1f }) //
										.keyFrame(1.32f, new float[] { 0f }) //
								) //
								.value(Builders.timelineValue(scale, CommonConverters.floatValue()) //
										.keyFrame(0, new float[] { viewportScale * 1f }) //
										.keyFrame(0.54f, new float[] { viewportScale * 1f }) //
										.keyFrame(1, new float[] { viewportScale * 1f }) //
										.keyFrame(1.32f, new float[] { viewportScale * 0.5f }) //
								) //
								.value(Builders.timelineValue(actor, Scene2dConverters.actorPositionTypeConverter) //
										.keyFrame(0f, new float[] { actor.getX(), actor.getY() - 50f * viewportScale }, InterpolationFunctions.linear, InterpolationFunctions.easeIn()) //
										.keyFrame(0.54f, new float[] { actor.getX(), actor.getY() }) //
										.keyFrame(1, new float[] { actor.getX(), actor.getY() }) //
										.keyFrame(1.32f, new float[] { actor.getX(), actor.getY() }) //
								) //
				) //
								.delay(1f) //
								.build(); //
				animation.start();
			}

			@Override
			public boolean update(float delta) {
				// The timeline writes opacity, position and the scale holder; the font scale is
				// applied from the holder below.
				animation.update(delta);
				Label label = (Label) actor;

				// The font scale follows the animated value times 1.3, so with viewportScale 1.5
				// it runs at 1.95 and ends at 0.975. The scale is written into the font's data,
				// not into the label.
				label.getStyle().font.getData().setScale(scale.value * 1.3f);

				// Re-measures the text after the scale change.
				label.layout();

				// Returning true after removal ends the action.
				if (animation.isFinished()) {
					actor.remove();
					return true;
				}

				return false;
			}
		});

		return label;
	}

	/**
	 * Banner that, after a 1.8 delay at 0.8 playback speed, pops from half to 1.2 times the
	 * viewport scale, bounces to 0.9 and 1.1, settles at 1, and by 0.42 shrinks back to half while
	 * fading out.
	 */
	public Label createGameStartLabel(float width, float height, BitmapFont font, String text) {
		final float viewportScale = getScale();
		Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));

		label.setAlignment(Align.center);

		label.setX(width * 0.5f - label.getWidth() * 0.5f);
		label.setY(height * 0.5f - label.getHeight() * 0.5f);

		// Now ADD the animation and go!
		label.addAction(new ActionAdapter() {

			TimelineAnimation animation;
			final FloatValue scale = new FloatValue(1f);

			@Override
			public void setActor(Actor actor) {
				// Same setActor pattern as the level banner; a null actor on removal is skipped.
				super.setActor(actor);
				if (actor == null)
					return;

				animation = Builders.animation( //
						Builders.timeline() //
								.value(Builders.timelineValue(actor.getColor(), LibgdxConverters.colorOpacityConverter) //
										.keyFrame(0f, new float[] { 0f }) //
										.keyFrame(0.12f, new float[] { 1f }) //
										.keyFrame(0.36f, new float[] { 1f }) //
										.keyFrame(0.42f, new float[] { 0f }) //
								) //
								.value(Builders.timelineValue(scale, CommonConverters.floatValueConverter) //
										.keyFrame(0, new float[] { viewportScale * 0.5f }) //
										.keyFrame(0.12f, new float[] { viewportScale * 1.2f }) //
										.keyFrame(0.21f, new float[] { viewportScale * 0.9f }) //
										.keyFrame(0.3f, new float[] { viewportScale * 1.1f }) //
										.keyFrame(0.36f, new float[] { viewportScale * 1f }) //
										.keyFrame(0.42f, new float[] { viewportScale * 0.5f }) //
								) //
				) //
								.delay(1.8f) //
								.speed(0.8f) //
								.build(); //
				animation.start();
			}

			@Override
			public boolean update(float delta) {
				animation.update(delta);
				Label label = (Label) actor;

				// Same 1.3 factor as the level banner, applied to this label's font data.
				label.getStyle().font.getData().setScale(scale.value * 1.3f);

				label.layout();

				if (animation.isFinished()) {
					actor.remove();
					return true;
				}

				return false;
			}
		});

		return label;
	}

	/**
	 * Ten clouds cycling through five sprite ids, placed left to right with random gaps of 8 to 10
	 * units. Once x passes 30 it wraps back by 30 and the row drops 2.5 to 3 units. For example, a
	 * start of 5 goes 5, 14, 23, 32, then wraps to 2 on a lower row, so each row gets about three
	 * or four clouds.
	 */
	public void generateNormalClouds() {
		if (disableClouds)
			return;

		String[] clouds = { "Cloud01Sprite", "Cloud02Sprite", "Cloud03Sprite", "Cloud04Sprite", "Cloud05Sprite", };

		float width = 30;

		float xStart = MathUtils.random(0f, 10f);
		float yStart = MathUtils.random(12f, 15f);

		for (int i = 0; i < 10; i++) {

			entityBuilder.template(childInjector.getInstance(CloudTemplate.class), //
					new ParametersWrapper() //
							.put("spriteId", clouds[i % clouds.length]) //
							.put("useSpriteSize", true)//
							.put("center", new Vector2(0f, 0f)) //
							.put("spatial", new SpatialImpl(xStart, yStart)) //
							.put("scale", 1 / 32f) //
							.put("layer", Layers.Clouds) //
			).build();

			xStart += MathUtils.random(8f, 10f);

			// wrap around to the next, lower row of clouds
			if (xStart > width) {
				xStart -= width;
				yStart -= MathUtils.random(2.5f, 3f);
			}
		}
	}

	/**
	 * The world point (3.25, 10) is projected to screen pixels with the world camera. After a
	 * 2-second delay the bubble fades in over 9/30 s, stays fully visible until 171/30 = 5.7 s, is
	 * gone at 6 s, and then removes itself.
	 */
	public Actor createOldManBubble(String text) {
		Vector2 position = new Vector2(3.25f, 10.0f);
		worldCamera.project(position);

		ActorsFactory actorsFactory = childInjector.getInstance(ActorsFactory.class);
		TextBalloonActor actor = actorsFactory.normalBalloonActor(position.x, position.y, 0f, 0.75f, text);
		actor.showPointers(true, false);
		// Alpha 0 keeps the bubble invisible during the delay, before the timeline takes over
		// opacity.
		actor.getColor().set(1f, 1f, 1f, 0f);

		actor.addAction(new ActionAdapter() {

			private TimelineAnimation animation;

			@Override
			public void setActor(Actor actor) {
				super.setActor(actor);

				if (actor == null)
					return;

				animation = Builders.animation( //
						Builders.timeline() //
								.value(Builders.timelineValue(actor.getColor(), LibgdxConverters.colorOpacityConverter) //
										.keyFrame(0f, new float[] { 0f }) //
										.keyFrame(9f / 30f, new float[] { 1f }) //
										.keyFrame(171f / 30f, new float[] { 1f }) //
										.keyFrame(180f / 30f, new float[] { 0f }) //
								) //
				). //
						delay(2f) //
						.build();
				animation.start();
			}

			@Override
			public boolean update(float delta) {
				animation.update(delta);
				if (animation.isFinished()) {
					actor.remove();
					return true;
				}
				return false;
			}
		});

		return actor;

	}

	/**
	 * Full-screen table holding the HUD actors. It reads heroConfig, points and actorsFactory,
	 * which init sets before calling it.
	 */
	private Table createHudContainer(final Controller controller, final Entity weaponEntity, int controllerType, boolean endGame) {

		final float scale = getScale();

		Table container = new Table();
		container.setX(0);
		container.setY(0);
		container.setWidth(Gdx.graphics.getWidth());
		container.setHeight(Gdx.graphics.getHeight());

		Sprite trajectorySprite = resourceManager.getResourceValue("WhiteCircleSprite");

		// -10 matches the physics world's gravity; each hero's projectile template adds its own
		// extraGravity so the preview arc follows that hero's projectile.
		float baseGravity = -10f;
		float gravity = baseGravity;

		// The power range is indexed by strength upgrade level and the stamina cost factors by
		// speed upgrade level; both index per-hero arrays, so the levels must stay within those
		// arrays.
		float minPower = Constants.Heroes.getStrengthMinPerLevel(heroConfig.hero)[heroConfig.strengthUpgradeLevel];
		float maxPower = Constants.Heroes.getStrengthMaxPerLevel(heroConfig.hero)[heroConfig.strengthUpgradeLevel];

		Constants.SecondController.StaminaConfig staminaConfig = Constants.SecondController.staminaConfigPerHero.get(heroConfig.hero);

		// Controller type 1 has no stamina cost, so both factors are 0.
		float powerStaminaMinConsumptionFactor = controllerType == 1 ? 0f : staminaConfig.powerStaminaMinConsumptionFactor[heroConfig.speedUpgradeLevel];
		float powerStaminaMaxConsumptionFactor = controllerType == 1 ? 0f : staminaConfig.powerStaminaMaxConsumptionFactor[heroConfig.speedUpgradeLevel];

		if (heroConfig.hero == Hero.Perseus) {
			gravity += ArrowProjectileTemplate.extraGravity;
		}

		if (heroConfig.hero == Hero.Achilles) {
			gravity += SpearProjectileTemplate.extraGravity;
		}

		if (heroConfig.hero == Hero.Heracles) {
			gravity += HeraclesProjectileTemplate.extraGravity;
		}

		// The trajectory starts from the spawned weapon's spatial, so weaponEntity must already
		// have a SpatialComponent.
		Spatial weaponSpatial = SpatialComponent.get(weaponEntity).getSpatial();
		TrajectoryActor trajectoryActor = new TrajectoryActor(//
				controller, gravity, //
				minPower, maxPower, //
				powerStaminaMinConsumptionFactor, powerStaminaMaxConsumptionFactor, //
				trajectorySprite, worldCamera, weaponSpatial, getScale());

		trajectoryActor.getColor().set(0.8f, 0.8f, 0.8f, 1f);
		trajectoryActor.setWidth(10f);
		trajectoryActor.setHeight(10f);
		container.addActor(trajectoryActor);

		// The stamina bar exists only for controller type 2. It sits at world (4.05, 2.95)
		// projected to the screen and measures 50 by 10 pixels times the scale.
		if (controllerType == 2) {
			Sprite heroStaminaBar = resourceManager.getResourceValue("HeroStaminaBarSprite");
			Sprite heroStaminaContianer = resourceManager.getResourceValue("HeroStaminaContainerSprite");

			Vector2 vector2 = new Vector2(4.05f, 2.95f);
			worldCamera.project(vector2);

			float width = 50f * scale;
			float height = 10f * scale;

			HeroStaminaActor heroStaminaActor = new HeroStaminaActor(scale, vector2.x, vector2.y, width, height, heroStaminaBar, heroStaminaContianer, controller);
			container.addActor(heroStaminaActor);
		}

		Sprite sprite = resourceManager.getResourceValue("TempleHealthIconSprite");
		Image image = new Image(new NinePatch(sprite));

		// The nine-patch icon is scaled, then centered at 5% of width and placed at 93.5% of
		// height.
		image.setWidth(image.getWidth() * scale);
		image.setHeight(image.getHeight() * scale);

		image.setX(container.getWidth() * 0.05f - image.getWidth() * 0.5f);
		image.setY(container.getHeight() * 0.935f - image.getHeight() * 0.45f);

		container.addActor(image);

		Sprite up = resourceManager.getResourceValue(Resources.Sprites.PlayScreenPauseButton[0]);
		Sprite down = resourceManager.getResourceValue(Resources.Sprites.PlayScreenPauseButton[1]);

		SpriteUtils.scale(up, scale);
		SpriteUtils.scale(down, scale);

		ClickListener clickListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				analytics.logEvent("PLAYGAMESTATE-PAUSE", AnalyticsTags.params().backWithGraphicButton());
				pauseGame();
			}

		};

		// The pause button is anchored at its center, at 95% of width and 93.5% of height.
		ImageButton button = (ImageButton) actorsFactory.createTwoStatesImageButton(scale, clickListener, container.getWidth() * 0.95f, container.getHeight() * 0.935f, 0.5f, 0.5f, "pauseButton",
				up, down);

		button.getImageCell().fill().expand();
		button.getImage().setScaling(Scaling.none);

		container.addActor(button);

		// parentToLocalCoordinates of the container origin gives minus the button's position, so
		// negating it yields the button's x and y inside the container: a button at (740, 440)
		// maps (0,0) to (-740, -440).
		Vector2 localCoordinate = new Vector2(0f, 0f);

		button.parentToLocalCoordinates(localCoordinate);

		pauseButtonBounds.x = -localCoordinate.x;
		pauseButtonBounds.y = -localCoordinate.y;

		pauseButtonBounds.width = button.getWidth();
		pauseButtonBounds.height = button.getHeight();

		// text field for temple health

		BitmapFont templeHealthFont = resourceManager.getResourceValue("TempleHealthFont");

		templeHealthFont.getData().setScale(0.75f * scale);
		// Placeholder text; init overwrites it with the temple's real health.
		float templeCurrentHealth = 1000f;
		templeHealthLabel = new Label(String.valueOf(templeCurrentHealth), new Label.LabelStyle(templeHealthFont, Color.WHITE));
		templeHealthLabel.setWrap(true);
		templeHealthLabel.setTouchable(Touchable.disabled);
		templeHealthLabel.setAlignment(Align.center | Align.left);
		// A wide, wrapped, left-centered label so long health values fit on the line.
		templeHealthLabel.setWidth(1000f);
		templeHealthLabel.setX(container.getWidth() * 0.095f);
		templeHealthLabel.setY(container.getHeight() * 0.935f - templeHealthLabel.getHeight() * 0.5f);
		templeHealthLabel.layout();
		container.addActor(templeHealthLabel);
		// The score label exists only on normal stages; LabelUpdatePointsAction keeps its text in
		// step with points.
		if (endGame == false) {
			BitmapFont font = resourceManager.getResourceValue("InGameScoreFont");
			font.getData().setScale(scale);
			Label label = new Label("", new Label.LabelStyle(font, Color.WHITE));
			label.setAlignment(Align.center, Align.center);
			label.layout();
			label.setX(container.getWidth() * 0.5f);
			label.setY(container.getHeight() * 0.935f - label.getHeight() * 0.5f);

			label.addAction(new LabelUpdatePointsAction(points, scale * 1f));
			container.addActor(label);
		}

		return container;
	}

	/**
	 * Height divided by 480 while that ratio is at most 1; above 1, width divided by 800 is used
	 * instead. For example, 1280x720 gives 1.5, which is above 1, so the result is 1.6; 400x240
	 * gives 0.5.
	 */
	private float getScale() {

		float scale = Gdx.graphics.getHeight() / 480f;
		float scaleWidth = Gdx.graphics.getWidth() / 800f;

		if (scale > 1f) {
			scale = scaleWidth;
		}
		return scale;
	}

	private Mesh createBackgroundMesh(float width, float height, Color topColor, Color bottomColor) {
		Color[] colors = { topColor, bottomColor };
		// Two gradient stops: the top color at position 1 and the bottom color at 0.
		float[] positions = { 1f, 0f };
		return MeshUtils.createVerticalGradient(width, height, colors, positions);
	}

	/**
	 * Each tick: base update, input poll, animations (which may fire the tutorial transition),
	 * stage actors, stroke, the entity world when enabled, and finally the desktop debug keys.
	 */
	@Override
	public void update() {
		super.update();

		// Counts internal updates for the game's per-update statistics.
		game.internalUpdatesPerUpdate.current += 1;

		inputMonitor.update();

		float delta = getDelta();

		animationManager.update(delta);
		stage.act(delta);

		stroke.update(delta);

		if (sceneUpdateEnabled) {
			scene.update(getDeltaInMs());
		}

		if (inputEnabled && Gdx.app.getType() == Application.ApplicationType.Desktop) {
			// Enemies spawned with debug keys appear at x 26.25, using the creep values stored for
			// that enemy type.
			float justOutside = 26.25f;
			if (inputMonitor.getButton("satyr").isReleased())
				enemySpawnerHelper.spawnSatyr(Creeps.creepValues.get(Event.Satyr.toString()), justOutside);
			if (inputMonitor.getButton("goblin").isReleased())
				enemySpawnerHelper.spawnGoblin(Creeps.creepValues.get(Event.Goblin.toString()), justOutside);
			if (inputMonitor.getButton("harpy").isReleased())
				enemySpawnerHelper.spawnHarpy(Creeps.creepValues.get(Event.Harpy.toString()), justOutside);
			if (inputMonitor.getButton("scatman").isReleased())
				enemySpawnerHelper.spawnScatman(Creeps.creepValues.get(Event.Snakeman.toString()), justOutside);
			if (inputMonitor.getButton("succubus").isReleased())
				enemySpawnerHelper.spawnSuccubus(Creeps.creepValues.get(Event.Succubus.toString()), justOutside);
			if (inputMonitor.getButton("minotaur").isReleased())
				enemySpawnerHelper.spawnMinotaur(Creeps.creepValues.get(Event.Minotaur.toString()), justOutside);
			if (inputMonitor.getButton("cyclops").isReleased())
				enemySpawnerHelper.spawnCyclops(Creeps.creepValues.get(Event.Cyclops.toString()), justOutside);
			if (inputMonitor.getButton("manticore").isReleased())
				enemySpawnerHelper.spawnManticore(Creeps.creepValues.get(Event.Manticore.toString()), justOutside);

			if (inputMonitor.getButton("ghost").isReleased()) {
				Entity ghost = entityStores.get(GhostTemplate.class).get();
				SpatialComponent spatialComponent = SpatialComponent.get(ghost);
				Spatial spatial = spatialComponent.getSpatial();
				// x is a random 300 to 800 divided by 32, giving 9.375 to 25 world units; the
				// ghost and Hades target stores are filled only in the end scene.
				spatial.setPosition(MathUtils.random(300f, 800f) * 1 / 32f, 3f);
			}

			if (inputMonitor.getButton("hadestarget").isReleased()) {
				Entity hadesTarget = entityStores.get(HadesTargetTemplate.class).get();
				SpatialComponent spatialComponent = SpatialComponent.get(hadesTarget);
				Spatial spatial = spatialComponent.getSpatial();
				spatial.setPosition(MathUtils.random(300f, 800f) * 1 / 32f, 8f);
			}

			if (inputMonitor.getButton("stageclear").isReleased())
				stageClear();

			if (inputMonitor.getButton("forcegameover").isReleased())
				gameOver();

			if (inputMonitor.getButton("forcevictory").isReleased())
				victory();

			if (inputMonitor.getButton("restart").isReleased()) {
				// Cycles through heroes: the last hero wraps to ordinal 0, and this state restarts
				// with the new config.
				int nextHero = (heroConfig.hero.ordinal() + 1) % Hero.values().length;
				heroConfig.hero = Hero.values()[nextHero];

				getParameters().put("heroConfig", heroConfig);
				game.transition(game.playGameState).restartNext(true).start();
			}

			if (inputMonitor.getButton("superpowa").isReleased()) {
				// Maxes the hero config with 1 and restarts the stage with it.
				heroConfig.max(1);
				getParameters().put("heroConfig", heroConfig);
				game.transition(game.playGameState).restartNext(true).start();
			}

			// Logs each store's key and size, then the total across all stores.
			if (inputMonitor.getButton("dumpstores").isReleased()) {

				RandomAccessWithKey<Object, EntityStore> stores = entityStores.getEntityStores();

				int total = 0;
				for (int i = 0; i < stores.size(); i++) {
					EntityStore entityStore = stores.get(i);
					Object key = stores.getKey(i);
					int size = entityStore.size();
					Gdx.app.log("clashoftheolympians", "" + key + " - " + size);
					total += size;
				}

				Gdx.app.log("clashoftheolympians", "Total - " + total);

			}

			// Opens the upgrade state flagged as in-game, with the current hero config.
			if (inputMonitor.getButton("upgradeMenu").isReleased()) {
				game.upgradeGameState.getParameters().put("ingame", true);
				game.upgradeGameState.getParameters().put("heroConfig", heroConfig);
				
				game.transition(game.upgradeGameState).restartNext(true).start();
			}			
		}

	}

	/**
	 * Prints the world timings if the timing wrapper is active, then passes the pause state the
	 * hero config, this state as the one to return to, and this state under disposeGameStates, and
	 * starts the transition.
	 */
	private void pauseGame() {
		logAndStartTimings();

		game.pauseGameState.getParameters().put("heroConfig", heroConfig);

		game.pauseGameState.getParameters().put("previousGameState", game.playGameState);

		game.pauseGameState.getParameters().put("disposeGameStates", new GameState[] { game.playGameState });

		game.transition(game.pauseGameState) //
				.restartNext(true).start();
	}

	private void logAndStartTimings() {
		if (scene instanceof TimingWordWrapper) {
			((TimingWordWrapper) scene).print();
		}
	}

	/**
	 * Reports a win with accuracy, remaining temple health and average FPS, then passes the result
	 * and config to the stage-clear state.
	 */
	private void stageClear() {
		if (Game.runningInDebug) {
			Gdx.app.log("clashoftheolympians", "Accuracy: " + stageResult.getAccuracy() + "%");
		}

		analytics.logEvent(AnalyticsTags.playGameStateFinish(heroConfig.wave), AnalyticsTags.params() //
				.win(true) //
				.heroConfig(heroConfig, false) //
				.accuracy(stageResult.getAccuracy()) //
				.healthRemaining(stageResult.templeStructurePercentage) //
				.averageFps(averageFps.getFPS()));

		game.stageClearGameState.getParameters().put("stageResult", stageResult);
		game.stageClearGameState.getParameters().put("heroConfig", heroConfig);

		game.transition(game.stageClearGameState).restartNext(true).start();
	}

	/**
	 * Reports a loss, then passes the result and config to the game-over state, with this state
	 * listed under disposeGameStates.
	 */
	private void gameOver() {
		analytics.logEvent(AnalyticsTags.playGameStateFinish(heroConfig.wave), AnalyticsTags.params() //
				.win(false) //
				.heroConfig(heroConfig, true) //
				.averageFps(averageFps.getFPS()));

		game.gameOverGameState.getParameters().put("stageResult", stageResult);
		game.gameOverGameState.getParameters().put("heroConfig", heroConfig);

		game.gameOverGameState.getParameters().put("disposeGameStates", new GameState[] { game.playGameState });

		game.transition(game.gameOverGameState).restartNext(true).start();
	}

	/**
	 * Uses the save slot's hero config rather than this stage's, and passes the entity world as
	 * gameScene along with the victory screen actor.
	 */
	private void victory() {
		analytics.logEvent(AnalyticsTags.playGameStateFinish(heroConfig.wave), AnalyticsTags.params() //
				.win(true) //
				.heroConfig(heroConfig, true) //
				.healthRemaining(stageResult.templeStructurePercentage) //
				.averageFps(averageFps.getFPS()));

		ActorsFactory actorsFactory = childInjector.injectMembers(new ActorsFactory());
		Actor victoryScreen = actorsFactory.createVictoryContainer();

		game.victoryGameState.getParameters().put("victoryScreen", victoryScreen);
		game.victoryGameState.getParameters().put("gameScene", scene);

		game.victoryGameState.getParameters().put("heroConfig", game.saveSlot.getHeroConfig());

		game.transition(game.victoryGameState).restartNext(true).start();
	}

	/**
	 * Marks the state active for FPS sampling, gives input back to the UI stage, catches the back
	 * key, resumes any current music and hides the ad view.
	 */
	@Override
	public void resume() {
		activeGameState = true;

		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);

		if (audioPlayer.getCurrentMusic() != null)
			audioPlayer.resume(audioPlayer.getCurrentMusic());

		adMobView.hide();
	}

	/**
	 * First wave only. The timeline has a single keyframe at 0, so it finishes on its first
	 * animationManager update in update(); the pop-up transition therefore starts from the frame
	 * loop, not from init. The auto-remove handler then drops it from the manager.
	 */
	private void checkAndShowTutorial() {
		if (heroConfig.wave == 0) {

			TimelineAnimation animation = Builders.animation( //
					Builders.timeline() //
							.value(Builders.timelineValue(new FloatValue(0f), CommonConverters.floatValueConverter) //
									.keyFrame(0f, new float[] { 0f }) //
							) //
			) //
					.speed(1f) //
					.build();

			animation.start();

			animationManager.add(animation, new AutoRemoveAnimationHandler(animationManager), new AnimationEventHandler() {
				@Override
				public void onAnimationFinished(AnimationEvent event) {
					game.popUpGameState.getParameters().put("heroConfig", heroConfig);
					game.transition(game.popUpGameState).restartNext(true).start();
				};
			});

		}
	}

	@Override
	public void pause() {
		// Stops FPS sampling while another state is shown.
		activeGameState = false;
	}

	@Override
	public void render() {
		super.render();

		// The end scene draws the mesh the end-stage script stores as BackgroundMesh, and draws no
		// mesh while that property is absent; normal stages draw the sky gradient. Blending is
		// turned off before each background draw.
		if (endStageEntity != null) {
			Mesh hadesBackgroundMesh = PropertiesComponent.get(endStageEntity).get("BackgroundMesh");

			if (hadesBackgroundMesh != null) {
				meshRenderer.setBlendingEnabled(false);
				meshRenderer.render(meshesCamera, hadesBackgroundMesh);
			}
		} else {
			meshRenderer.setBlendingEnabled(false);
			meshRenderer.render(meshesCamera, normalBackgroundMesh);
		}

		// The world is drawn over the background and the UI stage over the world.
		scene.render();

		stage.draw();

		if (Game.showActiveEntities) {

			// The debug overlay is drawn in screen pixels.
			spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

			int renderCalls = spriteBatch.renderCalls;
			if (renderCalls != previousRenderCalls) {
				// Removes everything after the 8-character "render: " prefix before appending the
				// new count.
				renderCallsStringBuilder.delete(8, 99);
				renderCallsStringBuilder.append(decimalFormat.format(renderCalls));

				previousRenderCalls = renderCalls;
			}

			spriteBatch.begin();
			font.draw(spriteBatch, renderCallsStringBuilder, Gdx.graphics.getWidth() * 0.88f, Gdx.graphics.getHeight() - 40);
			spriteBatch.end();

			activeEntitiesDebugRender.draw(spriteBatch);
		}

		if (Game.debugStroke) {
			ImmediateModeRendererUtils.getProjectionMatrix().set(worldCamera.getCombinedMatrix());

			ArrayList<Vector2> strokePoints = debugStroke.points;

			Gdx.gl.glLineWidth(5f);
			// Green segments between consecutive stroke points: n points give n - 1 segments.
			for (int i = 0; i < strokePoints.size() - 1; i++) {
				Vector2 startPoint = strokePoints.get(i);
				Vector2 endPoint = strokePoints.get(i + 1);
				ImmediateModeRendererUtils.drawLine(startPoint, endPoint, Color.GREEN);
			}

			// A thinner red chord from the first point to the last, drawn only when there are at
			// least two points.
			if (strokePoints.size() > 1) {
				Gdx.gl.glLineWidth(3f);
				Vector2 startPoint = strokePoints.get(0);
				Vector2 endPoint = strokePoints.get(strokePoints.size() - 1);
				ImmediateModeRendererUtils.drawLine(startPoint, endPoint, Color.RED);
			}

		}

		// The FPS average counts frames only while this state is active.
		if (activeGameState)
			averageFps.update();
	}

	/**
	 * Releases what init created: the sky mesh if any, the entity world, the UI stage, then the
	 * scene and hero resources. The managers are set to null afterwards, so a second dispose skips
	 * the unloads.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (normalBackgroundMesh != null)
			normalBackgroundMesh.dispose();

		scene.dispose();

		stage.dispose();

		if (sceneResourceManager != null)
			sceneResourceManager.unloadAll();

		sceneResourceManager = null;

		if (heroResourceManager != null)
			heroResourceManager.unloadAll();

		heroResourceManager = null;
	}

}
