/*
 * Runs the final Hades stage as a three-state script: an intro dialog scene, the fight, and an
 * ending dialog scene. enabled builds the clouds, white flash, speech balloons, skip button,
 * gradient background mesh, overlays and music, then enters the intro. Each frame, update advances
 * one shared AnimationManager and the background transition, and applies the cameraPosition
 * offset. In the intro and ending states a touch release calls showNextDialog, which pops a FIFO
 * queue of Dialog entries. A dialog's listener runs when that dialog is dismissed, and many
 * listeners pause the queue, play a timed effect, and resume it from an animation-finished
 * handler.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.commons.values.converters.CommonConverters;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.gdx.converters.CommonGdxConverters;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters;
import com.caltalix.animation4j.interpolator.Interpolator;
import com.caltalix.animation4j.interpolator.Interpolators;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PropertiesComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.gdx.graphics.ColorUtils;
import com.caltalix.commons.gdx.graphics.GradientHelper;
import com.caltalix.commons.gdx.graphics.GradientHelperColorArrayConverter;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.commons.values.BooleanValue;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.componentsengine.input.ButtonMonitor;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Colors;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.HadesBalloonActor;
import com.caltalix.games.clashoftheolympians.actors.HadesHealthActor;
import com.caltalix.games.clashoftheolympians.actors.TextBalloonActor;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.resources.HadesResources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.games.clashoftheolympians.templates.enemies.HadesTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.ThunderLightningBoltTemplate;
import com.caltalix.games.clashoftheolympians.templates.temple.ViejoTemplate;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Lifecycle: the framework calls enabled once, update every frame and disabled at the end. The
 * package-visible fields without initializers (resourceManager, injector, audioPlayer,
 * entityStores, entityBuilder, analytics) are never assigned here, so they must be injected before
 * enabled runs.
 */
public class EndStageScript extends ScriptJavaImpl {

	/**
	 * Property key under which the gradient mesh is stored on the script's entity, so code holding
	 * that entity can reach the mesh.
	 */
	public static final String BackgroundMesh = "BackgroundMesh";

	/**
	 * Intro and Ending advance dialogs on touch; Fight waits for Hades' health to empty.
	 */
	private enum State {
		Intro, Fight, Ending
	}

	/**
	 * Selects which balloon showNextDialog uses. ZeusShouting and ZeusTalking share
	 * oldManBubbleActor but set different Zeus animations.
	 */
	private enum DialogActor {
		ZeusShouting, ZeusTalking, Hero, Hades, ZeusSky
	}

	/**
	 * The default listener does nothing. Subclasses override onDialogFinished, which
	 * showNextDialog calls when the dialog is dismissed, before the next one is shown.
	 */
	public static class DialogListener {
		public void onDialogFinished() {
		}
	}

	/**
	 * One queued line of speech: who says it, the text, and the listener to run once it is
	 * dismissed.
	 */
	static class Dialog {

		public final DialogActor actor;
		public final String text;
		public final boolean shake;
		public final DialogListener dialogListener;

		/**
		 * Uses a no-op listener, for dialogs whose dismissal only moves on to the next line.
		 */
		public Dialog(DialogActor actor, String text) {
			this(actor, text, new DialogListener());
		}

		public Dialog(DialogActor actor, String text, DialogListener dialogListener) {
			this(actor, text, false, dialogListener);
		}

		public Dialog(DialogActor actor, String text, boolean shake, DialogListener dialogListener) {
			this.actor = actor;
			this.text = text;
			this.shake = shake;
			this.dialogListener = dialogListener;
		}
	}

	/**
	 * Run by the listener of the final ZeusSky dialog, once the player dismisses it.
	 */
	private Runnable finalDialogListener;
	/**
	 * Run in the middle of the white flash, while the screen is fully white, together with the
	 * swap back to the normal scenery.
	 */
	private Runnable afterLightListener;

	private TextBalloonActor heroBubbleActor;
	private TextBalloonActor oldManBubbleActor;
	private Actor hudContainer;
	private HadesBalloonActor hadesBalloonActor;
	private TextBalloonActor zeusInTheSkyWithDiamonds;
	private HadesHealthActor hadesHealthActor;

	private Entity hades;

	private HealthComponent hadesHealthComponent;

	Entity leftCloud;
	Entity rightCloud;

	private Entity templeOverlay;
	private Entity floorOverlay;

	/**
	 * Camera offset written by the intro shake timeline and passed to worldCamera.move on every
	 * frame, including after the shake ends.
	 */
	private Vector2 cameraPosition = new Vector2();

	Stage stage;

	Libgdx2dCamera worldCamera;

	ResourceManager<String> resourceManager;

	Injector injector;

	AudioPlayer audioPlayer;

	EntityStores entityStores;
	
	EntityBuilderNew entityBuilder;
	
	Analytics analytics;

	Entity controllerEntity;

	Entity zeus;

	float stageScale;

	ButtonMonitor anyTouchHandler;

	private World world;

	boolean dialogsEnabled;

	/**
	 * Drives the four gradient stop colours of backgroundMesh through GradientHelper.
	 * start(duration, target) blends from the current colours to the target ones.
	 */
	private Transition<Color[]> backgroundMeshTransition;

	private Mesh backgroundMesh;

	/**
	 * Run at the very start of enterEndingState, after surviving enemies are flagged dead.
	 */
	private Runnable endSceneStartsListener;

