/*
 * Runs the upgrades screen: a scene2d stage with four attribute slots, a weapon slot and a
 * special-power slot, a shared buy area, a money label, and reset and next-level buttons. All
 * purchases go to a NewHeroConfig built from the "heroConfig" parameter. Clicking a slot fills the
 * buy area through setBuyArea and attaches a purchase listener. A purchase updates newHeroConfig,
 * triggers MoneyObservers to refresh cost labels and money, and plays flash and star-particle
 * effects. init creates the stage and fonts before loadStage and resize use them; input stays off
 * until resume, and nextLevel or backToMainMenu hand control to the loading state.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.admob.AdsAnimation;
import com.caltalix.commons.admob.AdsParameters;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.commons.gdx.scene2d.BackKeyListener;
import com.caltalix.commons.gdx.scene2d.StageKeyUpListener;
import com.caltalix.commons.gdx.scene2d.StageWithListener;
import com.caltalix.commons.gdx.scene2d.ui.SpriteActor;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Colors;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.listeners.PlaySoundListener;
import com.caltalix.games.clashoftheolympians.configurations.ScreensConfiguration;
import com.caltalix.games.clashoftheolympians.configurations.ScreensConfiguration.BackButtonLocation;
import com.caltalix.games.clashoftheolympians.gamestates.NewHeroConfig.HeroData;
import com.caltalix.games.clashoftheolympians.resources.UpgradesResources;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.ResourceManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradesGameState extends GameStateImpl {

	protected static final Logger logger = LoggerFactory.getLogger(UpgradesGameState.class);

	Game game;
	HeroConfig heroConfig;
	/**
	 * Working copy rebuilt on every loadStage from heroConfig; every purchase on this screen is
	 * applied to it, and nextLevel passes on the result of its getOldHeroConfig.
	 */
	NewHeroConfig newHeroConfig;

	ResourceManager<String> resourceManager;
	/**
	 * Holds this screen's own sprites, declared by UpgradesResources in init, and is unloaded in
	 * dispose.
	 */
	ResourceManager<String> localResourceManager;

	ActorsFactory actorsFactory;

	Viewport viewport;

	private VirtualViewport virtualViewport;

	private Stage stage;

	SpriteBatch spriteBatch;

	private Skin skin;

	private Table window;

	private BitmapFont buyText;
	private BitmapFont buyTitle;
	private BitmapFont subtitlesFont;

	private Camera camera;

	/**
	 * False from init until resume; update ignores the debug keys while it is false.
	 */
	boolean inputEnabled;

	InputDevicesMonitorImpl<String> inputDevicesMonitor;

	private boolean debugEnabled = false;

	private Sprite flashImage1;
	private Sprite flashImage2;
	private Sprite flashImage3;

	/**
	 * Indexed by HeroData ordinal with length six, so the ordinals of the four attributes,
	 * WeaponType and SpecialPowerLevel must all fall in 0..5. Every entry must be filled before
	 * disableHighlight, addFlash or the money observer run.
	 */
	private UpgradeArea[] upgrades;

	/**
	 * A single buy area shared by all slots; setBuyArea swaps the purchase listener on its button.
	 */
	BuyArea buyArea;

	private Sprite buyButtonFlash;
	private Sprite highlightFlash;

	private Label chooseUpgradeLabel;

	private List<Actor> clouds;

	/**
	 * Saved in resume and restored in pause.
	 */
	private float oldFpsOffset;

	ResourceBundle resourceBundle;

	private Sound touchDownSound;

	private Sound releaseSound;
	private Sound buyReleaseSound;

	ScreensConfiguration screensConfiguration;

	Analytics analytics;

	MoneyObservers moneyObservers;

	AdMobView adMobView;

	AnimationManager animationManager;

	Injector injector;

	AudioPlayer audioPlayer;
	
	public void setGame(Game game) {
		this.game = game;
	}

	public void setResourceManager(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}

	private BitmapFont xpFont;
	private BitmapFont xpTitle;

	private BitmapFont bigFont;

	/**
	 * oldClickListener is the purchase listener currently on the button, kept so the next
	 * setBuyArea can remove it. soundListener stays attached throughout, and only its click sound
	 * changes.
	 */
	public class BuyArea {
		Table table;
		Image icon;
		Image upgradeLevelImage;
		Image iconFlash;
		Label title;
		Label text;
		ImageButton button;
		Image buttonFlash;
		HeroData currentUpgrade;
		ClickListener oldClickListener;
		PlaySoundListener soundListener;
	}

	/**
	 * button is the slot's main icon, and button2 and button3 are the special-power choices,
	 * hidden in the other slots. currentUpgrade selects which cost and level the money observer
	 * reads.
	 */
	public class UpgradeArea {
		Table table;
		ImageButton button;
		ImageButton button2;
		ImageButton button3;
		Image upgradeLevel;
		Label title;
		Image highlight;
		Image highlight2;
		Image highlight3;
		Image highlightFlash;
		Label xpLabel;
		ImageButton xpLabelButton;
		HeroData currentUpgrade;
	}

	/**
	 * A new instance is made on each loadStage, so observers from an earlier build are dropped;
	 * trigger runs them in the order they were added.
	 */
	public class MoneyObservers {
		ArrayList<Runnable> observers = new ArrayList<Runnable>();

		public void add(Runnable runnable) {
			observers.add(runnable);
		}

		public void trigger() {
			for (Runnable observer : observers) {
				observer.run();
			}
		}
	}

	/**
	 * Fields without setters here, such as spriteBatch, injector, analytics, audioPlayer,
	 * adMobView, screensConfiguration and actorsFactory, are never assigned in this class and must
	 * be in place before init.
	 */
	@Override
	public void init() {
		// Resources are declared before any localResourceManager lookup below.
		localResourceManager = new ResourceManagerImpl<String>();
		new UpgradesResources(localResourceManager).declareResources();

		animationManager = new AnimationManager();
		
		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();

		// The instance initializer of this anonymous builder registers each key against an action
		// name from Actions; Back and Menu each map to two keys.
		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				monitorKeys(Actions.Back, Keys.BACK, Keys.ESCAPE);
				monitorKeys(Actions.Restart, Keys.NUM_1);
				monitorKeys(Actions.DebugTabla, Keys.D);
				monitorKeys(Actions.DumpData, Keys.NUM_2);
				monitorKeys(Actions.AddMoney, Keys.MENU, Keys.NUM_3);
				monitorKeys(Actions.ChangeHero, Keys.NUM_4);
			}
		};
		
		// Back-key releases on the stage go to the main menu.
		BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
			public boolean handleKeyUp(int keycode) {
				backToMainMenu();
				return true;
			}
		});
		
		
		// ExtendViewport keeps a world of at least 800x480. virtualViewport reports its current
		// world size, which createBackButton uses to reach the visible edges.
		viewport = new ExtendViewport(800f, 480f);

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

		stage = new StageWithListener(viewport, spriteBatch, backKeyListener);
		
		camera = stage.getCamera();
		// Centres the camera on 400,240, the middle of 800x480, which the layout and back-button
		// coordinates assume.
		camera.position.set(400f, 240f, 0f);

		// setScale changes the font's shared data, so any other user of the same font object sees
		// the new scale; xpFont and subtitlesFont look up the same key and both set 0.5.
		bigFont = resourceManager.getResourceValue("Grobold28Font");
		bigFont.getData().setScale(0.875f);

		xpTitle = resourceManager.getResourceValue("Grobold24Font");
		xpTitle.getData().setScale(0.725f);
		
		subtitlesFont = resourceManager.getResourceValue("Grobold16Font");
		subtitlesFont.getData().setScale(0.5f);

		xpFont = resourceManager.getResourceValue("Grobold16Font");
		xpFont.getData().setScale(0.5f);

		buyTitle = resourceManager.getResourceValue("LithosProBlack16Font");
		buyTitle.getData().setScale(1.0f);
		
		buyText = resourceManager.getResourceValue("LithosProBlack14Font");
		buyText.getData().setScale(1.0f);

		highlightFlash = localResourceManager.getResourceValue("UpgradeHighlightFlash");

		flashImage1 = localResourceManager.getResourceValue("UpgradeIconFlash1");
		flashImage2 = localResourceManager.getResourceValue("UpgradeIconFlash2");
		flashImage3 = localResourceManager.getResourceValue("UpgradeIconFlash3");

		buyButtonFlash = localResourceManager.getResourceValue("UpgradeBuyButtonFlash");
		
		touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
		releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
		buyReleaseSound = resourceManager.getResourceValue("UpgradesBuyReleaseSound");
		
		// Clouds are created once here; loadStage re-adds them after each stage.clear so they stay
		// behind the window.
		createClouds();

		loadStage();

		// Input stays detached until resume attaches the stage.
		Gdx.input.setInputProcessor(null);
		inputEnabled = false;

		HeroConfig heroConfig = (HeroConfig) getParameters().get("heroConfig");
		analytics.logEvent("UPGRADES-INIT", AnalyticsTags.params().heroConfig(heroConfig, true));

		// A zero-time act step runs before the first update or render.
		stage.act(0f);
	}

	private void createClouds() {
		int left = -27;
		int right = 854;
		float xMin = 200;
		float xMax = 400;
		float y = 185;
		
		int count = 20;
		float xOffset = -450;
		float yOffset = -100;
		
		// Takes an ActorsFactory from the injector rather than the actorsFactory field.
		ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);
		clouds = actorsFactory.createClouds(xOffset, yOffset, count, left, right, xMin, xMax, y);
	}

	private void addCloudsToStage() {
		if (clouds != null)
			for (int i = 0; i < clouds.size(); i++) {
				stage.addActor(clouds.get(i));
			}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		stage.getViewport().update(width, height);
		// Resets the camera centre after the viewport update and rebuilds the back button, whose
		// position depends on the new world size.
		camera.position.set(400f, 240f, 0f);
		createBackButton();
	}

	public void loadStage() {
		// Clearing removes every actor, including clouds and the back button, which is why both
		// are added again in this method.
		stage.clear();
		
		addCloudsToStage();
		
		resourceBundle = resourceManager.getResourceValue("AllTexts");

		moneyObservers = new MoneyObservers();
		// Rebuilding newHeroConfig from the unchanged parameter discards every purchase made in
		// this visit, which is how reset works.
		heroConfig = (HeroConfig) getParameters().get("heroConfig");
		newHeroConfig = NewHeroConfig.fromOldHeroConfig(heroConfig);

		window = new Table(skin);

		Sprite backgroundImage = localResourceManager.getResourceValue("UpgradeBackground");
		window.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(backgroundImage)));
		window.setWidth(backgroundImage.getWidth());
		window.setHeight(backgroundImage.getHeight());
		window.setPosition(13f, 10f);

		Table container = new Table(skin);
		container.defaults().spaceBottom(10f);
		
		window.add(container).expand().center();

		chooseUpgradeLabel = label(resourceBundle.getString("screens.upgrade.chooseupgrade"), bigFont, Colors.upgradeSubtitle, null);
		chooseUpgradeLabel.setAlignment(Align.center);
		chooseUpgradeLabel.setWidth(container.getWidth());
		chooseUpgradeLabel.setHeight(20f);
		chooseUpgradeLabel.setY(80f);
		container.addActor(chooseUpgradeLabel);

		buyArea = new BuyArea();
		// Hidden until the first setBuyArea; x = -715 / 2 = -357.5 centres the 715-wide table on
		// the container's origin.
		Table table = new Table();
		table.setVisible(false);
		table.setWidth(715f);
		table.setHeight(140);
		table.setX(-table.getWidth() / 2f);
		table.setY(15f);

		float x = 105f;

		Label title = label("", buyTitle, Colors.upgradeBuyAreaTitle, skin);
		title.setAlignment(Align.left);
		title.setX(x);
		title.setY(110f);
		title.setWidth(200);
		table.addActor(title);

		Label label = label("", buyText, Colors.upgradeBuyAreaText, skin);
		label.setAlignment(Align.top | Align.left);
		label.setWrap(true);
		label.setX(x);
		label.setY(0);
		label.setWidth(435);
		label.setHeight(105);
		table.addActor(label);

		Image image = new Image();

		image.setX(5f);
		image.setY(40f);
		table.addActor(image);

		Image iconFlash = new Image();
		iconFlash.setX(image.getX());
		iconFlash.setY(image.getY());
		table.addActor(iconFlash);

		Image upgradeLevelImage = new Image();
		upgradeLevelImage.setX(65f);
		upgradeLevelImage.setY(40f);
		table.addActor(upgradeLevelImage);

		Animation buyButtonImages = localResourceManager.getResourceValue("UpgradeBuyButton");
		ImageButtonStyle imageButtonStyle = new ImageButtonStyle();
		ImageButton button = new ImageButton(imageButtonStyle);
		// Frame 0 is the up image and frame 1 is the pressed image.
		setImages(button, buyButtonImages.getFrame(0), buyButtonImages.getFrame(1));

		button.setX(540f);
		button.setY(30f);

		// This listener is never removed; setBuyArea only switches its click sound between the buy
		// and plain release sounds.
		buyArea.soundListener = new PlaySoundListener(audioPlayer, touchDownSound, buyReleaseSound);
		button.addListener(buyArea.soundListener);
		
		table.addActor(button);
		Image buttonFlash = new Image();
		// Flash overlays ignore touches so clicks reach the button underneath.
		buttonFlash.setTouchable(Touchable.disabled);
		buttonFlash.setX(button.getX());
		buttonFlash.setY(button.getY());
		table.addActor(buttonFlash);
		container.addActor(table);

		buyArea.table = table;
		buyArea.icon = image;
		buyArea.upgradeLevelImage = upgradeLevelImage;
		buyArea.iconFlash = iconFlash;
		buyArea.title = title;
		buyArea.text = label;
		buyArea.button = button;
		buyArea.buttonFlash = buttonFlash;

		Label titleLabel = label(resourceBundle.getString("screens.upgrade.title"), bigFont, Colors.dialogsText, skin);

		titleLabel.setX(-205);
		titleLabel.setY(180f);
		container.addActor(titleLabel);

		Sprite xpSprite = localResourceManager.getResourceValue("UpgradeIconXP");
		Image xpIcon = new Image(xpSprite);
		xpIcon.setX(190f);
		xpIcon.setY(192f);
		container.addActor(xpIcon);
		
		Label xpLabel = label("" + newHeroConfig.money, xpTitle, Colors.upgradeAvailable, skin);
		xpLabel.setX(xpIcon.getX() + xpSprite.getWidth() + 10);
		xpLabel.setY(188f);
		
		// Replaces the initial money text with availableMoney whenever a purchase or loadStage
		// triggers the observers.
		moneyObservers.add(new Runnable() {
			public void run() {
				xpLabel.setText("" + newHeroConfig.availableMoney);
			}
		});

		container.addActor(xpLabel);

		// The array order fixes both the icon frame index and the slot's x position.
		HeroData basicAttributes[] = new HeroData[] { //
				HeroData.Strength, //
				HeroData.Speed, //
				HeroData.Critical, //
				HeroData.Temple };

		// Two more entries hold the weapon and special-power slots.
		upgrades = new UpgradeArea[basicAttributes.length + 2];

		float y = -150;
		Animation attributesIcons = localResourceManager.getResourceValue("UpgradeAttributes");
		// Both lookups use the same key, so the small and normal icons share one sprite.
		Animation attributesIconsSmall = localResourceManager.getResourceValue("UpgradeAttributes");
		Animation upgradeLevelNumber = localResourceManager.getResourceValue("UpgradeIconNumber");

		for (int i = 0; i < basicAttributes.length; i++) {
			final int index = i;
			final HeroData attribute = basicAttributes[i];

			final UpgradeArea upgradeArea = upgradeArea(attribute);
			upgrades[attribute.ordinal()] = upgradeArea;

			upgradeArea.title.setText(resourceBundle.getString("screens.upgrade.upgradetitle." + attribute.name().toLowerCase()));
			setImagesWithScaledDown(upgradeArea.button, attributesIconsSmall.getFrame(i));
			setImage(upgradeArea.upgradeLevel, getLevelOrMax(upgradeLevelNumber, attribute));

			upgradeArea.button.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					disableHighlight();
					
					upgrades[attribute.ordinal()].highlight.setVisible(true);

					// Title and text keys end in the attribute's current total level; for example,
					// Speed at level 2 reads "screens.upgrade.buyarea.speed.title.2".
					int level = newHeroConfig.getTotalValue(attribute);
					Sprite levelOrMax = getLevelOrMax(upgradeLevelNumber, attribute);
					setImage(upgradeArea.upgradeLevel, levelOrMax);

					String title = resourceBundle.getString("screens.upgrade.buyarea." + attribute.name().toLowerCase() + ".title." + level);
					String text = resourceBundle.getString("screens.upgrade.buyarea." + attribute.name().toLowerCase() + ".text." + level);

					// A new purchase listener is built on each slot click; after a purchase it
					// passes itself again while more upgrades are possible.
					ClickListener buttonListener = new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// increment's return value picks the texts for the new level.
							int newLevel = newHeroConfig.increment(attribute);
							moneyObservers.trigger();

							Sprite upgradeLevelImage = getLevelOrMax(upgradeLevelNumber, attribute);
							setImage(upgradeArea.upgradeLevel, upgradeLevelImage);

							String title = resourceBundle.getString("screens.upgrade.buyarea." + attribute.name().toLowerCase() + ".title." + newLevel);
							String text = resourceBundle.getString("screens.upgrade.buyarea." + attribute.name().toLowerCase() + ".text." + newLevel);

							boolean canUpgrade = newHeroConfig.canUpgrade(attribute);
							setBuyArea(buyArea, title, text, attributesIcons.getFrame(index), attribute, canUpgrade ? this : null, upgradeLevelImage);
							addFlash(attribute);
						}

					};

					boolean canUpgrade = newHeroConfig.canUpgrade(attribute);
					setBuyArea(buyArea, title, text, attributesIcons.getFrame(index), attribute, canUpgrade ? buttonListener : null, levelOrMax);
				}

			});

			Table attributeTable = upgradeArea.table;
			float attributesX = -370;
			// Slots are laid out 100 apart from -370: i = 0..3 gives -370, -270, -170, -70.
			attributeTable.setX(i * (upgradeArea.table.getWidth() + 0) + attributesX);
			attributeTable.setY(y);
			container.addActor(attributeTable);
		}

		// Weapon icons depend on the hero, and the frame index is the weapon level.
		Animation weaponIcon = localResourceManager.getResourceValue(UpgradesResources.Sprites.weapon(newHeroConfig.hero));
		Animation weaponIconSmall = localResourceManager.getResourceValue(UpgradesResources.Sprites.weapon(newHeroConfig.hero));

		UpgradeArea upgradeArea = upgradeArea(HeroData.WeaponType);
		upgrades[HeroData.WeaponType.ordinal()] = upgradeArea;
		upgradeArea.title.setText(resourceBundle.getString("screens.upgrade.upgradetitle.weapon"));
		setImagesWithScaledDown(upgradeArea.button, weaponIcon.getFrame(newHeroConfig.getTotalValue(HeroData.WeaponType)),
				weaponIconSmall.getFrame(newHeroConfig.getTotalValue(HeroData.WeaponType)));
		// The weapon and power slots hide the level-number image.
		upgradeArea.upgradeLevel.setVisible(false);

		// upgradeArea is reassigned below, the listener keeps the weapon one
		final UpgradeArea weaponUpgradeArea = upgradeArea;

		upgradeArea.button.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				disableHighlight();
				upgrades[HeroData.WeaponType.ordinal()].highlight.setVisible(true);

				int level = newHeroConfig.getTotalValue(HeroData.WeaponType);
				String title = resourceBundle.getString("screens.upgrade.buyarea.weapon." + newHeroConfig.hero.name().toLowerCase() + ".title." + level);
				String text = resourceBundle.getString("screens.upgrade.buyarea.weapon." + newHeroConfig.hero.name().toLowerCase() + ".text." + level);

				ClickListener buttonListener = new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						int newLevel = newHeroConfig.increment(HeroData.WeaponType);
						moneyObservers.trigger();

						String title = resourceBundle.getString("screens.upgrade.buyarea.weapon." + newHeroConfig.hero.name().toLowerCase() + ".title." + newLevel);
						String text = resourceBundle.getString("screens.upgrade.buyarea.weapon." + newHeroConfig.hero.name().toLowerCase() + ".text." + newLevel);

						boolean canUpgrade = newHeroConfig.canUpgrade(HeroData.WeaponType);
						setBuyArea(buyArea, title, text, weaponIcon.getFrame(newLevel), HeroData.WeaponType, canUpgrade ? this : null);
						setImagesWithScaledDown(weaponUpgradeArea.button, weaponIcon.getFrame(newLevel), weaponIconSmall.getFrame(newLevel));
						addFlash(HeroData.WeaponType);
					}

				};

				boolean canUpgrade = newHeroConfig.canUpgrade(HeroData.WeaponType);
				setBuyArea(buyArea, title, text, weaponIcon.getFrame(level), HeroData.WeaponType, canUpgrade ? buttonListener : null);
			}

		});

		// The money observer triggered at the end of loadStage replaces this text with the cost,
		// or hides the label at max level.
		upgradeArea.xpLabel.setText("500");

		Table attributeTable = upgradeArea.table;
		// The weapon slot sits at x 55 and the power slot at 220, after the four attributes.
		attributeTable.setX(55);
		attributeTable.setY(y);
		container.addActor(attributeTable);

		// The choices offered are the hero's powers at positions 1 and 2.
		SpecialPower.Power[] powers = new SpecialPower.Power[] { newHeroConfig.hero.powers[1], newHeroConfig.hero.powers[2] };
		Animation powerIcon[] = new Animation[] { localResourceManager.getResourceValue(UpgradesResources.Sprites.power(powers[0])),
				localResourceManager.getResourceValue(UpgradesResources.Sprites.power(powers[1])) };
		Animation powerIconSmall[] = new Animation[] { localResourceManager.getResourceValue(UpgradesResources.Sprites.power(powers[0])),
				localResourceManager.getResourceValue(UpgradesResources.Sprites.power(powers[1])) };

		upgradeArea = upgradeArea(HeroData.SpecialPowerLevel);

		upgrades[HeroData.SpecialPowerLevel.ordinal()] = upgradeArea;

		upgradeArea.title.setText(resourceBundle.getString("screens.upgrade.upgradetitle.power"));

		// With no power chosen, both choices show frame 0. Otherwise the main button shows frame
		// level + 1 of the chosen power, whose array index is type - 1.
		if (newHeroConfig.specialPowerType == 0) {
			setImagesWithScaledDown(upgradeArea.button2, powerIcon[0].getFrame(0), powerIconSmall[0].getFrame(0));
			setImagesWithScaledDown(upgradeArea.button3, powerIcon[1].getFrame(0), powerIconSmall[1].getFrame(0));

			upgradeArea.button.setVisible(false);

			upgradeArea.button2.setVisible(true);
			upgradeArea.button3.setVisible(true);
		} else {
			int level = newHeroConfig.getTotalValue(HeroData.SpecialPowerLevel);
			setImagesWithScaledDown(upgradeArea.button, powerIcon[newHeroConfig.specialPowerType - 1].getFrame(level + 1), powerIconSmall[newHeroConfig.specialPowerType - 1].getFrame(level + 1));

			upgradeArea.button.setVisible(true);

			upgradeArea.button2.setVisible(false);
			upgradeArea.button3.setVisible(false);
		}

		upgradeArea.upgradeLevel.setVisible(false);

		if (newHeroConfig.specialPowerType != 0)
			upgradeArea.button.addListener(new SelectPowerClickListener(this, newHeroConfig.specialPowerType - 1, upgradeArea, powers, powerIcon, powerIconSmall));
		// Both choice buttons always get listeners, even when hidden; the main button gets one
		// above only once a power is owned.
		upgradeArea.button2.addListener(new SelectPowerClickListener(this, 0, upgradeArea, powers, powerIcon, powerIconSmall));
		upgradeArea.button3.addListener(new SelectPowerClickListener(this, 1, upgradeArea, powers, powerIcon, powerIconSmall));

		upgradeArea.xpLabel.setText("500");

		attributeTable = upgradeArea.table;
		attributeTable.setX(220);

		attributeTable.setY(y);
		container.addActor(attributeTable);
		
		// For each slot, the label is hidden at max level; otherwise it shows the next cost, and
		// its colour turns to upgradeUnavailable when canUpgrade is false. The buy button is then
		// hidden if the upgrade on show can no longer be bought.
		moneyObservers.add(new Runnable() {

			public void run() {

				for (int i = 0; i < upgrades.length; i++) {
					UpgradeArea upgradeArea = upgrades[i];
					HeroData currentUpgrade = upgradeArea.currentUpgrade;
					if (newHeroConfig.getTotalValue(currentUpgrade) == currentUpgrade.maxLevel)
						upgradeArea.xpLabelButton.setVisible(false);
					else {
						upgradeArea.xpLabel.setText("" + newHeroConfig.getCostOfUpgrade(currentUpgrade));
						if (!newHeroConfig.canUpgrade(currentUpgrade)) {
							changeColor(upgradeArea.xpLabel, Colors.upgradeUnavailable);
						}
					}
				}
				if (buyArea.table.isVisible()) {
					if (!newHeroConfig.canUpgrade(buyArea.currentUpgrade)) {
						buyArea.button.setVisible(false);
					}
				}
			}
		});

		TextButtonStyle resetButtonStyle = new TextButtonStyle();
		resetButtonStyle.font = bigFont;
		resetButtonStyle.fontColor = Colors.commonButton;
		resetButtonStyle.downFontColor = Colors.pressedButton;
		TextButton resetButton = new TextButton(resourceBundle.getString("screens.upgrade.resetButton"), resetButtonStyle);
		int buttonsY = -224;
		resetButton.setX(-285);
		resetButton.setY(buttonsY);
		resetButton.setWidth(240);
		resetButton.setHeight(60);
		// super.clicked runs the press sound listener before the undo is logged and the stage
		// rebuilt.
		resetButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				analytics.logEvent("UPGRADES-UNDO", AnalyticsTags.params().heroConfig(newHeroConfig.getOldHeroConfig(), true));
				clickUndo();
			}
		});
		container.addActor(resetButton);

		TextButtonStyle nextLevelButtonStyle = new TextButtonStyle();
		nextLevelButtonStyle.font = bigFont;
		nextLevelButtonStyle.fontColor = Colors.commonButton;
		nextLevelButtonStyle.downFontColor = Colors.pressedButton;
		TextButton nextLevelButton = new TextButton(resourceBundle.getString("screens.upgrade.nextLevelButton"), nextLevelButtonStyle);
		nextLevelButton.setX(45);
		nextLevelButton.setY(buttonsY);
		nextLevelButton.setWidth(240);
		nextLevelButton.setHeight(60);
		nextLevelButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				nextLevel();
			}
		});
		container.addActor(nextLevelButton);

		// Packing and laying out the window sizes it to its contents before it is added.
		window.pack();
		window.layout();

		stage.addActor(window);

		// The first trigger fills every cost label and the money label.
		moneyObservers.trigger();
		
		// Called last because stage.clear at the top removed any earlier back button.
		createBackButton();
	}

	/**
	 * Builds one 100x150 slot with the title at y 136, the main button at (1,39) and the two
	 * hidden choice buttons at x -44 and 46. The cost label button is centred at the bottom. Each
	 * button gets its own sound listener.
	 */
	public UpgradeArea upgradeArea(HeroData heroData) {
		int width = 100;

		UpgradeArea upgradeArea = new UpgradeArea();

		Table attributeTable = new Table();

		Label label = label("", subtitlesFont, Colors.upgradeSubtitle, skin);
		label.setAlignment(Align.center);
		label.setY(136f);
		label.setWidth(width);
		attributeTable.addActor(label);

		ImageButtonStyle imageButtonStyle = new ImageButtonStyle();
		ImageButton button = new ImageButton(imageButtonStyle);
		button.setX(1.0f);
		button.setY(39f);
		attributeTable.addActor(button);

		Sprite highlightSprite = localResourceManager.getResourceValue("UpgradeHighlight");
		Image highlight = new Image(new NinePatchSpriteHack(highlightSprite));
		highlight.setVisible(false);
		// Highlights and the flash are children of their button, so they move with it and draw
		// over its image.
		button.addActor(highlight);

		Image highlightFlash = new Image();
		highlightFlash.setTouchable(Touchable.disabled);
		button.addActor(highlightFlash);

		Image upgradeLevelImage = new Image();
		upgradeLevelImage.setX(62f);
		upgradeLevelImage.setY(2f);

		button.addActor(upgradeLevelImage);

		ImageButtonStyle imageButtonStyle2 = new ImageButtonStyle();
		ImageButton button2 = new ImageButton(imageButtonStyle2);
		button2.setX(-44f);
		button2.setY(39f);
		button2.setVisible(false);
		attributeTable.addActor(button2);

		Sprite highlightSprite2 = localResourceManager.getResourceValue("UpgradeHighlight");
		Image highlight2 = new Image(new NinePatchSpriteHack(highlightSprite2));
		highlight2.setVisible(false);
		button2.addActor(highlight2);

		ImageButtonStyle imageButtonStyle3 = new ImageButtonStyle();
		ImageButton button3 = new ImageButton(imageButtonStyle3);
		button3.setX(46f);
		button3.setY(39f);
		button3.setVisible(false);
		attributeTable.addActor(button3);

		Sprite highlightSprite3 = localResourceManager.getResourceValue("UpgradeHighlight");
		Image highlight3 = new Image(new NinePatchSpriteHack(highlightSprite3));
		highlight3.setVisible(false);
		button3.addActor(highlight3);

		ImageButtonStyle labelButtonStyle = new ImageButtonStyle();
		Sprite xpLabelSprite = localResourceManager.getResourceValue("UpgradeXPLabel");
		ImageButton labelButton = new ImageButton(labelButtonStyle);
		setImages(labelButton, xpLabelSprite, null);

		// Centres the label sprite in the 100-wide slot, at x = (100 - w) / 2.
		labelButton.setX((width - xpLabelSprite.getWidth()) / 2);
		attributeTable.addActor(labelButton);

		Label xpLabel = label("", xpFont, Colors.upgradeAvailable, skin);
		xpLabel.setX(-13f);
		xpLabel.setY(23f);
		xpLabel.setWidth(xpLabelSprite.getWidth() - 20.0f);
		xpLabel.setAlignment(Align.right);
		labelButton.addActor(xpLabel);

		button.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));
		button2.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));
		button3.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

		upgradeArea.currentUpgrade = heroData;
		upgradeArea.table = attributeTable;
		upgradeArea.title = label;
		upgradeArea.button = button;
		upgradeArea.button2 = button2;
		upgradeArea.button3 = button3;
		upgradeArea.upgradeLevel = upgradeLevelImage;
		upgradeArea.highlight = highlight;
		upgradeArea.highlight2 = highlight2;
		upgradeArea.highlight3 = highlight3;
		upgradeArea.highlightFlash = highlightFlash;
		upgradeArea.xpLabel = xpLabel;
		upgradeArea.xpLabelButton = labelButton;

		attributeTable.setWidth(width);
		attributeTable.setHeight(150f);
		return upgradeArea;
	}

	/**
	 * Hides all three highlights of every slot; it is only safe once loadStage has filled all six
	 * entries.
	 */
	public void disableHighlight() {
		for (int i = 0; i < upgrades.length; i++) {
			Image highlight = upgrades[i].highlight;
			Image highlight2 = upgrades[i].highlight2;
			Image highlight3 = upgrades[i].highlight3;
			highlight.setVisible(false);
			highlight2.setVisible(false);
			highlight3.setVisible(false);
		}
		// Clears the grey tint SelectPowerClickListener puts on the unclicked power choice.
		setColor(upgrades[HeroData.SpecialPowerLevel.ordinal()].button2, Color.WHITE);
		setColor(upgrades[HeroData.SpecialPowerLevel.ordinal()].button3, Color.WHITE);
	}

	/**
	 * A null sprite leaves that state's current image in place; layout and pack resize the button
	 * to the new image.
	 */
	public void setImages(ImageButton button, Sprite up, Sprite down) {
		ImageButtonStyle buttonStyle = button.getStyle();
		if (up != null)
			buttonStyle.imageUp = new NinePatchDrawable(new NinePatchSpriteHack(up));
		if (down != null)
			buttonStyle.imageDown = new NinePatchDrawable(new NinePatchSpriteHack(down));
		button.setStyle(buttonStyle);
		button.layout();
		button.pack();
	}

	public void setImagesWithScaledDown(ImageButton button, Sprite up) {
		ImageButtonStyle buttonStyle = button.getStyle();
		if (up != null) {
			buttonStyle.imageUp = new NinePatchDrawable(new NinePatchSpriteHack(up));
			// The pressed image is the same sprite built with the 0.95 argument; a null up sprite
			// clears both images.
			buttonStyle.imageDown = new NinePatchDrawable(new NinePatchSpriteHack(up, 0.95f));
		} else {
			buttonStyle.imageUp = null;
			buttonStyle.imageDown = null;
		}

		button.setStyle(buttonStyle);
		button.layout();
		button.pack();
	}

	/**
	 * down is used only when up is non-null; a null up clears both images even if down is given.
	 */
	public void setImagesWithScaledDown(ImageButton button, Sprite up, Sprite down) {
		ImageButtonStyle buttonStyle = button.getStyle();
		if (up != null) {
			buttonStyle.imageUp = new NinePatchDrawable(new NinePatchSpriteHack(up));
			buttonStyle.imageDown = new NinePatchDrawable(new NinePatchSpriteHack(down, 0.95f));
		} else {
			buttonStyle.imageUp = null;
			buttonStyle.imageDown = null;
		}
		button.setStyle(buttonStyle);
		button.layout();
		button.pack();
	}

	/**
	 * Sizes the image to the sprite so later flashes and particles use its real size.
	 */
	public void setImage(Image image, Sprite sprite) {
		image.setDrawable(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));
		image.setWidth(sprite.getWidth());
		image.setHeight(sprite.getHeight());
	}

	public void setColor(Actor actor, Color color) {
		actor.getColor().set(color);
	}

	/**
	 * Overload resolution picks this version for any ImageButton argument, tinting only the inner
	 * image and not the button itself.
	 */
	public void setColor(ImageButton imageButton, Color color) {
		imageButton.getImage().getColor().set(color);
	}

	public void setBuyArea(BuyArea buyArea, String title, String text, Sprite icon, HeroData heroData, ClickListener buttonListener) {
		setBuyArea(buyArea, title, text, icon, heroData, buttonListener, null);
	}

	/**
	 * Shows the buy area with the given texts and icon, swaps the purchase listener, and sets the
	 * sound. It tints the button by affordability, hides it at max level, shows the optional level
	 * image, and hides the choose-upgrade hint.
	 */
	public void setBuyArea(BuyArea buyArea, String title, String text, Sprite icon, HeroData heroData, ClickListener buttonListener, Sprite upgradeLevel) {
		buyArea.table.setVisible(true);
		buyArea.title.setText(title);
		buyArea.text.setText(text);
		setImage(buyArea.icon, icon);

		// Removing first means that passing the same listener again, as a purchase does with this,
		// leaves it attached once.
		if(buyArea.oldClickListener != null) 
			buyArea.button.removeListener(buyArea.oldClickListener);

		// With a purchase listener, the release sound is the buy sound; without one, it is the
		// plain release sound.
		if (buttonListener != null) {
			buyArea.button.addListener(buttonListener);
			buyArea.soundListener.clickSound = buyReleaseSound;
		} else {
			buyArea.soundListener.clickSound = releaseSound;
		}
		
		buyArea.oldClickListener = buttonListener;
		buyArea.currentUpgrade = heroData;

		boolean atMaxLevel;
		if (newHeroConfig.getTotalValue(heroData) == heroData.maxLevel)
			atMaxLevel = true;
		else
			atMaxLevel = false;

		// Below max level, a cost above availableMoney tints the button 0.8 grey while keeping it
		// visible; for example, cost 300 with 200 available.
		if (!atMaxLevel) {
			int cost = newHeroConfig.getCostOfUpgrade(heroData);
			if (cost > newHeroConfig.availableMoney) {
				setColor(buyArea.button, new Color(0.8f, 0.8f, 0.8f, 1.0f));
			} else
				setColor(buyArea.button, Color.WHITE);
		} else
			setColor(buyArea.button, Color.WHITE);

		buyArea.button.setVisible(!atMaxLevel);

		if (upgradeLevel == null) {
			buyArea.upgradeLevelImage.setVisible(false);
		} else {
			setImage(buyArea.upgradeLevelImage, upgradeLevel);
			buyArea.upgradeLevelImage.setVisible(true);
		}
		
		// Hidden from the first buy-area fill until loadStage builds a new label.
		chooseUpgradeLabel.setVisible(false);
	}

	/**
	 * Uses frame index = level, except at max level, where the last frame is used; for example,
	 * with 6 frames, a maxed attribute shows frame 5.
	 */
	public Sprite getLevelOrMax(Animation animation, HeroData heroData) {
		int level = newHeroConfig.getTotalValue(heroData);
		if (level == heroData.maxLevel)
			level = animation.getFramesCount() - 1;

		return animation.getFrame(level);
	}

	/**
	 * Fades the image from opaque white toward transparentColor with an ease-in function, then
	 * hides it. update returns true once the transition finishes, which ends the action.
	 */
	public void addFlash(Image image, Sprite sprite) {
		setImage(image, sprite);

		// Dropping earlier actions restarts a flash that is still running instead of stacking two.
		image.clearActions();
		image.addAction(new ActionAdapter() {

			private Transition<Color> transition;
			Color transparentColor = new Color(1f, 1f, 1f, 0f);

			@Override
			public void begin() {
				super.begin();
				actor.setVisible(true);
				actor.getColor().set(Color.WHITE);
				transition = Transitions.transition(actor.getColor(), LibgdxConverters.colorOpacityConverter).functions(InterpolationFunctions.easeIn()).build();
				transition.start(1f, transparentColor);
			}

			@Override
			public boolean update(float delta) {
				transition.update(delta);
				if (transition.isFinished()) {
					actor.setVisible(false);
				}
				return transition.isFinished();
			}
		});
	}

	/**
	 * Flash sprites: 1 for the four attributes, 3 for the weapon, and 2 for any other value, here
	 * the special power. It flashes the buy icon, the slot highlight and the buy button, each with
	 * particles; the slot must exist in upgrades.
	 */
	public void addFlash(HeroData heroData) {

		Sprite iconFlash;

		switch (heroData) {
		case Strength:
		case Speed:
		case Critical:
		case Temple:
			iconFlash = flashImage1;
			break;
		case WeaponType:
			iconFlash = flashImage3;
			break;
		default:
			iconFlash = flashImage2;
			break;
		}

		addFlash(buyArea.iconFlash, iconFlash);
		addParticles(buyArea.iconFlash);

		UpgradeArea upgradeArea = upgrades[heroData.ordinal()];
		addFlash(upgradeArea.highlightFlash, highlightFlash);
		addParticles(upgradeArea.highlightFlash);

		addFlash(buyArea.buttonFlash, buyButtonFlash);
		addParticles(buyArea.buttonFlash);
	}

	public void addParticles(Actor actor) {
		Vector2 position = new Vector2(0, 0);
		// Mapping the stage origin into local coordinates and negating it gives the actor's stage
		// position when it has no rotation or scale; adding half the size gives its centre.
		actor.stageToLocalCoordinates(position);
		position.scl(-1);
		position.add(actor.getWidth() / 2f, actor.getHeight() / 2f);

		// Twelve stars spaced 30 degrees apart cover the full 360.
		for (int i = 0; i < 12; i++) {
			final int index = i;
			Sprite star = localResourceManager.getResourceValue("UpgradeStar");
			Actor particle = new SpriteActor(star, "");
			particle.setWidth(star.getWidth() / 2.0f);
			particle.setHeight(star.getHeight() / 2.0f);

			particle.addAction(new ActionAdapter() {

				Vector2 velocity = new Vector2();

				float time = 0.8f;

				float growSpeedX;
				float growSpeedY;

				float offsetAppear;

				public void begin() {
					actor.setX(position.x);
					actor.setY(position.y);
					velocity.set(MathUtils.random(50f, 100f), 0);
					float offset = 30f;
					// Angle is index × 30 with up to ±15 degrees of jitter; for example, index 4
					// gives 105 to 135 degrees.
					float rotation = index * offset + MathUtils.random(-0.5f, 0.5f) * offset;
					velocity.rotate(rotation);
					// Each star stays hidden for a random delay of up to 0.2 seconds.
					offsetAppear = MathUtils.random(0.2f);
					actor.setRotation(rotation);
					actor.setVisible(false);

					// Grow speeds take the halved start size per 0.8 seconds, so a star's size
					// doubles to the full sprite size by the end of its life.
					growSpeedX = actor.getWidth() / time;
					growSpeedY = actor.getHeight() / time;
				}

				@Override
				public boolean update(float delta) {
					time -= delta;
					offsetAppear -= delta;
					Actor target = getActor();
					target.setX(target.getX() + velocity.x * delta);
					target.setY(target.getY() + velocity.y * delta);
					target.setRotation(target.getRotation() + 10f * delta);

					target.setWidth(target.getWidth() + (growSpeedX * delta));
					target.setHeight(target.getHeight() + (growSpeedY * delta));

					// The amount removed is delta divided by the remaining time, so the fade
					// speeds up near the end; clamp stops alpha going below 0.
					target.getColor().a -= (1.0f / time) * delta;
					target.getColor().clamp();

					if (offsetAppear < 0) {
						target.setVisible(true);
					}

					boolean finished = false;
					// Once its 0.8 seconds are used up, the star removes itself from the stage and
					// its action reports finished.
					if (time < 0) {
						target.remove();
						finished = true;
					}
					return finished;
				}
			});

			stage.addActor(particle);
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render() {
		// The viewport is applied before drawing so the stage uses the current screen size.
		Gdx.gl.glClearColor(.69f, .86f, .81f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.getViewport().apply();
		stage.draw();
	}

	/**
	 * Animations, the input monitor and the stage update in that order. Debug keys only act after
	 * resume, and only when the debug configuration is not a release version.
	 */
	@Override
	public void update() {
		float delta = getDelta();

		animationManager.update(delta);
		
		inputDevicesMonitor.update();
		
		stage.act(delta);

		if (inputEnabled && !game.debugConfiguration.releaseVersion) {
			if (inputDevicesMonitor.getButton(Actions.Restart).isReleased())
				game.transition(game.upgradeGameState).restartNext(true).start();

			if (inputDevicesMonitor.getButton(Actions.DumpData).isReleased()) {
				HeroData[] heroDatas = HeroData.values();
				for (int i = 0; i < heroDatas.length; i++) {
					HeroData heroData = heroDatas[i];
					Gdx.app.log("clashoftheolympians", heroData.name() + ": " + newHeroConfig.getTotalValue(heroData) + " (+" + newHeroConfig.getUpgrade(heroData) + ")");
				}
			}

			if (inputDevicesMonitor.getButton(Actions.AddMoney).isReleased()) {
				// heroConfig is the same object held in the parameters, so the reload through
				// clickUndo rebuilds newHeroConfig with the extra money.
				heroConfig.money += 10000;
				Gdx.app.log("clashoftheolympians", "CheatMoney: " + heroConfig.money);
				clickUndo();
			}

			if (inputDevicesMonitor.getButton(Actions.DebugTabla).isReleased()) {
				debugEnabled = !debugEnabled;
			}

			if (inputDevicesMonitor.getButton(Actions.ChangeHero).isReleased()) {
				// Cycles the hero with wraparound; the last hero goes back to ordinal 0, then the
				// stage is rebuilt for it.
				int nextHero = ((heroConfig.hero.ordinal() + 1) % Hero.values().length);
				heroConfig.hero = Hero.values()[nextHero];
				clickUndo();
			}
		}
	}

	public void backToMainMenu() {
		analytics.logEvent("UPGRADES-GO-MAINMENU", AnalyticsTags.params().heroConfig(newHeroConfig.getOldHeroConfig(), true));
		// Input is detached first so no more clicks arrive during the transition.
		Gdx.input.setInputProcessor(null);
		game.loadingGameState.getParameters().put("currentGameState", game.upgradeGameState);
		game.loadingGameState.getParameters().put("nextGameState", game.mainMenuGameState);
		game.transition(game.loadingGameState).restartNext(true).start();
	}

	public void clickUndo() {
		loadStage();
	}

	/**
	 * The analytics flags use only slots below max level. canUpgrade is set when a cost is
	 * strictly below availableMoney, mayBeSaving when one is above, and a cost equal to the money
	 * counts for neither. For example, with 500 available and costs 300 and 700, both are true and
	 * forgotToBuy is false.
	 */
	public void nextLevel() {
		heroConfig = newHeroConfig.getOldHeroConfig();

		boolean canUpgrade = false;
		boolean mayBeSaving = false;

		for (int i = 0; i < upgrades.length; i++) {
			UpgradeArea upgradeArea = upgrades[i];
			HeroData currentUpgrade = upgradeArea.currentUpgrade;
			if (newHeroConfig.getTotalValue(currentUpgrade) != currentUpgrade.maxLevel) {
				int cost = newHeroConfig.getCostOfUpgrade(currentUpgrade);
				int availableMoney = newHeroConfig.availableMoney;
				canUpgrade = canUpgrade || availableMoney > cost;
				mayBeSaving = mayBeSaving || (cost > availableMoney);
			}
		}

		boolean forgotToBuy = canUpgrade && !mayBeSaving;

		analytics.logEvent("UPGRADES-CONTINUE", AnalyticsTags.params().simplePut("canUpgrade", canUpgrade)//
				.simplePut("mayBeSaving", mayBeSaving)//
				.simplePut("forgotToBuy", forgotToBuy) //
				.heroConfig(heroConfig, true));

		// The play state gets the config produced by newHeroConfig.getOldHeroConfig().
		game.playGameState.getParameters().put("heroConfig", heroConfig);
		game.playGameState.getParameters().put("spawnerButtons", false);

		Gdx.input.setInputProcessor(null);

		// The ad is hidden with a translation animation before the transition to the loading
		// state.
		adMobView.hide(new AdsParameters().animation(new AdsAnimation(AdsAnimation.Type.Translation, 100)));

		game.loadingGameState.getParameters().put("currentGameState", game.upgradeGameState);
		game.loadingGameState.getParameters().put("nextGameState", game.playGameState);
		game.transition(game.loadingGameState).restartNext(true).start();
	}

	@Override
	public void resume() {

		oldFpsOffset = game.fpsYOffset;
		// While the screen is shown, the FPS offset is set to 60 times the display density.
		game.fpsYOffset = 60 * Gdx.graphics.getDensity();

		inputEnabled = true;

		// Catching the back key lets the stage's back listener handle it instead of the platform.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);

		adMobView.show(new AdsParameters() //
				.delay(1000l) //
				.animation(new AdsAnimation(AdsAnimation.Type.Translation, 1000)) //
				.verticalAlign(1) //
				.horizontalAlign(1));
	}

	@Override
	public void pause() {
		game.fpsYOffset = oldFpsOffset;
		// Input is detached only if the stage still owns it, so a processor set by another state
		// is left alone.
		if (Gdx.input.getInputProcessor() == stage) {
			Gdx.input.setInputProcessor(null);
		}
	}

	@Override
	public void dispose() {
		stage.dispose();
		localResourceManager.unloadAll();
	}

	private Label label(String text, BitmapFont font, Color color, Skin skin) {
		// Copying the colour gives each label its own fontColor, so changeColor never alters a
		// shared Colors constant.
		LabelStyle labelStyle = new LabelStyle(font, color.cpy());
		Label label = new Label(text, labelStyle);
		return label;
	}
	
	/**
	 * Changes the label's own colour object, then sets the style again so the label picks up the
	 * change.
	 */
	protected void changeColor(Label label, Color color) {
		label.getStyle().fontColor.set(color);
		label.setStyle(label.getStyle());
	}
	
	private void createBackButton() {
		if (screensConfiguration.upgrades == BackButtonLocation.None)
			return;

		final String buttonName = "backButton";

		// The button is found by name and removed, so repeated resize calls do not stack duplicate
		// back buttons.
		Actor previousBackButton = stage.getRoot().findActor(buttonName);
		if (previousBackButton != null)
			previousBackButton.remove();

		ClickListener backButtonListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				backToMainMenu();
			}
		};

		Sprite up = localResourceManager.getResourceValue(UpgradesResources.Sprites.BackButton[0]);
		Sprite down = localResourceManager.getResourceValue(UpgradesResources.Sprites.BackButton[1]);

		// x is 400 minus half the virtual width, the left edge of a view centred at 400. With a
		// width of 960, that gives -80; y is the bottom edge unless Top is configured.
		float x = 400 - virtualViewport.getWidth() * 0.5f;
		float y = 240 - virtualViewport.getHeight() * 0.5f;
		float cx = -0.25f;
		float cy = -0.25f;

		if (screensConfiguration.upgrades == BackButtonLocation.Top) {
			y = 240 + virtualViewport.getHeight() * 0.5f;
			cy = 1.25f;
		}

		Actor actor = actorsFactory.createTwoStatesImageButton(1.0f, //
				backButtonListener, //
				x, y,//
				cx, cy, //
				buttonName, //
				up, //
				down, //
				1f, //
				1f);
		// Naming the actor lets the next call find and replace it.
		actor.setName(buttonName);
		stage.addActor(actor);
	}

	/**
	 * Action names that key the inputDevicesMonitor mappings made in init.
	 */
	private static class Actions {
		public static final String Back = "back";
		public static final String Restart = "reload";
		public static final String DebugTabla = "debugtable";
		public static final String DumpData = "dumpdata";
		public static final String AddMoney = "addMoney";
		public static final String ChangeHero = "ChangeHero";
	}
}
