/*
 * Shows a tutorial popup drawn over the play state. The setters must supply the game, the global
 * resources and a "heroConfig" parameter before init builds the stage: a dimmed backdrop plus a
 * centred container holding the chosen hero's frame and an animated finger hint. resume runs the
 * enter animations, and when the container's one finishes the stage receives input and
 * inputEnabled turns on. The back key, or any touch-up while input is enabled, starts the leave
 * animations. When those finish, the real play state's stage is shown again and the game moves
 * back to playGameState, disposing this state. Each frame, render draws the play state first and
 * this stage on top.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.camera.MultipleVirtualViewportBuilder;
import com.caltalix.commons.gdx.camera.OrthographicCameraWithVirtualViewport;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.resources.TutorialResources;
import com.caltalix.games.clashoftheolympians.timelines.CommonTimelineAnimations;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpGameState extends GameStateImpl {

	protected static final Logger logger = LoggerFactory.getLogger(PopUpGameState.class);

    AdMobView adMobView;

    AudioPlayer audioPlayer;

    private OrthographicCameraWithVirtualViewport camera;

    Game game;
    GamePreferences gamePreferences;
    Injector injector;

	private AnimationManager animationManager;

	private Table container;

	private InputDevicesMonitorImpl<String> inputMonitor;

	/**
	 * False while an enter or leave animation runs and true only once the enter animation has
	 * finished; it gates the touch-up dismissal and the polling of inputMonitor.
	 */
	private boolean inputEnabled;

	/**
	 * Resource manager containing global resources.
	 */
	ResourceManager<String> resourceManager;

	/**
	 * Resource manager containing game state local resources.
	 */
	ResourceManager<String> localResourceManager;

	/**
	 * Removes finished enter/leave animations from animationManager.
	 */
	private AnimationEventHandler autoRemoveAnimationHandler;
	/**
	 * Runs when the container's leave animation finishes and returns control to the play state.
	 */
	private AnimationEventHandler backLeaveAnimationHandler;
	/**
	 * Runs when the container's enter animation finishes and enables input.
	 */
	private AnimationEventHandler onEnterAnimationFinishedHandler;

	SpriteBatch spriteBatch;
	Stage stage;

	private VirtualViewport virtualViewport;

	/**
	 * Starts fully transparent and is the object that the enter and leave overlay timelines
	 * animate.
	 */
	private final Color overlayColor = new Color(0f, 0f, 0f, 0f);

	/**
	 * Action keys that the input mapping in init registers with inputMonitor.
	 */
	static final class Actions {

		public static final String BACK = "back";
		protected static final String Continue = "Continue";

	}
	
	/**
	 * Dependencies arrive through the setters: init reads resourceManager, and the leave handler
	 * reads game.
	 */
	public PopUpGameState() {
	}
	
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

	@Override
	public void init() {
		MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800f, 480f, 854, 600);
        // resize repeats this with the same builder arguments whenever the screen size changes.
        virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		localResourceManager = new ResourceManagerImpl<String>();
		TutorialResources tutorialResources = new TutorialResources(localResourceManager);
		tutorialResources.declareResources();

		float cameraWidth = Gdx.graphics.getWidth();
		float cameraHeight = Gdx.graphics.getHeight();

		// Its hero ordinal selects the frame at 185, so a missing parameter leaves this null and
		// init fails there.
		HeroConfig heroConfig = (HeroConfig) getParameters().get("heroConfig");

		animationManager = new AnimationManager();

        // A scale of 1 leaves the sprite size at 176 unchanged.
        float containerScale = 1f;

		// The camera is centred on world (0,0), which is why the backdrop and the container are
		// placed at negative offsets.
		camera = new OrthographicCameraWithVirtualViewport(virtualViewport, 0f, 0f);
		camera.updateViewport();
		camera.position.set(0f, 0f, 0);

        // Unlike the touch-up handler below, this dismisses without checking inputEnabled.
        BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
            @Override
            public boolean handleKeyUp(int keyCode) {
                startLeaveAnimation(0f, backLeaveAnimationHandler);
                return true;
            }
        });

        // The back-key listener gets the event first; otherwise a touch-up anywhere dismisses the
        // popup once input is enabled, and the event is always consumed.
        InputProcessor stageListener = new InputMultiplexer(backKeyListener, new InputAdapter(){
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (inputEnabled)
                    startLeaveAnimation(0f, backLeaveAnimationHandler);
                return true;
            }
        });

        stage = new StageWithListener(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true, spriteBatch, stageListener);
		stage.setViewport(new ScreenViewport(camera));

		// A shared sprite is tinted black at 25% alpha and stretched to 1500x1500 at (-750,-750),
		// so it is centred on the origin behind the container.
		Sprite bgSprite = resourceManager.getResourceValue("SavedSlotsWhiteRectangleSprite");
		bgSprite.setColor(0, 0, 0, 0.25f);
		Image bgImage = new Image(new NinePatchSpriteHack(bgSprite));
		bgImage.setPosition(-750, -750);
		bgImage.setSize(1500, 1500);
		bgImage.setColor(0, 0, 0, 0.25f);
		stage.addActor(bgImage);

		container = new Table();
        Sprite containerBackground = localResourceManager.getResourceValue("TutorialScreenSprite");
        containerBackground.setSize(containerBackground.getWidth() * containerScale * 1.0f, containerBackground.getHeight() * containerScale * 1.0f);
		container.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(containerBackground)));
		// The cameraWidth * 0 term is zero, so x is minus half the width: for example, a 400-wide
		// sprite gives x = -200, which centres the container on the origin.
		container.setX(cameraWidth * 0f - containerBackground.getWidth() * 0.5f);
		container.setY(cameraHeight * 0f - containerBackground.getHeight() * 0.5f);
        container.setWidth(containerBackground.getWidth());
        container.setHeight(containerBackground.getHeight());
		container.layout();

		Animation heroesAnimation = localResourceManager.getResourceValue("TutorialScreenHeroesAnimation");
		Sprite resourceHero = heroesAnimation.getFrame(heroConfig.hero.ordinal());
		Image heroImage = new Image(new NinePatchSpriteHack(resourceHero));
		// The offset is relative to the container, because the image is added as its child.
		heroImage.setX(50);
		heroImage.setY(125);

		container.addActor(heroImage);

		Sprite fingerSprite = localResourceManager.getResourceValue("TutorialFingerSprite");
		Image fingerImage = new Image(new NinePatchSpriteHack(fingerSprite));
		container.addActor(fingerImage);

		// Over 2 seconds the finger stays hidden at (80,0) until 1s and fades in by 1.1s. It then
		// moves to (450,120) by 1.9s and fades out by 2s.
		TimelineAnimation animation = Builders.animation(Builders.timeline()
                .value(Builders.timelineValue(fingerImage.getColor(), LibgdxConverters.colorOpacityConverter)
                        .keyFrame(0f, new float[] { 0f })
                        .keyFrame(1f, new float[] { 0f })
                        .keyFrame(1.1f, new float[] { 1f })
                        .keyFrame(1.9f, new float[] { 1f })
                        .keyFrame(2f, new float[] { 0f }))
                .value(Builders.timelineValue(fingerImage, Scene2dConverters.actorPositionTypeConverter)
                        .keyFrame(0f, new float[] { 80f, 0f })
                        .keyFrame(1f, new float[] { 80f, 0f })
                        .keyFrame(1.9f, new float[] { 450f, 120f })
                        .keyFrame(2f, new float[] { 450f, 120f}))
        ).speed(1f).build();
        // Added without the auto-remove handler; update advances it through animationManager.
        animation.start(0);
		animationManager.add(animation);

        stage.addActor(container);

        onEnterAnimationFinishedHandler = new AnimationEventHandler() {
            @Override
            public void onAnimationFinished(AnimationEvent e) {
                // Input is routed to the stage at enter time already, but touch-ups are ignored
                // until this flag turns on.
                Gdx.input.setInputProcessor(stage);
                inputEnabled = true;
            }
        };

		backLeaveAnimationHandler = new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
                // Undoes the hiding done in resume before the transition, which disposes this
                // state.
                game.realPlayGameState.stage.getRoot().setVisible(true);

                game.transition(game.playGameState).disposeCurrent(true).start();
			}
		};

		autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);

        inputMonitor = new InputDevicesMonitorImpl<String>();
        // Maps BACK or ESCAPE to the back action and any pointer down to Continue; update polls
        // these only while inputEnabled is true.
        new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {{
            monitorKeys(Actions.BACK, Input.Keys.BACK, Input.Keys.ESCAPE);
            monitorAnyPointerDown(Actions.Continue);
        }};

		// Applies actor state with zero elapsed time, so the first frame draws the initial layout.
		stage.act(0);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

        // Picks a viewport for the new screen size and keeps the camera centred on the origin.
        MultipleVirtualViewportBuilder multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(800f, 480f, 854, 600);
		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camera.setVirtualViewport(virtualViewport);
		camera.updateViewport();
		camera.position.set(0f, 0f, 0);
	}

    private void startEnterAnimation() {
        // Setting the stage here lets the back key work during the enter animation, while
        // inputEnabled still blocks touch dismissal.
        Gdx.input.setInputProcessor(stage);

		inputEnabled = false;

		// Animates the container from its current position; only this timeline carries the handler
		// that enables input, and the overlay timeline below is only auto-removed.
		TimelineAnimation timelineAnimation = CommonTimelineAnimations.enterPopupAnimation(container.getX(), container.getY(), 1f);
		timelineAnimation.getTimeline().setObjects(container, container.getColor());
		timelineAnimation.start();
		animationManager.add(timelineAnimation, autoRemoveAnimationHandler, onEnterAnimationFinishedHandler);

		timelineAnimation = CommonTimelineAnimations.enterPopupOverlay();
		timelineAnimation.getTimeline().setObjects(overlayColor);
		timelineAnimation.start();
		animationManager.add(timelineAnimation, autoRemoveAnimationHandler);
	}

    @Override
	public void render() {
        // The play state is drawn first so the popup stage appears on top of it.
        game.playGameState.show();
        game.playGameState.render();

		camera.update();
		stage.draw();
	}

	@Override
	public void update() {
		float deltaTime = GlobalTime.getDelta();

		// Animations advance before the stage acts, so actors reflect the new timeline values in
		// this frame.
		animationManager.update(deltaTime);
		stage.act(deltaTime);

		// Holding SPACE tears the state down and rebuilds it through init.
		if (Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
			dispose();
			init();
		}

        if (inputEnabled) {
            inputMonitor.update();
        }
	}

	private void startLeaveAnimation(float delay, AnimationEventHandler animationListener) {
		// Clearing the processor stops further back presses or touches from starting a second
		// leave while this one runs.
		Gdx.input.setInputProcessor(null);

		inputEnabled = false;

		TimelineAnimation timelineAnimation = CommonTimelineAnimations.leavePopupAnimation(container.getX(), container.getY(), 1f);
		timelineAnimation.getTimeline().setObjects(container, container.getColor());
		timelineAnimation.start();
		// The caller's listener fires when the container's leave animation finishes.
		animationManager.add(timelineAnimation, autoRemoveAnimationHandler, animationListener);

		timelineAnimation = CommonTimelineAnimations.leavePopupOverlay();
		timelineAnimation.getTimeline().setObjects(overlayColor);
		timelineAnimation.start();
		animationManager.add(timelineAnimation, autoRemoveAnimationHandler);
	}

    @Override
    public void resume() {
        Gdx.input.setCatchBackKey(true);
        // Hides the real play state's stage while the popup is shown; the leave handler makes it
        // visible again.
        game.realPlayGameState.stage.getRoot().setVisible(false);
        startEnterAnimation();
        adMobView.hide();
    }

    @Override
    public void pause() {
        // The processor is cleared only if it is this stage, so one set by another state is left
        // untouched.
        if (Gdx.input.getInputProcessor() == stage)
            Gdx.input.setInputProcessor(null);
    }

	@Override
	public void dispose() {
		// After this, update and render would fail until init runs again, as the SPACE path in
		// update does.
		stage.dispose();

		localResourceManager.unloadAll();
		localResourceManager = null;
		animationManager = null;
		stage = null;

		onEnterAnimationFinishedHandler = null;
		backLeaveAnimationHandler = null;
		autoRemoveAnimationHandler = null;
		inputMonitor = null;
	}

}
