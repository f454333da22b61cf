/*
 * Shows a pause popup over the game state that was running, with buttons to resume, restart, go to
 * the main menu and toggle sound and music. init builds a scene2d stage with a dimmed full-screen
 * background, a centred nine-patch container and its buttons, then plays an enter animation; the
 * stage gets no input until that animation ends. The back key, the resume button, the pause icon
 * and the menu button all go through startLeaveAnimation, which turns input off, hides the ad and
 * runs a leave animation whose finish handler makes the transition. render draws the previous
 * state first and the stage on top of it, so "previousGameState" must be in the parameters before
 * init runs.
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
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.admob.AdsAnimation;
import com.caltalix.commons.admob.AdsParameters;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.GlobalTime;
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
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.LabelBuilder;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.timelines.CommonTimelineAnimations;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;

import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PauseGameState extends GameStateImpl {

	protected static final Logger logger = LoggerFactory.getLogger(PauseGameState.class);

	/**
	 * Names set on actors so they can be found in the stage by name; TITLE goes to the label
	 * builder as its id.
	 */
	static final class Actors {
		public static final String TITLE = "titleLabel";
		public static final String RESUME = "resumeButton";
		public static final String MENU = "menuButton";
		public static final String RESTART = "restartButton";
	}

	/**
	 * Action id that the input monitor maps to both the Back and Escape keys.
	 */
	static final class Actions {
		public static final String BACK = "back";
	}

	private AnimationManager animationManager;
	/**
	 * Runs when the leave animation started by the back key ends, and returns to the previous
	 * state.
	 */
	private AnimationEventHandler backLeaveAnimationHandler;
	private AnimationEventHandler returnToGameLeaveAnimationHandler;
	/**
	 * Gives the stage input only once the container's enter animation has ended, so clicks during
	 * the popup entrance are ignored.
	 */
	private AnimationEventHandler onEnterAnimationFinishedHandler;
	/**
	 * Removes each finished animation from the animation manager.
	 */
	private AnimationEventHandler autoRemoveAnimationHandler;
	Stage stage;
	SpriteBatch spriteBatch;
	AudioPlayer audioPlayer;
	AdMobView adMobView;
	Analytics analytics;

	/**
	 * Read from the parameters in init; it is rendered under the popup and is the target of every
	 * resume path.
	 */
	private GameState previousGameState;
	
	Game game;

	private InputDevicesMonitorImpl<String> inputMonitor;

	/**
	 * False while an enter or leave animation runs; it gates the input monitor's update in
	 * update().
	 */
	private boolean inputEnabled;

	Injector injector;

	private Button buttonMusic;

	private Button buttonSound;

	GamePreferences gamePreferences;
	
	ResourceManager<String> resourceManager;
	
	public void setGame(Game game) {
		this.game = game;
	}

	public void setResourceManager(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	public void setInjector(Injector injector) {
		this.injector = injector;
	}
	
	public void setAudioPlayer(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}
	
	public void setGamePreferences(GamePreferences gamePreferences) {
		this.gamePreferences = gamePreferences;
	}

	/**
	 * Colour the overlay enter and leave timelines animate; it starts as quarter-opaque black.
	 */
	private final Color overlayColor = new Color(0f, 0f, 0f, 0.25f);

	private Table container;

	@Override
	public void init() {

		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		animationManager = new AnimationManager();

		// See getScale: 800x480 gives 1.0, and 1280x720 gives 1.6.
		float scale = getScale();

		// The listener reads backLeaveAnimationHandler when a key is released, not now. The field
		// is assigned later in init, and stage input stays off until the enter animation ends, so
		// the field is set by then.
		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
			@Override
			public boolean handleKeyUp(int keyCode) {
				analytics.logEvent("PAUSED-RESUME", AnalyticsTags.params().backWithAndroidButton());
				startLeaveAnimation(backLeaveAnimationHandler);
				return true;
			}
		});

		stage = new StageWithListener(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true, spriteBatch, backKeyListener);

		Sprite genericWhiteRectangleSprite = resourceManager.getResourceValue("GenericWhiteRectangleSprite");
		// The sprite and the Image are both tinted quarter-opaque black, so the game behind shows
		// through dimmed.
		genericWhiteRectangleSprite.setColor(0f, 0f, 0f, 0.25f);

		Image backgroundImage = new Image(new NinePatchSpriteHack(genericWhiteRectangleSprite));

		backgroundImage.setPosition(0, 0);
		backgroundImage.setSize(width, height);
		backgroundImage.setColor(0f, 0f, 0f, 0.25f);

		stage.addActor(backgroundImage);

		container = new Table();
		container.setTransform(false);

		Sprite genericContainerSprite = resourceManager.getResourceValue("GenericContainerSprite");

		// A copy of the shared sprite is resized, and its scaled size then drives the container's
		// size and centring below.
		genericContainerSprite = SpriteUtils.cloneSprite(genericContainerSprite);
		genericContainerSprite.setSize(genericContainerSprite.getWidth() * scale * 1f, genericContainerSprite.getHeight() * scale * 1f);
		container.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(genericContainerSprite)));

		// Centres the container on screen: with an 800-pixel-wide screen and a 400-pixel scaled
		// sprite, x = 400 - 200 = 200.
		container.setX(0.5f * width - genericContainerSprite.getWidth() * 0.5f);
		container.setY(0.5f * height - genericContainerSprite.getHeight() * 0.5f);

		container.setWidth(genericContainerSprite.getWidth());
		container.setHeight(genericContainerSprite.getHeight());

		ResourceBundle bundle = resourceManager.getResourceValue("AllTexts");

		ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);

		// disposeGameStates is kept in a field and later handed to the loading state when leaving
		// for the main menu or restarting with a saved hero. The parameter itself is then reset to
		// an empty array, while the field keeps the list that was passed in.
		previousGameState = getParameters().get("previousGameState");
		disposeGameStates = getParameters().get("disposeGameStates", new GameState[] {});
		getParameters().put("disposeGameStates", new GameState[] {}); // don't want to dispose these gamestates

		// The title container is placed at half the container's width and 96% of its height, near
		// the top edge.
		Table titleContainer = actorsFactory.createGenericTitleContainer(scale, container.getWidth() * 0.5f, container.getHeight() * 0.96f);

		String titleText = bundle.getString("screens.pause.title");
		BitmapFont font = resourceManager.getResourceValue("Grobold24Font");
		font.getData().setScale(scale);
		Label titleLabel = new LabelBuilder() //
				.id(Actors.TITLE) //
				.font(font) //
				.text(titleText) //
				.color(Colors.dialogsText.cpy()) //
				.position(titleContainer.getWidth() * 0.5f, titleContainer.getHeight() * 0.5f) //
				.size(titleContainer.getWidth() * 0.95f, titleContainer.getHeight() * 0.5f) //
				.center(0.5f, 0.4f) //
				.alignment(Align.center) //
				.build();

		titleContainer.addActor(titleLabel);

		container.addActor(titleContainer);

		// Toggles the sound mute and stores the result in the profile as its inverse (soundsOn is
		// true when not muted). The flag is read back after the toggle, so the profile gets the
		// new state before it is saved and logged.
		ClickListener sfxClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				audioPlayer.setSoundMuted(!audioPlayer.isSoundMuted());
				game.profile.soundsOn = !audioPlayer.isSoundMuted();
				gamePreferences.saveProfile(game.profile);
				analytics.logEvent("PAUSED-SOUND-CHANGE", AnalyticsTags.params().enabled(game.profile.soundsOn));
			}
		};

		// The button starts in the state given by the current mute flag and sits at 18.5% of the
		// container's width and 30% of its height.
		buttonSound = actorsFactory.createPauseScreenSoundsButton(scale, audioPlayer.isSoundMuted(), container.getWidth() * 0.185f, container.getHeight()
				* 0.3f, sfxClickListener);
		container.addActor(buttonSound);

		// Does the same as the sound listener, but for music and the profile's musicOn flag.
		ClickListener buttonMusicClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				audioPlayer.setMusicMuted(!audioPlayer.isMusicMuted());
				game.profile.musicOn = !audioPlayer.isMusicMuted();
				gamePreferences.saveProfile(game.profile);
				analytics.logEvent("PAUSED-MUSIC-CHANGE", AnalyticsTags.params().enabled(game.profile.musicOn));
			}
		};
		buttonMusic = actorsFactory.createPauseScreenMusicButton(scale, audioPlayer.isMusicMuted(), container.getWidth() * 0.185f, container.getHeight() * 0.65f,
				buttonMusicClickListener);
		container.addActor(buttonMusic);

		// Restart skips the leave animation and switches to the loading screen at once. If the
		// save slot has a hero config, the next state is play when that config is at its maximum
		// and upgrade otherwise, and the dispose list goes with it. If the save slot has none,
		// play restarts with the hero config given to this state, and no dispose list is passed.
		ClickListener restartClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				HeroConfig heroConfig = getParameters().get("heroConfig");
				analytics.logEvent("PAUSED-RESTART", AnalyticsTags.params().heroConfig(heroConfig, true));
				HeroConfig newHeroConfig = game.saveSlot.getHeroConfig();
				if (newHeroConfig != null) {
					GameState destinationGameState;
					if (newHeroConfig.isAtMaximum()) {
						destinationGameState = game.playGameState;
					} else {
						destinationGameState = game.upgradeGameState;
					}
					destinationGameState.getParameters().put("heroConfig", newHeroConfig);
					game.loadingGameState.getParameters().put("currentGameState", game.pauseGameState);
					game.loadingGameState.getParameters().put("nextGameState", destinationGameState);
					game.loadingGameState.getParameters().put("disposeGameStates", disposeGameStates);
					game.transition(game.loadingGameState).restartNext(true).start();
				} else {
					game.playGameState.getParameters().put("heroConfig", heroConfig);
					game.loadingGameState.getParameters().put("currentGameState", game.pauseGameState);
					game.loadingGameState.getParameters().put("nextGameState", game.playGameState);
					game.transition(game.loadingGameState).restartNext(true).start();
				}
			}
		};

		// Button labels use the same font name at three quarters of the title scale.
		BitmapFont buttonFont = resourceManager.getResourceValue("Grobold24Font");
		buttonFont.getData().setScale(scale * 0.75f);

		// The three text buttons share a column at 65% of the container's width: resume at 20%,
		// restart at 47.5% and menu at 72.5% of its height.
		Actor restartButton = actorsFactory.createButton(scale, restartClickListener, buttonFont,
				bundle.getString("screens.common.restart"), container.getWidth() * 0.65f, container.getHeight() * 0.475f);
		restartButton.setName(Actors.RESTART);

		container.addActor(restartButton);

		// Going to the main menu waits for the leave animation; only its finish handler fills the
		// loading state's parameters and starts the transition.
		ClickListener backToMenuClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				HeroConfig heroConfig = getParameters().get("heroConfig");
				analytics.logEvent("PAUSED-GO-MAINMENU", AnalyticsTags.params().heroConfig(heroConfig, true));
				startLeaveAnimation(new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent e) {
						game.loadingGameState.getParameters().put("currentGameState", game.pauseGameState);
						game.loadingGameState.getParameters().put("nextGameState", game.mainMenuGameState);
						game.loadingGameState.getParameters().put("disposeGameStates", disposeGameStates);
						game.transition(game.loadingGameState).restartNext(true).start();
					}
				});
			}
		};

		BitmapFont buttonFont2 = resourceManager.getResourceValue("Grobold24Font");
		buttonFont2.getData().setScale(scale * 0.75f);

		Actor backToMenuButton = actorsFactory.createButton(scale, backToMenuClickListener, buttonFont2,
				bundle.getString("screens.common.menu"), container.getWidth() * 0.65f, container.getHeight() * 0.725f);
		backToMenuButton.setName(Actors.MENU);

		container.addActor(backToMenuButton);

		// Logged as a resume with the on-screen button, as opposed to the Android back key in the
		// listener above.
		ClickListener resumeClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				analytics.logEvent("PAUSED-RESUME", AnalyticsTags.params().backWithGraphicButton());
				startLeaveAnimation(new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent e) {
						game.transition(previousGameState).start();
					}
				});
			}
		};

		BitmapFont buttonFont3 = resourceManager.getResourceValue("Grobold24Font");
		buttonFont3.getData().setScale(scale * 0.75f);

		Actor resumeButton = actorsFactory.createButton(scale, resumeClickListener, buttonFont3,
				bundle.getString("screens.common.resume"), container.getWidth() * 0.65f, container.getHeight() * 0.2f);
		resumeButton.setName(Actors.RESUME);

		container.addActor(resumeButton);

		// Debug-only button placed at the top-left corner (x 0, y at screen height) with alignment
		// (0, 1), so it hangs down from that corner; it opens the super options state and restarts
		// it.
		if (game.debugConfiguration.superOptionsEnabled) {
			ClickListener superOptionsClickListener = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.superOptionsGameState.getParameters().put("heroConfig", game.realPlayGameState.heroConfig);
					game.superOptionsGameState.getParameters().put("fromMain", false);
					game.transition(game.superOptionsGameState).restartNext(true).start();
				}
			};

			Sprite optionsIconSprite = resourceManager.getResourceValue("OptionsIconSprite");
			Sprite optionsIconSpriteSelected = resourceManager.getResourceValue("OptionsIconSprite");
			Actor superOptionsButton = actorsFactory.createTwoStatesImageButton(scale, superOptionsClickListener, 0, height, 0, 1f, "superoptions",
					optionsIconSprite, optionsIconSpriteSelected, 1f, 0.8f);
			stage.addActor(superOptionsButton);
		}

		// Lays out the container's children now that they have all been added.
		container.layout();

		// Index 0 is the normal sprite and index 1 the pressed one; both are scaled to match the
		// rest of the popup.
		Sprite pauseButtonSprite = resourceManager.getResourceValue(Resources.PauseScreen.PauseButton[0]);
		Sprite pauseButtonSelectedSprite = resourceManager.getResourceValue(Resources.PauseScreen.PauseButton[1]);
		SpriteUtils.scale(pauseButtonSprite, scale);
		SpriteUtils.scale(pauseButtonSelectedSprite, scale);

		// Tapping the pause icon again leaves the popup and returns to the previous state, as
		// resume does.
		ClickListener pauseButtonClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				startLeaveAnimation(returnToGameLeaveAnimationHandler);
			}
		};

		ImageButton pauseButton = (ImageButton) actorsFactory.createTwoStatesImageButton(scale, pauseButtonClickListener, Gdx.graphics.getWidth() * 0.95f, Gdx.graphics.getHeight() * 0.935f,
				0.5f, 0.5f, "pauseButton", pauseButtonSprite, pauseButtonSelectedSprite);
		// With transform off and Scaling.none, the image is drawn at the sprite's scaled size and
		// centred in its cell rather than stretched.
		pauseButton.setTransform(false);
		pauseButton.getImageCell().fill().expand();
		pauseButton.getImage().setScaling(Scaling.none);
		stage.addActor(pauseButton);

		// The container is added last, so it is drawn above the background and the pause icon.
		stage.addActor(container);

		// These handlers are created after the buttons that use them. Click listeners read the
		// fields when they fire, and input is off until the enter animation ends, so the fields
		// are always set by then.
		returnToGameLeaveAnimationHandler = new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				game.transition(previousGameState).start();
			}
		};

		onEnterAnimationFinishedHandler = new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				Gdx.input.setInputProcessor(stage);
				inputEnabled = true;
			}
		};

		backLeaveAnimationHandler = new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				game.transition(previousGameState).start();
			}
		};

		autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);

		inputMonitor = new InputDevicesMonitorImpl<String>();

		// The instance initializer block of this anonymous builder maps BACK and ESCAPE to the
		// BACK action when the builder is created.
		new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
			{
				monitorKeys(Actions.BACK, Keys.BACK, Keys.ESCAPE);
			}
		};

		// Runs last because it needs the container's final position and the handlers assigned
		// above.
		startEnterAnimation();

	}

	private void startEnterAnimation() {

		// Input is cut before the animation, so nothing reaches the stage while the popup moves
		// in.
		Gdx.input.setInputProcessor(null);
		inputEnabled = false;

		Sound popupIntroSound = resourceManager.getResourceValue("PopupsIntroSound");
		audioPlayer.play(popupIntroSound);

		// The container timeline animates both its position, starting from where init put it, and
		// its colour. Only this animation carries the handler that turns input back on; the
		// overlay animation only gets auto-removal.
		TimelineAnimation enterAnimation = CommonTimelineAnimations.enterPopupAnimation(container.getX(), container.getY(), getScale());
		enterAnimation.getTimeline().setObjects(container, container.getColor());
		enterAnimation.start();
		animationManager.add(enterAnimation, autoRemoveAnimationHandler, onEnterAnimationFinishedHandler);

		TimelineAnimation enterPopupOverlayAnimation = CommonTimelineAnimations.enterPopupOverlay();
		enterPopupOverlayAnimation.getTimeline().setObjects(overlayColor);
		enterPopupOverlayAnimation.start();
		animationManager.add(enterPopupOverlayAnimation, autoRemoveAnimationHandler);

	}

	/**
	 * Scales from a base of 800x480. When the height ratio is above 1, the width ratio is used
	 * instead. For example, 1280x720 gives 1.5, which is above 1, so the result is 1.6; 400x240
	 * gives 0.5 from the height.
	 */
	private float getScale() {
		float scale = Gdx.graphics.getHeight() / 480f;
		float scale2 = Gdx.graphics.getWidth() / 800f;
		if (scale > 1)
			scale = scale2;
		return scale;
	}

	@Override
	public void render() {
		// The previous state is shown and rendered every frame before the stage, so the popup
		// appears over a frozen view of the game.
		previousGameState.show();
		previousGameState.render();
		stage.draw();
	}

	@Override
	public void update() {

		// Animations and stage actions both advance by the global delta, so the popup timelines
		// and scene2d actions stay in step.
		float dt = GlobalTime.getDelta();

		animationManager.update(dt);
		stage.act(dt);

		// While Space is held, the whole popup is disposed and rebuilt, including its enter
		// animation.
		if (Gdx.input.isKeyPressed(Keys.SPACE)) {
			dispose();
			init();
		}

		// The monitor is updated only while input is on, so Back and Escape are ignored during
		// enter and leave animations.
		if (inputEnabled)
			inputMonitor.update();
	}

	private GameState[] disposeGameStates;

	/**
	 * The caller's handler is attached only to the container animation, so the transition happens
	 * when the container finishes leaving, not the overlay.
	 */
	private void startLeaveAnimation(AnimationEventHandler animationEventHandler) {

		Gdx.input.setInputProcessor(null);
		inputEnabled = false;

		// Hides the ad with a 100-unit translation animation, shorter than the 600 used to show it
		// in resume().
		adMobView.hide( //
				new AdsParameters().animation( //
						new AdsAnimation(AdsAnimation.Type.Translation, 100) //
				) //
		);

		TimelineAnimation leaveAnimation = CommonTimelineAnimations.leavePopupAnimation(container.getX(), container.getY(), getScale());
		leaveAnimation.getTimeline().setObjects(container, container.getColor());
		leaveAnimation.start();
		animationManager.add(leaveAnimation, autoRemoveAnimationHandler, animationEventHandler);

		TimelineAnimation leavePopupOverlay = CommonTimelineAnimations.leavePopupOverlay();
		leavePopupOverlay.getTimeline().setObjects(overlayColor);
		leavePopupOverlay.start();
		animationManager.add(leavePopupOverlay, autoRemoveAnimationHandler);

	}

	@Override
	public void resume() {
		// Catches the back key so the BackKeyListener can handle it.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);
		// Pauses the current music while the popup is shown.
		audioPlayer.pause(audioPlayer.getCurrentMusic());
		adMobView.show( //
				new AdsParameters() //
						.animation(new AdsAnimation(AdsAnimation.Type.Translation, 600)) //
						.verticalAlign(1) // 
						.horizontalAlign(3) //
		);
	}

	@Override
	public void pause() {
		// Clears the input processor only when the stage owns it, so a processor set by another
		// state is left alone.
		if (Gdx.input.getInputProcessor() == stage)
			Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		// After this, stage, container and animationManager are null, so init must run again
		// before update or render.
		stage.dispose();
		animationManager = null;
		container = null;
		stage = null;
	}
}
