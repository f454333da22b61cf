/*
 * Shows the victory screen over a game scene that keeps updating. It fades in the victory group
 * passed as a parameter, counts the score label up to the hero's points over 5.1 seconds while a
 * looped sound plays, then pulses a tap-to-continue label. A TimeTransition of the same length
 * gates input: back and touch act only after the count finishes. Back leads to the pause state,
 * touch leads through the loading state to the hero room. init needs the "victoryScreen",
 * "gameScene" and "heroConfig" parameters, and dispose stops the score sound and releases the
 * stage.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.transitions.TimeTransition;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.artemis.WorldWrapper;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.MultipleVirtualViewportBuilder;
import com.caltalix.commons.gdx.camera.OrthographicCameraWithVirtualViewport;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.graphics.ColorUtils;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.LabelUpdateNumberAction;
import com.caltalix.games.clashoftheolympians.actors.StopLoopedSoundTimerAction;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.resources.ResourceManager;

import java.util.ResourceBundle;

public class VictoryGameState extends GameStateImpl {

	MeshRenderer meshRenderer;

	SpriteBatch spriteBatch;

	Game game;

	Analytics analytics;

	AudioPlayer audioPlayer;

	ResourceManager<String> resourceManager;

	Injector injector;

	ActorsFactory actorsFactory;

	AdMobView adMobView;

	private OrthographicCameraWithVirtualViewport camera;
	private Stage stage;

	private TimeTransition victoryTimeTransition;
	private AnimationManager animationManager;

	/**
	 * Id returned by audioPlayer.loop, needed to stop this one looped instance in dispose and
	 * heroRoom.
	 */
	private long soundId;
	private Sound addScoreSound;

	private WorldWrapper gameScene;

	private InputDevicesMonitorImpl<String> inputMonitor;

	private VirtualViewport virtualViewport;

	private Mesh backgroundMesh;

	private HeroConfig heroConfig;

	public void init() {
		super.init();

		animationManager = new AnimationManager();

		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);

		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camera = new OrthographicCameraWithVirtualViewport(virtualViewport, 0, 0);
		camera.updateViewport();

		// Returns true even before the count ends, so the back key is always consumed but ignored
		// until then.
		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
			@Override
			public boolean handleKeyUp(int keyCode) {
				if (victoryTimeTransition.isFinished()) {
					analytics.logEvent("VICTORY-PAUSE");
					pauseGame();
				}
				return true;
			}
		});

		// The back listener sees events before the touch handler; each touch-up is consumed
		// whether or not it acts.
		InputProcessor stageListener = new InputMultiplexer(backKeyListener, new InputAdapter() {

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				if (victoryTimeTransition.isFinished()) {
					analytics.logEvent("VICTORY-GO-HEROROOM");
					heroRoom();
				}
				return true;
			}
		});

		// The stage draws with the injected spriteBatch and is sized to the virtual viewport.
		stage = new StageWithListener(virtualViewport.getVirtualWidth(), virtualViewport.getVirtualHeight(), false, spriteBatch, stageListener);
		// Wrapping this state's camera gives the stage the same projection as the background mesh.
		stage.setViewport(new ScreenViewport(camera));
		Gdx.input.setInputProcessor(stage);

		Group victoryScreen = (Group) getParameters().get("victoryScreen");
		gameScene = (WorldWrapper) getParameters().get("gameScene");
		heroConfig = (HeroConfig) getParameters().get("heroConfig");

		// Vertical gradient over the full 854x600 area, each colour paired with one stop, 1 then
		// 0.
		backgroundMesh = MeshUtils.createVerticalGradient(854, 600, new Color[] { new Color(0.69f, 0.86f, 0.81f, 1.0f), new Color(0.92f, 0.98f, 0.98f, 1.0f) }, new float[] { 1f,
				0f });

		stage.addActor(victoryScreen);

		camera.updateViewport();
		// 427,300 is the centre of 854x600, so the gradient built from the origin fills the view.
		camera.setPosition(427, 300);
		camera.update();

		Label scoreLabel = (Label) victoryScreen.findActor("totalScoreLabel");
		addScoreSound = (Sound) resourceManager.getResourceValue("StageClearAddScoreSound");

		// One duration shared by the score count, the sound stop timer, the input gate and the
		// fade timeline.
		float scoreCounterDuration = 5.1f;

		victoryTimeTransition = new TimeTransition();
		victoryTimeTransition.start(scoreCounterDuration);

		Action updateScoreAction = new LabelUpdateNumberAction(0, heroConfig.points, scoreCounterDuration, "", "");

		scoreLabel.addAction(updateScoreAction);

		soundId = audioPlayer.loop(addScoreSound);

		// The injector fills the action's members before it is attached; the action stops the loop
		// after the same duration as the count.
		scoreLabel.addAction(injector.injectMembers(new StopLoopedSoundTimerAction(addScoreSound, soundId, scoreCounterDuration)));

		ResourceBundle messages = (ResourceBundle) resourceManager.getResourceValue("AllTexts");

		String textTouchToContinue = messages.getString("screens.common.taptocontinue");

		final Label labelTouchToContinue = (Label) victoryScreen.findActor("tapToContinueLabel");
		final Color touchToContinueColor = ColorUtils.hexRGBToColor("3d5d54");
		// Starts invisible; the tap animation raises its opacity once the fade-in timeline
		// finishes.
		touchToContinueColor.a = 0f;
		// The scale is set on the font object the label's style refers to.
		labelTouchToContinue.getStyle().font.getData().setScale(0.85f);
		labelTouchToContinue.setColor(touchToContinueColor);
		labelTouchToContinue.setText(textTouchToContinue);
		// Measured against half the virtual height: with a height of 480 the label sits at 364 -
		// 240 = 124.
		labelTouchToContinue.setY(364 - virtualViewport.getVirtualHeight() * 0.5f);

		inputMonitor = new InputDevicesMonitorImpl<String>();
		new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
			{
				monitorAnyPointerDown("touch");
				monitorKeys("back", 4, 131);
			}
		};

		// Victory screen opacity rises from 0 to 1 in the first 0.25 s and holds until 5.1 s, so
		// the timeline ends with the count.
		TimelineAnimation animation = Builders
				.animation(
						Builders.timeline().value(Builders.timelineValue(victoryScreen.getColor(), LibgdxConverters.colorOpacityConverter).//
								keyFrame(0, new float[] { 0f }, new InterpolationFunction[0]).//
								keyFrame(0.25f, new float[] { 1f }, new InterpolationFunction[0]).//
								keyFrame(scoreCounterDuration, new float[] { 1f }, new InterpolationFunction[0])) //
				).speed(1).build();

		animation.start();

		// The auto-remove handler drops the finished fade from the manager; the second handler
		// then adds the tap label animation.
		animationManager.add(animation, new AutoRemoveAnimationHandler(animationManager), new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				super.onAnimationFinished(e);

				// Fades the tap label from half to full opacity, run at half speed.
				TimelineAnimation tapToContinueAnimation = Builders
						.animation(
								Builders.timeline()
										.value(Builders.timelineValue(labelTouchToContinue.getColor(), LibgdxConverters.colorOpacityConverter)
												.keyFrame(0.0f, new float[] { 0.5f }, new InterpolationFunction[0]) //
												.keyFrame(1.0f, new float[] { 1f }, new InterpolationFunction[0])) //
								).speed(0.5f).build();

				tapToContinueAnimation.start(0, true);

				animationManager.add(tapToContinueAnimation);

			}

		});

		analytics.logEvent("VICTORY-INIT");

	}

	public void dispose() {
		super.dispose();
		audioPlayer.stop(addScoreSound, soundId);
		// The processor is cleared only if the stage still owns input, leaving another state's
		// processor untouched.
		if (Gdx.input.getInputProcessor() == stage)
			Gdx.input.setInputProcessor(null);
		stage.dispose();
		stage = null;
		camera = null;

		virtualViewport = null;

		animationManager = null;
	}

	public void resize(int width, int height) {
		super.resize(width, height);
		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);

		// Unlike SuperPauseGameState, uses the given width and height; the camera is re-centred on
		// 427,300 afterwards.
		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(width, height);
		camera.setVirtualViewport(virtualViewport);
		camera.updateViewport();
		camera.setPosition(427, 300);
		camera.update();
	}

	@Override
	public void update() {
		super.update();
		float delta = getDelta();

		animationManager.update(delta);

		inputMonitor.update();

		// The game scene keeps simulating behind the victory screen, fed the delta in
		// milliseconds.
		gameScene.update(getDeltaInMs());

		// Advances the transition whose isFinished gates back and touch.
		victoryTimeTransition.update(delta);

		stage.act(delta);
	}

	private void pauseGame() {
		game.pauseGameState.getParameters().put("heroConfig", heroConfig);
		// This state is the pause's previous state, so leaving the pause comes back here, while
		// both this and the play state are listed for disposal.
		game.pauseGameState.getParameters().put("previousGameState", game.victoryGameState);
		game.pauseGameState.getParameters().put("disposeGameStates", new GameState[] { game.victoryGameState, game.playGameState });
		game.transition(game.pauseGameState).restartNext(true).start();
	}

	private void heroRoom() {
		if (game != null) {
			// The hero room gets the configuration from the save slot, not the heroConfig
			// parameter.
			game.heroRoomGameState.getParameters().put("heroConfig", game.saveSlot.getHeroConfig());

			game.loadingGameState.getParameters().put("currentGameState", game.victoryGameState);
			game.loadingGameState.getParameters().put("nextGameState", game.heroRoomGameState);
			// Only the play state is listed for disposal here; this state is handed over as
			// currentGameState.
			game.loadingGameState.getParameters().put("disposeGameStates", new GameState[] { game.playGameState });

			// Stopped here as well as by the timer action, so the loop cannot outlive the screen.
			audioPlayer.stop(addScoreSound, soundId);
			game.transition(game.loadingGameState).restartNext(true).start();

		}
	}

	@Override
	public void resume() {
		super.resume();
		adMobView.hide();
		// Input is routed back to the stage and the back key is caught again on resume.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render() {
		// Draw order sets layering: gradient first, then the game scene, then the stage on top.
		super.render();

		meshRenderer.render(camera, backgroundMesh);

		gameScene.render();

		stage.draw();

	}

}
