/*
 * Runs the hero selection screen. Three hero buttons sit one virtual width apart in a horizontal
 * carousel. The arrow buttons or a horizontal swipe slide the carousel one slot. moveHero updates
 * selectedHero and moves the hero left behind to the far end, so the current hero always has a
 * neighbour on both sides. While a slide animates, both enable flags are false so input is
 * ignored. When the slide finishes, the specs panel is rebuilt for the new hero and faded back in.
 * Clicking a hero starts play through the loading state; the back key or back button returns to
 * the main menu.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.gdx.scenes.scene2d.Scene2dConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.admob.AdsAnimation;
import com.caltalix.commons.admob.AdsParameters;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshUtils;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.gdx.scene2d.ui.SpriteActor;
import com.caltalix.commons.monitors.BooleanMonitor;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Colors;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.ActionWithPressedKnowledge;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.configurations.ScreensConfiguration;
import com.caltalix.games.clashoftheolympians.resources.SelectHeroResources;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.Map;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public class SelectHeroGameState extends GameStateImpl {

	protected static final Logger logger = LoggerFactory.getLogger(SelectHeroGameState.class);

	// Read only by createBackButton, which uses it to decide whether the back button is shown and
	// whether it goes at the top or the bottom.
	ScreensConfiguration screensConfiguration;
	
	// Holds the carousel slide timeline and the fade timelines; update advances it every frame
	// before the stage acts.
	private AnimationManager animationManager;

	Camera camera;
	Stage stage;

	Game game;
	// Created fresh on every init for this screen's sprites and emptied by dispose. The shared
	// resourceManager supplies fonts, music, sounds and texts.
	ResourceManager<String> localResourceManager;
	Injector injector;
	AudioPlayer audioPlayer;
	ResourceManager<String> resourceManager;
	private VirtualViewport virtualViewport;

	MeshRenderer meshRenderer;
	
	// Used only by createBackButton. init and createHeroButton each fetch their own instance from
	// the injector instead.
	ActorsFactory actorsFactory;

	Viewport viewport;
	
	Analytics analytics;
	
	Music music;
	
	AdMobView adMobView;	
	
	// Counts completed switches from arrows and swipes; init sets it to zero and play sends it as
	// the "changedHero" analytics value.
	int timesThatChangedHero;
	
	// Logical action name bound to the BACK and ESCAPE keys in inputMonitor.
	static final class Actions {
		public static final String BACK = "back";
	}

	private InputDevicesMonitorImpl<String> inputMonitor;

	// Kept so that pause, play and backToMainMenu detach it only while it is still the active
	// processor, and so that resume can reattach it.
	private InputMultiplexer inputProcessor;

	private final Color backgroundColor = new Color();

	// Gradient drawn behind the stage in render; init builds it and dispose releases it.
	private Mesh backgroundMesh;

	private Resource<ResourceBundle> messagesResource;

	// Their alpha is faded to 0.3 while the carousel moves and back to 1 afterwards.
	private ImageButton switchRightButton;
	private ImageButton switchLeftButton;

	// Rebuilt by resetHeroSpecs each time the selection settles; its alpha is faded to 0 while
	// switching.
	private Table heroSpecsContainer;

	// Gates clicks on hero buttons; false while a slide animation runs.
	private boolean selectCharacterEnabled;

	// Gates the arrow buttons and swipes; false while a slide animation runs, so a second slide
	// cannot start mid-move.
	private boolean switchCharacterEnabled;

	// 0 is Heracles, 1 is Achilles and any other value is Perseus. The index also matches the
	// child order of charactersGroup, which moveHero relies on.
	private int selectedHero;

	// Handed to the stage in init; it is not assigned anywhere in this class.
	SpriteBatch spriteBatch;
	
	// Carousel container. Its x position picks which hero is centred under the camera.
	private WidgetGroup charactersGroup;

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

	// Builds the whole scene. The order matters: selectedHero must be known before the carousel is
	// arranged and before resetHeroSpecs runs. All three hero groups must be added before moveHero
	// indexes them. The stage must exist before createBackButton. Finally, input is installed and
	// the camera is placed.
	@Override
	public void init() {
		
		timesThatChangedHero = 0;
		
		localResourceManager = new ResourceManagerImpl<String>();
		// Registers this screen's sprite resources with the new local manager; every
		// getResourceValue on localResourceManager below depends on this.
		new SelectHeroResources(localResourceManager).declareResources();

		// The world stays at least 800x480 and grows up to 854x600 to fill other aspect ratios.
		viewport = new ExtendViewport(800, 480, 854, 600);

		// Reports the viewport's current world size, so the back button and carousel spacing
		// follow the real world size rather than fixed numbers.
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

		backgroundColor.set(0.69f, 0.86f, 0.81f, 1f);
		
		float scale = getScale();

		// Stage-level key handler: any key routed here by BackKeyListener goes back to the main
		// menu and consumes the event.
		StageKeyUpListener backKeyListener = new StageKeyUpListener() {

			@Override
			public boolean handleKeyUp(int keycode) {
				backToMainMenu();
				return true;
			}

		};
		
		stage = new StageWithListener(viewport, spriteBatch, new BackKeyListener(backKeyListener));
		camera = stage.getCamera();
		
		// Captured once and used as the slot spacing by the hero buttons and all the closures
		// below; resize does not recompute it.
		final float width = virtualViewport.getVirtualWidth();

		HeroConfig defaultHeroConfig = new HeroConfig();
		defaultHeroConfig.hero = Hero.Achilles;

		// The incoming config only decides which hero is shown first. The default is then stored
		// back, so a later init without a new parameter starts on Achilles.
		HeroConfig heroConfig = getParameters().get("heroConfig", defaultHeroConfig);
		getParameters().put("heroConfig", defaultHeroConfig);

		if (heroConfig.hero == Hero.Heracles)
			selectedHero = 0;
		else if (heroConfig.hero == Hero.Achilles)
			selectedHero = 1;
		else
			selectedHero = 2;

		Table table = new Table();
		Table backgroundTable = new Table();
		Table titleContainer = new Table();

		music = (Music) resourceManager.getResourceValue("MainMenuMusicTrack");
		music.setLooping(true);

		messagesResource = resourceManager.get("AllTexts");

		table.setPosition(0, 0);
		table.setSize(virtualViewport.getWidth(), virtualViewport.getHeight());

		backgroundTable.setPosition(0, 0);
		backgroundTable.setSize(virtualViewport.getWidth(), virtualViewport.getHeight());

		charactersGroup = new Table();
		charactersGroup.setPosition(0, 0);
		charactersGroup.setSize(3000, 2000);

		animationManager = new AnimationManager();
		
		switchCharacterEnabled = true;
		selectCharacterEnabled = true;

		ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);
		
		backgroundTable.addActor(createBackground());
		titleContainer.addActor(createTitleBackgroundCloud());
		titleContainer.addActor(createTitleLabel());
		titleContainer.addActor(createTitleForegroundCloud());
		
		{

			// Heracles, child index 0. The glow is added before the button, so it draws underneath
			// it and shares the same centre at (10, 260).
			Group heroGroup = new Group();
			
			Sprite sprite = localResourceManager.getResourceValue("SelectHeroScreenHeraclesSprite");
			Sprite spritePressed = localResourceManager.getResourceValue("SelectHeroScreenHeraclesSprite");
			Sprite glowSprite = localResourceManager.getResourceValue("SelectHeroScreenHeraclesPressedSprite");
			
			Image glowImage = createGlowForButton(glowSprite, 10, 260, sprite.getWidth() * scale, sprite.getHeight() * scale);
			heroGroup.addActor(glowImage);
			
			String heroNameLabelText = messagesResource.get().getString("screens.selecthero.heracles.name");
			
			Actor heroButton = createHeroButton(scale, sprite, spritePressed, heroNameLabelText, 10, 260, Hero.Heracles, 0.49f, 0.16f);
			// GlowAction shows the glow image only while this button is held down.
			heroButton.addAction(new GlowAction(glowImage));
			heroGroup.addActor(heroButton);

			charactersGroup.addActor(heroGroup);
			
		}

		{

			Group heroGroup = new Group();
			
			Sprite sprite = localResourceManager.getResourceValue("SelectHeroScreenAchillesSprite");
			Sprite spritePressed = localResourceManager.getResourceValue("SelectHeroScreenAchillesSprite");
			Sprite glowSprite = localResourceManager.getResourceValue("SelectHeroScreenAchillesPressedSprite");
			
			// Achilles sits one slot to the right, at width + 10, as child index 1.
			final Image glowImage = createGlowForButton(glowSprite, width * 1 + 10, 260, sprite.getWidth() * scale, sprite.getHeight() * scale);
			heroGroup.addActor(glowImage);

			String heroNameLabelText = messagesResource.get().getString("screens.selecthero.achilles.name");
			
			Actor heroButton = createHeroButton(scale, sprite, spritePressed, heroNameLabelText, width * 1 + 10, 260, Hero.Achilles, 0.49f, 0.160f);
			heroButton.addAction(new GlowAction(glowImage));
			heroGroup.addActor(heroButton);

			charactersGroup.addActor(heroGroup);
			
		}

		{
			
			Group heroGroup = new Group();
			
			Sprite sprite = localResourceManager.getResourceValue("SelectHeroScreenPerseusSprite");
			Sprite spritePressed = localResourceManager.getResourceValue("SelectHeroScreenPerseusSprite");
			Sprite glowSprite = localResourceManager.getResourceValue("SelectHeroScreenPerseusPressedSprite");
			
			// Perseus sits two slots to the right, at 2 * width + 10, as child index 2.
			Image glowImage = createGlowForButton(glowSprite, width * 2 + 10, 260, sprite.getWidth() * scale, sprite.getHeight() * scale);
			heroGroup.addActor(glowImage);

			String heroNameLabelText = messagesResource.get().getString("screens.selecthero.perseus.name");
			
			Actor heroButton = createHeroButton(scale, sprite, spritePressed, heroNameLabelText, width * 2 + 10, 260, Hero.Perseus, 0.49f, 0.16f);
			heroButton.addAction(new GlowAction(glowImage));
			heroGroup.addActor(heroButton);

			charactersGroup.addActor(heroGroup);
		}

		// Arranges the carousel so the chosen hero is centred with a neighbour on each side. For
		// 0, Perseus moves from 2w+10 to -w+10 and the group stays at 0. For 1, the group shifts
		// by -w, so Achilles shows at 10. For 2, Heracles moves to 3w+10 and the group shifts by
		// -2w. selectedHero is set to 1 before each moveHero call because moveHero computes the
		// hero to move from it.
		if (selectedHero == 0) {
			selectedHero = 1;
			moveHero(-1, width);
			selectedHero = 0;
		} else if (selectedHero == 1) {
			charactersGroup.setX(charactersGroup.getX() - width);
		} else if (selectedHero == 2) {
			selectedHero = 1;
			moveHero(1, width);
			selectedHero = 2;
			charactersGroup.setX(charactersGroup.getX() - width * 2);
		}
		
		// Right arrow: moves the leftmost hero to the right end, advances the selection and slides
		// the group left by one width.
		ClickListener switchCharacterRightClickListener = new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (switchCharacterEnabled) {
					timesThatChangedHero++;
					float difference = moveHero(1, width);
					startHideInfoAnimation();
					startMoveCharactersAnimation(charactersGroup.getX() + difference, 1f);
				}
			}

		};
		
		Sprite sprite = localResourceManager.getResourceValue("SelectHeroScreenRightButtonSprite");
		Sprite spritePressed = localResourceManager.getResourceValue("SelectHeroScreenRightButtonPressedSprite");
		
		// The arrows sit at plus and minus 30% of the virtual width from the camera centre (x =
		// 0), at height 240.
		switchRightButton = (ImageButton) actorsFactory.createTwoStatesImageButton(scale, switchCharacterRightClickListener, width * 0.3f, 240, 0.5f, 0.5f, "", sprite,
				spritePressed);
		table.addActor(switchRightButton);

		ClickListener switchCharacterLeftClickListener = new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (switchCharacterEnabled) {
					timesThatChangedHero++;
					float difference = moveHero(-1, width);
					startHideInfoAnimation();
					startMoveCharactersAnimation(charactersGroup.getX() + difference, 1f);
				}
			}

		};
		
		sprite = localResourceManager.getResourceValue("SelectHeroScreenLeftButtonSprite");
		spritePressed = localResourceManager.getResourceValue("SelectHeroScreenLeftButtonPressedSprite");
		
		switchLeftButton = (ImageButton) actorsFactory.createTwoStatesImageButton(scale, switchCharacterLeftClickListener, -width * 0.3f, 240, 0.5f, 0.5f, "", sprite, spritePressed);
		table.addActor(switchLeftButton);

		// 740 wide and centred on x = 0, at the bottom of the view.
		heroSpecsContainer = new Table();

		heroSpecsContainer.setWidth(740);
		heroSpecsContainer.setHeight(95);
		heroSpecsContainer.setX(-heroSpecsContainer.getWidth() * 0.5f);
		heroSpecsContainer.setY(0);

		table.addActor(heroSpecsContainer);

		// Fills the panel for the initial selectedHero; it must run after the carousel arrangement
		// above has set that value.
		resetHeroSpecs();

		// The colour stays flat from the top down to 75% of the height, then blends to white at
		// the bottom.
		backgroundMesh = MeshUtils.createVerticalGradient(854, 600, new Color[] { new Color(0.69f, 0.86f, 0.81f, 1), new Color(0.69f, 0.86f, 0.81f, 1),
				Color.WHITE }, new float[] { 1.0f, 0.75f, 0.0f });

		// Shifts the 854-wide mesh left by half its width so it is centred on the camera's x = 0.
		MeshUtils.translate(backgroundMesh, -427, -60);

		// Order of addition is drawing order: background, title, heroes, then arrows and specs on
		// top.
		stage.addActor(backgroundTable);
		stage.addActor(titleContainer);
		stage.addActor(charactersGroup);
		stage.addActor(table);

		// Added last so the back button draws over everything else.
		createBackButton();

		// Horizontal swipe handler. It returns its parent's results (false), so the stage still
		// receives the same touches and buttons keep working.
		InputAdapter dragInputProcessor = new InputAdapter() {

			boolean dragEnabled;
			boolean startedDrag;

			final Vector2 pressedPosition = new Vector2();
			final Vector2 touchPosition = new Vector2();
			final Vector2 releasedPosition = new Vector2();
			final Vector2 charactersGroupPosition = new Vector2();
			
			BooleanMonitor booleanMonitor = new BooleanMonitor(false);

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Ignores touches while a slide animation runs. startedDrag then stays false, so
				// the later drag and release are ignored too.
				if (!switchCharacterEnabled)
					return false;
				
				startedDrag = true;

				// A drag counts as a swipe only after moving more than 25 screen pixels
				// horizontally; this keeps ordinary taps on buttons from moving the carousel.
				dragEnabled = false;

				pressedPosition.set(screenX, screenY);
				touchPosition.set(screenX, screenY);
				
				// Snapshot of the group position at press; the release target is measured from
				// here, not from wherever the finger dragged it.
				charactersGroupPosition.set(charactersGroup.getX(), charactersGroup.getY());
				
				// Resets the monitor's value to false, so the first frame that enables dragging
				// counts as a change.
				booleanMonitor.update(dragEnabled);

				return super.touchDown(screenX, screenY, pointer, button);
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				if (!switchCharacterEnabled || !startedDrag)
					return false;
				
				dragEnabled = dragEnabled || Math.abs(screenX - pressedPosition.x) > 25;

				if (dragEnabled) {
					float characterGroupX = charactersGroup.getX();
					// Moves the group by the horizontal screen-pixel delta since the last event,
					// so it follows the finger.
					charactersGroup.setX((screenX + characterGroupX) - touchPosition.x);
					touchPosition.set(screenX, screenY);
           		}
				
				booleanMonitor.update(dragEnabled);
				
            	// Starts the fade-out once per swipe, on the frame dragging first becomes enabled.
            	if (booleanMonitor.isChanged() && booleanMonitor.getValue())
            		startHideInfoAnimation();
				
				return super.touchDragged(screenX, screenY, pointer);
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {

				if (switchCharacterEnabled && dragEnabled && startedDrag) {
				
					releasedPosition.set(screenX, screenY);

					// A release more than 100 pixels left of the press selects the next hero to
					// the right. The target is the press-time position minus one width.
					if (releasedPosition.x - pressedPosition.x < -100) {
						// moves to right

						timesThatChangedHero++;
						moveHero(1, width);
						
	    				float newX = charactersGroupPosition.x - width;
	    				
	    				// the small offset avoids a division by zero
	    				float dif = Math.abs(newX - charactersGroup.getX()) + 0.1f;
	    				
	    				startMoveCharactersAnimation(newX, width/dif);
					} else if (releasedPosition.x - pressedPosition.x > 100) {
						// moves to left

						timesThatChangedHero++;
						moveHero(-1, width);
						
	    				float newX = charactersGroupPosition.x + width;
	    				
	    				float dif = Math.abs(newX - charactersGroup.getX()) + 0.1f;
	    				
	    				startMoveCharactersAnimation(newX, width/dif);
					} else {
						// A swipe of 100 pixels or less in either direction slides the group back
						// to where it was at press.
						float newX = charactersGroupPosition.x;
						
	    				float dif = Math.abs(newX - charactersGroup.getX()) + 0.1f;
	    				
	    				startMoveCharactersAnimation(newX, width/dif);
					}
				}

				// Always cleared on release, so the next swipe needs a new touchDown.
				dragEnabled = false;
				startedDrag = false;

				return super.touchUp(screenX, screenY, pointer, button);
			}

		};

		// The swipe handler sees each event before the stage does.
		inputProcessor = new InputMultiplexer(dragInputProcessor, stage);

		Gdx.input.setInputProcessor(inputProcessor);

		inputMonitor = new InputDevicesMonitorImpl<String>();

		// The anonymous subclass's initializer block runs the mapping as soon as the builder is
		// created; no reference to it is kept.
		new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
			{
				monitorKeys(Actions.BACK, Keys.BACK, Keys.ESCAPE);
			}
		};

		// Puts world x = 0 at the screen centre and y = 240 at mid-height, matching the layout
		// coordinates used throughout.
		camera.position.set(0, 240, 0);

		// Runs actor actions once with zero time, so GlowAction has set glow visibility before the
		// first draw.
		stage.act(0);
	}

	private Actor createBackground() {
		Sprite sprite = localResourceManager.getResourceValue("SelectHeroScreenBackgroundSprite");
		Actor image = new SpriteActor(sprite, "clouds");
		image.setWidth(sprite.getWidth());
		image.setHeight(sprite.getHeight());
		image.setX(-image.getWidth() * 0.5f);
		image.setY(-70);
		return image;
	}

	// The foreground cloud is added after the title label in init, so the label sits between the
	// two clouds.
	private Image createTitleForegroundCloud() {
		Sprite sprite = localResourceManager.getResourceValue(SelectHeroResources.Sprites.SelectHeroScreenTitleClouds[1]);
		Image image = new Image(new NinePatchSpriteHack(sprite));
		image.setWidth(sprite.getWidth());
		image.setHeight(sprite.getHeight());
		image.setX(-image.getWidth() * 0.5f);
		image.setY(410);
		return image;
	}

	private Image createTitleBackgroundCloud() {
		Sprite sprite = localResourceManager.getResourceValue(SelectHeroResources.Sprites.SelectHeroScreenTitleClouds[0]);
		Image image = new Image(new NinePatchSpriteHack(sprite));
		image.setWidth(sprite.getWidth());
		image.setHeight(sprite.getHeight());
		image.setX(-image.getWidth() * 0.5f);
		image.setY(410);
		return image;
	}

	private Label createTitleLabel() {
		BitmapFont font = (BitmapFont) resourceManager.getResourceValue("Grobold32Font");
		Color color = Colors.dialogsText.cpy();
		String text = messagesResource.get().getString("screens.selecthero.title");
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setAlignment(Align.center);
		label.layout();
		// Centres the text on x = 0 using the laid-out glyph width; label.layout() above ensures
		// that width is computed.
		label.setX(-label.getGlyphLayout().width * 0.5f);
		label.setY(410 + label.getGlyphLayout().height * 0.6f);
		return label;
	}

	// Slides charactersGroup horizontally from its current x to newX over a 0.5 keyframe with
	// ease-in, keeping y unchanged. It disables both input flags for the duration. When the slide
	// finishes, the handler rebuilds the specs for the already-updated selectedHero, re-enables
	// input and fades the info back in.
	public void startMoveCharactersAnimation(float newX, float speed) {

		switchCharacterEnabled = false;
		selectCharacterEnabled = false;

		TimelineAnimation timeline = Builders
			.animation(
				Builders.timeline().value(Builders.timelineValue(charactersGroup, Scene2dConverters.actorPositionTypeConverter) //
				
						.keyFrame(0f, //
								new float[] { charactersGroup.getX(), charactersGroup.getY() }, //
								new InterpolationFunction[] { //
									InterpolationFunctions.easeIn() }) //
						.keyFrame(0.5f, //
								new float[] { newX, charactersGroup.getY() }, //
								new InterpolationFunction[] {} //
								))

			).build();

		timeline.start();

		animationManager.add(timeline);

		animationManager.handleAnimationChanges(timeline, new AnimationEventHandler() {
			@Override
			public void onAnimationFinished(AnimationEvent e) {
				resetHeroSpecs();
				animationManager.remove(e.getAnimation());
				
				switchCharacterEnabled = true;
				selectCharacterEnabled = true;
				
				startShowInfoAnimation();
			}
		});

		animationManager.handleAnimationChanges(timeline, new AutoRemoveAnimationHandler(animationManager));
	}
	
    // Fades the specs panel to 0 and both arrows to 0.3, over a 0.35 keyframe played at double
    // speed. Each track starts from the current alpha, so a fade that is still running continues
    // smoothly from where it is.
    void startHideInfoAnimation() {
        float minValue = 0f; 
        TimelineAnimation timeline = Builders.animation(Builders.timeline() //
                .value(Builders.timelineValue(heroSpecsContainer.getColor(), LibgdxConverters.colorOpacityConverter) //
                                .keyFrame(0f, new float[] { heroSpecsContainer.getColor().a }, new InterpolationFunction[] {}) //
                                .keyFrame(0.35f, new float[] { minValue }, new InterpolationFunction[] {})) //
                                
                .value(Builders.timelineValue(switchLeftButton.getColor(), LibgdxConverters.colorOpacityConverter) //
                                .keyFrame(0f, new float[] { switchLeftButton.getColor().a }, new InterpolationFunction[] {}) //
                                .keyFrame(0.35f, new float[] { 0.300f }, new InterpolationFunction[] {})) //
                                
                .value(Builders.timelineValue(switchRightButton.getColor(), LibgdxConverters.colorOpacityConverter) //
                                .keyFrame(0f, new float[] { switchRightButton.getColor().a }, new InterpolationFunction[] {}) //
                                .keyFrame(0.35f, new float[] { 0.300f }, new InterpolationFunction[] {})) //
                                
        ).speed(2).build();

        timeline.start();

        animationManager.add(timeline, new AutoRemoveAnimationHandler(animationManager));
    }

    // Mirror of startHideInfoAnimation, bringing the specs panel and both arrows back to full
    // opacity from their current alpha.
    void startShowInfoAnimation() {
        float maxValue = 1f; 
        TimelineAnimation timeline = Builders.animation(Builders.timeline() //
                .value(Builders.timelineValue(heroSpecsContainer.getColor(), LibgdxConverters.colorOpacityConverter) //
                                .keyFrame(0f, new float[] { heroSpecsContainer.getColor().a }, new InterpolationFunction[] {}) //
                                .keyFrame(0.35f, new float[] { maxValue }, new InterpolationFunction[] {})) //
                                
                .value(Builders.timelineValue(switchLeftButton.getColor(), LibgdxConverters.colorOpacityConverter) //
                                .keyFrame(0f, new float[] { switchLeftButton.getColor().a }, new InterpolationFunction[] {}) //
                                .keyFrame(0.35f, new float[] { 1f }, new InterpolationFunction[] {})) //
                                
                .value(Builders.timelineValue(switchRightButton.getColor(), LibgdxConverters.colorOpacityConverter) //
                                .keyFrame(0f, new float[] { switchRightButton.getColor().a }, new InterpolationFunction[] {}) //
                                .keyFrame(0.35f, new float[] { 1f }, new InterpolationFunction[] {})) //
                                
        ).speed(2).build();

        timeline.start();

        animationManager.add(timeline, new AutoRemoveAnimationHandler(animationManager));
    }
	
	// Centres the image on (x, y) at the given size and starts it hidden; GlowAction then controls
	// whether it is visible.
	private Image createGlowForButton(Sprite sprite, float x, float y, float width, float height) {
		final Image glowImage = new Image(new NinePatchSpriteHack(sprite));
		glowImage.setWidth(width);
		glowImage.setHeight(height);
		glowImage.setX(x - glowImage.getWidth() * 0.5f);
		glowImage.setY(y - glowImage.getHeight() * 0.5f);

		glowImage.setVisible(false);
		return glowImage;
	}

	private float getScale() {
		return 1f;
	}

	// Replaces the panel's contents with three label pairs (weapon, damage, speed) for
	// selectedHero, plus an extra note when selectedHero is 0. It is called from init and after
	// each slide finishes.
	public void resetHeroSpecs() {
		
		float scale = getScale();
		
		BitmapFont labelFont = (BitmapFont) resourceManager.getResourceValue("LithosProBlack16Font");
		// Scaling changes the font data shared by every label that uses this font, not only the
		// labels built here.
		labelFont.getData().setScale(scale);
		
		// Removes the previous hero's labels before the new ones are added.
		heroSpecsContainer.clear();

		{
			Table container = new Table();

			container.setY(0);
			container.setHeight(heroSpecsContainer.getHeight());
			heroSpecsContainer.addActor(container);

			String showText = messagesResource.get().getString("screens.selecthero.specs.weapon");
			Label nameLabel = new Label(showText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecName.cpy()));
			nameLabel.setAlignment(Align.center);
			nameLabel.layout();
			// A new Table has zero width at this point, so the name label lands at x = 0 and the
			// value label just after the name's width.
			nameLabel.setX(container.getWidth() * 0.01f);
			nameLabel.setY(container.getHeight() * 0.95f - nameLabel.getHeight() * 1);
			container.addActor(nameLabel);
			
			String valueText = getWeaponType(selectedHero);
			Label valueLabel = new Label(valueText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecValue.cpy()));
			valueLabel.setAlignment(Align.center);
			valueLabel.layout();
			valueLabel.setX(container.getWidth() * 0.02f + nameLabel.getGlyphLayout().width);
			valueLabel.setY(container.getHeight() * 0.95f - valueLabel.getHeight() * 1);
			container.addActor(valueLabel);

			container.setWidth(nameLabel.getWidth() + valueLabel.getWidth());
			// The column is centred at 17% of the panel width. With 740 wide that is 125.8, minus
			// half the combined label width.
			container.setX(heroSpecsContainer.getWidth() * 0.17f - container.getWidth() * 0.5f);

		}		

		{
			Table container = new Table();

			container.setY(0);
			container.setHeight(heroSpecsContainer.getHeight());
			heroSpecsContainer.addActor(container);

			String showText = messagesResource.get().getString("screens.selecthero.specs.damage");
			Label nameLabel = new Label(showText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecName.cpy()));
			nameLabel.setAlignment(Align.center);
			nameLabel.setX(container.getWidth() * 0.01f);
			nameLabel.setY(container.getHeight() * 0.95f - nameLabel.getHeight() * 1);
			container.addActor(nameLabel);
			
			String valueText = getDamageType(selectedHero);
			Label valueLabel = new Label(valueText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecValue.cpy()));
			valueLabel.setAlignment(Align.center);
			valueLabel.setX(container.getWidth() * 0.02f + nameLabel.getWidth());
			valueLabel.setY(container.getHeight() * 0.95f - valueLabel.getHeight() * 1);
			container.addActor(valueLabel);

			container.setWidth(nameLabel.getWidth() + valueLabel.getWidth());
			// Middle column, centred at 51.25% of the panel width (379.25 of 740).
			container.setX(heroSpecsContainer.getWidth() * 0.5125f - container.getWidth() * 0.5f);

		}		

		{
			Table container = new Table();

			container.setY(0);
			container.setHeight(heroSpecsContainer.getHeight());
			heroSpecsContainer.addActor(container);

			String showText = messagesResource.get().getString("screens.selecthero.specs.speed");
			Label nameLabel = new Label(showText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecName.cpy()));
			nameLabel.setAlignment(Align.center);
			nameLabel.setX(container.getWidth() * 0.01f);
			nameLabel.setY(container.getHeight() * 0.95f - nameLabel.getHeight() * 1);
			container.addActor(nameLabel);
			
			String valueText = getSpeedType(selectedHero);
			Label valueLabel = new Label(valueText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecValue.cpy()));
			valueLabel.setAlignment(Align.center);
			valueLabel.setX(container.getWidth() * 0.02f + nameLabel.getWidth());
			valueLabel.setY(container.getHeight() * 0.95f - valueLabel.getHeight() * 1);
			container.addActor(valueLabel);

			container.setWidth(nameLabel.getWidth() + valueLabel.getWidth());
			// Right column, centred at 84.25% of the panel width (623.45 of 740).
			container.setX(heroSpecsContainer.getWidth() * 0.8425f - container.getWidth() * 0.5f);
		}
		
		// The note spans the full panel width, starting at 30% of the panel height (28.5 of 95)
		// and half the panel height tall.
		if(selectedHero == 0){
			Table noteContainer = new Table();

			noteContainer.setY(heroSpecsContainer.getHeight() * 0.3f);
			
			noteContainer.setWidth(heroSpecsContainer.getWidth() * 1f);
			noteContainer.setHeight(heroSpecsContainer.getHeight() * 0.5f);

			heroSpecsContainer.addActor(noteContainer);

			String showText = messagesResource.get().getString("screens.selecthero.heracles.note");
			Label nameLabel = new Label(showText, new Label.LabelStyle(labelFont, Colors.selectHeroScreenSpecNote.cpy()));
			nameLabel.setAlignment(Align.center);
			nameLabel.setX(noteContainer.getWidth() * 0.5f - nameLabel.getWidth() * 0.5f);
			nameLabel.setY(noteContainer.getHeight() * 0.35f - nameLabel.getHeight() * 0.5f);
			noteContainer.addActor(nameLabel);
			
			noteContainer.setX(heroSpecsContainer.getWidth() * 0.5f - noteContainer.getWidth() * 0.5f);
		}		
	}

	// Creates a two-state button centred on (x, y) that starts play with its hero when
	// selectCharacterEnabled is true. The hero name label is attached as a child, placed at
	// fractions of the button size given by xFromCenter and yFromCenter.
	public Actor createHeroButton(float scale, Sprite sprite, Sprite spritePressed, final String heroName, float x, float y, final Hero hero, float xFromCenter, float yFromCenter) {

		ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);

		ClickListener heroButtonClickListener = new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks are ignored while the carousel is sliding.
				if(selectCharacterEnabled){
					Sound soundEffect = resourceManager.getResourceValue("HeroSelectSelectSound");
					audioPlayer.play(soundEffect);

					HeroConfig heroConfig = new HeroConfig();
					heroConfig.hero = hero;
					play(heroConfig);
				}
			}
		};

		ImageButton image = (ImageButton) actorsFactory.createTwoStatesImageButton(scale, heroButtonClickListener, x, y, 0.5f, 0.5f, "", sprite, spritePressed, 1f, 1f, null, null);

		// With 0.49 and 0.16, the name is centred just left of the button's middle, near its
		// bottom.
		Actor heroNameLabel = createHeroNameLabel(scale, image.getWidth() * xFromCenter, image.getHeight() * yFromCenter, heroName);
		image.addActor(heroNameLabel);

		return image;
	}

	public Label createHeroNameLabel(float scale, float x, float y, final String heroName) {
		final BitmapFont font = (BitmapFont) resourceManager.getResourceValue("Grobold20Font");
		final Color color = Colors.selectHeroScreenHeroName.cpy();
		// Sets the shared font data scale to 0.625 of scale before the label measures its size, so
		// the centring below uses the scaled text.
		font.getData().setScale(scale * 0.625f);
		Label heroNameLabel = new Label(heroName, new Label.LabelStyle(font, color));
		heroNameLabel.setAlignment(Align.center);
		heroNameLabel.setX(x - heroNameLabel.getWidth() * 0.5f);
		heroNameLabel.setY(y - heroNameLabel.getHeight() * 0.5f);
		return heroNameLabel;
	}

	// Looks up the localized weapon text; index 0 and 1 pick Heracles and Achilles, and every
	// other value falls through to Perseus.
	private String getWeaponType(int selectedHero){
		ResourceBundle messages = messagesResource.get();
		String showText = "";
		if(selectedHero == 0){
			showText = messages.getString("screens.selecthero.heracles.weapon");
		} 
		else 
			if(selectedHero == 1) {
			showText = messages.getString("screens.selecthero.achilles.weapon");
		} 
			else {
			showText = messages.getString("screens.selecthero.perseus.weapon");
		}
		return showText;
	}

	// Same index rule as getWeaponType, for the damage text.
	private String getDamageType(int selectedHero){
		ResourceBundle messages = messagesResource.get();
		String showText = "";
		if(selectedHero == 0){
			showText = messages.getString("screens.selecthero.heracles.damage");
		} 
		else 
			if(selectedHero == 1) {
			showText = messages.getString("screens.selecthero.achilles.damage");
		} 
			else {
			showText = messages.getString("screens.selecthero.perseus.damage");
		}
		return showText;
	}
	
	// Same index rule as getWeaponType, for the speed text.
	private String getSpeedType(int selectedHero){
		ResourceBundle messages = messagesResource.get();
		String showText = "";
		if(selectedHero == 0){
			showText = messages.getString("screens.selecthero.heracles.speed");
		} 
		else 
			if(selectedHero == 1) {
			showText = messages.getString("screens.selecthero.achilles.speed");
		} 
			else {
			showText = messages.getString("screens.selecthero.perseus.speed");
		}
		return showText;
	}
	
	// Resets the run (money and wave to 0), logs the chosen hero and the switch count, and fills
	// the play state's parameters. It then detaches input, hides the ad and goes through the
	// loading state to the play state with a restart.
	protected void play(HeroConfig heroConfig) {

		heroConfig.money = 0; // initial money
		heroConfig.wave = 0;
		
		Map<String, String> params = AnalyticsTags.params().simplePut("hero", heroConfig.hero.name());
		
		params.put("changedHero", Integer.toString(timesThatChangedHero));
		
		analytics.logEvent("SELECTHERO-ACTION", params);

		// These parameters are placed on the play state before the transition starts.
		game.playGameState.getParameters().put("heroConfig", heroConfig);
		game.playGameState.getParameters().put("spawnerButtons", false);

		game.playGameState.getParameters().put("waveDisabled", Boolean.FALSE);

		game.playGameState.getParameters().put("endGame", Boolean.FALSE);

		Gdx.input.setInputProcessor(null);
		
		adMobView.hide(new AdsParameters().animation(new AdsAnimation(AdsAnimation.Type.Translation, 100)));

		if (Gdx.input.getInputProcessor() == inputProcessor)
			Gdx.input.setInputProcessor(null);

		// The loading state reads where it came from and where to go next from these two
		// parameters.
		game.loadingGameState.getParameters().put("currentGameState", game.selectHeroGameState);
		game.loadingGameState.getParameters().put("nextGameState", game.playGameState);
		game.transition(game.loadingGameState).restartNext(true).start();
	}

	// Centres the actor on (x, y).
	public static void centerActor(Actor actor, float x, float y) {
		centerActor(actor, x, y, 0.5f, 0.5f);
	}

	// centerX and centerY are the anchor fractions of the actor's size: 0.5 centres it, while 0
	// puts its lower-left corner at (x, y).
	public static void centerActor(Actor actor, float x, float y, float centerX, float centerY) {
		actor.setX(x - actor.getWidth() * centerX);
		actor.setY(y - actor.getHeight() * centerY);
	}

	// After the viewport update, the camera is put back at (0, 240). The back button is rebuilt
	// because its position depends on the new virtual size.
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		stage.getViewport().update(width, height);
		camera.position.set(0, 240, 0);
		createBackButton();
	}

	@Override
	public void render() {
		
		camera.update();
		
        // The opaque background mesh is drawn first without blending; the stage draws over it.
        meshRenderer.setBlendingEnabled(false);
		meshRenderer.render(camera, backgroundMesh);
		
		stage.draw();
	}

	// Advances animations before stage actions, then polls the monitored keys.
	@Override
	public void update() {

		float delta = GlobalTime.getDelta();
		
		animationManager.update(delta);
		
		stage.act(delta);
		
		inputMonitor.update();

		// Outside release builds, holding SPACE rebuilds the screen from scratch on every frame it
		// is held.
		if (!game.debugConfiguration.releaseVersion) {
			if (Gdx.input.isKeyPressed(Keys.SPACE)) {
				dispose();
				init();
			}
		}
	}

	// Logs the exit, hides the ad and detaches input only if this screen's processor is still
	// active. It then goes through the loading state to the main menu with a restart.
	public void backToMainMenu() {
		analytics.logEvent("SELECTHERO-BACK");
		
		adMobView.hide(new AdsParameters().animation(new AdsAnimation(AdsAnimation.Type.Translation, 100)));
		
		if (Gdx.input.getInputProcessor() == inputProcessor)
			Gdx.input.setInputProcessor(null);

		game.loadingGameState.getParameters().put("currentGameState", game.selectHeroGameState);
		game.loadingGameState.getParameters().put("nextGameState", game.mainMenuGameState);
		game.transition(game.loadingGameState).restartNext(true).start();
	}

	// Reattaches this screen's input processor, keeps the back key from reaching the system,
	// resumes the looping menu music and hides the ad.
	@Override
	public void resume() {
		
		Gdx.input.setCatchBackKey(true);
		
		Gdx.input.setInputProcessor(inputProcessor);
		audioPlayer.resume(music);
		
		adMobView.hide();
	}

	@Override
	public void pause() {
		// Clears the processor only if it is still this screen's, so a processor set by another
		// state is left alone.
		if (Gdx.input.getInputProcessor() == inputProcessor)
			Gdx.input.setInputProcessor(null);
	}

	// Releases what init created: local sprites, the stage and the gradient mesh.
	@Override
	public void dispose() {
		localResourceManager.unloadAll();
		stage.dispose();
		backgroundMesh.dispose();
	}

	// Wraps the index into 0..2. Adding 3 keeps the sum positive before the modulo: for example (0
	// + 3 - 1) % 3 = 2 and (2 + 3 + 1) % 3 = 0.
	public int advanceHero(int selectedHero, int move) {
		return (selectedHero + 3 + move) % 3;
	}

	// Ties a glow image to the button it is attached to, showing the glow only while that button
	// is pressed.
	static class GlowAction extends ActionWithPressedKnowledge {

		private final Image glowImage;

		GlowAction(Image glowImage) {
			this.glowImage = glowImage;
		}

		@Override
		public boolean update(float delta) {
			final boolean actorPressed = isActorPressed();
			glowImage.setVisible(actorPressed);
			// Never reports completion, so the action stays on the button for the screen's
			// lifetime.
			return false;
		}
	}
	
	// moveSide +1 selects the hero to the right and -1 the one to the left. It returns the group x
	// offset that centres the new hero, which is minus moveSide times width.
	public float moveHero(int moveSide, float width) {
		// the hero left behind wraps around to the other end of the carousel
		int heroToUpdate = advanceHero(selectedHero, -moveSide);

		// charactersGroup's children are the three hero groups in index order, so the index finds
		// the right hero. Example: selectedHero 1 and moveSide 1 moves child 0 by +3 widths, from
		// 10 to 3w+10, and selectedHero becomes 2.
		Actor updateHero = charactersGroup.getChildren().get(heroToUpdate);
		updateHero.setX(updateHero.getX() + width * 3f * moveSide);

		selectedHero = advanceHero(selectedHero, moveSide);

		return -moveSide * width;
	}

	// Recreates the back button for the current virtual size, or does nothing when the
	// configuration says None. It anchors to the bottom-left corner by default, or to the top-left
	// for Top.
	private void createBackButton() {
		if (screensConfiguration.selectHero == ScreensConfiguration.BackButtonLocation.None)
			return;

		String buttonActorName = "backButton";

		// Removes any earlier copy by name first, since resize calls this again.
		Actor backButton = stage.getRoot().findActor(buttonActorName);
		if (backButton != null)
			backButton.remove();

		ClickListener backButtonListener = new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				backToMainMenu();
			}
		};

		Sprite sprite1 = localResourceManager.getResourceValue(SelectHeroResources.Sprites.BackButton[0]);
		Sprite sprite2 = localResourceManager.getResourceValue(SelectHeroResources.Sprites.BackButton[1]);

		// Left edge of the view: the camera is centred on x = 0 and y = 240, so the edges lie half
		// the virtual size away.
		float x = -virtualViewport.getVirtualWidth() * 0.5f;
		float y = 240 - virtualViewport.getVirtualHeight() * 0.5f;
		float originX = -0.25f;
		float originY = -0.25f;

		if (screensConfiguration.selectHero == ScreensConfiguration.BackButtonLocation.Top) {
			y = 240 + virtualViewport.getVirtualHeight() * 0.5f;
			originY = 1.25f;
		}

		backButton = actorsFactory.createTwoStatesImageButton(1f, backButtonListener, x, y, originX, originY, buttonActorName, sprite1, sprite2, 1f, 1f);
		// Named so that the next call can find and replace it.
		backButton.setName(buttonActorName);
		stage.addActor(backButton);
	}
}
