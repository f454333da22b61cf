/*
 * Builds an in-game debug and options screen as a scene2d Stage inside a fixed-size window and
 * switches to other game states from it. init lays out the rows: hero buttons that hand a shared
 * HeroConfig and debug flags to the play and upgrade states, checkboxes that flip static Game
 * flags or other shared objects, a speed slider, a wave picker that derives starting money, and
 * buttons for downloads and save and diagnostic actions. update polls the back and reset keys,
 * resume and pause hand the input processor to or from the stage, and a nested Gson deserializer
 * turns lowercase-initial strings into Event constants.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Table.Debug;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.caltalix.commons.admob.AdMobView;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.commons.gdx.GameStateImpl;
import com.caltalix.commons.gdx.camera.OrthographicCameraWithVirtualViewport;
import com.caltalix.commons.gdx.camera.VirtualViewport;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.scene2d.Actors;
import com.caltalix.commons.utils.TextFormatUtils;
import com.caltalix.componentsengine.input.InputDevicesMonitorImpl;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;
import com.caltalix.games.clashoftheolympians.utils.tunning.ConfigurationDownloader;
import com.caltalix.games.clashoftheolympians.waves.Event;
import com.caltalix.games.clashoftheolympians.waves.WavesData.WaveData;
import com.caltalix.resources.ResourceManager;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuperOptionsGameState extends GameStateImpl {

	protected static final Logger logger = LoggerFactory.getLogger(SuperOptionsGameState.class);
	/**
	 * Mirrors the stageDebug checkbox and decides whether the container and window draw their
	 * layout debug lines.
	 */
	private boolean debugEnabled = false;
	/**
	 * Set by their checkboxes and copied into the play state's parameters only when a hero button
	 * is clicked, so toggles made after that click are not seen by the play state.
	 */
	boolean autoSpawnerEnabled = false;
	boolean spawnerButtonsEnabled = false;
	boolean waveDebugEnabled = false;

	/**
	 * Written by refreshCost together with configuredWave; a configuredWave of zero or less leaves
	 * availableMoney at zero.
	 */
	int cost = 0;
	int configuredWave = -1;

	private Window window;

	/**
	 * This field and those below it that have no initializer are never assigned in this class, so
	 * they must be filled before init runs; init reads them directly.
	 */
	TextFormatUtils textFormatUtils;

	InputDevicesMonitorImpl<String> inputDevicesMonitor;

	Game game;

	ResourceManager<String> resourceManager;

	AdMobView adMobView;

	GamePreferences gamePreferences;

	HeroConfig heroConfig;

	ConfigurationDownloader configurationDownloader;

	private int availableMoney;
	private int templeLevel;

	private OrthographicCameraWithVirtualViewport camera;

	public static class EventJsonDeserializer implements JsonDeserializer<Event> {

		private final boolean nullIfDoesntExist;

		public EventJsonDeserializer() {
			this(false);
		}

		public EventJsonDeserializer(boolean nullIfDoesntExist) {
			this.nullIfDoesntExist = nullIfDoesntExist;
		}

		@Override
		public Event deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			String name = json.getAsString();
			char initial = Character.toUpperCase(name.charAt(0));
			String s = initial + name.substring(1, name.length());
			Event event;
			try {
				// Enum.valueOf throws IllegalArgumentException for an unknown name, which becomes
				// null or is rethrown depending on the constructor flag.
				event = Event.valueOf(s);
			} catch (RuntimeException e) {
				if (nullIfDoesntExist)
					event = null;
				else
					throw e;
			}
			return event;
		}
	}

	/**
	 * Holds every widget of this screen; it is created in init, receives input while resumed and
	 * is released in dispose.
	 */
	Stage stage;

	@Override
	public void init() {
		// Falls back to a fresh HeroConfig when the caller passed none; this one object is then
		// changed by the hero, wave and download controls.
		heroConfig = getParameters().get("heroConfig", new HeroConfig());

		Skin skin = resourceManager.getResourceValue("DefaultSkin");

		inputDevicesMonitor = new InputDevicesMonitorImpl<String>();
		// The anonymous subclass's initializer registers the bindings; the Actions names used here
		// must match the ones update reads back from the monitor.
		new LibgdxInputMappingBuilder<String>(inputDevicesMonitor, Gdx.input) {
			{
				monitorKeys(Actions.Back, Keys.BACK, Keys.ESCAPE);
				monitorKeys(Actions.Reset, Keys.NUM_1, Keys.SPACE);
			}
		};

		// Works in an 800 by 480 virtual space and centres the camera on it at (400, 240); resize
		// repeats the centring after the viewport is recomputed.
		camera = new OrthographicCameraWithVirtualViewport(new VirtualViewport(800f, 480f), 0f, 0f);
		camera.updateViewport();
		camera.position.set(800f * .5f, 480f * .5f, 0);

		stage = new Stage();
		stage.setViewport(new ScreenViewport(camera));
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		window = new Window("Options", skin);
		window.setMovable(false);

		final Table container = new Table(skin);
		container.defaults().spaceBottom(10);
		// The content table is sized to the whole stage so the window fills the screen.
		window.add(container).size((int) stage.getWidth(), (int) stage.getHeight()).expand().center();

		container.row().fill().expandX();

		{
			final Hero[] heroes = Hero.values();
			// Matched to Hero.values() by index, so there must be one sprite name per hero, in the
			// same order as the enum.
			final String[] heroSprites = new String[] { "SelectHeraclesSprite", "SelectAchillesSprite",
					"SelectPerseusSprite" };

			final Table table = new Table(skin);
			Sprite sprite = resourceManager.getResourceValue(heroSprites[0]);
			// The row height comes from the first sprite, which assumes the three hero sprites are
			// the same height.
			table.setHeight(sprite.getHeight());

			for (int i = 0; i < heroes.length; i++) {
				final Sprite heroSprite = resourceManager.getResourceValue(heroSprites[i]);

				ImageButton heroButton = new ImageButton(new NinePatchDrawable(new NinePatchSpriteHack(heroSprite)));

				final Hero hero = heroes[i];

				heroButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Upgrades are cleared before the hero is set, so choosing a hero always
						// starts from a config without upgrades while keeping the wave and money
						// picked below.
						heroConfig.resetUpgrades();
						// must transition to upgrades game state
						// putting the hero to levels and upgrades.

						GameState playGameState = game.playGameState;

						heroConfig.hero = hero;

						// Play, upgrade and save slot all receive the same HeroConfig instance, so
						// later changes to it are visible to each of them.
						playGameState.getParameters().put("heroConfig", heroConfig);
						playGameState.getParameters().put("autoSpawnerEnabled", autoSpawnerEnabled);
						playGameState.getParameters().put("spawnerButtons", spawnerButtonsEnabled);
						playGameState.getParameters().put("waveDebugEnabled", waveDebugEnabled);
						game.upgradeGameState.getParameters().put("heroConfig", heroConfig);
						game.saveSlot.setHeroConfig(heroConfig);

						// A config already at its maximum skips the upgrade screen and starts play
						// directly; otherwise the upgrade state opens first, and in both cases
						// this screen is disposed and the next one restarted.
						if (heroConfig.isAtMaximum()) {
							game.transition(playGameState).disposeCurrent(true).restartNext(true).start();
							return;
						}

						game.transition(game.upgradeGameState).disposeCurrent(true).restartNext(true).start();

					}
				});

				table.add(heroButton).width((int) heroSprite.getWidth()).height((int) heroSprite.getHeight()).align(Align.left).pad(10f);
			}

			container.add(table).align(Align.left).fillX().expandX();
		}

		container.row().fill().expandX();

		{

			final Table debugTable = new Table(skin);

			{

				final Table table = new Table(skin);
				debugTable.add(table);

				final CheckBox box2dDebug = new CheckBox("Box2dDebug", skin.get(CheckBoxStyle.class));
				// Each checkbox starts from the current flag value, and its click listener flips
				// that flag so the box and the flag stay in step as long as nothing else changes
				// the flag meanwhile.
				box2dDebug.setChecked(Game.box2dDebug);

				box2dDebug.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.box2dDebug = !Game.box2dDebug;
					}
				});

				table.add(box2dDebug).padRight(20).height(30f);

				final CheckBox showFps = new CheckBox("Show FPS", skin.get(CheckBoxStyle.class));
				showFps.setChecked(Game.showFps);

				showFps.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.showFps = !Game.showFps;
					}
				});

				table.add(showFps).padRight(20).height(30f);

				final CheckBox showActiveEntities = new CheckBox("Show Active Entities", skin.get(CheckBoxStyle.class));
				showActiveEntities.setChecked(Game.showActiveEntities);

				showActiveEntities.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.showActiveEntities = !Game.showActiveEntities;
					}
				});

				table.add(showActiveEntities).padRight(20).height(30f);

				final CheckBox autoSpawnerKey = new CheckBox("autoSpawnerEnabled", skin.get(CheckBoxStyle.class));
				autoSpawnerKey.setChecked(autoSpawnerEnabled);

				autoSpawnerKey.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						autoSpawnerEnabled = !autoSpawnerEnabled;
					}
				});

				table.add(autoSpawnerKey).padRight(20).height(30f);
			}

			{
				final Table table = new Table(skin);
				debugTable.row();
				debugTable.add(table);

				// used for debugging actors
				final CheckBox stageDebug = new CheckBox("stageDebug", skin.get(CheckBoxStyle.class));
				stageDebug.setChecked(debugEnabled);

				stageDebug.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Switching on enables debug drawing on both the container and the window,
						// and switching off clears it on both; the window is laid out again so the
						// change shows at once.
						debugEnabled = !debugEnabled;
						if (debugEnabled) {
							container.debug();
							window.debug();
						} else {
							container.debug(Debug.none);
							container.debug(Debug.none);
							window.debug(Debug.none);
						}
						window.layout();
					}
				});

				table.add(stageDebug).padRight(20).height(30f);

				// debug wave
				final CheckBox stageDebugWave = new CheckBox("wave debug", skin.get(CheckBoxStyle.class));
				// Starts unchecked rather than reading waveDebugEnabled, so the box and the field
				// match only while the field is still false.
				stageDebugWave.setChecked(false);

				stageDebugWave.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						waveDebugEnabled = !waveDebugEnabled;
					}
				});

				table.add(stageDebugWave).padRight(20).height(30f);

				final CheckBox showGraph = new CheckBox("showGraph", skin.get(CheckBoxStyle.class));
				showGraph.setChecked(Game.showGraph);

				showGraph.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.showGraph = !Game.showGraph;
					}
				});

				table.add(showGraph).padRight(20).height(30f);

			}

			{
				final Table table = new Table(skin);
				debugTable.row();
				debugTable.add(table);

				final CheckBox disableClouds = new CheckBox("disableClouds", skin.get(CheckBoxStyle.class));
				// Changes a field on the real play state object directly, so it affects the play
				// state right away and needs no parameter hand-off.
				disableClouds.setChecked(game.realPlayGameState.disableClouds);

				disableClouds.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.realPlayGameState.disableClouds = !game.realPlayGameState.disableClouds;
					}
				});

				table.add(disableClouds).padRight(20).height(30f);

				final CheckBox disableWaves = new CheckBox("disableWave", skin.get(CheckBoxStyle.class));
				disableWaves.setChecked(game.playGameState.getParameters().get("waveDisabled", false));

				disableWaves.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Stores the box's own checked state rather than flipping a value, so the
						// parameter always matches what the checkbox shows.
						game.playGameState.getParameters().put("waveDisabled", disableWaves.isChecked());
					}
				});

				table.add(disableWaves).padRight(20).height(30f);

				final CheckBox downloadDataOnStart = new CheckBox("DownloadOnStart", skin.get(CheckBoxStyle.class));
				downloadDataOnStart.setChecked(game.profile.downloadDataOnStart);

				downloadDataOnStart.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.profile.downloadDataOnStart = !game.profile.downloadDataOnStart;
						// The profile is saved at once, so this choice outlives a restart, unlike
						// the static flags in the other boxes.
						gamePreferences.saveProfile(game.profile);
					}
				});

				table.add(downloadDataOnStart).padRight(20).height(30f);

				final CheckBox ads = new CheckBox("Ads", skin.get(CheckBoxStyle.class));
				ads.setChecked(adMobView.isEnabled());

				ads.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Reads and flips the ad view's state directly, with no copy kept in this
						// class.
						adMobView.setEnabled(!adMobView.isEnabled());
					}
				});

				table.add(ads).padRight(20).height(30f);
			}

			{
				final Table table = new Table(skin);
				debugTable.row();
				debugTable.add(table);

				final Table table1 = new Table(skin);
				table.add(table1);

				final CheckBox logMemoryUsage = new CheckBox("logMemoryUsage", skin.get(CheckBoxStyle.class));
				logMemoryUsage.setChecked(Game.logMemory);

				logMemoryUsage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.logMemory = !Game.logMemory;
					}
				});

				table1.add(logMemoryUsage).padRight(20).height(30f);

				final Table table2 = new Table(skin);
				table.add(table2);

				final CheckBox lockFps = new CheckBox("lockFps", skin.get(CheckBoxStyle.class));
				lockFps.setChecked(game.lockFps);

				lockFps.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.lockFps = !game.lockFps;
					}
				});

				table2.add(lockFps).padRight(20).height(30f);

				final Table table3 = new Table(skin);
				table.add(table3);

				final CheckBox debugStroke = new CheckBox("debugStroke", skin.get(CheckBoxStyle.class));
				debugStroke.setChecked(Game.debugStroke);

				debugStroke.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.debugStroke = !Game.debugStroke;
					}
				});

				table3.add(debugStroke).padRight(20).height(30f);


				final Table table4 = new Table(skin);
				table.add(table4);

				final CheckBox timingWorld = new CheckBox("timingWorldWrapper", skin.get(CheckBoxStyle.class));
				timingWorld.setChecked(Game.timingWorldWrapper);

				timingWorld.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Game.timingWorldWrapper = !Game.timingWorldWrapper;
					}
				});

				table4.add(timingWorld).padRight(20).height(30f);
				
			}
			


			container.add(debugTable);
		}

		container.row().fill().expandX();

		{
			final Table table = new Table(skin);

			final Label gameSpeedLabel = new Label("GameSpeed", skin);
			table.add(gameSpeedLabel).padRight(10f);

			final Label labelValue = new Label("", skin);
			labelValue.setText(textFormatUtils.stringFormat("%2.1f", game.getSpeed()));

			// Speed goes from 0.1 to 10 in steps of 0.1; the label shows game.getSpeed() after the
			// set, so it displays whatever value the game really stored, for example 1.5 shows as
			// "1.5".
			final Slider slider = new Slider(0.1f, 10f, 0.1f, false, skin);
			slider.setValue(game.getSpeed());

			slider.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					float value = slider.getValue();
					game.setSpeed(value);
					labelValue.setText(textFormatUtils.stringFormat("%2.1f", game.getSpeed()));
				}
			});

			table.add(slider).expandX().fillX();
			table.add(labelValue).padLeft(10f);

			container.add(table).padLeft(10f).padRight(10f);
		}

		container.row().fill().expandX();

		// shared with the download buttons, which refresh the money after new data arrives
		final Label moneyLabel = new Label("", skin);
		// Money is the sum of the money of every wave before the selected one: with
		// heroConfig.wave at 3 it adds waves 0, 1 and 2, and at 0 it is zero. The result is shown
		// and also written into heroConfig.money.
		final Runnable updateMoney = new Runnable() {

			@Override
			public void run() {
				int money = 0;
				for (int i = 0; i < heroConfig.wave; i++) {
					WaveData wave = game.waves.waves[i];
					money += wave.money;
				}
				moneyLabel.setText("Money: " + money);
				heroConfig.money = money;
			}
		};

		{
			final Table table = new Table(skin);

			final Label waveLabel = new Label("Wave", skin);
			table.add(waveLabel).padRight(10f);

			final Label labelValue = new Label("", skin);
			labelValue.setAlignment(Align.center);

			// heroConfig.wave is zero-based, so the label shows it plus one, for example 0 is
			// shown as "1".
			labelValue.setText(heroConfig.wave + 1 + "");

			class ChangeWaveButtonListener extends ClickListener {

				private final int changeValue;

				public ChangeWaveButtonListener(int changeValue) {
					this.changeValue = changeValue;
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Adds the step, then clamps to the range 0 to waves.length; from wave 2,
					// pressing -5 gives -3 and then 0, and the upper bound still keeps the money
					// loop inside the waves array.
					heroConfig.wave = heroConfig.wave + changeValue;
					if (heroConfig.wave < 0)
						heroConfig.wave = 0;

					int maxWaveNumber = game.waves.waves.length;
					if (heroConfig.wave > maxWaveNumber)
						heroConfig.wave = maxWaveNumber;

					labelValue.setText(heroConfig.wave + 1 + "");
					updateMoney.run();
				}
			}

			// A zero step with a null event clamps the wave carried in by the config and fills
			// both the wave and money labels before any button exists; clicked never reads the
			// event, so null is accepted.
			new ChangeWaveButtonListener(0).clicked(null, 0f, 0f);

			TextButton minus5 = new TextButton("-5", skin);
			table.add(minus5).padRight(10).width(60);
			minus5.addListener(new ChangeWaveButtonListener(-5));

			TextButton minus1 = new TextButton("-1", skin);
			table.add(minus1).padRight(10).width(60);
			minus1.addListener(new ChangeWaveButtonListener(-1));

			table.add(labelValue).padRight(10f).width(20);

			final TextButton plus1 = new TextButton("+1", skin);
			table.add(plus1).padRight(10).width(60);
			plus1.addListener(new ChangeWaveButtonListener(1));

			TextButton plus5 = new TextButton("+5", skin);
			table.add(plus5).padRight(10).width(60);
			plus5.addListener(new ChangeWaveButtonListener(5));

			table.add(moneyLabel).padLeft(10f).width(130);

			container.add(table).padLeft(10f).padRight(10f);
		}

		container.row().fill().expandX();

		{
			final Table table = new Table(skin);

			final Label controllerLabel = new Label("Controller:", skin);
			table.add(controllerLabel).padRight(10);

			container.add(table).padLeft(10f).padRight(10f);
		}

		container.row().fill().expandX();
		{
			final Table table = new Table(skin);
			container.add(table);

			class DownloaderListener extends ClickListener {

				private int urlId;
				private final String what;

				public DownloaderListener(int urlId, String what) {
					this.urlId = urlId;
					this.what = what;
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					try {
						// The download runs inside the click handler; on success the money is
						// recomputed because the new data may change the wave table, and any
						// exception is shown as a toast with its message rather than passed on.
						configurationDownloader.downloadAll(urlId);
						game.toastStage.addActor(Actors.topToast("\nDownloaded " + what, 10, skin));
						updateMoney.run();
					} catch (Exception e) {
						game.toastStage.addActor(Actors.topToast("\nError " + what + " - " +e.getMessage(), 10, skin));
						e.printStackTrace();
					}
				}
			}

			{
				Table c = new Table(skin);

				TextButton textButton = new TextButton("Download\nMain", skin);
				textButton.getColor().set(0, 1f, 0, 1f);

				// Id 0 is used for the main download and id 1 for the dev download; the id goes
				// unchanged to ConfigurationDownloader.downloadAll.
				textButton.addListener(new DownloaderListener(0, "Main"));

				c.add(textButton);
				table.add(c).padLeft(10).padRight(10);
			}

			{
				Table c = new Table(skin);

				TextButton textButton = new TextButton("Download\nDev", skin);

				textButton.addListener(new DownloaderListener(1, "Dev"));

				c.add(textButton);
				table.add(c).padLeft(10).padRight(10);
			}

			{
				Table c = new Table(skin);

				TextButton textButton = new TextButton("End Saved Game", skin);

				textButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Does nothing when no save slot is loaded; otherwise it marks the slot
						// finished and saves the profile so the change is stored.
						if (game.saveSlot != null) {
							game.saveSlot.setFinished(true);
							gamePreferences.saveProfile(game.profile);
						}
					}
				});

				c.add(textButton);
				table.add(c).padLeft(10).padRight(10);
			}
		}
		
		container.row().fill().expandX();
		
		{
			
			final TextButton button = new TextButton("DumpAppInfo", skin);
			
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.errorDumper.dumpError();
				}
			});
			
			container.add(button).width(130).padTop(20);
			
		}

		// Packing sizes the window to its content before the final layout and before the window is
		// added to the stage.
		window.pack();
		window.layout();

		stage.addActor(window);

		refreshCost();
	}

	protected void refreshCost() {
		int[] templeCost = new int[] { 0, 1000, 2000, 5000, 10000 };
		// The temple cost table and templeLevel are passed to UpgradeCosts.costInLevel, and the
		// result is added to the hero's upgrade cost.
		this.cost = UpgradeCosts.calcCost(heroConfig) + UpgradeCosts.costInLevel(templeCost, templeLevel);

		WaveData[] waves = game.waves.waves;

		availableMoney = 0;
		// Sums the money of waves 0 up to configuredWave minus 1, so a configuredWave of 2 adds
		// waves[0] and waves[1]; with the default of -1 the total stays zero.
		if (configuredWave > 0) {
			for (int i = 0; i < configuredWave; i++) {
				WaveData wave = waves[i];
				availableMoney += wave.money;
			}
		}
		window.layout();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render() {
		// Clears only the colour buffer before the stage draws; the stage's actors are advanced in
		// update, not here.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void update() {
		// Polling comes first so the released checks below see this frame's key state.
		inputDevicesMonitor.update();
		stage.act(getDelta());

		if (inputDevicesMonitor.getButton(Actions.Back).isReleased()) {
			// The caller chooses the return target: with fromMain set it goes back to the main
			// menu, otherwise to the play state, with a quarter-second fade out and fade in.
			boolean fromMain = getParameters().get("fromMain", false);
			game.transition(fromMain ? game.mainMenuGameState : game.playGameState).disposeCurrent(true).fadeOut(0.25f).fadeIn(0.25f).start();
		}

		if (inputDevicesMonitor.getButton(Actions.Reset).isReleased()) {
			// Moves to this same state with disposeCurrent set, which throws away the current
			// stage so the next init builds every widget again from the current flags.
			game.transition(game.superOptionsGameState).disposeCurrent(true).start();
		}
	}

	/**
	 * Names the logical buttons that tie the key bindings made in init to the lookups in update.
	 */
	private static class Actions {
		public static final String Back = "back";
		public static final String Reset = "reset";
	}

	@Override
	public void resume() {
		// Catching the back key lets the Back binding read it, and the stage becomes the input
		// processor so widget clicks arrive.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);

		adMobView.hide();
	};

	@Override
	public void pause() {
		// The processor is cleared only if it is still this stage, so one that another state has
		// already set is left in place.
		if (Gdx.input.getInputProcessor() == stage)
			Gdx.input.setInputProcessor(null);
	};

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// The virtual viewport is recomputed for the new size and the camera moved back to the
		// centre of the 800 by 480 space.
		super.resize(width, height);

		camera.updateViewport();
		camera.position.set(800f * .5f, 480f * .5f, 0);

		System.out.println("Resize: " + width + ", " + height);
	}

}