	/**
	 * Full-size white sprite on layer 99, disabled until the hero.talk.2 dialog is dismissed.
	 */
	private Entity whiteLight;

	AnimationManager animationManager;

	/**
	 * The dialog now on screen. Its listener fires on the next showNextDialog call, and it is then
	 * cleared so the listener cannot fire twice.
	 */
	Dialog previousDialog;

	State state;

	private Entity hadesMountains;
	private Entity normalMountains;

	/**
	 * FIFO queue of dialogs; showNextDialog always takes index 0. It is cleared and refilled on
	 * entering the intro or the ending.
	 */
	ArrayList<Dialog> dialogs;

	private Music introMusic;
	private Music fightMusic;
	private Music endingMusic;
	private TextButton skipButton;
	private Color[] startGradientColors;
	private Color[] endGradientColors;

	/**
	 * Shared handler passed to many animations. Its name indicates it removes each animation from
	 * animationManager when that animation finishes.
	 */
	private AutoRemoveAnimationHandler autoRemoveAnimationHandler;

	public EndStageScript(Stage stage, Libgdx2dCamera worldCamera, Entity controllerEntity, Entity zeus, float stageScale,
			HadesHealthActor hadesHealthActor, Entity hades, Runnable finalDialogListener, Runnable afterLightListener, Runnable endSceneStartsListener,
			Entity normalMountains, Actor hudContainer) {
		this.stage = stage;
		this.worldCamera = worldCamera;
		this.controllerEntity = controllerEntity;
		this.zeus = zeus;
		this.stageScale = stageScale;
		this.hadesHealthActor = hadesHealthActor;
		this.hades = hades;
		this.finalDialogListener = finalDialogListener;
		this.afterLightListener = afterLightListener;
		this.endSceneStartsListener = endSceneStartsListener;
		this.hudContainer = hudContainer;
		this.normalMountains = normalMountains;

		// Only the queue is created here. Everything that needs the world, the injected services
		// or the screen size is built in enabled.
		dialogs = new ArrayList<EndStageScript.Dialog>();
	}

	@Override
	public void enabled(World world, Entity e) {
		this.world = world;

		state = State.Intro;

		animationManager = new AnimationManager();

		autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);

		// Cloud height scales inversely with the screen aspect ratio. For example, at 1280x720 the
		// aspect is about 1.78, so endStageCloudsY is 800 / 1.78 = 450, and the clouds sit at y =
		// 1 + GAME_SCALE * 450.
		float aspect = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
		float endStageCloudsY = 800f / aspect;

