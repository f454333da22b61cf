/*
 * Shows an animated loading screen between two game states. Two cloud groups slide in from the
 * sides over the still-drawn current state while a loading sprite fades in. When the enter
 * animation finishes, a posted runnable disposes the old states, initializes the next state and
 * makes it the one drawn underneath. It then either shows an interstitial and waits for resume(),
 * or goes straight to initNextGameState(). That method slides the clouds back out and hands
 * control to game.transition(nextGameState). Each animation's length is derived from the duration
 * of its cloud sound.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static com.caltalix.animation4j.gdx.converters.LibgdxConverters.colorOpacityConverter;
import static com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters.actorPositionTypeConverter;
import static com.caltalix.animation4j.timeline.Builders.animation;
import static com.caltalix.animation4j.timeline.Builders.timeline;
import static com.caltalix.animation4j.timeline.Builders.timelineValue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.ads.interstitial.InterstitialAd;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.audio.SuperSound;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.profiles.SaveSlot;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;

@SuppressWarnings("unchecked")
public class LoadingGameState extends GameStateImpl {

	/**
	 * State read from the "nextGameState" parameter; it is disposed, re-initialized and shown once
	 * the clouds have closed.
	 */
	private GameState nextGameState;

	/**
	 * State read from the "currentGameState" parameter, drawn beneath the closing clouds and
	 * disposed after they close.
	 */
	private GameState currentGameState;

	/**
	 * State that render() draws beneath the stage; starts as currentGameState and switches to
	 * nextGameState after the swap.
	 */
	private GameState toRenderGameState;

	Game game;

	Viewport viewport;
	Stage stage;
	Camera camera;
	SpriteBatch spriteBatch;

	private Actor leftCloud;
	/**
	 * Horizontal distance of the left cloud from its closed position at 0; it rests at x =
	 * -leftDelta when open.
	 */
	float leftDelta;

	private Actor rightCloud;
	/**
	 * Horizontal distance of the right cloud from its closed position at 0; it rests at x =
	 * +rightDelta when open.
	 */
	float rightDelta;

	private Actor loadingImage;

	private AnimationManager animationManager;
	private Resource<Sound> cloudEnterSoundResource;
	private Resource<Sound> cloudLeaveSoundResource;

	private VirtualViewport virtualViewport;

	ResourceManager<String> resourceManager;
	ActorsFactory actorsFactory;
	Injector injector;

	/**
	 * Extra states supplied by the caller that are disposed together with currentGameState during
	 * the swap.
	 */
	private GameState[] disposeGameStates;

	AudioPlayer audioPlayer;

	InterstitialAd interstitialAd;

	AdMobView adMobView;

	private boolean showInterstitial;

	/**
	 * True while an interstitial is showing; resume() uses it to continue the transition, and
	 * initNextGameState() clears it.
	 */
	private boolean transitionToNext = false;

	@Override
	public void init() {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		// World size is kept between 800x480 and 854x600; the actual world width and height feed
		// the cloud layout and the loading image position.
		viewport = new ExtendViewport(
				800f, 480f,
				854f, 600f
		);
		// Reports the stage viewport's world size as its virtual size, so createCloud() tiles to
		// the area the stage actually shows.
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
		stage = new Stage(viewport);
		camera = stage.getCamera();
		animationManager = new AnimationManager();

		// Starting offsets: the left cloud begins at x = -655 and the right at x = 700, and the
		// enter animation moves both to x = 0.
		leftDelta = 655;
		rightDelta = 700;

		Sprite loading = resourceManager.getResourceValue("LoadingTextSprite");
		SpriteUtils.centerOn(loading, 0, 0, .5f, .5f);

		Scene leftCloudScene = (Scene) resourceManager.getResourceValue("InGameLoadingLeftCloud");
		leftCloud = createCloudFromJson(leftCloudScene);
		leftCloud.setPosition(-leftDelta, 0);
		stage.addActor(leftCloud);

		Scene rightCloudScene = (Scene) resourceManager.getResourceValue("InGameLoadingRightCloud");
		rightCloud = createCloudFromJson(rightCloudScene);
		rightCloud.setPosition(rightDelta, 0);
		stage.addActor(rightCloud);

		loadingImage = new Image(new NinePatchSpriteHack(loading));
		// Centers the image in the world using the sprite's size; for example, a 200x50 sprite in
		// an 800x480 world lands at (300, 215).
		loadingImage.setPosition(viewport.getWorldWidth() * .5f - loading.getWidth() * .5f, viewport.getWorldHeight() * .5f - loading.getHeight() * .5f);
		// Alpha starts at 0, so the text stays invisible until the enter timeline raises it
		// between 80% and 90% of its length.
		loadingImage.setColor(1f, 1f, 1f, 0f);
		stage.addActor(loadingImage);

		currentGameState = (GameState) getParameters().get("currentGameState");
		nextGameState = (GameState) getParameters().get("nextGameState");

		showInterstitial = false;
		int stageNumber = getStageNumber();
		showInterstitial = game.interstitialState.shouldShowInterstitial(stageNumber);

		disposeGameStates = getParameters().get("disposeGameStates", new GameState[0]);
		// Overwrites the stored parameter with an empty array after reading it, so a later read of
		// these parameters gets no states to dispose.
		getParameters().put("disposeGameStates", new GameState[0]);

		toRenderGameState = currentGameState;

		cloudEnterSoundResource = resourceManager.get("LoadingCloudsEnterSound");
		cloudLeaveSoundResource = resourceManager.get("LoadingCloudsLeaveSound");

		Sound sound = cloudEnterSoundResource.get();
		audioPlayer.play(sound);
		// Fallback of 350 ms when the sound cannot report its length; a SuperSound reports its
		// duration in milliseconds.
		long soundDuration = 350;
		if (sound instanceof SuperSound)
			soundDuration = ((SuperSound) sound).getDuration();
		// Converts to seconds and subtracts 0.08 s; for example, 350 ms gives 0.27 s, so the
		// clouds close just before the sound ends.
		float enterSoundDuration = soundDuration * 0.001f - 0.08f;

		startEnterAnimation(enterSoundDuration, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent event) {
				// The swap is posted rather than run inside the animation manager's event
				// callback, so it happens on a later pass of the render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// All old states are disposed before the next state is initialized and
						// shown.
						for (int i = 0; i < disposeGameStates.length; i++)
							disposeGameStates[i].dispose();
						currentGameState.dispose();
						nextGameState.dispose();
						nextGameState.init();
						nextGameState.show();
						System.gc();

						// From here on, render() draws the freshly initialized next state under
						// the closed clouds.
						toRenderGameState = nextGameState;

						// When the ad is shown, the leave step is deferred: transitionToNext makes
						// resume() call initNextGameState() once the ad closes.
						if (showInterstitial && interstitialAd.isReady()) {
							Gdx.app.log("clashoftheolympians", "Showing Interstitial");
							interstitialAd.show();

							transitionToNext = true;

							game.interstitialState.increaseShowCount();
						} else {
							initNextGameState();
						}
					}
				});
			}
		});
		// Runs one act pass with zero elapsed time so the stage reflects the initial setup before
		// the first update.
		stage.act(0f);
	}

	/**
	 * Stage number is the saved hero's wave plus one (wave 2 gives 3), or 0 when there is no save
	 * slot or hero config.
	 */
	private int getStageNumber() {
		SaveSlot saveSlot = game.saveSlot;
		int stageNumber = 0;
		if (saveSlot != null) {
			HeroConfig heroConfig = saveSlot.getHeroConfig();
			if (heroConfig != null) {
				stageNumber = heroConfig.wave + 1;
			}
		}
		return stageNumber;
	}

	private void initNextGameState() {
		Sound sound = cloudLeaveSoundResource.get();
		audioPlayer.play(sound);
		long soundDuration = 350;
		if (sound instanceof SuperSound)
			soundDuration = ((SuperSound) sound).getDuration();
		// Converts to seconds and adds 0.05 s; 350 ms gives 0.4 s for the leave animation.
		final float leaveSoundDuration = soundDuration * 0.001f + 0.05f;

		// Loads an interstitial only when none is ready and the interstitial policy asks for
		// precaching at this stage number.
		if (!interstitialAd.isReady()) {
			boolean shouldPrecache = game.interstitialState.shouldPrecache(getStageNumber());
			if (shouldPrecache) {
				interstitialAd.load();
			} else {
				Gdx.app.log("clashoftheolympians", "Interstitial not cached - shouldPrecache == false");
			}
		} else {
			Gdx.app.log("clashoftheolympians", "Interstitial already cached");
		}

		// The two nested postRunnable calls push the start of the leave animation back by two
		// runnable passes of the application loop.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						startLeaveAnimation(leaveSoundDuration, new AnimationEventHandler() {
							public void onAnimationFinished(AnimationEvent event) {
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										// Also posted, so the transition starts outside the
										// animation manager's event handling.
										game.transition(nextGameState).start();
									}
								});
							}

							public void onAnimationStarted(AnimationEvent event) {
								audioPlayer.play(cloudLeaveSoundResource.get());
							}
						});
					}
				});
			}
		});

		// Cleared so that a later resume() does not start the leave sequence again.
		transitionToNext = false;
	}

	/**
	 * The scene's root actor must be a Group for the cast to succeed; with transform disabled,
	 * children are drawn at offset positions without the group's rotation or scale.
	 */
	public Actor createCloudFromJson(Scene scene) {
		Group group = (Group) actorsFactory.buildScene(scene, resourceManager);

		group.setTransform(false);

		return group;
	}

	/**
	 * Builds a grid of overlapping cloud images covering half the virtual width and the full
	 * height. For example, a width of 800, a height of 480 and a 100x80 sprite give steps of
	 * 60x48, which yields 8 columns by 12 rows starting at (-60, -48).
	 */
	public Actor createCloud() {
		float width = virtualViewport.getWidth();
		float height = virtualViewport.getHeight();

		Group group = new Group();
		group.setTransform(false);

		Sprite cloudReference = resourceManager.getResourceValue("Cloud02Sprite");
		float cloudDeltaX = cloudReference.getWidth() * .6f;
		float cloudDeltaY = cloudReference.getHeight() * .6f;

		float refX = -cloudDeltaX;
		float refY = -cloudDeltaY;

		float x = refX;
		float y = refY;

		int hSize = (int) ((width / 2) / cloudDeltaX) + 2;
		int vSize = (int) (height / cloudDeltaY) + 2;

		for (int j = 0; j < hSize; j++) {
			for (int i = 0; i < vSize; i++) {
				Sprite cloud = resourceManager.getResourceValue("Cloud02Sprite");
				Image image = new Image(new NinePatchSpriteHack(cloud));
				image.setPosition(x, y);
				y += cloudDeltaY;
				group.addActor(image);
			}
			x += cloudDeltaX;
			y = refY;
		}

		return group;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	/**
	 * Draws the underlying state each frame, re-applies this stage's viewport after that state has
	 * rendered, then draws the clouds on top.
	 */
	@Override
	public void render() {
		toRenderGameState.show();
		toRenderGameState.render();
		stage.getViewport().apply();

		stage.draw();
	}

	@Override
	public void update() {
		// Animations advance before the stage acts, so actor positions set by the timelines are
		// current for this frame's act and draw.
		animationManager.update(getDelta());
		stage.act(getDelta());
	}

	/**
	 * The timeline runs from 0 to 1, and a speed of 1/duration makes it last duration seconds; at
	 * 0.27 s, the text fades in between 0.216 s and 0.243 s.
	 */
	private void startEnterAnimation(float duration, AnimationEventHandler animationEventHandler) {

		TimelineAnimation animation = animation(
				timeline() //

						.value(timelineValue(leftCloud, actorPositionTypeConverter) //
								.keyFrame(0f, new float[] { -leftDelta, 0f }) //
								.keyFrame(1f, new float[] { 0f, 0f }) //
						) //

						.value(timelineValue(rightCloud, actorPositionTypeConverter) //
								.keyFrame(0f, new float[] { rightDelta, 0f }) //
								.keyFrame(1f, new float[] { 0f, 0f }) //
						) //
						.value(timelineValue(loadingImage.getColor(), colorOpacityConverter) //
								.keyFrame(0f, new float[] { 0f }) //
								.keyFrame(0.8f, new float[] { 0f }) //
								.keyFrame(0.9f, new float[] { 1f }) //
						) //

		).speed(1f / duration) //
				.build();

		animation.start(1);

		// Force first frame at frame 0
		animation.update(0);

		animationManager.add(animation);

		// The auto-remove handler is registered before the caller's handler, so the finished
		// animation is removed from the manager.
		animationManager.handleAnimationChanges(animation, new AutoRemoveAnimationHandler(animationManager));

		animationManager.handleAnimationChanges(animation, animationEventHandler);

	}

	/**
	 * The loading text fades out within the first 10% of the timeline while the clouds return to
	 * their open offsets; at 0.4 s, the fade ends at 0.04 s.
	 */
	private void startLeaveAnimation(final float duration, AnimationEventHandler animationHandler) {
		TimelineAnimation animation = animation(
				timeline() //
						.value(timelineValue(loadingImage.getColor(), colorOpacityConverter) //
								.keyFrame(0f, new float[] { 1f }) //
								.keyFrame(0.1f, new float[] { 0f }) //
						) //
						.value(timelineValue(leftCloud, actorPositionTypeConverter) //
								.keyFrame(0f, new float[] { 0f, 0f }) //
								.keyFrame(1f, new float[] { -leftDelta, 0f }) //
						) //
						.value(timelineValue(rightCloud, actorPositionTypeConverter) //
								.keyFrame(0f, new float[] { 0f, 0f }) //
								.keyFrame(1f, new float[] { rightDelta, 0f }) //
						) //

		).speed(1f / duration) //
				.build();

		animation.start(1);

		// Force first frame at frame 0
		animation.update(0);

		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, animationHandler);
	}

	/**
	 * On resume, the back key is captured and the banner hidden; if an interstitial interrupted
	 * the transition, the leave sequence is posted to run.
	 */
	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);

		adMobView.hide();

		if (transitionToNext)
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					initNextGameState();
				}
			});
	}

	@Override
	public void pause() {
	}

	/**
	 * Releases only this state's stage and drops references; the other game states are disposed in
	 * init's swap runnable.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		virtualViewport = null;
		camera = null;
		stage = null;
		animationManager = null;
		cloudEnterSoundResource = null;
		cloudLeaveSoundResource = null;
	}
}
