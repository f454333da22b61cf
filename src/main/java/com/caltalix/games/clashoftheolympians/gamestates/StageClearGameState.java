/*
 * Shows the stage-clear results panel after a stage is won. init reads a StageResult and a
 * HeroConfig from the state's parameters, writes the updated hero (money, wave, points and score
 * totals) to the save slot and profile, and builds a scene2d panel that is drawn over the play
 * state. One timeline animation, enterAnimation, slides and fades the panel in and reveals each
 * row, and time monitors tied to points on that timeline start the label count-ups and sounds, so
 * the score climbs in stages to the stage total. Try again and continue first clear input and play
 * a leave animation, then hand off to the loading state; the back key goes to the main menu
 * through the loading state at once. update and render drive the animations, the monitors and the
 * stage on each frame.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.animations.events.TimelineAnimationTimeEventHandler;
import com.caltalix.animation4j.animations.events.TimelineAnimationTimeMonitor;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.timeline.TimelineValue;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.ads.interstitial.InterstitialAd;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.Camera;
import com.caltalix.commons.gdx.camera.CameraImpl;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Colors;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.StageResult;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.LabelUpdateNumberAction;
import com.caltalix.games.clashoftheolympians.actors.StopLoopedSoundTimerAction;
import com.caltalix.games.clashoftheolympians.actors.listeners.PlaySoundListener;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.profiles.Profile;
import com.caltalix.games.clashoftheolympians.profiles.SaveSlot;
import com.caltalix.games.clashoftheolympians.resources.StageClearResources;
import com.caltalix.games.clashoftheolympians.timelines.CommonTimelineAnimations;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerChildImpl;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.ResourceBundle;

/**
 * Lifecycle methods (init, update, render, resize, resume, pause, dispose) are overridden here;
 * the package-private fields such as game, analytics, gamePreferences and actorsFactory are read
 * but never assigned in this class, and only injector and resourceManager have setters.
 */
public class StageClearGameState extends GameStateImpl {

	/**
	 * Used only to inject members into each StopLoopedSoundTimerAction before it is added to a
	 * label.
	 */
	Injector injector;

	AdMobView adMobView;

	Game game;

	InterstitialAd interstitialAd;

	/**
	 * Parent resource manager that initLocalResourceManager layers this screen's own resources
	 * over, so it must be set before init.
	 */
	ResourceManager<String> resourceManager;

	/**
	 * After init this holds the composite of the parent and local managers, so lookups find both
	 * screen-local and shared resources; dispose calls unloadAll on it.
	 */
	ResourceManager<String> localResourceManager;

	SpriteBatch spriteBatch;

	Analytics analytics;

	Viewport viewport;

	private com.badlogic.gdx.graphics.Camera camera;

	private VirtualViewport virtualViewport;

	GamePreferences gamePreferences;

	/**
	 * Grey icon frames, used when a count is zero; frame indices match those of bonusIcons (the
	 * six bonus frames from bonusIndices, and 8 or 11 for the special).
	 */
	Animation bwBonusIcons;

	Animation bonusIcons;

	ActorsFactory actorsFactory;

	/**
	 * Animated camera used for dynamic efects.
	 */
	private Camera animatedCamera;

	private AnimationManager animationManager;

	private Stage stage;

	private AudioPlayer audioPlayer;

	/**
	 * Filled during init with one monitor per timed event on enterAnimation and polled every
	 * update; each init replaces it with a fresh array.
	 */
	Array<TimelineAnimationTimeMonitor> timeMonitors;

	private InputDevicesMonitorImpl<String> inputDevicesMonitor;

	/**
	 * True from the end of init until a leave animation starts; it gates key polling in update and
	 * the reinstalling of the stage as input processor in resume.
	 */
	boolean inputEnabled;

	/**
	 * Action name that init's input mapping binds to both the Back and Escape keys.
	 */
	static final class Actions {
		public static final String BACK = "back";
	}

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	public void setResourceManager(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	/**
	 * Holds the actors built by createStageClearContainer so that init can bind them to timeline
	 * values and change their text; the arrays are indexed by bonus slot, in the order of the
	 * bonus totals passed in.
	 */
	static class StageClearScene {
		// entire visual content scene
		public Table mainContainer;

		// elements in the content
		public Label scoreLabel;

		public Label maxHitComboNumberLabel;

		public Label specialScoreComboLabel;
		public Table specialScoreComboContainer;
		public Image specialScoreComboColoredImage;

		public Label templeStructureNumberLabel;

		public Label[] bonusNumberLabels;
		public Table[] bonusContainers;

		// top, middle and bottom containers
		public Table topContainer;
		public Table middleContainer;
		public Table bottomContainer;
	}

	private StageClearScene stageClearScene;

	/**
	 * Both are read from the parameters in init under the keys stageResult and heroConfig;
	 * heroConfig is dereferenced even when game is null, so a missing parameter ends in a
	 * NullPointerException.
	 */
	private StageResult stageResult;
	private HeroConfig heroConfig;

	@Override
	public void init() {
		super.init();
		
		if (game != null) {
			game.interstitialState.consumeStageClearCount();
		}

		// Must come first: every getResourceValue call in init and in the create methods goes
		// through the composite manager set up here.
		initLocalResourceManager();

		Sound addScoreSound = localResourceManager.getResourceValue("StageClearScreenAddScoreSound");
		Sound showAwardSound = localResourceManager.getResourceValue("StageClearScreenShowAwardSound");

		bwBonusIcons = localResourceManager.getResourceValue("StageClearScreenBlackAndWhiteScorePopsAnimation");
		bonusIcons = localResourceManager.getResourceValue("StageClearScreenScorePopsAnimation");

		// The world is at least 800x480 and may extend to 1000x600 to match the screen's aspect
		// ratio; on a 16:9 screen the world becomes about 853x480.
		viewport = new ExtendViewport(800f, 480f, 1000f, 600f);

		// Reports the viewport's current world size instead of fixed values, so it follows
		// resizes.
		virtualViewport = new VirtualViewport(0f, 0f) {
			@Override
			public float getVirtualWidth() {
				return viewport.getWorldWidth();
			}

			@Override
			public float getVirtualHeight() {
				return viewport.getWorldHeight();
			}
		};

		// Stays at (0, 0), and render copies its position into the stage camera, so the screen
		// centre is the world origin and actors are placed with negative offsets.
		animatedCamera = new CameraImpl();
		animatedCamera.setPosition(0f, 0f);

		animationManager = new AnimationManager();

		// Back key: logs the hero config now in the save slot (already updated further down in
		// init) and goes to the main menu with no leave animation.
		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
			@Override
			public boolean handleKeyUp(int keyCode) {
				SaveSlot saveSlot = game.saveSlot;
				HeroConfig heroConfig = saveSlot.getHeroConfig();

				analytics.logEvent("STAGECLEAR-GO-MAINMENU", AnalyticsTags.params().heroConfig(heroConfig, true));

				mainMenu();
				return true;
			}
		});
		