		// Both clouds share the same y. They differ in sprite, x (0 versus 25) and center x (0
		// versus 1). They start hidden, and showClouds later slides them in.
		leftCloud = entityBuilder.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper().put("spriteId", HadesResources.Sprites.HadesClouds[0])
				.put("useSpriteSize", true).put("center", new Vector2(0.0F, 1.0f)) //
				.put("spatial", new SpatialImpl(0f, 1f + Constants.GAME_SCALE * endStageCloudsY)).put("scale", 1f / 32f) //
				.put("layer", Layers.Clouds)).build();

		rightCloud = entityBuilder.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper().put("spriteId", HadesResources.Sprites.HadesClouds[1])
				.put("useSpriteSize", true).put("center", new Vector2(1.0F, 1f)) //
				.put("spatial", new SpatialImpl(25f, 1f + Constants.GAME_SCALE * endStageCloudsY)).put("scale", 1f / 32f) //
				.put("layer", Layers.Clouds)).build();

		whiteLight = entityBuilder.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper().put("spriteId", "WhiteRectangleSprite") //
				.put("useSpriteSize", false) //
				.put("center", new Vector2(0.0F, 0.0F)) //
				.put("spatial", new SpatialImpl(0f, 0f, 50f, 50f, 0f)) //
				.put("layer", 99)).build();

		// Kept disabled until the ending flash enables it, so it is not drawn during the intro or
		// the fight.
		whiteLight.disable();

		RenderableComponent renderableComponent = RenderableComponent.get(leftCloud);
		renderableComponent.renderable.setVisible(false);

		renderableComponent = RenderableComponent.get(rightCloud);
		renderableComponent.renderable.setVisible(false);

		Spatial zeusSpatial = SpatialComponent.get(zeus).getSpatial();

		Vector2 position = new Vector2();

		ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);

		ResourceBundle messages = (ResourceBundle) resourceManager.getResourceValue("AllTexts");

		BitmapFont font = (BitmapFont) resourceManager.getResourceValue("Grobold24Font");

		font.getData().setScale(stageScale * 0.75f);

		String skipText = messages.getString("screens.hades.skip");

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.fontColor = Colors.skipButton.cpy();
		textButtonStyle.downFontColor = Colors.skipButtonPressed.cpy();
		textButtonStyle.font = font;

		skipButton = new TextButton(skipText, textButtonStyle);
		// layout() runs first so the label's glyph layout width is valid. The right edge then
		// lands at 95% of screen width: for a 1280 px screen and a 100 px label, x = 1216 - 100 =
		// 1116.
		skipButton.layout();
		skipButton.setX(Gdx.graphics.getWidth() * 0.95f - skipButton.getLabel().getGlyphLayout().width);
		skipButton.setY(Gdx.graphics.getHeight() * 0.1f);
		skipButton.setVisible(false);
		// Skipping logs the analytics event with "skip", turns off dialog advancing, and jumps
		// straight to the fight, whatever dialog is showing.
		skipButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				analytics.logEvent("HADES-INTRO-FINISH", AnalyticsTags.params().simplePut("finish", "skip"));
				dialogsEnabled = false;
				enterFightState();
			}
		});
		stage.addActor(skipButton);

		// Each balloon is anchored at a world point converted to screen coordinates with
		// worldCamera.project. The old man's balloon sits 1.5 units to the right of Zeus.
		position.set(zeusSpatial.getX() + 1.5f, zeusSpatial.getY() - 0.0f);
		worldCamera.project(position);
		oldManBubbleActor = actorsFactory.normalBalloonActor(position.x, position.y, 0f, 0.75f, "");
		oldManBubbleActor.showPointers(true, false);
		oldManBubbleActor.setVisible(false);
		stage.addActor(oldManBubbleActor);

		position.set(6f, 6f);
		worldCamera.project(position);
		heroBubbleActor = actorsFactory.normalBalloonActor(position.x, position.y, 0f, 0.75f, "", 4);
		heroBubbleActor.showPointers(false, true);
		heroBubbleActor.setVisible(false);
		stage.addActor(heroBubbleActor);

		position.set(8.35f, 8f);
		worldCamera.project(position);
		hadesBalloonActor = actorsFactory.hadesBalloonActor(position.x, position.y, "");
		hadesBalloonActor.setVisible(false);
		// Stored on Hades' properties under "TextBalloon", so code holding the Hades entity can
		// reach this balloon.
		PropertiesComponent.get(hades).put("TextBalloon", hadesBalloonActor);
		stage.addActor(hadesBalloonActor);

		// This balloon uses screen coordinates directly, centred horizontally near the top, with
		// no projection.
		position.set(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.95f);
		zeusInTheSkyWithDiamonds = actorsFactory.normalBalloonActor(position.x, position.y, 0.5f, 0, "");
		zeusInTheSkyWithDiamonds.showPointers(false, false);
		zeusInTheSkyWithDiamonds.setVisible(false);
		zeusInTheSkyWithDiamonds.getLabel().setAlignment(5);
		stage.addActor(zeusInTheSkyWithDiamonds);

		// Monitors pointer 0. update() must be called every frame before isReleased is checked.
		anyTouchHandler = LibgdxInputMappingBuilder.pointerDownButtonMonitor(Gdx.input, 0);

		hadesHealthComponent = HealthComponent.get(hades);

		dialogsEnabled = true;

		// Stop offsets run from 1 at the top to 0 at the bottom. getColorsForVerticalGradient
		// turns them into four colours between topColor and bottomColor.
		float[] stops = new float[] { 1f, 0.75f, 0.25f, 0f };
		Color topColor = new Color(0.69f, 0.86f, 0.81f, 1f);
		Color bottomColor = new Color(0.92f, 0.98f, 0.98f, 1f);

		startGradientColors = getColorsForVerticalGradient(topColor, bottomColor, stops);
		endGradientColors = new Color[] { ColorUtils.hexRGBToColor("642631"), ColorUtils.hexRGBToColor("662631"), ColorUtils.hexRGBToColor("ad4242"), ColorUtils.hexRGBToColor("ad4242"), };

		// Scratch array that the transition fills with interpolated colours and then writes to the
		// mesh through the converter. It needs as many entries as the gradient has stops.
		Color[] colorStops = new Color[] { new Color(), new Color(), new Color(), new Color() };

		backgroundMesh = MeshUtils.createVerticalGradient(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), startGradientColors, stops);

		backgroundMeshTransition = Transitions.transition(colorStops,
				new GradientHelperColorArrayConverter(startGradientColors.length, new GradientHelper(backgroundMesh))) //
				.startObject(startGradientColors) //
				.build();

		PropertiesComponent.get(e).put(BackgroundMesh, backgroundMesh);

		// Placed at x = 115 on layer -900. showHadesMountains fades it in over the normal
		// mountains.
		hadesMountains = entityBuilder.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper() //
				.put("spriteId", "HadesMountainsSprite") //
				.put("useSpriteSize", true) //
				.put("center", new Vector2(0.0F, 0.0F)) //
				.put("spatial", new SpatialImpl(50f + 65f, 25f)) //
				.put("layer", -900)).build();

		// Frame 0 of the temple health overlay animation becomes the sprite of the temple overlay,
		// which copies the spatial of the entity tagged "Temple".
		Animation templeOverlayAnimation = (Animation) resourceManager.getResourceValue("TempleHealthOverlayAnimation");

		templeOverlay = entityBuilder.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper() //
				.put("sprite", templeOverlayAnimation.getFrame(0)) //
				.put("center", new Vector2(0.5F, 0.0F)) //
				.put("useSpriteSize", true) //
				.put("scale", 1f / 32f) //
				.put("spatial", new SpatialImpl(SpatialComponent.get(world.getTagManager().getEntity("Temple")).getSpatial())) //
				.put("layer", -14)).build();

		floorOverlay = entityBuilder.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper() //
				.put("spriteId", "GroundOverlaySprite") //
				.put("center", new Vector2(0.0F, 0.0F)) //
				.put("useSpriteSize", true) //
				.put("scale", 1f / 32f) //
				.put("spatial", new SpatialImpl(SpatialComponent.get(world.getTagManager().getEntity("Ground")).getSpatial())) //
				.put("layer", -9)).build();

		introMusic = (Music) resourceManager.getResourceValue("HadesResourcesHadesIntroMusicTrack");
		fightMusic = (Music) resourceManager.getResourceValue("HadesResourcesHadesFightMusicTrack");
		endingMusic = (Music) resourceManager.getResourceValue("EndingMusicTrack");

		// All three tracks loop; audioPlayer.play is called with each when its state begins.
		introMusic.setLooping(true);
		fightMusic.setLooping(true);
		endingMusic.setLooping(true);

		enterIntroState();
	}

	@Override
	public void disabled(World world, Entity e) {
		// The mesh is created in enabled, so it is disposed here, and the reference is dropped
		// after disposal.
		super.disabled(world, e);
		backgroundMesh.dispose();
		backgroundMesh = null;
	}

	/**
	 * Builds one new Color per offset by interpolating from topColor to bottomColor at 1 - offset.
	 * With stops {1, 0.75, 0.25, 0} the weights are 0, 0.25, 0.75 and 1, so the first entry is
	 * topColor and the last is bottomColor.
	 */
	public static Color[] getColorsForVerticalGradient(Color topColor, Color bottomColor, float[] offsets) {
		Color[] colors = new Color[offsets.length];
		Interpolator<Color> interpolator = Interpolators.interpolator(LibgdxConverters.colorConverter);
		for (int i = 0; i < offsets.length; i++)
			colors[i] = new Color(interpolator.interpolate(topColor, bottomColor, 1 - offsets[i]));
		return colors;
	}

	@Override
	public void update(World world, Entity e) {
		// All animations, including the dialog delays and fades, advance by GlobalTime's delta.
		float delta = GlobalTime.getDelta();

		anyTouchHandler.update();

		animationManager.update(delta);

		backgroundMeshTransition.update(delta);

		worldCamera.move(cameraPosition.x, cameraPosition.y);

		if (state == State.Intro) {

			if (anyTouchHandler.isReleased()) {
				showNextDialog();
			}

		} else if (state == State.Ending) {

			if (anyTouchHandler.isReleased()) {
				showNextDialog();
			}

		} else if (hadesHealthComponent.health.isEmpty()) {
			enterEndingState(world, e);
		}

		// Debug keys V, B and N force the intro, fight or ending state. isKeyPressed is true while
		// the key is held, so the state checks stop the state being re-entered on every frame.
		if (Gdx.input.isKeyPressed(Keys.V) && state != State.Intro) {
			enterIntroState();
		}

		if (Gdx.input.isKeyPressed(Keys.B) && state != State.Fight) {
			enterFightState();
		}

		if (Gdx.input.isKeyPressed(Keys.N) && state != State.Ending) {
			enterEndingState(world, e);
		}

	}

	private void enterIntroState() {
		// Entering the intro resets the dialog queue, sets the Hades "Intro" flag to true,
		// disables the controller entity, shakes the camera, and hides the HUD and Hades' health
		// bar.
		audioPlayer.play(introMusic);

		state = State.Intro;

		BooleanValue hadesWaitIntro = (BooleanValue) PropertiesComponent.get(hades).get("Intro");
		hadesWaitIntro.value = true;

		controllerEntity.disable();

		ResourceBundle messages = (ResourceBundle) resourceManager.getResourceValue("AllTexts");

		dialogs.clear();

		previousDialog = null;

		// Dialogs stay blocked until the camera shake finishes. Its handler then enables them,
		// shows the first dialog and reveals the skip button.
		dialogsEnabled = false;

		// Step-interpolated camera shake: the y offset toggles between 0.15 and 0 every 0.1 s,
		// played at speed 1.3 and started with 7 as its argument. It ends on 0, so the camera's
		// offset returns to zero.
		TimelineAnimation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(cameraPosition, LibgdxConverters.vector2Converter) //
						.keyFrame(0f, new float[] { 0f, 0.0f + 0.15f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step }) //
						.keyFrame(0.1f, new float[] { 0f, 0.0f + 0.0f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step }) //
						.keyFrame(0.2f, new float[] { 0f, 0.0f + 0.15f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step }) //
						.keyFrame(0.3f, new float[] { 0f, 0.0f + 0.0f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step })) //
		).speed(1.3f).build();

		animation.start(7);

		animationManager.add(animation, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				dialogsEnabled = true;
				showNextDialog();
				skipButton.setVisible(true);
			}
		});

		// Dismissing Zeus' first line pauses the dialogs, starts Hades' appearance through the
		// first script on the Hades entity, and resumes the dialogs 1.25 s later.
		dialogs.add(new Dialog(DialogActor.ZeusShouting, messages.getString("viejo.end.0"), new DialogListener() {

			@Override
			public void onDialogFinished() {
				dialogsEnabled = false;

				HadesTemplate.HadesScript script = (HadesTemplate.HadesScript) ScriptComponent.get(hades).getScripts().get(0);
				script.startShowHadesAnimation();

				TimelineAnimation animation = delayAnimation(1.25f);

				animation.start();
				animationManager.add(animation, autoRemoveAnimationHandler, new AnimationEventHandler() {

					@Override
					public void onAnimationFinished(AnimationEvent e) {
						dialogsEnabled = true;
						showNextDialog();
					}
				});
			}
		}));

		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.0")));
		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.1")));
		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.2")));
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.0")));
		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.3")));
		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.4")));
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.1")));

		// Dismissing the last Hades line logs a normal intro finish and starts the fight.
		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.5"), true, new DialogListener() {
			@Override
			public void onDialogFinished() {
				analytics.logEvent("HADES-INTRO-FINISH", AnalyticsTags.params().simplePut("finish", "normal"));
				enterFightState();
			}
		}));

		hadesHealthActor.setVisible(false);
		hudContainer.setVisible(false);

		showClouds();

		showHadesMountains();

		showOverlay();

		// dialogsEnabled is still false here, so this call only hides every balloon and resets
		// Zeus to Idle. The first dialog appears when the shake ends.
		showNextDialog();

		// Blends the background from the start gradient to endGradientColors over 1.25 s.
		backgroundMeshTransition.start(1.25f, endGradientColors);

	}

	/**
	 * Timer animation: a throwaway FloatValue held at 0 from time 0 to delay, played at speed 1.
	 * Only its finish event matters, which arrives after delay seconds.
	 */
	private TimelineAnimation delayAnimation(float delay) {
		TimelineAnimation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(new FloatValue(0f), CommonConverters.floatValue()) //
						.keyFrame(0f, new float[] { 0f }) //
						.keyFrame(delay, new float[] { 0f })) //
		).speed(1f).build();
		return animation;
	}

	/**
	 * Cross-fade: the Hades mountains fade in over 1.25 s and then disable normalMountains, while
	 * normalMountains fades out over 1 s. hideHadesMountains reverses this.
	 */
	private void showHadesMountains() {
		SpriteComponent spriteComponent = SpriteComponent.get(hadesMountains);
		RenderableComponent.get(hadesMountains).renderable.setVisible(true);
		com.caltalix.animation4j.animations.Animation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(spriteComponent.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 0f }) //
						.keyFrame(1.25f, new float[] { 1f }) //
				) //
		).build();

		animation.start();
		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, new AnimationEventHandler() {

			@Override
			public void onAnimationFinished(AnimationEvent e) {
				normalMountains.disable();
			}
		});

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);

		/*
		 * Hide normal mountains...
		 */

		spriteComponent = SpriteComponent.get(normalMountains);

		animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(spriteComponent.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 1f }) //
						.keyFrame(1f, new float[] { 0f }) //
				) //
		).build();

		animation.start();
		animationManager.add(animation, autoRemoveAnimationHandler);

	}

	private void showOverlay() {
		showOverlayFloor();
		showOverlayTemple();
	}

	/**
	 * Fades the ground overlay in over 1.25 s. When it finishes, the real ground takes the
	 * GroundOverlaySprite resource and both overlay entities are deleted, so the overlays never
	 * need undoing.
	 */
	private void showOverlayFloor() {
		SpriteComponent spriteComponent = SpriteComponent.get(floorOverlay);
		final RenderableComponent renderableComponent = RenderableComponent.get(floorOverlay);
		renderableComponent.renderable.setVisible(true);
		com.caltalix.animation4j.animations.Animation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(spriteComponent.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 0f }) //
						.keyFrame(1.25f, new float[] { 1f }) //
				) //
		).build();

		animation.start();
		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				// The ground entity is found by its "Ground" tag at finish time rather than
				// cached.
				Entity ground = world.getTagManager().getEntity("Ground");
				Sprite floorSprite = (Sprite) resourceManager.getResourceValue("GroundOverlaySprite");
				SpriteComponent.get(ground).setSprite(floorSprite);
				renderableComponent.renderable.setVisible(false);
				templeOverlay.delete();
				floorOverlay.delete();
			}
		});

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);

	}

	/**
	 * Fades the temple overlay in over 1.25 s. When it finishes, the temple itself switches to the
	 * TempleHealthOverlayAnimation scaled to 1/32 and shows its frame 0.
	 */
	private void showOverlayTemple() {
		SpriteComponent spriteComponent = SpriteComponent.get(templeOverlay);
		final RenderableComponent renderableComponent = RenderableComponent.get(templeOverlay);
		renderableComponent.renderable.setVisible(true);
		com.caltalix.animation4j.animations.Animation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(spriteComponent.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 0f }) //
						.keyFrame(1.25f, new float[] { 1f }) //
				) //
		).build();

		animation.start();
		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				Entity temple = world.getTagManager().getEntity("Temple");
				AnimationComponent animationComponent = AnimationComponent.get(temple);
				Animation templeOverlayAnimation = (Animation) resourceManager.getResourceValue("TempleHealthOverlayAnimation");
				AnimationUtils.scaleAnimation(templeOverlayAnimation, 1f / 32f);
				animationComponent.setAnimations(new Animation[] { templeOverlayAnimation });
				SpriteComponent.get(temple).setSprite(templeOverlayAnimation.getFrame(0));
				renderableComponent.renderable.setVisible(false);
				templeOverlay.disable();
			}
		});

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);

	}

	/**
	 * Puts back the normal GroundSprite and a 1/32-scaled TempleHealthAnimation on the tagged
	 * ground and temple entities. The ending calls it during the white flash.
	 */
	public void hideOverlay() {
		Entity ground = world.getTagManager().getEntity("Ground");
		Sprite floorSprite = (Sprite) resourceManager.getResourceValue("GroundSprite");
		SpriteComponent.get(ground).setSprite(floorSprite);
		Entity temple = world.getTagManager().getEntity("Temple");
		AnimationComponent animationComponent = AnimationComponent.get(temple);

		Animation templeHealthAnimation = (Animation) resourceManager.getResourceValue("TempleHealthAnimation");
		AnimationUtils.scaleAnimation(templeHealthAnimation, 1f / 32f);

		animationComponent.setAnimations(new Animation[] { templeHealthAnimation });

		SpriteComponent.get(temple).setSprite(templeHealthAnimation.getFrame(0));

	}

	/**
	 * The normal mountains faded to alpha 0 in showHadesMountains, so their alpha is reset to 1 on
	 * re-enabling.
	 */
	private void hideHadesMountains() {
		normalMountains.enable();
		SpriteComponent.get(normalMountains).getColor().a = 1.0f;
		hadesMountains.disable();
	}

	/**
	 * Called on each touch release in the Intro and Ending states, and by the resume handlers. It
	 * clears every balloon and returns Zeus to a restarted Idle animation. It then fires and
	 * clears the listener of the dialog being dismissed, and only then checks dialogsEnabled. A
	 * listener can therefore set dialogsEnabled to false to stop the next line from appearing
	 * until its own effect resumes the queue.
	 */
	public void showNextDialog() {
		oldManBubbleActor.setVisible(false);
		heroBubbleActor.setVisible(false);
		hadesBalloonActor.setVisible(false);
		zeusInTheSkyWithDiamonds.setVisible(false);

		AnimationComponent animationComponent = AnimationComponent.get(zeus);

		animationComponent.setCurrentAnimation(ViejoTemplate.Idle);

		animationComponent.getCurrentAnimation().restart();

		if (previousDialog != null) {
			previousDialog.dialogListener.onDialogFinished();
			previousDialog = null;
		}

		// With dialogs blocked or the queue empty, the call still hides the balloons and runs the
		// pending listener; it only skips showing a new line.
		if (!dialogsEnabled)
			return;

		if (dialogs.isEmpty())
			return;

		Dialog dialog = dialogs.get(0);
		dialogs.remove(0);

		// Remembered so its listener runs when the player dismisses it on the next call.
		previousDialog = dialog;

		if (dialog.actor == DialogActor.Hero) {
			heroBubbleActor.setVisible(true);
			heroBubbleActor.setText(dialog.text);
			startShowActorAnimation(heroBubbleActor, 0.25f);
		} else if (dialog.actor == DialogActor.ZeusShouting) {
			oldManBubbleActor.setVisible(true);
			oldManBubbleActor.setText(dialog.text);
			animationComponent.setCurrentAnimation(ViejoTemplate.Shouting);

			startShowActorAnimation(oldManBubbleActor, 0.25f);
		} else if (dialog.actor == DialogActor.ZeusTalking) {
			oldManBubbleActor.setVisible(true);
			oldManBubbleActor.setText(dialog.text);

			animationComponent.setCurrentAnimation(ViejoTemplate.Talking);

			startShowActorAnimation(oldManBubbleActor, 0.25f);
		} else if (dialog.actor == DialogActor.Hades) {
			hadesBalloonActor.setVisible(true);
			// Hades' balloon receives its text with a 0.15 s delay; every balloon fades in over
			// 0.25 s.
			hadesBalloonActor.setTextDelayed(dialog.text, 0.15f);

			startShowActorAnimation(hadesBalloonActor, 0.25f);

		} else {
			zeusInTheSkyWithDiamonds.setVisible(true);
			zeusInTheSkyWithDiamonds.setText(dialog.text);
			startShowActorAnimation(zeusInTheSkyWithDiamonds, 0.25f);
		}
	}

	/**
	 * Bounces the actor 3 px up and back with step interpolation every 0.1 s, at speed 0.75,
	 * started with 5 as its argument. The offsets are relative to the position read at call time,
	 * so the actor ends where it was.
	 */
	public void startShakeActorAnimation(Actor actor) {
		float x = actor.getX();
		float y = actor.getY();

		TimelineAnimation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(actor, Scene2dConverters.actorPositionTypeConverter) //
						.keyFrame(0f, new float[] { x + 0.0f, y + 3f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step }) //
						.keyFrame(0.1f, new float[] { x + 0.0f, y + 0f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step }) //
						.keyFrame(0.2f, new float[] { x + 0.0f, y + 3f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step }) //
						.keyFrame(0.3f, new float[] { x + 0.0f, y + 0f }, new InterpolationFunction[] { InterpolationFunctions.step, InterpolationFunctions.step })) //
		).speed(0.75f).build();

		animation.start(5);

		animationManager.add(animation, autoRemoveAnimationHandler);
	}

	/**
	 * Hides all balloons and sets Zeus to Idle without restarting the animation or touching the
	 * queue or listeners.
	 */
	public void hideDialogs() {
		oldManBubbleActor.setVisible(false);
		heroBubbleActor.setVisible(false);
		hadesBalloonActor.setVisible(false);
		zeusInTheSkyWithDiamonds.setVisible(false);

		AnimationComponent animationComponent = AnimationComponent.get(zeus);

		animationComponent.setCurrentAnimation(ViejoTemplate.Idle);
	}

	private void enterEndingState(World world, Entity e) {

		analytics.logEvent("HADES-KILLED");
		
		// Each entity in the "Enemies" group that has a GhostComponent is flagged dead. Null
		// entries and enemies without the component are skipped.
		ImmutableBag<Entity> enemies = world.getGroupManager().getEntities("Enemies");

		for (int i = 0; i < enemies.size(); i++) {
			Entity enemy = enemies.get(i);
			if (enemy != null) {
				GhostComponent ghostComponent = GhostComponent.get(enemy);
				if (ghostComponent != null) {
					ghostComponent.dead = true;
				}
			}
		}

		endSceneStartsListener.run();

		// Setting Hades' "Intro" flag back to true, as in the intro, holds Hades during the ending
		// dialogs.
		BooleanValue hadesWaitIntro = (BooleanValue) PropertiesComponent.get(hades).get("Intro");
		hadesWaitIntro.value = true;

		state = State.Ending;

		// These only fade alpha to 0 over 0.5 s; the HUD and health actors keep their visible
		// flag.
		startHideActorAnimation(hadesHealthActor, 0.5f);

		startHideActorAnimation(hudContainer, 0.5f);

		ResourceBundle messages = (ResourceBundle) resourceManager.getResourceValue("AllTexts");

		dialogs.clear();

		previousDialog = null;

		dialogsEnabled = false;

		// The first ending line appears 2 s after Hades dies.
		TimelineAnimation animation = delayAnimation(2f);

		animation.start();

		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				dialogsEnabled = true;
				showNextDialog();
			}
		});

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);

		dialogs.add(new Dialog(DialogActor.Hades, messages.getString("hades.talk.6")));

		// Dismissing hero.talk.2 triggers the finishing flash. A thunder bolt is placed over Hades
		// and the white light plays. At 1.5 s, while the screen is fully white, the scenery swaps
		// back to normal, and the dialogs resume when the light ends at 3.5 s.
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.2"), new DialogListener() {

			@Override
			public void onDialogFinished() {
				dialogsEnabled = false;

				whiteLight.enable();

				AnimationEventHandler whiteLightAnimationHandler = new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent e) {
						dialogsEnabled = true;
						showNextDialog();
					}
				};

				// The bolt is taken from the ThunderLightningBoltTemplate store, placed 1 unit
				// left of and 3 units above Hades, tilted 15 degrees, and given zero damage.
				Entity thunder = entityStores.get(ThunderLightningBoltTemplate.class).get();
				Spatial thunderSpatial = SpatialComponent.get(thunder).getSpatial();
				Spatial hadesSpatial = SpatialComponent.get(hades).getSpatial();
				thunderSpatial.setPosition(hadesSpatial.getX() - 1f, hadesSpatial.getY() + 3f);
				thunderSpatial.setAngle(15f);
				DamageComponent.get(thunder).damage.damage = 0f;

				Color whiteLightColor = SpriteComponent.get(whiteLight).getColor();

				// White light opacity over time: 0 until 0.05 s, up to 1 by 0.15 s, held until 2.0
				// s, then down to 0 by 3.5 s. The dialogs resume only at 3.5 s.
				TimelineAnimation animation = Builders.animation(Builders.timeline() //
						.value(Builders.timelineValue(whiteLightColor, LibgdxConverters.colorOpacityConverter) //
								.keyFrame(0f, new float[] { 0f }) //
								.keyFrame(0.05f, new float[] { 0f }) //
								.keyFrame(0.15f, new float[] { 1f }) //
								.keyFrame(2.0f, new float[] { 1f }) //
								.keyFrame(3.5f, new float[] { 0f }) //
						) //
				).speed(1f).build();

				animation.start();
				animationManager.add(animation);
				animationManager.handleAnimationChanges(animation, whiteLightAnimationHandler);
				animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);

				// The 1.5 s timer falls inside the fully white window (0.15 s to 2.0 s), so the
				// swap below happens unseen.
				animation = delayAnimation(1.5f);

				animation.start();
				animationManager.add(animation);

				animationManager.handleAnimationChanges(animation, new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent e) {
						hades.disable();
						hadesHealthActor.setVisible(false);

						leftCloud.disable();
						rightCloud.disable();

						// The background returns to the start gradient in 0.05 s, almost
						// instantly, hidden by the flash.
						backgroundMeshTransition.start(0.05f, startGradientColors);

						afterLightListener.run();

						hideHadesMountains();

						hideOverlay();

						audioPlayer.play(endingMusic);
					}
				});

				animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);
			}
		}));
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.3")));
		dialogs.add(new Dialog(DialogActor.ZeusTalking, messages.getString("viejo.end.1")));
		dialogs.add(new Dialog(DialogActor.ZeusTalking, messages.getString("viejo.end.2")));
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.4")));
		dialogs.add(new Dialog(DialogActor.ZeusTalking, messages.getString("viejo.end.3")));
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.5")));
		dialogs.add(new Dialog(DialogActor.ZeusTalking, messages.getString("viejo.end.4")));
		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.6")));

		// Dismissing viejo.end.5 replaces Zeus with a one-off teleport animation entity. It copies
		// Zeus' render layer and is offset by (-0.2, -0.275) from his position. The next line
		// appears after a delay computed by AnimationUtils.framesToSeconds(35, 30).
		dialogs.add(new Dialog(DialogActor.ZeusTalking, messages.getString("viejo.end.5"), new DialogListener() {

			@Override
			public void onDialogFinished() {
				dialogsEnabled = false;

				Spatial spatial = SpatialComponent.get(zeus).getSpatial();
				RenderableComponent renderableComponent = RenderableComponent.get(zeus);

				zeus.disable();

				final Entity zeusTeleport = entityBuilder.component(new ScriptComponent()) //
						.component(new SpatialComponent(new SpatialImpl(spatial.getX() - 0.2f, spatial.getY() - 0.275f))) //
						.template(injector.getInstance(AnimationTemplate.class), new ParametersWrapper().put("animations", new String[] { "ViejoTeleportAnimation" }) //
								.put("layer", renderableComponent.renderable.getLayer()) //
								.put("scale", 1f / 32f)) //
						.build();

				TimelineAnimation animation = delayAnimation(AnimationUtils.framesToSeconds(35, 30));

				animation.start();

				animationManager.add(animation);

				animationManager.handleAnimationChanges(animation, new AnimationEventHandler() {

					@Override
					public void onAnimationFinished(AnimationEvent e) {
						dialogsEnabled = true;
						showNextDialog();
						zeusTeleport.disable();
						// This timer is removed by its own handler instead of
						// autoRemoveAnimationHandler. The teleport entity is disabled at the same
						// moment.
						animationManager.remove(e.getAnimation());
					}
				});

			}
		}));

		dialogs.add(new Dialog(DialogActor.Hero, messages.getString("hero.talk.7")));
		// The last line uses the sky balloon. Dismissing it runs finalDialogListener, and after
		// that the queue is empty.
		dialogs.add(new Dialog(DialogActor.ZeusSky, messages.getString("viejo.end.6"), new DialogListener() {

			@Override
			public void onDialogFinished() {
				finalDialogListener.run();
			}
		}));

		// As in the intro, dialogsEnabled is false, so this only clears the balloons; the first
		// ending line waits for the 2 s timer.
		showNextDialog();
	}

	/**
	 * Reached from the last intro dialog, the skip button or the B key. It calls the Hades
	 * script's showParts, clears every running animation, plays the fight music, hides every
	 * balloon and the skip button, enables the controller, and fades in the health bar and HUD
	 * over 0.75 s.
	 */
	private void enterFightState() {

		HadesTemplate.HadesScript script = (HadesTemplate.HadesScript) ScriptComponent.get(hades).getScripts().get(0);

		script.showParts();

		// clear() runs before the two fade-ins below are added, so those fade-ins are the only
		// animations added here afterwards.
		animationManager.clear();

		AnimationComponent animationComponent = AnimationComponent.get(zeus);

		animationComponent.setCurrentAnimation(ViejoTemplate.Idle);

		audioPlayer.play(fightMusic);

		skipButton.setVisible(false);

		oldManBubbleActor.setVisible(false);
		heroBubbleActor.setVisible(false);
		hadesBalloonActor.setVisible(false);
		zeusInTheSkyWithDiamonds.setVisible(false);

		controllerEntity.enable();

		state = State.Fight;

		hadesHealthActor.setVisible(true);
		startShowActorAnimation(hadesHealthActor, 0.75f);

		BooleanValue hadesWaitIntro = (BooleanValue) PropertiesComponent.get(hades).get("Intro");
		// Setting the "Intro" flag to false is the only place Hades' intro flag is cleared.
		hadesWaitIntro.value = false;

		hudContainer.setVisible(true);
		startShowActorAnimation(hudContainer, 0.75f);
	}

	/**
	 * Forces the actor's alpha to 0 and animates it to 1 over time seconds. Callers make the actor
	 * visible themselves.
	 */
	public void startShowActorAnimation(Actor actor, float time) {
		com.badlogic.gdx.graphics.Color color = actor.getColor();

		TimelineAnimation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(color, LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 0f }) //
						.keyFrame(time, new float[] { 1f }) //
				) //
		).build();

		animation.start();

		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);
	}

	/**
	 * Animates alpha from 1 to 0 over time seconds. The actor is left visible but transparent.
	 */
	public void startHideActorAnimation(Actor actor, float time) {
		com.badlogic.gdx.graphics.Color color = actor.getColor();

		TimelineAnimation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(color, LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 1f }) //
						.keyFrame(time, new float[] { 0f }) //
				) //
		).build();

		animation.start();

		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);
	}

	/**
	 * Slides the clouds in from the sides while fading them in.
	 */
	public void showClouds() {
		SpatialComponent spatialComponent = SpatialComponent.get(leftCloud);
		Spatial spatial = spatialComponent.getSpatial();
		// The left cloud starts 5 units further left, and the right cloud 5 units further right,
		// of the positions set in enabled.
		startShowCloudAnimation(leftCloud, spatial, spatial.getX() - 5f, spatial.getY(), spatial.getX(), spatial.getY());

		spatial = SpatialComponent.get(rightCloud).getSpatial();
		startShowCloudAnimation(rightCloud, spatial, spatial.getX() + 5f, spatial.getY(), spatial.getX(), spatial.getY());
	}

	/**
	 * Makes the cloud visible, then over 1.25 s moves its spatial from (x0, y0) to (x1, y1) with
	 * angle 0 while raising its sprite alpha from 0 to 1.
	 */
	public void startShowCloudAnimation(Entity cloud, Spatial spatial, float x0, float y0, float x1, float y1) {
		SpriteComponent spriteComponent = SpriteComponent.get(cloud);

		RenderableComponent renderableComponent = RenderableComponent.get(cloud);
		renderableComponent.renderable.setVisible(true);

		com.caltalix.animation4j.animations.Animation animation = Builders.animation(Builders.timeline() //
				.value(Builders.timelineValue(spatial, CommonGdxConverters.spatialConverter) //
						.keyFrame(0f, new float[] { x0, y0, 0f }) //
						.keyFrame(1.25f, new float[] { x1, y1, 0f }) //
				) //
				.value(Builders.timelineValue(spriteComponent.getColor(), LibgdxConverters.colorOpacityConverter) //
						.keyFrame(0f, new float[] { 0f }) //
						.keyFrame(1.25f, new float[] { 1f }) //
				) //
		).build();

		animation.start();

		animationManager.add(animation);

		animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);
	}

}
