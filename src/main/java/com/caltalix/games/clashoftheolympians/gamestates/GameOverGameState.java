/*
 * Shows a game-over popup over the last play frame: a dimmed full-screen image and a scaled
 * container holding a title, a try-again button and a menu button. init builds the stage and
 * starts an enter animation with input switched off, and the finished enter animation hands input
 * to the stage. Both buttons first run a leave animation and then go through the loading state,
 * whose parameters name this state as current and the chosen state as next. The back key skips the
 * leave animation and goes straight to the main menu. Each frame, update advances the shared
 * AnimationManager and the stage, and render draws the play state beneath the stage.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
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
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.ActorsFactory;
import com.caltalix.games.clashoftheolympians.actors.LabelBuilder;
import com.caltalix.games.clashoftheolympians.timelines.CommonTimelineAnimations;
import com.caltalix.games.clashoftheolympians.utils.analytics.Analytics;
import com.caltalix.games.clashoftheolympians.utils.analytics.AnalyticsTags;
import com.caltalix.resources.ResourceManager;

import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class GameOverGameState extends GameStateImpl {

    /**
     * Holds the action name that inputMonitor reports for the Back and Escape keys, as registered
     * at the end of init.
     */
    static final class Actions {
        public static final String BACK = "back";
    }

    protected static final Logger logger = LoggerFactory.getLogger(GameOverGameState.class);

    Game game;

    Stage stage;

    ResourceManager<String> resourceManager;

    Injector injector;

    SpriteBatch spriteBatch;

    Analytics analytics;

    AudioPlayer audioPlayer;

    AdMobView adMobView;

    private AnimationManager animationManager;

    /**
     * Enter and leave timelines are built once per init with the container's final position, so
     * they must be created after the container is placed.
     */
    private TimelineAnimation enterAnimation;

    private InputDevicesMonitorImpl<String> inputMonitor;

    public void setGame(Game game) {
        this.game = game;
    }

    public void setResourceManager(ResourceManager<String> resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void setInjector(Injector injector) {
        this.injector = injector;
    }

    @Override
    @SuppressWarnings({ "deprecation" })
    public void init() {
        // A new manager on each init, so a rebuild started by the space key does not keep
        // animations from the previous stage.
        animationManager = new AnimationManager();
        inputEnabled = true;

        // Runs on every init, including a rebuild by the space key.
        game.interstitialState.consumeGameOverCount();

        getParameters().put("disposeGameStates", new GameState[0]);

        VirtualViewport virtualViewport = new VirtualViewport(800, 480, true);

        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        // The popup scale comes from the 800x480 virtual size. Height is used while the screen is
        // at most 480 high; once it is taller, width is used instead. For example, at 1600x1440,
        // scaleY is 3, which is above 1, so scale becomes scaleX, which is 2. At 800x480, scaleY
        // is 1, which is not above 1, so scale stays 1.
        float scaleY = (Gdx.graphics.getHeight() / virtualViewport.getVirtualHeight()) * 1f;
        float scaleX = (Gdx.graphics.getWidth() / virtualViewport.getVirtualWidth());
        float scale = scaleY;
        if (scaleY > 1F)
            scale = scaleX;

        // heroConfig must already be in this state's parameters; the back, try-again and menu
        // handlers all read its wave and hero.
        final HeroConfig heroConfig = (HeroConfig) getParameters().get("heroConfig");
        // The back-key path logs the event and leaves at once, without the leave animation the
        // menu button uses.
        BackKeyListener backKeyListener = new BackKeyListener(new StageKeyUpListener() {
            @Override
            public boolean handleKeyUp(int keyCode) {
                analytics.logEvent("GAMEOVER-GO-MAINMENU", AnalyticsTags.params().backWithAndroidButton().simplePut("wave", heroConfig.wave)
                        .simplePut("hero", heroConfig.hero));
                backToMainMenu();
                return true;
            }
        });
        // The stage uses real screen pixels, not the virtual size, so all positions below are in
        // screen units multiplied by scale.
        stage = new StageWithListener(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, spriteBatch, backKeyListener);

        Sprite overlaySprite = resourceManager.getResourceValue("GenericWhiteRectangleSprite");
        // The dimming image gets its 25% black both on the sprite and on the actor. overlayColor
        // is a separate object, and the overlay timelines animate that object.
        overlaySprite.setColor(0, 0, 0, 0.25f);
        Image overlayImage = new Image(new NinePatchSpriteHack(overlaySprite));
        overlayImage.setPosition(0, 0);
        overlayImage.setSize(w, h);
        overlayImage.setColor(0, 0, 0, 0.25f);
        stage.addActor(overlayImage);

        Table container = new Table();

        Sprite containerSprite = resourceManager.getResourceValue("GenericContainerSprite");
        // A copy of the shared sprite is resized, so every later use of its width and height, such
        // as centring the container, is already in scaled screen units.
        containerSprite = SpriteUtils.cloneSprite(containerSprite);
        containerSprite.setSize(containerSprite.getWidth() * scale, containerSprite.getHeight() * scale);

        NinePatch containerNinePatch = new NinePatch(containerSprite);

        container.setBackground(new NinePatchDrawable(containerNinePatch));

        // Centres the container on screen. For example, with w = 1600 and a scaled sprite 600
        // wide, x is 800 - 300 = 500.
        container.setX(w * 0.5f - containerSprite.getWidth() * 0.5f);
        container.setY(h * 0.5f - containerSprite.getHeight() * 0.5f);
        container.setWidth(containerSprite.getWidth());
        container.setHeight(containerSprite.getHeight());

        // The buttons sit in a separate table covering the whole container, so the enter and leave
        // timelines can fade their colour apart from the container's own colour.
        final Table innerContainer = new Table();
        innerContainer.setX(0f);
        innerContainer.setY(0f);
        innerContainer.setWidth(container.getWidth());
        innerContainer.setHeight(container.getHeight());

        container.addActor(innerContainer);

        ResourceBundle allTexts = resourceManager.getResourceValue("AllTexts");
        ActorsFactory actorsFactory = injector.getInstance(ActorsFactory.class);

        // The title container is anchored at half the width and 96% of the height of the popup.
        Table titleContainer = actorsFactory.createGenericTitleContainer(scale, container.getWidth() * 0.5f, container.getHeight() * 0.96f);

        String title = allTexts.getString("screens.gameover.title");
        BitmapFont titleFont = resourceManager.getResourceValue("Grobold24Font");

        // Setting the scale on the font data changes the shared font resource, so every later use
        // of "Grobold24Font" draws at this scale until it is reset.
        titleFont.getData().setScale(0.75f * scale);

        Label titleLabel = new LabelBuilder().font(titleFont).text(title).color(Colors.dialogsText.cpy()).position(titleContainer.getWidth() * 0.5f, titleContainer.getHeight() * 0.55f)
                .size(titleContainer.getWidth() * 0.95f, titleContainer.getHeight() * 0.5f).center(0.5f, 0.5f).alignment(Align.center).build();
        titleContainer.addActor(titleLabel);

        container.addActor(titleContainer);

        ClickListener tryAgainListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                analytics.logEvent("GAMEOVER-TRY-AGAIN",
                        AnalyticsTags.params().simplePut("wave", heroConfig.wave).simplePut("hero", heroConfig.hero));
                tryAgainButton(heroConfig);
            }
        };
        BitmapFont font = resourceManager.getResourceValue("Grobold24Font");
        // The try-again button is placed at 62.5% of the container height, above the menu button
        // at 30%; both are horizontally centred.
        Actor tryAgainButton = actorsFactory.createButton(scale, tryAgainListener, font, allTexts.getString("screens.common.tryagain"), container.getWidth() * 0.5f,
                container.getHeight() * 0.625f);
        innerContainer.addActor(tryAgainButton);

        ClickListener mainMenuListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The main-menu transition waits for the leave animation to finish, unlike the
                // back-key path.
                startLeaveAnimation(new AnimationEventHandler() {
                    @Override
                    public void onAnimationFinished(AnimationEvent e) {
                        analytics.logEvent("GAMEOVER-GO-MAINMENU", AnalyticsTags.params().backWithGraphicButton().simplePut("wave", heroConfig.wave)
                                .simplePut("hero", heroConfig.hero));
                        backToMainMenu();
                    }
                });
            }
        };
        BitmapFont menuFont = resourceManager.getResourceValue("Grobold24Font");
        menuFont.getData().setScale(0.75f * scale);
        Actor menuButton = actorsFactory.createButton(scale, mainMenuListener, menuFont, allTexts.getString("screens.common.menu"), container.getWidth() * 0.5f, container.getHeight() * 0.3f);
        innerContainer.addActor(menuButton);

        // Lays the container out before adding it, so its children have their sizes when the first
        // frame is drawn.
        container.layout();
        stage.addActor(container);

        enterAnimation = CommonTimelineAnimations.enterPopupAnimationWithInnerContainer(container.getX(), container.getY(), scale);
        // Each timeline gets three targets, in this order: the container, the container's colour
        // and the inner container's colour.
        enterAnimation.getTimeline().setObjects(container, container.getColor(), innerContainer.getColor());

        leaveAnimation = CommonTimelineAnimations.leavePopupAnimationWithInnerContainer(container.getX(), container.getY(), scale);
        leaveAnimation.getTimeline().setObjects(container, container.getColor(), innerContainer.getColor());

        // This is the only place that turns input back on after the enter animation. Until it
        // fires, neither the stage nor the update-time checks receive input.
        AnimationEventHandler enterAnimationHandler = new AnimationEventHandler() {
            @Override
            public void onAnimationFinished(AnimationEvent e) {
                Gdx.input.setInputProcessor(stage);
                inputEnabled = true;
            }
        };

        // input stays off until the enter animation has finished
        Gdx.input.setInputProcessor(null);
        inputEnabled = false;

        startEnterAnimation(enterAnimationHandler);

        inputMonitor = new InputDevicesMonitorImpl<String>();

        // The anonymous subclass registers its key mapping in an instance initializer, so the
        // mapping is in place as soon as the object is built, even though the object itself is not
        // kept.
        new LibgdxInputMappingBuilder<String>(inputMonitor, Gdx.input) {
            {
                monitorKeys(Actions.BACK, Keys.BACK, Keys.ESCAPE);
            }
        };

    }

    @Override
    public void render() {
        // The play state is shown and rendered every frame before the stage, so the popup and its
        // dimming image appear over the game scene.
        game.playGameState.show();
        game.playGameState.render();
        stage.draw();
    }

    @Override
    public void update() {
        float deltaTime = GlobalTime.getDelta();
        // Animations are advanced before stage.act, so the actor positions and colours they set
        // are used in the same frame.
        animationManager.update(deltaTime);
        stage.act(deltaTime);

        if (inputEnabled) {
            inputMonitor.update();
            // space rebuilds the whole screen
            if (Gdx.input.isKeyPressed(Keys.SPACE)) {
                // dispose only releases the stage, and init then rebuilds every part of the popup,
                // including a new animation manager and the enter animation.
                dispose();
                init();

            }
        }
    }

    /**
     * The loading state reads "currentGameState" and "nextGameState" from its parameters to know
     * which state it leaves and which it opens; restartNext(true) is passed to the transition.
     */
    public void backToMainMenu() {
        game.loadingGameState.getParameters().put("currentGameState", game.gameOverGameState);
        game.loadingGameState.getParameters().put("nextGameState", game.mainMenuGameState);
        game.transition(game.loadingGameState).restartNext(true).start();
    }

    private void startEnterAnimation(AnimationEventHandler enterAnimationHandler) {
        Sound popupIntroSound = resourceManager.getResourceValue("PopupsIntroSound");
        audioPlayer.play(popupIntroSound);

        // One auto-remove handler is shared by the popup animation and the overlay animation, and
        // both are registered on the same manager.
        AutoRemoveAnimationHandler autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);

        enterAnimation.start();
        animationManager.add(enterAnimation, enterAnimationHandler, autoRemoveAnimationHandler);

        TimelineAnimation enterPopupOverlayAnimation = CommonTimelineAnimations.enterPopupOverlay();
        // The overlay timeline animates overlayColor, which is not attached to overlayImage.
        enterPopupOverlayAnimation.getTimeline().setObjects(overlayColor);
        enterPopupOverlayAnimation.start();
        animationManager.add(enterPopupOverlayAnimation, autoRemoveAnimationHandler);
    }

    private void startLeaveAnimation(AnimationEventHandler animationEventHandler) {
        AutoRemoveAnimationHandler autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);

        // Input is cut before the leave animation starts, so a second click or key press cannot
        // start another leave while one is running.
        Gdx.input.setInputProcessor(null);
        inputEnabled = false;

        leaveAnimation.start();
        animationManager.add(leaveAnimation, autoRemoveAnimationHandler, animationEventHandler);

        TimelineAnimation leavePopupOverlay = CommonTimelineAnimations.leavePopupOverlay();
        leavePopupOverlay.getTimeline().setObjects(overlayColor);
        leavePopupOverlay.start();

        animationManager.add(leavePopupOverlay, autoRemoveAnimationHandler);
    }

    /**
     * Gates the input-monitor update and the space-key check in update. It is set and cleared
     * together with the stage's input processor.
     */
    private boolean inputEnabled;

    @Override
    public void resume() {
        // Catching the back key lets Android's back button reach the stage's BackKeyListener
        // instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
        audioPlayer.pause(audioPlayer.getCurrentMusic());

        // Shows the ad view with animations disabled, aligned with the values 1 vertically and 3
        // horizontally.
        adMobView.show(new AdsParameters().enableAnimations(false).animation(new AdsAnimation(AdsAnimation.Type.Translation, 600L)).verticalAlign(1)
                .horizontalAlign(3));
    }

    @Override
    public void pause() {
        // The processor is cleared only if this stage still owns it, so a processor set by another
        // state is left in place.
        if (Gdx.input.getInputProcessor() == stage) {
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * This runs after the leave animation. A hero config stored in the save slot takes priority: a
     * maxed config goes straight to play, any other config goes to the upgrade state.
     */
    private void tryAgainButton(final HeroConfig heroConfig) {
        startLeaveAnimation(new AnimationEventHandler() {
            @Override
            public void onAnimationFinished(AnimationEvent e) {
                HeroConfig savedHeroConfig = game.saveSlot.getHeroConfig();
                if (savedHeroConfig != null) {
                    GameState playGameState;
                    if (savedHeroConfig.isAtMaximum())
                        playGameState = game.playGameState;
                    else
                        playGameState = game.upgradeGameState;
                    playGameState.getParameters().put("heroConfig", savedHeroConfig);
                    game.loadingGameState.getParameters().put("currentGameState", game.gameOverGameState);
                    game.loadingGameState.getParameters().put("nextGameState", playGameState);
                    game.transition(game.loadingGameState).restartNext(true).start();
                } else {
                    // With no saved config, play restarts with a new HeroConfig that copies only
                    // the hero from the game that just ended, leaving every other field at its
                    // constructor default.
                    HeroConfig cleanHeroConfig = new HeroConfig();
                    cleanHeroConfig.hero = heroConfig.hero;
                    game.playGameState.getParameters().put("heroConfig", cleanHeroConfig);
                    game.loadingGameState.getParameters().put("currentGameState", game.gameOverGameState);
                    game.loadingGameState.getParameters().put("nextGameState", game.playGameState);
                    game.transition(game.loadingGameState).restartNext(true).start();
                }
            }
        });
    }

    private TimelineAnimation leaveAnimation;

    /**
     * Starts at the same 25% black as the overlay image. The enter and leave overlay timelines
     * each animate this same object.
     */
    private final Color overlayColor = new Color(0, 0, 0, 0.25f);

}
