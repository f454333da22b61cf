/*
 * Builds the hero room screen, which shows the selected hero's accumulated scores and a back
 * control that returns to the main menu. init must run first: it creates the viewport, the input
 * mapping, the stage and the gradient background, then builds actors from a scene description. It
 * then removes actors that belong to other heroes and fills the score labels from the hero's
 * totals. Each frame, update advances animations, the stage and the input monitor, and render
 * draws the gradient mesh under the stage. Fields such as actorsFactory, game, resourceManager and
 * analytics are not assigned here and must be set before init.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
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
import com.caltalix.games.clashoftheolympians.configurations.ScreensConfiguration;
import com.caltalix.games.clashoftheolympians.resources.HeroRoomResources;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class HeroRoomGameState extends GameStateImpl {

	ActorsFactory actorsFactory;

	SpriteBatch spriteBatch;

	Game game;

	private Stage stage;

	private Camera camera;

	ResourceManager<String> resourceManager;

	private ResourceManager<String> localResourceManager;

	Viewport viewport;

	Injector injector;

	private ClickListener backButtonListener;

	private VirtualViewport virtualViewport;

	MeshRenderer meshRenderer;

	private InputDevicesMonitorImpl<String> inputDevicesMonitor;

	private AnimationManager animationManager;

	AudioPlayer audioPlayer;

	ScreensConfiguration screensConfiguration;
	Analytics analytics;

	AdMobView adMobView;

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	private Mesh backgroundMesh;

	@Override
	public void init() {
		super.init();

		// The world is at least 800x480 and grows toward at most 854x600 to match the screen's
		// aspect ratio.
		viewport = new ExtendViewport(800, 480, 854, 600);

		// The overrides report the live viewport world size, so the constructor values are never
		// read through these getters.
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

		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();

		// The instance initializer registers the Back action as soon as the builder is created,
		// using the hardware back key on Android and Escape elsewhere; the builder object itself
		// is not kept.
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

		HeroRoomResources heroRoomResources = new HeroRoomResources(localResourceManager);
		heroRoomResources.declareResources();

		// The caller must put the hero configuration under "heroConfig"; without it, heroConfig is
		// null and the later heroConfig.hero reads throw.
		HeroConfig heroConfig = (HeroConfig) getParameters().get("heroConfig");

		// Colors pair with stops in order: both mint entries give a flat mint band between stops 1
		// and .75, it blends to white by .35, and the band from .35 to 0 is white. The 854x600
		// size matches the largest world size.
		backgroundMesh = MeshUtils.createVerticalGradient(854, 600, //
				new Color[] { new Color(0.69f, 0.86f, 0.81f, 1), new Color(0.69f, 0.86f, 0.81f, 1), Color.WHITE, Color.WHITE }, // colors
				new float[] { 1, .75f, .35f, 0f }// stops
		);

		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {

			@Override
			public boolean handleKeyUp(int keyCode) {
				analytics.logEvent("HEROROOM-GO-MAINMENU", AnalyticsTags.params().backWithAndroidButton());
				backToMainMenu();
				// Returning true marks the key event as handled.
				return true;
			}

		});

		stage = new StageWithListener(viewport, spriteBatch, backKeyListener);
		camera = stage.getCamera();

		Group root = stage.getRoot();

		// 427,300 is the centre of the 854x600 area, so the largest world exactly covers the
		// gradient mesh.
		camera.position.set(427, 300, 0);
		
		Gdx.input.setInputProcessor(stage);

		backButtonListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				analytics.logEvent("HEROROOM-GO-MAINMENU", AnalyticsTags.params().backWithGraphicButton());
				backToMainMenu();
			}

		};

		// The scene description comes from the shared resource manager, but its actors take their
		// assets from the local one.
		Scene scene = (Scene) resourceManager.getResourceValue("HeroRoomJsonScene");

		Actor containerActor = actorsFactory.buildScene(scene, localResourceManager);

		stage.addActor(containerActor);

		Actor curtainRight = stage.getRoot().findActor("curtainRight");
		// A scale of -1 mirrors the actor about its left edge, so the drawing would move left by
		// its own width. Shifting x right by the width puts it back: x=700, width=154 would draw
		// 546..700 and is moved to 700..854.
		curtainRight.setScaleX(-1f);
		curtainRight.setX(curtainRight.getX() + curtainRight.getWidth());

		createBackButton();

		ArrayList<Scene.SceneLabel> labels = scene.labels;

		BitmapFont font = resourceManager.getResourceValue("StageClearTextsFont");

		// decreasing default size
		font.getData().setScale(0.75f);

		for (int i = 0; i < labels.size(); i++) {
			Scene.SceneLabel sceneLabel = labels.get(i);

			Label label = new Label(sceneLabel.text, new Label.LabelStyle(font, Color.WHITE));
			label.setName(sceneLabel.id);
			label.setWidth(sceneLabel.width);
			label.setWrap(false);

			label.setAlignment(Align.center, Align.center);

			// Scene coordinates are label centres: x=400 with width 200 gives a left edge of 300.
			label.setPosition(sceneLabel.x - sceneLabel.width * 0.5f, sceneLabel.y - sceneLabel.height * 0.5f);
			stage.addActor(label);
		}

		// These ids must exist among the scene's labels, because findActor returns null for an
		// unknown name.
		root.findActor("quickKillLabel").setColor(Colors.quickKillColor);
		root.findActor("airShotLabel").setColor(Colors.airShotColor);
		root.findActor("maxHitComboLabel").setColor(Colors.maxHitComboColor);
		root.findActor("trickShootingLabel").setColor(Colors.headshotHunterComboColor);
		root.findActor("ultraKillLabel").setColor(Colors.ultraKillColor);
		root.findActor("megaKillLabel").setColor(Colors.megaKillColor);
		root.findActor("multiKillLabel").setColor(Colors.multiKillColor);
		root.findActor("doubleKillLabel").setColor(Colors.doubleKillColor);

		BitmapFont totalPointsFont = resourceManager.getResourceValue("TotalPointsFont");
		totalPointsFont.getData().setScale(1f); // default

		Label totalScoreNumberLabel = root.findActor("totalScoreNumberLabel");
		totalScoreNumberLabel.setStyle(new Label.LabelStyle(totalPointsFont, Color.WHITE));
		totalScoreNumberLabel.setText("0123456789");

		/* remove actors for other heroes */
		removeActorsForOtherHeroes(stage, heroConfig.hero);
		/* create a label to show the name of the hero */
		createLabelForHero(stage, heroConfig.hero);

		loadScores(root, heroConfig);

		analytics.logEvent("HEROROOM-INIT");

		// One act pass updates the actors before the first frame is drawn.
		stage.act();
	}

	/**
	 * Every target label must already exist; the trick-shooting slot shows trick shots for
	 * Heracles and head-hunter totals for the other heroes.
	 */
	private void loadScores(Group root, HeroConfig heroConfig) {
		StageResult stageResult = heroConfig.scoresTotal;

		setTotalToLabel(root, stageResult.totalQuickKills, "quickKillLabel");
		setTotalToLabel(root, stageResult.totalAirShots, "airShotLabel");
		setTotalToLabel(root, stageResult.maxHitCombo, "maxHitComboLabel");

		if (heroConfig.hero == Hero.Heracles) {
			setTotalToLabel(root, stageResult.totalTrickShooting, "trickShootingLabel");
		} else {
			setTotalToLabel(root, stageResult.totalHeadHunters, "trickShootingLabel");
		}
		setTotalToLabel(root, stageResult.totalMonsterKills, "ultraKillLabel");
		setTotalToLabel(root, stageResult.totalMegaKills, "megaKillLabel");
		setTotalToLabel(root, stageResult.totalMultiKills, "multiKillLabel");
		setTotalToLabel(root, stageResult.totalDoubleKills, "doubleKillLabel");

		setTotalToLabel(root, stageResult.scoreTotal, "totalScoreNumberLabel");
	}

	/**
	 * Each total is prefixed with "x", so 12 becomes "x12"; the total score label gets the same
	 * prefix.
	 */
	private void setTotalToLabel(Group root, long total, String labelId) {
		Label label = root.findActor(labelId);
		label.setText("x" + total);
	}

	/**
	 * Any hero other than Achilles or Perseus gets the Heracles name; the label is centred at
	 * 427,264.
	 */
	private void createLabelForHero(Stage stage, Hero hero) {
		ResourceBundle messagesResource = resourceManager.getResourceValue("AllTexts");

		String text;
		if (hero == Hero.Achilles) {
			text = messagesResource.getString("screens.selecthero.achilles.name");
		} else if (hero == Hero.Perseus) {
			text = messagesResource.getString("screens.selecthero.perseus.name");
		} else {
			text = messagesResource.getString("screens.selecthero.heracles.name");
		}

		Label label = createHeroNameLabel(1f, 427, 264, text);
		stage.addActor(label);
	}

	/**
	 * Each branch removes the two other heroes and the score row that does not apply, which
	 * matches the label choice in loadScores. A missing id gives a null actor and fails at
	 * getName.
	 */
	private void removeActorsForOtherHeroes(Stage stage, Hero hero) {
		String[] itemsToDisable;

		if (hero == Hero.Achilles) {
			itemsToDisable = new String[] { "heroPerseus", "heroHeracles", "scoreTrickShooting" };
		} else if (hero == Hero.Perseus) {
			itemsToDisable = new String[] { "heroAchilles", "heroHeracles", "scoreTrickShooting" };
		} else {
			itemsToDisable = new String[] { "heroAchilles", "heroPerseus", "scoreHeadHunter" };
		}

		for (int i = 0; i < itemsToDisable.length; i++) {
			Actor actor = stage.getRoot().findActor(itemsToDisable[i]);
			Gdx.app.log("clashoftheolympians", "removing actor " + actor.getName());
			actor.remove();
		}

	}

	/**
	 * The font scale is set before the label is built, because the Label constructor sizes the
	 * label to its preferred size. The centring below depends on that width and height. A scale of
	 * 1 gives 0.625. The shared color is copied so that changing the label's color does not change
	 * Colors.heroRoomHeroName.
	 */
	public Label createHeroNameLabel(float scale, float x, float y, String text) {
		BitmapFont heroNameFont = resourceManager.getResourceValue("Grobold20Font");
		Color defaultHeroNameColor = Colors.heroRoomHeroName.cpy();

		heroNameFont.getData().setScale(scale * 0.625f);

		Label heroNameLabel = new Label(text, new Label.LabelStyle(heroNameFont, defaultHeroNameColor));
		heroNameLabel.setAlignment(Align.center);
		heroNameLabel.setX(x - heroNameLabel.getWidth() * 0.5f);
		heroNameLabel.setY(y - heroNameLabel.getHeight() * 0.5f);

		return heroNameLabel;
	}

	private void backToMainMenu() {
		// The loading state reads which state to leave and which to enter from its parameters, so
		// both must be set before the transition starts.
		game.loadingGameState.getParameters().put("currentGameState", game.heroRoomGameState);
		game.loadingGameState.getParameters().put("nextGameState", game.mainMenuGameState);
		game.transition(game.loadingGameState).restartNext(true).start();
	}

	@Override
	public void update() {
		// Animations advance before the stage acts, and the input monitor polls after both.
		super.update();

		float delta = getDelta();

		animationManager.update(delta);
		stage.act(delta);
		inputDevicesMonitor.update();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		stage.getViewport().update(width, height);
		// The camera is set back to the fixed centre after each viewport update, so the view stays
		// centred on the same point.
		camera.position.set(427, 300, 0);
	}

	private void createBackButton() {
		// With None no button is created. Otherwise the button sits at the left edge of the world,
		// at the bottom or at the top. For example, a world width of 854 gives x = 0, and a world
		// width of 800 gives x = 27.
		if (screensConfiguration.heroRoom != ScreensConfiguration.BackButtonLocation.None) {
			Sprite backSprite = localResourceManager.getResourceValue(HeroRoomResources.Sprites.BackButton[0]);
			Sprite backClickedSprite = localResourceManager.getResourceValue(HeroRoomResources.Sprites.BackButton[1]);

			// The position is computed once from the world size at the time of the call; resize
			// does not move the button.
			float x = 427 - virtualViewport.getVirtualWidth() * 0.50f;
			float y = 300 - virtualViewport.getVirtualHeight() * 0.50f;

			float originX = -0.25f;
			float originY = -0.25f;

			if (screensConfiguration.heroRoom == ScreensConfiguration.BackButtonLocation.Top) {
				// Top uses the top edge of the world, for example y = 600 for a world height of
				// 600, with originY 1.25 instead of -0.25.
				y = 300 + virtualViewport.getVirtualHeight() * 0.50f;
				originY = 1.25f;
			}

			Actor button = actorsFactory.createTwoStatesImageButton( //
					1f, backButtonListener, //
					x, y, //
					originX, originY, //
					"backButton" // name
					, backSprite // sprite
					, backClickedSprite // spriteClicked
					, 1f, 1f // width, height
			);
			button.setName("backButton");
			stage.addActor(button);
		}

	}

	@Override
	public void render() {
		super.render();

		// The camera matrices are updated before the mesh and the stage both use them.
		camera.update();

		// The opaque gradient is drawn without blending and before the stage, so it fills the
		// background under every actor.
		meshRenderer.setBlendingEnabled(false);
		meshRenderer.render(camera, backgroundMesh);

		stage.draw();
	}

	@Override
	public void resume() {
		// Catching the back key keeps the platform's back button from leaving the app, so the
		// stage's back listener receives it.
		Gdx.input.setCatchBackKey(true);
		adMobView.hide();

		Music endingMusic = resourceManager.getResourceValue("EndingMusicTrack");
		// Looping is set on the track before the audio player resumes it.
		endingMusic.setLooping(true);
		audioPlayer.resume(endingMusic);
	}

	@Override
	public void dispose() {
		stage.dispose();
		// Only the resources declared by this screen are unloaded; the shared resource manager is
		// left as it is.
		localResourceManager.unloadAll();
		backgroundMesh.dispose();
	}

	static class Actions {
		/**
		 * This is the key under which the input monitor tracks the back action.
		 */
		static final String Back = "Back";
	}

}