		// The stage shares the sprite batch and the viewport above, so stage.draw uses the same
		// world units.
		stage = new StageWithListener(viewport, spriteBatch, backKeyListener);
		
		camera = stage.getCamera();

		Gdx.input.setInputProcessor(stage);

		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();

		// Anonymous subclass whose initializer maps both Back and Escape to Actions.BACK on
		// inputDevicesMonitor.
		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				monitorKeys(Actions.BACK, Keys.BACK, Keys.ESCAPE);
			}
		};

		stageResult = (StageResult) getParameters().get("stageResult");
		heroConfig = (HeroConfig) getParameters().get("heroConfig");

		// Saving happens as soon as the screen is entered, before any button is pressed.
		if (game != null) {
			SaveSlot saveSlot = game.saveSlot;

			// Snapshot of the hero before this stage's gains, used by try again: the saved config
			// when the slot holds one, otherwise the config passed in.
			previousHeroConfig = new HeroConfig();

			if (!saveSlot.isEmpty()) {
				previousHeroConfig.set(saveSlot.getHeroConfig());
			} else {
				previousHeroConfig.set(heroConfig);
			}

			Profile profile = game.profile;

			// Works on a copy, so the heroConfig parameter keeps its pre-stage values; for
			// example, money 100 with totalMoney 50 is saved as 150, and wave goes up by one.
			HeroConfig newHeroConfig = new HeroConfig();
			newHeroConfig.set(heroConfig);
			newHeroConfig.money += stageResult.totalMoney;
			newHeroConfig.wave += 1;
			newHeroConfig.points += stageResult.scoreTotal;
			
			newHeroConfig.scoresTotal.increaseForTotalScore(stageResult);
			
			saveSlot.setHeroConfig(newHeroConfig);

			gamePreferences.saveProfile(profile);
		}

		timeMonitors = new Array<TimelineAnimationTimeMonitor>();

		// Heracles uses the trick-shooting counters; every other hero uses the head-hunter
		// counters.
		boolean specialIsHeadHunter = heroConfig.hero != Hero.Heracles;

		// Running totals for the staged count-up, each being the previous one plus one score part.
		// With base 1000, hit combo 200, special 300 and temple 100 the label starts at 1000, then
		// counts to 1200, 1500 and 1600, and finally to scoreTotal.
		long scoresBase = stageResult.scoreBase;

		long scoresHitCounters = scoresBase + stageResult.scoreHitCombo;

		long scoresSpecialCounters = scoresHitCounters
				+ (specialIsHeadHunter ? stageResult.scoreHeadshotHunter : stageResult.scoreTrickShooting);

		long scoresTempleStructure = scoresSpecialCounters + stageResult.scoreTempleStructure;

		int maxHitCombo = stageResult.maxHitCombo;

		int templeStructurePercentage = stageResult.templeStructurePercentage;
		int totalSpecialCombo = specialIsHeadHunter ? stageResult.totalHeadHunters : stageResult.totalTrickShooting;

		// The order of this array defines bonus slot i everywhere: bonusContainers, icon frames,
		// colours, x positions and the timeline pairs all use the same index.
		int[] bonusTotalArray = new int[] { //
		stageResult.totalQuickKills, //
				stageResult.totalAirShots, //
				stageResult.totalDoubleKills, //
				stageResult.totalMultiKills, //
				stageResult.totalMegaKills, //
				stageResult.totalMonsterKills, //
		};

		stageClearScene = createStageClearContainer(specialIsHeadHunter, totalSpecialCombo, bonusTotalArray);

		stage.addActor(stageClearScene.mainContainer);

		// Timeline values 0 and 1 are the panel's position and opacity. Values from index 2 on are
		// claimed in order by the blocks below through step, so the block order must match the
		// order of values in enterAnimation.
		enterAnimation.getTimeline().getTimeLineValue(0).setObject(stageClearScene.mainContainer);
		enterAnimation.getTimeline().getTimeLineValue(1).setObject(stageClearScene.mainContainer.getColor());

		Label scoresLabel = stageClearScene.scoreLabel;
		// Starts at the base score, and the monitors below count up from here.
		scoresLabel.setText("" + scoresBase);

		int step = 2;

		// max hit combo
		{
			Label label = stageClearScene.maxHitComboNumberLabel;
			// x0 is the start value, and the count-up at 0.75 carries it to maxHitCombo.
			label.setText("x0");

			enterAnimation.getTimeline().getTimeLineValue(step).setObject(label.getColor());

			final Label maxHitComboLabel = label;

			// Fires at animation time 0.75, the key frame where this label reaches full opacity.
			timeMonitors.add(new TimelineAnimationTimeMonitor(enterAnimation, 0.75f, new TimelineAnimationTimeEventHandler() {
				@Override
				public void onAnimationTime(TimelineAnimation timelineAnimation, float animationTime) {
					int bonusCounter = maxHitCombo;
					float duration = 0.5f;
					maxHitComboLabel.addAction(new LabelUpdateNumberAction(bonusCounter, duration, "x", ""));
					scoresLabel.addAction(new LabelUpdateNumberAction(scoresBase, scoresHitCounters, duration, "", ""));

					// A sound plays only when there is something to count; it is paired with a
					// StopLoopedSoundTimerAction on the label of the same 0.5 duration as the
					// count-up, with its members injected first.
					if (bonusCounter != 0) {
						long soundId = audioPlayer.play(addScoreSound);
						maxHitComboLabel.addAction(injector.injectMembers(new StopLoopedSoundTimerAction(addScoreSound, soundId, duration)));
					}
				}
			}));

			step++;
		}

		// head hunters / trick shooters
		{
			Label label = stageClearScene.specialScoreComboLabel;

			label.setText("x0");

			// The same step counter makes this timeline value 3.
			final TimelineValue<Color> colorTimelineValue = enterAnimation.getTimeline().getTimeLineValue(step);
			final Label specialComboLabel = label;
			final int specialCount = specialIsHeadHunter ? stageResult.totalHeadHunters : stageResult.totalTrickShooting;

			colorTimelineValue.setObject(label.getColor());
			// The coloured icon starts transparent and hidden, and it is only shown and faded in
			// by specialBonusAnimation when the count is above zero.
			stageClearScene.specialScoreComboColoredImage.getColor().a = 0f;
			// Edits the final opacity key frame in place, so a zero count leaves the label at 0.75
			// opacity instead of 1. Both branches write this value, so a repeated init overwrites
			// it.
			colorTimelineValue.getKeyFrame(1).getValue()[0] = specialCount == 0 ? 0.75f : 1.0f;

			// At 1.5, matching this label's fade-in key frame.
			timeMonitors.add(new TimelineAnimationTimeMonitor(enterAnimation, 1.5f, new TimelineAnimationTimeEventHandler() {
				@Override
				public void onAnimationTime(TimelineAnimation timelineAnimation, float animationTime) {
					if (specialCount > 0) {
						stageClearScene.specialScoreComboColoredImage.setVisible(true);
						// specialBonusAnimation is reused, so its target is rebound to the image
						// colour before each start.
						specialBonusAnimation.getTimeline().getTimeLineValue(0).setObject(stageClearScene.specialScoreComboColoredImage.getColor());
						specialBonusAnimation.start();
						animationManager.add(specialBonusAnimation, new AutoRemoveAnimationHandler(animationManager));
					}

					float duration = 0.5f;
					specialComboLabel.addAction(new LabelUpdateNumberAction(specialCount, duration, "x", ""));
					scoresLabel.addAction(new LabelUpdateNumberAction(scoresHitCounters, scoresSpecialCounters, duration, "", ""));

					if (specialCount != 0) {
						long soundId = audioPlayer.play(addScoreSound);
						specialComboLabel.addAction(injector.injectMembers(new StopLoopedSoundTimerAction(addScoreSound, soundId, duration)));
					}
				}
			}));

			step++;
		}

		// temple structure
		{
			Label label = stageClearScene.templeStructureNumberLabel;
			label.setText("0%");

			// Timeline value 4.
			enterAnimation.getTimeline().getTimeLineValue(step).setObject(label.getColor());

			final Label templeLabel = label;

			// At 2.25, when the temple label finishes fading in.
			timeMonitors.add(new TimelineAnimationTimeMonitor(enterAnimation, 2.25f, new TimelineAnimationTimeEventHandler() {
				@Override
				public void onAnimationTime(TimelineAnimation timelineAnimation, float animationTime) {
					int bonusCounter = templeStructurePercentage;
					float duration = 0.5f;
					templeLabel.addAction(new LabelUpdateNumberAction(bonusCounter, duration, "", "%"));
					scoresLabel.addAction(new LabelUpdateNumberAction(scoresSpecialCounters, scoresTempleStructure, duration, "", ""));

					if (bonusCounter != 0) {
						long soundId = audioPlayer.play(addScoreSound);
						templeLabel.addAction(injector.injectMembers(new StopLoopedSoundTimerAction(addScoreSound, soundId, duration)));
					}
				}
			}));

			step++;
		}

		// Claims values 5 to 16 in pairs, opacity first and then scale, one pair per bonus;
		// enterAnimation defines six such pairs, which matches the six totals.
		for (int i = 0; i < bonusTotalArray.length; i++) {
			int bonusTotal = bonusTotalArray[i];

			Table container = stageClearScene.bonusContainers[i];

			TimelineValue<Object> bonusColorValue = enterAnimation.getTimeline().getTimeLineValue(step++);
			TimelineValue<Object> scaleTimelineValue = enterAnimation.getTimeline().getTimeLineValue(step++);

			// Bonuses with a zero count end at half opacity instead of full.
			bonusColorValue.getKeyFrame(1).getValue()[0] = bonusTotal == 0 ? 0.5f : 1.0f;

			bonusColorValue.setObject(container.getColor());
			// The scale value targets the container, whose transform and centred origin are set in
			// createBonusElement, so each bonus pulses from 0.85 up to 1.0 and back around its
			// centre.
			scaleTimelineValue.setObject(container);
		}

		// Last count-up, from the temple running total to scoreTotal over a duration of 1.
		// Anything in scoreTotal that is not among the four shown parts appears only here, and the
		// sound plays only if that gap is non-zero.
		timeMonitors.add(new TimelineAnimationTimeMonitor(enterAnimation, 3.0f, new TimelineAnimationTimeEventHandler() {
			@Override
			public void onAnimationTime(TimelineAnimation timelineAnimation, float animationTime) {
				scoresLabel.addAction(new LabelUpdateNumberAction(scoresTempleStructure, stageResult.scoreTotal, 1f, "", ""));

				if (scoresTempleStructure != stageResult.scoreTotal)
					audioPlayer.play(addScoreSound);
			}
		}));

		// One award sound per bonus at 3 + 0.15 * i for six bonuses (3.0, 3.15, 3.30, 3.45, 3.60
		// and 3.75), which is the start of each bonus's fade-in pair.
		for (int i = 0; i < bonusTotalArray.length; i++) {
			timeMonitors.add(new TimelineAnimationTimeMonitor(enterAnimation, 3f + (0.9f / bonusTotalArray.length) * i,
					new TimelineAnimationTimeEventHandler() {
						@Override
						public void onAnimationTime(TimelineAnimation timelineAnimation, float animationTime) {
							audioPlayer.play(showAwardSound);
						}
					}));
		}

		// Started before being handed to animationManager, and the monitors read its time from
		// here on.
		enterAnimation.start();

		Gdx.input.setInputProcessor(stage);
		inputEnabled = true;

		// The intro sound plays from the started event, and the finished event does nothing.
		animationManager.add(enterAnimation, new AutoRemoveAnimationHandler(animationManager), new AnimationEventHandler() {
			@Override
			public void onAnimationStarted(AnimationEvent event) {
				Sound introSound = localResourceManager.getResourceValue("StageClearScreenIntroSound");
				audioPlayer.play(introSound);
			}

			@Override
			public void onAnimationFinished(AnimationEvent event) {
			}
		});

		// The overlay fade targets overlayColor, the same Color instance that the leave overlay
		// animates later.
		TimelineAnimation enterPopupOverlayAnimation = CommonTimelineAnimations.enterPopupOverlay();
		enterPopupOverlayAnimation.getTimeline().setObjects(overlayColor);
		enterPopupOverlayAnimation.start();
		animationManager.add(enterPopupOverlayAnimation, new AutoRemoveAnimationHandler(animationManager));
	}

	/**
	 * Builds a two-level manager: resources are declared through the composite, the loop loads
	 * whatever the local manager then holds by index, and only after that is the field switched to
	 * the composite. Because loading runs before the swap, the parent's resources are not loaded
	 * here.
	 */
	private void initLocalResourceManager() {
		localResourceManager = new ResourceManagerImpl<String>();
		ResourceManagerChildImpl<String> compositeResourceManager = new ResourceManagerChildImpl<String>(resourceManager, localResourceManager);

		StageClearResources stageClearResources = new StageClearResources(compositeResourceManager);
		stageClearResources.declareResources();

		for (int i = 0; i < localResourceManager.getResourcesCount(); i++)
			localResourceManager.getResourceFromIndex(i).load();

		localResourceManager = compositeResourceManager;
	}

	/**
	 * Defines 17 timeline values in a fixed order: panel position and opacity, the opacity of the
	 * three top labels, then six opacity/scale pairs for the bonuses at steps of 0.15 from 3.0.
	 * init binds the targets by index. The position key frames drop y from -180 to -220, then
	 * settle through -200 and -215 to -210, a short bounce.
	 */
	private TimelineAnimation enterAnimation = Builders.animation( //
			Builders.timeline()

					.value( //
							Builders.timelineValue(Scene2dConverters.actorPositionTypeConverter) //
									.keyFrame(0, new float[] { -310f, -180f }) //
									.keyFrame(0.12f, new float[] { -310f, -220f }) //
									.keyFrame(0.16f, new float[] { -310f, -200f }) //
									.keyFrame(0.2f, new float[] { -310f, -215f }) //
									.keyFrame(0.24f, new float[] { -310f, -210f }) //
					) //
					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(0f, new float[] { 0f }) //
									.keyFrame(0.25f, new float[] { 1f }) //
					) //

					// max hit combo
					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(0.65f, new float[] { 0f }) //
									.keyFrame(0.75f, new float[] { 1f }) //
					) //

					// head hunter / trick shots
					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(1.45f, new float[] { 0f }) //
									.keyFrame(1.5f, new float[] { 1f }) //
					) //

					// temple structure
					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(2.15f, new float[] { 0f }) //
									.keyFrame(2.25f, new float[] { 1f }) //
					) //

					// bonus totals fade in
					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(3f, new float[] { 0f }) //
									.keyFrame(3.15f, new float[] { 1f }) //
					) //
					.value( //
							Builders.timelineValue(Scene2dConverters.actorScaleTypeConverter) //
									.keyFrame(3f, new float[] { 0.85f, 0.85f }) //
									.keyFrame(3.075f, new float[] { 1.0f, 1.0f }) //
									.keyFrame(3.15f, new float[] { 0.85f, 0.85f }) //
					) //

					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(3.15f, new float[] { 0f }) //
									.keyFrame(3.30f, new float[] { 1f }) //
					) //
					.value( //
							Builders.timelineValue(Scene2dConverters.actorScaleTypeConverter) //
									.keyFrame(3.15f, new float[] { 0.85f, 0.85f }) //
									.keyFrame(3.225f, new float[] { 1.0f, 1.0f }) //
									.keyFrame(3.30f, new float[] { 0.85f, 0.85f }) //
					) //

					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(3.30f, new float[] { 0f }) //
									.keyFrame(3.45f, new float[] { 1f }) //
					) //
					.value( //
							Builders.timelineValue(Scene2dConverters.actorScaleTypeConverter) //
									.keyFrame(3.30f, new float[] { 0.85f, 0.85f }) //
									.keyFrame(3.375f, new float[] { 1.0f, 1.0f }) //
									.keyFrame(3.45f, new float[] { 0.85f, 0.85f }) //
					) //

					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(3.45f, new float[] { 0f }) //
									.keyFrame(3.60f, new float[] { 1f }) //
					) //
					.value( //
							Builders.timelineValue(Scene2dConverters.actorScaleTypeConverter) //
									.keyFrame(3.45f, new float[] { 0.85f, 0.85f }) //
									.keyFrame(3.525f, new float[] { 1.0f, 1.0f }) //
									.keyFrame(3.60f, new float[] { 0.85f, 0.85f }) //
					) //

					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(3.60f, new float[] { 0f }) //
									.keyFrame(3.75f, new float[] { 1f }) //
					) //
					.value( //
							Builders.timelineValue(Scene2dConverters.actorScaleTypeConverter) //
									.keyFrame(3.60f, new float[] { 0.85f, 0.85f }) //
									.keyFrame(3.675f, new float[] { 1.0f, 1.0f }) //
									.keyFrame(3.75f, new float[] { 0.85f, 0.85f }) //
					) //

					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(3.75f, new float[] { 0f }) //
									.keyFrame(3.90f, new float[] { 1f }) //
					) //
					.value( //
							Builders.timelineValue(Scene2dConverters.actorScaleTypeConverter) //
									.keyFrame(3.75f, new float[] { 0.85f, 0.85f }) //
									.keyFrame(3.825f, new float[] { 1.0f, 1.0f }) //
									.keyFrame(3.90f, new float[] { 0.85f, 0.85f }) //
					) //

	).speed(1.25f).build();

	/**
	 * A single opacity value fading from 0 to 1, whose target is bound when the special icon is
	 * revealed.
	 */
	private TimelineAnimation specialBonusAnimation = Builders.animation( //
			Builders.timeline()

					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(0f, new float[] { 0f }) //
									.keyFrame(0.25f, new float[] { 1f }) //
					) //

	).speed(1.25f).build();

	/**
	 * Length of both leave tracks in timeline time.
	 */
	private final static float LEAVE_ANIMATION_DURATION = 0.4f;

	/**
	 * Starts where the entry ends: the panel rises from y -210 to -200 while fading from full
	 * opacity to zero.
	 */
	private TimelineAnimation leaveAnimation = Builders.animation( //
			Builders.timeline()

					.value( //
							Builders.timelineValue(Scene2dConverters.actorPositionTypeConverter) //
									.keyFrame(0f, new float[] { -310f, -210f }) //
									.keyFrame(LEAVE_ANIMATION_DURATION, new float[] { -310f, -200f }) //
					) //
					.value( //
							Builders.timelineValue(LibgdxConverters.colorOpacityConverter) //
									.keyFrame(0f, new float[] { 1f }) //
									.keyFrame(LEAVE_ANIMATION_DURATION, new float[] { 0f }) //
					) //

	).speed(1.25f).build();

	/**
	 * Input is cleared first, so no further clicks or key polling happen while leaving. The
	 * caller's handler is attached to the panel animation, so its finished callback runs the
	 * transition, while the overlay leave animation runs alongside it.
	 */
	private void startLeaveAnimation(AnimationEventHandler animationEventHandler) {
		Gdx.input.setInputProcessor(null);
		inputEnabled = false;

		Actor mainContainer = stageClearScene.mainContainer;

		leaveAnimation.getTimeline().getTimeLineValue(0).setObject(mainContainer);
		leaveAnimation.getTimeline().getTimeLineValue(1).setObject(mainContainer.getColor());
		leaveAnimation.start();
		animationManager.add(leaveAnimation, new AutoRemoveAnimationHandler(animationManager), animationEventHandler);

		TimelineAnimation leavePopupOverlay = CommonTimelineAnimations.leavePopupOverlay();
		leavePopupOverlay.getTimeline().setObjects(overlayColor);
		leavePopupOverlay.start();
		animationManager.add(leavePopupOverlay, new AutoRemoveAnimationHandler(animationManager));
	}

	@Override
	public void update() {
		// Animations advance first so that the monitors see the new enterAnimation time, then
		// stage actions (count-ups and sound timers) run with the same delta.
		float delta = getDelta();

		animationManager.update(delta);

		for (int i = 0; i < timeMonitors.size; i++)
			timeMonitors.get(i).update();

		stage.act(delta);

		// Keys are polled only while input is enabled, so the Back and Escape mappings go quiet
		// once a leave starts.
		if (inputEnabled)
			// update input
			inputDevicesMonitor.update();

	}

	/**
	 * Continue: plays the leave animation, then sends the saved hero (updated in init) to the play
	 * state if it is at maximum, otherwise to the upgrade state, in both cases through the loading
	 * state with restartNext set.
	 */
	private ClickListener continueClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			startLeaveAnimation(new AnimationEventHandler() {
				@Override
				public void onAnimationFinished(AnimationEvent event) {
					// game should not be null at this point

					SaveSlot saveSlot = game.saveSlot;
					final HeroConfig heroConfig = saveSlot.getHeroConfig();

					analytics.logEvent("STAGECLEAR-CONTINUE", AnalyticsTags.params().heroConfig(heroConfig, true));

					if (heroConfig.isAtMaximum()) {
						game.playGameState.getParameters().put("heroConfig", heroConfig);

						game.loadingGameState.getParameters().put("currentGameState", game.stageClearGameState);
						game.loadingGameState.getParameters().put("nextGameState", game.playGameState);
						game.transition(game.loadingGameState).restartNext(true).start();
					} else {
						game.upgradeGameState.getParameters().put("heroConfig", heroConfig);

						game.loadingGameState.getParameters().put("currentGameState", game.stageClearGameState);
						game.loadingGameState.getParameters().put("nextGameState", game.upgradeGameState);
						game.transition(game.loadingGameState).restartNext(true).start();
					}
				}
			});
		}

	};

	/**
	 * Set in init only when game is non-null, and read by the try-again handler.
	 */
	private HeroConfig previousHeroConfig;

	/**
	 * Try again picks a target from the pre-stage snapshot. Wave 0 clears the save slot and
	 * replays. Otherwise a hero not at maximum has the snapshot restored into the slot and goes to
	 * upgrades, while a hero at maximum goes to play and the slot keeps the updated config. The
	 * profile is saved before the leave animation starts.
	 */
	private ClickListener tryAgainClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Gdx.input.setInputProcessor(null);

			Profile profile = game.profile;

			final GameState state;

			if (previousHeroConfig.wave == 0) {
				game.saveSlot.clear();
				state = game.playGameState;
			} else if (!previousHeroConfig.isAtMaximum()) {
				game.saveSlot.setHeroConfig(previousHeroConfig);
				state = game.upgradeGameState;
			} else {
				// in any other case, go to the play gamestate
				state = game.playGameState;
			}

			gamePreferences.saveProfile(profile);

			analytics.logEvent("STAGECLEAR-TRYAGAIN", AnalyticsTags.params().heroConfig(heroConfig, true));

			// The target gets the snapshot as its heroConfig parameter in every branch.
			state.getParameters().put("heroConfig", previousHeroConfig);

			startLeaveAnimation(new AnimationEventHandler() {
				@Override
				public void onAnimationFinished(AnimationEvent event) {
					game.loadingGameState.getParameters().put("currentGameState", game.stageClearGameState);
					game.loadingGameState.getParameters().put("nextGameState", state);
					game.transition(game.loadingGameState).restartNext(true).start();
				}
			});

		}

	};

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Only the stage viewport is updated here; the virtual viewport reads its size from it.
		stage.getViewport().update(width, height);
	}

	@Override
	public void render() {
		// The play state is drawn first as the backdrop, then this stage on top, with its camera
		// at the animated camera's position.
		if (game != null) {
			game.playGameState.show();
			game.playGameState.render();
		}

		camera.position.set(animatedCamera.getX(), animatedCamera.getY(), 0f);
		camera.update();

		stage.draw();
		super.render();
	}

	private final Color overlayColor = new Color(0f, 0f, 0f, 0.25f);

	@Override
	public void resume() {
		// Catches the back key again and restores the stage as processor only if no leave is in
		// progress, so a leave that has started stays free of input after a resume.
		Gdx.input.setCatchBackKey(true);

		if (inputEnabled)
			Gdx.input.setInputProcessor(stage);

		hideAds();

		// Also pauses the current music and hides the real play state's stage root while this
		// screen is shown.
		audioPlayer.pause(audioPlayer.getCurrentMusic());
		
		if (game != null) {
			game.realPlayGameState.stage.getRoot().setVisible(false);
		}
		
	}

	@Override
	public void pause() {
		// Clears the processor only if it is still this stage, leaving any other processor in
		// place.
		if (Gdx.input.getInputProcessor() == stage)
			Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		// Unloads through the composite manager set in init, and also disposes the play state used
		// as the backdrop.
		localResourceManager.unloadAll();
		
		if (game != null) {
			game.playGameState.dispose();
		}
	}

	/**
	 * Creates the stage clear scene with all its containers, labels and buttons.
	 */
	public StageClearScene createStageClearContainer(boolean specialIsHeadHunter, int totalSpecial, int[] bonusTotalArray) {
		// The main container is sized to its background sprite and shifted by half its size, so
		// its centre sits at the origin. Children use absolute positions inside it: the top row at
		// y 330, bonuses at 150, the score row at 25 and the buttons at y 5.
		Sprite containerBackground = localResourceManager.getResourceValue("StageClearScreenContainerSprite");

		StageClearScene stageClearScene = new StageClearScene();

		stageClearScene.mainContainer = new Table();
		Table container = stageClearScene.mainContainer;
		container.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(containerBackground)));
		container.setWidth(containerBackground.getWidth());
		container.setHeight(containerBackground.getHeight());
		container.setX(container.getX() - container.getWidth() * 0.5f);
		container.setY(container.getY() - container.getHeight() * 0.5f);

		// Title centred horizontally near the top, at 97.5% of the panel height.
		Actor title = createTitle(container.getWidth() * 0.5f, container.getHeight() * 0.975f);

		container.addActor(title);

		// top elements
		{
			stageClearScene.topContainer = new Table();
			Table topContainer = stageClearScene.topContainer;
			topContainer.setWidth(container.getWidth());
			topContainer.setX(0f);
			topContainer.setY(330f);

			container.addActor(topContainer);

			{
				// Max combo badge centred 125 units from the left; the temple badge mirrors it 125
				// units from the right.
				Actor maxComboHitContainer = createMaxComboHitContainer(stageClearScene, 125f, 0f, 150f, 100f);
				topContainer.addActor(maxComboHitContainer);
			}

			{
				// A copy, so that resetting it to white for a zero count leaves the Colors
				// constant unchanged.
				Color color = Colors.headshotHunterComboColor.cpy();

				if (totalSpecial == 0)
					color.set(1f, 1f, 1f, 1f);

				// Frame 8 is used for head hunters and frame 11 for trick shooting. Passing
				// bonusIndex -1 makes createBonusElement fill the special fields instead of a
				// bonus slot, and total 0 makes its label start at x0.
				Sprite sprite0 = specialIsHeadHunter ? SpriteUtils.cloneSprite(bwBonusIcons.getFrame(8)) : SpriteUtils
						.cloneSprite(bwBonusIcons.getFrame(11));
				Sprite sprite1 = specialIsHeadHunter ? SpriteUtils.cloneSprite(bonusIcons.getFrame(8)) : SpriteUtils
						.cloneSprite(bonusIcons.getFrame(11));
				Actor specialScoreContainer = createBonusElement(topContainer.getWidth() * 0.5f, 0f, 0, 1.0f, color, stageClearScene, -1,
						-5f, new Sprite[] { sprite0, sprite1 });
				topContainer.addActor(specialScoreContainer);
			}

			{
				Actor templeStructureContainer = createTempleStructureContainer(stageClearScene, topContainer.getWidth() - 125f, 0f, 150f,
						100f);
				topContainer.addActor(templeStructureContainer);
			}
		}

		// bonuses
		{
			stageClearScene.middleContainer = new Table();
			Table middleContainer = stageClearScene.middleContainer;
			middleContainer.setWidth(container.getWidth());
			middleContainer.setHeight(110f);
			middleContainer.setX(0f);
			middleContainer.setY(150f);
			container.addActor(middleContainer);

			// bonusIndices maps slot i to its frame in the icon animations; for example, slot 0
			// (quick kills) uses frame 5 and slot 2 (double kills) uses frame 0. bonusXPositions
			// are fractions of the row width, so slot 0 is centred at 10% of it.
			int[] bonusIndices = new int[] { 5, 4, 0, 1, 2, 3 };
			float[] bonusXPositions = new float[] { 0.1f, 0.225f, 0.375f, 0.535f, 0.710f, 0.890f };

			Color[] colors = new Color[] { //
			Colors.quickKillColor.cpy(), //
					Colors.airShotColor.cpy(), //
					Colors.doubleKillColor.cpy(), //
					Colors.multiKillColor.cpy(), //
					Colors.megaKillColor.cpy(), //
					Colors.ultraKillColor.cpy(), //
			};

			stageClearScene.bonusContainers = new Table[bonusIndices.length];
			stageClearScene.bonusNumberLabels = new Label[bonusIndices.length];

			for (int i = 0; i < bonusIndices.length; i++) {
				// Totals are read by slot, so bonusTotalArray needs at least six entries.
				int total = bonusTotalArray[i];

				Color color = colors[i];

				Sprite sprite0 = SpriteUtils.cloneSprite(bwBonusIcons.getFrame(bonusIndices[i]));
				Sprite sprite1 = SpriteUtils.cloneSprite(bonusIcons.getFrame(bonusIndices[i]));

				if (total == 0)
					color.set(1f, 1f, 1f, 1f);

				// Centred at 45% of the 110-unit row height (49.5 units up) and scaled to 0.85,
				// matching the first scale key frame.
				middleContainer.addActor(createBonusElement(bonusXPositions[i] * middleContainer.getWidth(), middleContainer.getHeight() * 0.45f,
						total, 0.85f, color, stageClearScene, i, 2.5f, new Sprite[] { sprite0, sprite1 }));
			}
		}

		// bottom elements
		float padTop = 7f;

		{
			float height = 120f;

			stageClearScene.bottomContainer = new Table();
			Table bottomContainer = stageClearScene.bottomContainer;
			bottomContainer.setWidth(container.getWidth());
			bottomContainer.setHeight(height);
			bottomContainer.setX(0f);
			bottomContainer.setY(25f);
			container.addActor(bottomContainer);

			{
				// The score row uses Table cells (add) rather than absolute placement: the score
				// sprite with 7 units of top padding, then the score label to its right.
				Sprite sprite = localResourceManager.getResourceValue("StageClearScreenScoreLabelSprite");
				Image actor = new Image(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));

				bottomContainer.add(actor).padTop(padTop);
			}

			{
				BitmapFont font = localResourceManager.getResourceValue("StageClearScoreFont");
				// The scale is set on the font's data, which affects every label that uses this
				// font object.
				font.getData().setScale(1.0f);
				stageClearScene.scoreLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
				Label label = stageClearScene.scoreLabel;
				label.setWrap(false);
				label.setAlignment(Align.left, Align.center);
				label.layout();
				bottomContainer.add(label);
			}
		}

		{
			ResourceBundle messages = localResourceManager.getResourceValue("AllTexts");
			String text = messages.getString("screens.common.tryagain");
			// Try again sits at x 165 and continue at x 460, both at y 5, and each builder centres
			// its container on that point.
			Table tryAgainContainer = createTryAgainTextButton(text, 165f, 5f, 200f, 100f);
			container.addActor(tryAgainContainer);
		}

		{
			ResourceBundle messages = localResourceManager.getResourceValue("AllTexts");
			String text = messages.getString("screens.common.continue");
			Table continueContainer = createContinueTextButton(text, 460f, 5f, 200f, 100f);
			container.addActor(continueContainer);
		}

		return stageClearScene;
	}

	/**
	 * The title label fills the factory container, wraps, is centred both ways and is raised 7
	 * units.
	 */
	public Actor createTitle(float x, float y) {
		Table container = actorsFactory.createGenericTitleContainer(1.0f, x, y);

		ResourceBundle messages = localResourceManager.getResourceValue("AllTexts");
		String text = messages.getString("screens.stageclear.title");

		BitmapFont font = localResourceManager.getResourceValue("StageClearTitleFont");
		Label label = new Label(text, new Label.LabelStyle(font, Colors.dialogsText.cpy()));
		label.setWrap(true);
		label.setAlignment(Align.center, Align.center);
		label.setWidth(container.getWidth());
		label.setHeight(container.getHeight());
		label.layout();
		label.setX(0f);
		label.setY(7f);
		container.addActor(label);

		return container;
	}

	/**
	 * Badge made of awards frame 0 with a label on top, the whole container tilted 7 degrees
	 * around its centre; the x00 text is replaced with x0 in init before counting.
	 */
	public Actor createMaxComboHitContainer(StageClearScene stageClearScene, float x, float y, float width, float height) {
		Animation awards = localResourceManager.getResourceValue("StageClearAwardsAnimation");

		Table container = new Table();

		container.setWidth(width);
		container.setHeight(height);

		Image image = new Image(new NinePatchSpriteHack(awards.getFrame(0)));
		container.addActor(image);

		BitmapFont font = localResourceManager.getResourceValue("StageClearBonusFont");

		stageClearScene.maxHitComboNumberLabel = new Label("x00", new Label.LabelStyle(font, Colors.maxHitComboColor.cpy()));
		Label label = stageClearScene.maxHitComboNumberLabel;
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setWidth(150);
		label.layout();
		label.setX(5f);
		label.setY(-7.5f);
		container.addActor(label);

		// Transform must be on for the Table's rotation to apply to its children; the origin set
		// at the centre makes the tilt pivot there.
		container.setTransform(true);
		container.setRotation(7f);
		container.setX(x - container.getWidth() * 0.5f);
		container.setY(y - container.getHeight() * 0.5f);
		container.setOriginX(container.getWidth() * 0.5f);
		container.setOriginY(container.getHeight() * 0.5f);

		return container;
	}

	/**
	 * Builds one centred, scaled icon with a count label. bonusIndex -1 means the special slot:
	 * both grey and coloured images are added, with the coloured one hidden for init to reveal.
	 * Any other index fills bonusContainers and bonusNumberLabels at that index and shows only the
	 * coloured sprite when total > 0, otherwise the grey one.
	 */
	public Actor createBonusElement(float x, float y, int total, float scale, Color color, //
			StageClearScene stageClearScene, int bonusIndex, float centerLabelY, //
			Sprite[] sprites) {
		Table container;

		if (bonusIndex != -1) {
			stageClearScene.bonusContainers[bonusIndex] = new Table();
			container = stageClearScene.bonusContainers[bonusIndex];
		} else {
			stageClearScene.specialScoreComboContainer = new Table();
			container = stageClearScene.specialScoreComboContainer;
		}

		Sprite bwSprite = sprites[0];
		Sprite coloredSprite = sprites[1];

		// Sized to the coloured sprite and centred on (x, y); for example, a 100x80 sprite at
		// (300, 50) gets its lower-left corner at (250, 10).
		container.setWidth(coloredSprite.getWidth());
		container.setHeight(coloredSprite.getHeight());
		container.setX(x - container.getWidth() * 0.5f);
		container.setY(y - container.getHeight() * 0.5f);

		container.setOriginX(container.getWidth() * 0.5f);
		container.setOriginY(container.getHeight() * 0.5f);

		// Transform with a centred origin lets both this scale and enterAnimation's scale key
		// frames apply around the icon's centre.
		container.setTransform(true);
		container.setScaleX(scale);
		container.setScaleY(scale);

		// use the right sprite depending on total value of combo
		if (bonusIndex != -1) {
			Sprite sprite = total > 0 ? coloredSprite : bwSprite;

			final Image comboImage = new Image(new NinePatchSpriteHack(sprite));
			container.addActor(comboImage);
		} else {
			Image bwComboImage = new Image(new NinePatchSpriteHack(bwSprite));
			container.addActor(bwComboImage);

			Image coloredComboImage = new Image(new NinePatchSpriteHack(coloredSprite));
			coloredComboImage.setVisible(false);
			container.addActor(coloredComboImage);

			stageClearScene.specialScoreComboColoredImage = coloredComboImage;
		}

		BitmapFont font = localResourceManager.getResourceValue("StageClearBonusFont");

		Label label;

		if (bonusIndex != -1) {
			// The label shows the final count at once; only the special label is later reset to x0
			// and counted up in init.
			stageClearScene.bonusNumberLabels[bonusIndex] = new Label("x" + total, new Label.LabelStyle(font, color));
			label = stageClearScene.bonusNumberLabels[bonusIndex];
		} else {
			stageClearScene.specialScoreComboLabel = new Label("x" + total, new Label.LabelStyle(font, color));
			label = stageClearScene.specialScoreComboLabel;
		}

		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setWidth(150);
		label.layout();
		label.setX(0f);
		label.setY(centerLabelY);
		container.addActor(label);

		return container;
	}

	/**
	 * Returns temple structure actor.
	 */
	public Actor createTempleStructureContainer(StageClearScene stageClearScene, float x, float y, float width, float height) {
		// Same layout as the max combo badge, but with awards frame 1 and the opposite tilt of -7
		// degrees.
		Animation awards = localResourceManager.getResourceValue("StageClearAwardsAnimation");

		Table container = new Table();

		container.setWidth(width);
		container.setHeight(height);

		Image image = new Image(new NinePatchSpriteHack(awards.getFrame(1)));
		container.addActor(image);

		BitmapFont font = localResourceManager.getResourceValue("StageClearBonusFont");

		// 0% is the start value; init sets it again and counts up to templeStructurePercentage.
		stageClearScene.templeStructureNumberLabel = new Label("0%", new Label.LabelStyle(font, Colors.templeStructureColor.cpy()));
		Label label = stageClearScene.templeStructureNumberLabel;
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setWidth(150);
		label.layout();
		label.setX(5f);
		label.setY(-7.5f);
		container.addActor(label);

		container.setTransform(true);
		container.setRotation(-7f);
		container.setX(x - container.getWidth() * 0.5f);
		container.setY(y - container.getHeight() * 0.5f);
		container.setOriginX(container.getWidth() * 0.5f);
		container.setOriginY(container.getHeight() * 0.5f);

		return container;

	}

	/**
	 * Creates and returns the container of the try again button.
	 */
	public Table createTryAgainTextButton(String text, float x, float y, float width, float height) {
		// The factory container is moved so that (x, y) is its centre. The button covers 70% of
		// its width, starting at 5%; for example, a 200-wide container gets a 140-wide button from
		// x 10.
		Sprite backgroundSprite = localResourceManager.getResourceValue("StageClearScreenLeftButtonContainerSprite");

		Table container = actorsFactory.createGenericContainer(1.0f, x, y, backgroundSprite);

		container.setTransform(false);

		float containerWidth = container.getWidth();
		float containerHeight = container.getHeight();

		container.setX(x - 0.5f * containerWidth);
		container.setY(y - 0.5f * containerHeight);

		TextButton tryAgainTextButton = createTextButton(text, containerWidth * 0.05f, containerHeight * 0, 0, 0, containerWidth * 0.7f,
				containerHeight, tryAgainClickListener);

		Sound releaseSound = localResourceManager.getResourceValue("StageClearScreenButtonReleaseSound");
		Sound touchDownSound = localResourceManager.getResourceValue("StageClearScreenButtonPressSound");
		// A second listener plays the press and release sounds, alongside the click listener set
		// in createTextButton.
		ClickListener soundListener = new PlaySoundListener(audioPlayer, touchDownSound, releaseSound);

		tryAgainTextButton.addListener(soundListener);

		container.addActor(tryAgainTextButton);

		return container;
	}

	/**
	 * Creates and returns the container of the continue button.
	 */
	public Table createContinueTextButton(String text, float x, float y, float width, float height) {
		Sprite backgroundSprite = localResourceManager.getResourceValue("StageClearScreenRightButtonContainerSprite");

		Table container = actorsFactory.createGenericContainer(1.0f, x, y, backgroundSprite);

		container.setTransform(false);

		float containerWidth = container.getWidth();
		float containerHeight = container.getHeight();

		container.setX(x - 0.5f * containerWidth);
		container.setY(y - 0.5f * containerHeight);

		// Same layout as try again, but the button starts at 25% of the width, for example at x 50
		// in a 200-wide container.
		TextButton continueTextButton = createTextButton(text, containerWidth * 0.25f, containerHeight * 0.0f, 0, 0, containerWidth * 0.7f,
				containerHeight, continueClickListener);

		Sound releaseSound = localResourceManager.getResourceValue("StageClearScreenButtonReleaseSound");
		Sound touchDownSound = localResourceManager.getResourceValue("StageClearScreenButtonPressSound");
		ClickListener soundListener = new PlaySoundListener(audioPlayer, touchDownSound, releaseSound);

		continueTextButton.addListener(soundListener);

		container.addActor(continueTextButton);

		return container;
	}

	/**
	 * (cx, cy) are anchor fractions, putting the button's lower-left corner at (x - width*cx, y -
	 * height*cy); both callers pass 0, so (x, y) is the lower-left corner. The 0.75 scale is
	 * written into the font's data before the style uses it.
	 */
	private TextButton createTextButton(String text, float x, float y, float cx, float cy, float width, float height,
			ClickListener clickListener) {
		BitmapFont font = localResourceManager.getResourceValue("StageClearButtonFont");

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();

		font.getData().setScale(0.75f);

		textButtonStyle.font = font;
		textButtonStyle.fontColor = Colors.commonButton.cpy();
		textButtonStyle.downFontColor = Colors.pressedButton.cpy();

		TextButton textButton = new TextButton(text, textButtonStyle);
		textButton.addListener(clickListener);

		textButton.getLabel().setWrap(false);
		textButton.getLabel().layout();
		textButton.setWidth(width);
		textButton.setHeight(height);
		textButton.getLabel().setAlignment(Align.center, Align.center);
		textButton.setX(x - width * cx);
		textButton.setY(y - height * cy);

		return textButton;
	}

	private void mainMenu() {
		// Unlike the other exits, this one also asks the loading state to dispose the play state,
		// and it runs with no leave animation.
		game.loadingGameState.getParameters().put("currentGameState", game.stageClearGameState);
		game.loadingGameState.getParameters().put("disposeGameStates", new GameState[] { game.playGameState });
		game.loadingGameState.getParameters().put("nextGameState", game.mainMenuGameState);
		game.transition(game.loadingGameState).restartNext(true).start();
	}

	private void hideAds() {
		// Called from resume, so the ad view is hidden each time this screen resumes.
		adMobView.hide();
	}

}
