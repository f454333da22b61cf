/*
 * Builds the scene2d actors for the game's buttons, dialogs, saved-slot screen, victory screen,
 * clouds and speech balloons, fetching sprites, fonts, sounds and text bundles from the resource
 * manager by string id. Most builders multiply sprite sizes by the screen-height factor from
 * getScale() and place the result by an anchor fraction relative to a given x, y, so the caller
 * passes the point the actor should sit on. Buttons carry the caller's ClickListener plus a
 * PlaySoundListener for the press and release sounds, and labels or icons layered on a button get
 * a MoveDownWhenPressedAction so they sink while it is held. The saved-slot builders report a tap
 * back through SavedSlotSelectedCallback, flagging whether it came from the slot's delete button.
 * Builders that create labels set the scale they need on the fetched font before building them.
 */
package com.caltalix.games.clashoftheolympians.actors;

import static com.caltalix.animation4j.interpolator.function.InterpolationFunctions.easeIn;
import static com.caltalix.animation4j.timeline.Builders.animation;
import static com.caltalix.animation4j.timeline.Builders.timeline;
import static com.caltalix.animation4j.timeline.Builders.timelineValue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.caltalix.animation4j.commons.values.converters.CommonConverters;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.commons.gdx.g2d.NinePatchSpriteHack;
import com.caltalix.commons.gdx.graphics.SpriteUtils;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.commons.gdx.scene2d.Actors.DialogListener;
import com.caltalix.commons.gdx.scene2d.ui.SpriteActor;
import com.caltalix.commons.monitors.BooleanMonitor;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.commons.utils.TextFormatUtils;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Colors;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.actors.listeners.PlaySoundListener;
import com.caltalix.games.clashoftheolympians.profiles.Profile;
import com.caltalix.games.clashoftheolympians.profiles.SaveSlot;
import com.caltalix.games.clashoftheolympians.resources.Resources;
import com.caltalix.games.clashoftheolympians.scenes.Scene;
import com.caltalix.games.clashoftheolympians.scenes.Scene.SceneImage;
import com.caltalix.games.clashoftheolympians.scenes.Scene.SceneLabel;
import com.caltalix.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ActorsFactory {

	/**
	 * None of these fields is assigned in this class; resourceManager, audioPlayer and
	 * textFormatUtils are read by the builders, so they must be set before any builder runs or the
	 * first access throws a NullPointerException.
	 */
	Injector injector;
	AudioPlayer audioPlayer;
	TextFormatUtils textFormatUtils;
	ResourceManager<String> resourceManager;

	/**
	 * Derives the UI scale from screen height alone: below 480 px it shrinks in proportion, from
	 * 480 up to 600 px it stays at 1, and above 600 px it grows against a 600 px baseline.
	 * Examples: 320 px gives 0.667, 540 px gives 1, 720 px gives 1.2.
	 */
	float getScale() {
		float scale = (((float) Gdx.graphics.getHeight()) / 480f);
		float scale2 = (((float) Gdx.graphics.getHeight()) / 600f);

		// The first test catches heights under 480; the second catches 480 up to 600, where h/600
		// is below 1, and clamps to 1 so the scale never dips on mid-sized screens.
		return scale < 1 ? scale : scale2 < 1 ? 1 : scale2;
	}

	/**
	 * Centers a nine-patch image button on (x, y), sized from the up sprite times scale, with a
	 * centered text label that sinks slightly while the button is held.
	 */
	public Actor createButton(float scale, ClickListener clickListener, BitmapFont font, String text, float x, float y) {
		Sprite up = resourceManager.getResourceValue("CommonScreenButtonSprite");
		Sprite down = resourceManager.getResourceValue("CommonScreenButtonPressedSprite");

		ImageButtonStyle imageButtonStyle = new ImageButtonStyle();
		imageButtonStyle.imageUp = new NinePatchDrawable(new NinePatchSpriteHack(up));
		imageButtonStyle.imageDown = new NinePatchDrawable(new NinePatchSpriteHack(down));

		ImageButton imageButton = new ImageButton(imageButtonStyle);
		// Making the image cell fill and expand stretches the nine-patch to the whole button size
		// set below, rather than leaving it at the sprite's natural size.
		imageButton.getImageCell().fill().expand();
		imageButton.setWidth(up.getWidth() * scale);
		imageButton.setHeight(up.getHeight() * scale);
		// Subtracting half the width and height turns the caller's center point into the
		// bottom-left corner scene2d expects; e.g. width 200 at x = 400 gives a left edge of 300.
		imageButton.setX(x - imageButton.getWidth() * 0.5f);
		imageButton.setY(y - imageButton.getHeight() * 0.5f);
		imageButton.addListener(clickListener);

		Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
		Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
		imageButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

		// The shared color constant is copied so the label owns its own Color instance and changes
		// to it do not alter Colors.commonButton.
		Color color = Colors.commonButton.cpy();
		Label label = new Label(text, new LabelStyle(font, color));
		label.setAlignment(Align.center);
		// The label is a child of the button, so these coordinates are relative to the button; it
		// is centered horizontally and its middle sits at 60% of the button height rather than
		// 50%.
		label.setX(imageButton.getWidth() * 0.5f - label.getWidth() * 0.5f);
		label.setY(imageButton.getHeight() * 0.6f - label.getHeight() * 0.5f);

		imageButton.addActor(label);

		// The action lives on the button but moves the label, by 2% of the button width; e.g. a
		// 200 px wide button moves the label down 4 px while pressed.
		imageButton.addAction(new MoveDownWhenPressedAction(label, imageButton.getWidth() * 0.02f));

		return imageButton;
	}

	/**
	 * Creates an image button for the green yes button.
	 * 
	 */
	public Actor createGenericYesButton(float scale, ClickListener clickListener, float x, float y, String name) {
		// Index 0 of the resource id array is used as the up state and index 1 as the pressed
		// state; the same convention holds for the no button below.
		Sprite up = resourceManager.getResourceValue(Resources.Sprites.GenericYesButton[0]);
		Sprite down = resourceManager.getResourceValue(Resources.Sprites.GenericYesButton[1]);
		return createTwoStatesImageButton(scale, clickListener, x, y, name, up, down);
	}

	/**
	 * Creates an image button for the red no button.
	 * 
	 */
	public Actor createGenericNoButton(float scale, ClickListener clickListener, float x, float y, String name) {
		Sprite up = resourceManager.getResourceValue(Resources.Sprites.GenericNoButton[0]);
		Sprite down = resourceManager.getResourceValue(Resources.Sprites.GenericNoButton[1]);
		return createTwoStatesImageButton(scale, clickListener, x, y, name, up, down);
	}

	/**
	 * Creates an image button with an up and a down state, centered at the given coordinates.
	 * 
	 */
	public Actor createTwoStatesImageButton(float scale, ClickListener clickListener, float x, float y, String name, Sprite up, Sprite down) {
		// Delegates with anchor fractions 0.5, 0.5, so (x, y) becomes the button's center.
		return createTwoStatesImageButton(scale, clickListener, x, y, 0.5f, 0.5f, name, up, down);
	}

	/**
	 * Creates the generic title container centered at the given coordinates.
	 * 
	 */
	public Table createGenericTitleContainer(float scale, float x, float y) {
		Sprite sprite = resourceManager.getResourceValue("GenericTitleContainerSprite");
		return createGenericContainer(scale, x, y, sprite);
	}

	/**
	 * Creates the generic button container centered at the given coordinates.
	 * 
	 */
	public Table createGenericButtonContainer(float scale, float x, float y) {
		Sprite sprite = resourceManager.getResourceValue("GenericButtonContainerSprite");
		return createGenericContainer(scale, x, y, sprite);
	}

	/**
	 * Creates the second generic button container centered at the given coordinates.
	 * 
	 */
	public Table createGenericButtonContainer2(float scale, float x, float y) {
		Sprite sprite = resourceManager.getResourceValue("GenericButtonContainer2Sprite");
		return createGenericContainer(scale, x, y, sprite);
	}

	/**
	 * Builds a non-interactive Table with the sprite as a nine-patch background, sized by scale
	 * and centered on (x, y); the three named container builders above only pick the sprite.
	 */
	public Table createGenericContainer(float scale, float x, float y, Sprite sprite) {
		Table actor = new Table();
		// Disabling transform lets children draw without the group pushing its own transform
		// matrix; in exchange, rotation and scale set on this table are not applied to its
		// children.
		actor.setTransform(false);
		actor.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));
		actor.setWidth(sprite.getWidth() * scale);
		actor.setHeight(sprite.getHeight() * scale);
		// Same center-to-corner conversion as the buttons: half the scaled size is subtracted from
		// the given point.
		actor.setX(x - actor.getWidth() * 0.5f);
		actor.setY(y - actor.getHeight() * 0.5f);
		return actor;
	}

	/**
	 * Keeps the given anchor and uses scale factor 1 for both states' nine-patches.
	 */
	public Actor createTwoStatesImageButton(float scale, ClickListener clickListener, float x, float y, float cx, float cy, String name, Sprite up, Sprite down) {
		return createTwoStatesImageButton(scale, clickListener, x, y, cx, cy, name, up, down, 1, 1);
	}

	/**
	 * Fills in the standard press and release sounds shared by every button in this class, then
	 * delegates to the full variant.
	 */
	public Actor createTwoStatesImageButton(float scale, ClickListener clickListener, float x, float y, float cx, float cy, String name, Sprite up, Sprite down,
			float scaleFactorUp, float scaleFactorDown) {
		Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
		Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
		return createTwoStatesImageButton(scale, clickListener, x, y, cx, cy, name, up, down, scaleFactorUp, scaleFactorDown, touchDownSound, releaseSound);
	}

	/**
	 * Full button builder that the shorter overloads funnel into. The anchor fractions cx, cy
	 * choose which point of the button lands on (x, y): 0, 0 puts the bottom-left corner there,
	 * 0.5, 0.5 the center, 1, 1 the top-right. E.g. width 100, x = 200, cx = 0.8 gives a left edge
	 * of 120.
	 */
	public Actor createTwoStatesImageButton(float scale, ClickListener clickListener, float x, float y, float cx, float cy, String name, Sprite up, Sprite down,
			float scaleFactorUp, float scaleFactorDown, Sound touchDownSound, Sound releaseSound) {

		ImageButtonStyle imageButtonStyle = new ImageButtonStyle();
		// Each state gets its own scale factor, which is passed into the nine-patch wrapper of its
		// sprite.
		imageButtonStyle.imageUp = new NinePatchDrawable(new NinePatchSpriteHack(up, scaleFactorUp));
		imageButtonStyle.imageDown = new NinePatchDrawable(new NinePatchSpriteHack(down, scaleFactorDown));

		ImageButton imageButton = new ImageButton(imageButtonStyle);
		// Fill plus expand makes the state image stretch over the whole button, so the button's
		// size rather than the sprite's decides what is drawn.
		imageButton.getImageCell().fill().expand();
		imageButton.setWidth(up.getWidth() * scale);
		imageButton.setHeight(up.getHeight() * scale);
		// The width used here comes from the up sprite only; the down sprite's size does not
		// affect layout.
		imageButton.setX(x - imageButton.getWidth() * cx);
		imageButton.setY(y - imageButton.getHeight() * cy);
		imageButton.addListener(clickListener);
		// The sound listener is added after the click listener, so both run for the same input,
		// with the click listener first.
		imageButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

		return imageButton;
	}

	/**
	 * Creates a dialog to display a message and confirm or cancel some action, returning the dialog actor.
	 * 
	 */
	public Actor confirmDialog(String text, ClickListener yesListener, ClickListener noListener) {
		// Builds a centered, initially hidden yes/no dialog; the caller must add it to a stage and
		// call setVisible(true) before it can be seen.
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();

		float scale = getScale();

		Sprite genericContainerSprite = resourceManager.getResourceValue("GenericContainerSprite");
		// This resizes a copy of the sprite that the resource manager returns, so the shared
		// sprite keeps its original size.
		genericContainerSprite = SpriteUtils.cloneSprite(genericContainerSprite);
		genericContainerSprite.setSize(genericContainerSprite.getWidth() * scale, genericContainerSprite.getHeight() * scale);

		// The container is sized and placed from the scaled sprite clone, so its dimensions
		// already include scale and it is centered on the screen.
		Table container = new Table();
		container.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(genericContainerSprite)));
		container.setX(screenWidth * 0.5f - genericContainerSprite.getWidth() * 0.5f);
		container.setY(screenHeight * 0.5f - genericContainerSprite.getHeight() * 0.5f);
		container.setWidth(genericContainerSprite.getWidth());
		container.setHeight(genericContainerSprite.getHeight());
		// The dialog starts hidden so the caller controls when it appears.
		container.setVisible(false);

		BitmapFont font = resourceManager.getResourceValue("LithosProBlack24Font");
		Color color = Colors.dialogsText.cpy();
		// The font scale is set on the BitmapFont object itself, not on the label, so it is
		// applied here before the label that draws with it is created.
		font.getData().setScale(scale);
		Label label = new Label(text, new LabelStyle(font, color));
		label.setWrap(true);
		// The label is 80% of the container width and starts 10% in, which centers it
		// horizontally; wrapping keeps long messages inside that width.
		label.setWidth(container.getWidth() * 0.8f);
		label.setAlignment(Align.center);
		label.setX(container.getWidth() * 0.10f);
		label.setY(container.getHeight() * 0.7f);
		container.addActor(label);

		// Button positions are relative to the container: yes is centered at 30% of the width, no
		// at 70%, both at 35% of the height. The name argument is null because the two-state
		// builder does not read it.
		Actor actor = createGenericYesButton(scale, yesListener, container.getWidth() * 0.3f, container.getHeight() * 0.35f, null);
		container.addActor(actor);
		actor = createGenericNoButton(scale, noListener, container.getWidth() * 0.7f, container.getHeight() * 0.35f, null);
		container.addActor(actor);

		return container;
	}

	/*
	 * Victory Screen
	 */

	public Actor victoryPaper(final float width, final float height, final float scale, final float speed) {
		// The paper's fall restarts at the given height, and the same height bounds both the
		// random start and the wrap distance below.
		final float y = height;
		// A random sprite id is picked from the paper sprite array, so neighbouring papers can
		// look different.
		Sprite victoryPaperSprite = resourceManager.getResourceValue(RandomUtils.random(Resources.Sprites.VictoryScreenPapers));

		SpriteActor actor = new SpriteActor(victoryPaperSprite, "");
		actor.setCenter(0.5f, 0.5f);
		actor.setWidth(victoryPaperSprite.getWidth() * scale);
		actor.setHeight(victoryPaperSprite.getHeight() * scale);

		// The adapter keeps its own falling position plus a swinging offset and angle driven by a
		// timeline, and writes their sum to the actor on each update.
		ActionAdapter actionAdapter = new ActionAdapter() {

			TimelineAnimation timelineAnimation;

			// localPosition and angle are the timeline's output targets; position is the base
			// point that falls and wraps independently of the swing.
			final Vector2 localPosition = new Vector2();
			final Vector2 position = new Vector2();
			final FloatValue angle = new FloatValue(0f);

			@Override
			public void setActor(Actor actor) {
				super.setActor(actor);
				// The start point is random across the full width and between height and 2 x
				// height, so papers begin above the visible area at staggered heights; e.g. with
				// height 600 the start y lies in [600, 1200].
				position.set(MathUtils.random(0f, width), MathUtils.random(y, y + height));

				// The timeline swings the x offset from -10 to +10 to -10 times scale and the
				// angle from -45 to +45 to -45 degrees over keyframes 0, 3 and 6, with ease-in
				// between, and runs at speed 3.
				timelineAnimation = animation(timeline() //
						.value(timelineValue(localPosition, LibgdxConverters.vector2Converter) //
								.keyFrame(0f, new float[] { -10f * scale, 0f }, new InterpolationFunction[] { easeIn() }) //
								.keyFrame(3f, new float[] { 10f * scale, 0f }, new InterpolationFunction[] { easeIn() }) //
								.keyFrame(6f, new float[] { -10f * scale, 0f }, new InterpolationFunction[] { easeIn() }) //
						) //
						.value(timelineValue(angle, CommonConverters.floatValue()) //
								.keyFrame(0f, new float[] { -45f }, new InterpolationFunction[] { easeIn() }) //
								.keyFrame(3f, new float[] { 45f }, new InterpolationFunction[] { easeIn() }) //
								.keyFrame(6f, new float[] { -45f }, new InterpolationFunction[] { easeIn() }) //
						) //
				).speed(3f).build();

				// The timeline is started before the first update call that follows, since that
				// call advances it.
				timelineAnimation.start(0, false);
				// Advancing by a random amount up to 2 puts each paper at a different point of its
				// swing, so a hundred papers do not rock in step.
				timelineAnimation.update(MathUtils.random(2f));
			}

			@Override
			public boolean update(float delta) {
				// The timeline is advanced first, so the offset and angle written below belong to
				// this frame.
				timelineAnimation.update(delta);

				// The fall is linear in time: speed is in units per second; e.g. speed 20 with
				// delta 0.016 drops 0.32 units per frame.
				position.y -= speed * delta;

				Actor actor = getActor();

				actor.setX(position.x + localPosition.x);
				actor.setY(position.y + localPosition.y);
				actor.setRotation(angle.value);

				// The paper is wrapped only once it is 20 units below zero, so it has fully left
				// the bottom edge before it reappears.
				if (position.y <= -20f) {
					// Adding height plus 20 puts it back near the top at the same x; e.g. with
					// height 600, y = -21 becomes 599.
					position.y += height + 20f;
				}

				// Returns false on every call; the paper keeps falling and wrapping for as long as
				// the action stays on the actor.
				return false;
			}
		};

		actor.addAction(actionAdapter);

		return actor;
	}

	/*
	 * Main Screen
	 */

	public Button createSoundsButton(ResourceManager<String> resourceManager, float scale, boolean checked, float x, float y, float cx, float cy,
			ClickListener clickListener) {
		// The sprites come from the resourceManager parameter, while the click sounds inside
		// createAudioButton come from this class's field.
		Sprite soundsOnSprite = resourceManager.getResourceValue("MainScreenSoundsOnSprite");
		Sprite soundsOffSprite = resourceManager.getResourceValue("MainScreenSoundsOffSprite");
		return createAudioButton(scale, checked, x, y, cx, cy, clickListener, soundsOnSprite, soundsOffSprite);
	}

	public Button createMusicButton(ResourceManager<String> resourceManager, float scale, boolean checked, float x, float y, float cx, float cy,
			ClickListener clickListener) {
		Sprite musicOnSprite = resourceManager.getResourceValue("MainScreenMusicOnSprite");
		Sprite musicOffSprite = resourceManager.getResourceValue("MainScreenMusicOffSprite");
		return createAudioButton(scale, checked, x, y, cx, cy, clickListener, musicOnSprite, musicOffSprite);
	}

	/**
	 * Builds a toggle button whose pressed and checked looks are the same sprite, so holding it
	 * shows the state it would switch to.
	 */
	public Button createAudioButton(float scale, boolean checked, float x, float y, float cx, float cy, ClickListener clickListener, Sprite up, Sprite checkedSprite) {
		NinePatchDrawable upSprite = new NinePatchDrawable(new NinePatchSpriteHack(up));
		NinePatchDrawable globalCheckedSprite = new NinePatchDrawable(new NinePatchSpriteHack(checkedSprite));

		// ButtonStyle takes up, down and checked drawables in that order; passing the checked
		// drawable twice makes the pressed look match the checked look.
		Button button = new Button(new ButtonStyle(upSprite, globalCheckedSprite, globalCheckedSprite));
		// The initial checked state is set before the listeners are attached, so the click
		// listener is not triggered by this setup.
		button.setChecked(checked);
		button.addListener(clickListener);

		Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
		Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
		button.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

		// Size comes from the up sprite times scale, and cx, cy then anchor that size around (x,
		// y) as in the image buttons.
		button.setWidth(up.getWidth() * scale);
		button.setHeight(up.getHeight() * scale);
		button.setX(x - button.getWidth() * cx);
		button.setY(y - button.getHeight() * cy);

		return button;
	}

	/*
	 * Pause Screen
	 */
	public Button createPauseScreenSoundsButton(float scale, boolean checked, float x, float y, ClickListener clickListener) {
		// For the pause screen the resource array holds up at index 0, pressed at index 1 and
		// checked at index 2.
		Sprite soundsOnSprite = resourceManager.getResourceValue(Resources.PauseScreen.ToggleSoundButtons[0]);
		Sprite pressedSprite = resourceManager.getResourceValue(Resources.PauseScreen.ToggleSoundButtons[1]);
		Sprite soundsOffSprite = resourceManager.getResourceValue(Resources.PauseScreen.ToggleSoundButtons[2]);
		return createPauseScreenAudioButton(scale, checked, x, y, clickListener, soundsOnSprite, soundsOffSprite, pressedSprite);
	}

	public Button createPauseScreenMusicButton(float scale, boolean checked, float x, float y, ClickListener clickListener) {
		Sprite musicOnSprite = resourceManager.getResourceValue(Resources.PauseScreen.ToggleMusicButtons[0]);
		Sprite pressedSprite = resourceManager.getResourceValue(Resources.PauseScreen.ToggleMusicButtons[1]);
		Sprite musicOffSprite = resourceManager.getResourceValue(Resources.PauseScreen.ToggleMusicButtons[2]);
		return createPauseScreenAudioButton(scale, checked, x, y, clickListener, musicOnSprite, musicOffSprite, pressedSprite);
	}

	/**
	 * Unlike createAudioButton, the pressed and checked states have separate sprites here, and the
	 * button is always centered on (x, y).
	 */
	public Button createPauseScreenAudioButton(float scale, boolean checked, float x, float y, ClickListener clickListener, Sprite up, Sprite checkedSprite,
			Sprite down) {
		NinePatchDrawable upSprite = new NinePatchDrawable(new NinePatchSpriteHack(up));
		NinePatchDrawable globalCheckedSprite = new NinePatchDrawable(new NinePatchSpriteHack(checkedSprite));
		NinePatchDrawable downSprite = new NinePatchDrawable(new NinePatchSpriteHack(down));

		// Order matters: the down sprite is the second argument and the checked sprite the third,
		// matching ButtonStyle's up, down, checked parameters.
		Button button = new Button(new ButtonStyle(upSprite, downSprite, globalCheckedSprite));
		button.setChecked(checked);
		button.addListener(clickListener);

		Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
		Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
		button.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

		button.setWidth(up.getWidth() * scale);
		button.setHeight(up.getHeight() * scale);
		button.setX(x - button.getWidth() * 0.5f);
		button.setY(y - button.getHeight() * 0.5f);

		return button;
	}

	/*
	 * Saved Slots Screen
	 */

	/**
	 * Creates the saved slots page.
	 */
	public Actor createSavedSlotsScreen(final Profile profile, final SavedSlotSelectedCallback savedSlotSelectedCallback, ClickListener backButtonListener) {

		// Builds a hidden, screen-centered panel with a title, a back button and six save-slot
		// buttons laid out two per row over three rows.
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();

		float scale = getScale();

		Sprite genericContainerSprite = resourceManager.getResourceValue("SavedSlotsScreenContainerSprite");
		// Like the dialog sprite, this resizes a copy of the resource, so the size does not
		// compound when the screen is built again.
		genericContainerSprite = SpriteUtils.cloneSprite(genericContainerSprite);
		genericContainerSprite.setSize(genericContainerSprite.getWidth() * scale, genericContainerSprite.getHeight() * scale);

		Table container = new Table();
		// With transform off, the many child buttons draw without the group pushing its own
		// transform matrix.
		container.setTransform(false);
		// This background wraps the sprite in a plain NinePatch, while most other containers here
		// use NinePatchSpriteHack.
		container.setBackground(new NinePatchDrawable(new NinePatch(genericContainerSprite)));
		container.setX(screenWidth * 0.5f - genericContainerSprite.getWidth() * 0.5f);
		container.setY(screenHeight * 0.5f - genericContainerSprite.getHeight() * 0.5f);
		container.setWidth(genericContainerSprite.getWidth());
		container.setHeight(genericContainerSprite.getHeight());
		container.setVisible(false);

		BitmapFont font = resourceManager.getResourceValue("Grobold24Font");
		Color color = Colors.dialogsText.cpy();
		// The font is set to 75% of the screen scale; the title label and the back button both
		// draw with this same font object.
		font.getData().setScale(0.75f * scale);

		// The title container is centered at 97.5% of the panel height, so roughly half of it
		// rises above the panel's top edge.
		Table titleContainer = createGenericTitleContainer(scale, container.getWidth() * 0.5f, container.getHeight() * 0.975f);
		container.addActor(titleContainer);

		// Title text drawn in the title container.
		ResourceBundle messages = resourceManager.getResourceValue("AllTexts");
		String text = messages.getString("screens.savedgames.title");
		Label label = new Label(text, new LabelStyle(font, color));
		// The label spans the title container's full width with wrapping off, so centered
		// alignment centers the text in it; its Y puts the text's baseline region at 35% of the
		// container height.
		label.setWidth(titleContainer.getWidth() * 1f);
		label.setWrap(false);
		label.setAlignment(Align.center);
		label.setY(titleContainer.getHeight() * 0.35f);
		titleContainer.addActor(label);

		// Regular button drawn at the bottom part of the saved slots screen.

		float containerWidth = container.getWidth();
		float contianerHeight = container.getHeight();

		Sprite sprite = resourceManager.getResourceValue("GenericButtonContainerSprite");
		// This resizes a copy of the GenericButtonContainerSprite that createGenericButtonContainer
		// reads, so that method still sees the original size.
		sprite = SpriteUtils.cloneSprite(sprite);
		sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);

		Table backButtonContainer = new Table();
		backButtonContainer.setTransform(false);
		backButtonContainer.setWidth(sprite.getWidth());
		backButtonContainer.setHeight(sprite.getHeight());
		// The back button container is centered at 48.5% of the width and 1.5% of the height, so
		// it straddles the panel's bottom edge.
		backButtonContainer.setX(0.485f * containerWidth - backButtonContainer.getWidth() * 0.5f);
		// contianerHeight is the panel height read above; the misspelled local is used
		// consistently below.
		backButtonContainer.setY(0.015f * contianerHeight - backButtonContainer.getHeight() * 0.5f);
		backButtonContainer.setBackground(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));
		container.addActor(backButtonContainer);

		// Text drawn in Back button.
		messages = resourceManager.getResourceValue("AllTexts");
		text = messages.getString("screens.common.back");

		// The back button is a text-only TextButton (no up or down drawables); its press feedback
		// is the switch from fontColor to downFontColor.
		TextButtonStyle textButtonStyle = new TextButtonStyle();
		textButtonStyle.font = font;
		textButtonStyle.fontColor = Colors.commonButton.cpy();
		textButtonStyle.downFontColor = Colors.pressedButton.cpy();

		TextButton textButton = new TextButton(text, textButtonStyle);
		textButton.setTransform(false);
		textButton.addListener(backButtonListener);

		Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
		Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
		textButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

		// Wrapping is off, so the text stays on one line and is centered in a button as wide as
		// its container.
		textButton.getLabel().setWrap(false);
		textButton.setWidth(backButtonContainer.getWidth() * 1f);
		textButton.getLabel().setAlignment(Align.center, Align.center);
		textButton.setX(backButtonContainer.getWidth() * 0.5f - textButton.getWidth() * 0.5f);
		// The button is placed so the middle of its label sits at 55% of the container height.
		textButton.setY(backButtonContainer.getHeight() * 0.55f - textButton.getLabel().getHeight() * 0.5f);

		backButtonContainer.addActor(textButton);

		// End of the regular button drawn at the bottom part of the saved slots screen.

		Vector2[] saveSlotsLocations = new Vector2[6];

		// Each location is the bottom-left corner of a slot, in panel coordinates: columns start
		// at 3% and 52% of the width, rows at 64%, 37% and 9% of the height. Index order runs left
		// then right, top row first.
		saveSlotsLocations[0] = new Vector2((0.030f) * containerWidth, (0.640f) * contianerHeight);
		saveSlotsLocations[1] = new Vector2((0.520f) * containerWidth, (0.640f) * contianerHeight);

		saveSlotsLocations[2] = new Vector2((0.030f) * containerWidth, (0.370f) * contianerHeight);
		saveSlotsLocations[3] = new Vector2((0.520f) * containerWidth, (0.370f) * contianerHeight);

		saveSlotsLocations[4] = new Vector2((0.030f) * containerWidth, (0.090f) * contianerHeight);
		saveSlotsLocations[5] = new Vector2((0.520f) * containerWidth, (0.090f) * contianerHeight);

		// Slot index i is both the profile slot number and the position index, so slot 0 is
		// top-left and slot 5 bottom-right.
		for (int i = 0; i < saveSlotsLocations.length; i++) {
			SaveSlot saveSlot = profile.getSaveSlot(i);
			Vector2 position = saveSlotsLocations[i];
			Actor savedSlotButton = createSavedSlotButton(saveSlot, position, savedSlotSelectedCallback);
			container.addActor(savedSlotButton);
		}

		return container;
	}

	/**
	 * Called by the slot buttons with the slot tapped; the flag is true only when the slot's
	 * delete button was the one clicked.
	 */
	public interface SavedSlotSelectedCallback {

		void savedSlotSelected(SaveSlot saveSlot, boolean deleteButtonPressed);

	}

	/**
	 * Chooses between the new-game look and the saved-game look based on whether the slot is
	 * empty; both place the slot's bottom-left corner at the given position.
	 */
	public Actor createSavedSlotButton(final SaveSlot saveSlot, Vector2 position, final SavedSlotSelectedCallback savedSlotSelectedCallback) {
		if (saveSlot.isEmpty()) {
			return createEmptySlotButton(position.x, position.y, saveSlot, savedSlotSelectedCallback);
		} else {
			return createSavedSlotButton(position.x, position.y, saveSlot, savedSlotSelectedCallback);
		}
	}

	/**
	 * Builds a saved-game slot: a two-state button with hero and power art, either the next stage
	 * or the final score with a laurel, and a delete button at the top-right corner.
	 */
	private Actor createSavedSlotButton(float x, float y, final SaveSlot saveSlot, final SavedSlotSelectedCallback savedSlotSelectedCallback) {
		float scale = getScale();

		Table container = new Table();
		container.setTransform(false);
		container.setPosition(x, y);

		// A finished slot switches to the victory sprites (indices 2 and 3), the laurel, the score
		// label and a smaller press offset.
		boolean victory = saveSlot.isFinished();

		Sprite up = victory ? resourceManager.getResourceValue(Resources.SavedSlotsScreen.SavedSlotButton[2])
				: resourceManager.getResourceValue(Resources.SavedSlotsScreen.SavedSlotButton[0]);

		Sprite down = victory ? resourceManager.getResourceValue(Resources.SavedSlotsScreen.SavedSlotButton[3])
				: resourceManager.getResourceValue(Resources.SavedSlotsScreen.SavedSlotButton[1]);

		// The container takes the slot sprite's scaled size, and the overlay images below are
		// stretched to that same size.
		container.setWidth(up.getWidth() * scale);
		container.setHeight(up.getHeight() * scale);

		ClickListener clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				savedSlotSelectedCallback.savedSlotSelected(saveSlot, false);
			}
		};

		// Anchor 0, 0 at 0, 0 puts the button's bottom-left corner on the container's origin, so
		// it covers the container exactly.
		ImageButton imageButton = (ImageButton) createTwoStatesImageButton(scale, clickListener, 0f, 0f, 0f, 0f, "", up, down);
		container.addActor(imageButton);

		HeroConfig heroConfig = saveSlot.getHeroConfig();
		// Press offset for every overlay: 3 x scale for finished slots, 4 x scale otherwise; at
		// scale 1.2 that is 3.6 or 4.8 units.
		float ty = victory ? 3.0f * scale : 4.0f * scale;

		// Display the hero power.
		if (heroConfig.specialPowerType != 0) {
			// A power type of 0 draws no power icon; any other value picks one of six icons
			// through getPowerId.
			int powerId = getPowerId(heroConfig);
			Sprite powerSprite = resourceManager.getResourceValue(Resources.SavedSlotsScreen.Powers[powerId]);
			// Overlays are added to the image button rather than the container, and each gets a
			// move-down action, so they sink together with the button face.
			Image image = new Image(new NinePatchSpriteHack(powerSprite));
			image.setX(0f);
			image.setY(0f);
			image.setWidth(container.getWidth());
			image.setHeight(container.getHeight());
			imageButton.addActor(image);
			// The action is added to the image button but moves the power image by ty.
			imageButton.addAction(new MoveDownWhenPressedAction(image, ty));
		}

		// The hero portrait is drawn above the power icon because it is added to the button after
		// it.
		int characterSpriteId = getCharacterSpriteId(heroConfig.hero);
		Sprite characterSprite = resourceManager.getResourceValue(Resources.SavedSlotsScreen.Characters[characterSpriteId]);
		Image image = new Image(new NinePatchSpriteHack(characterSprite));
		image.setX(0f);
		image.setY(0f);
		image.setWidth(container.getWidth());
		image.setHeight(container.getHeight());
		imageButton.addActor(image);
		imageButton.addAction(new MoveDownWhenPressedAction(image, ty));

		if (!victory) {
			// Display the current stage screen.

			Label label = createCurrentStageLabel(container.getWidth() * 0.725f, container.getHeight() * 0.5f, container.getWidth() * 0.5f, scale, heroConfig);
			// The stage label is centered at 72.5% of the slot width and half its height, and is
			// half the slot wide.
			imageButton.addActor(label);
			imageButton.addAction(new MoveDownWhenPressedAction(label, ty));

		} else {
			{

				// Add Laurel to the slot.
				Sprite sprite = resourceManager.getResourceValue("SavedSlotLaurelSprite");
				Image laurelImage = new Image(new NinePatchSpriteHack(sprite));
				laurelImage.setX(0f);
				laurelImage.setY(0f);
				laurelImage.setWidth(container.getWidth());
				laurelImage.setHeight(container.getHeight());

				imageButton.addActor(laurelImage);
				imageButton.addAction(new MoveDownWhenPressedAction(laurelImage, ty));
			}

			// Total Score

			Label label = createSavedSlotTotalScoreLabel(container.getWidth() * 0.650f, container.getHeight() * 0.5f, container.getWidth() * 0.5f, scale, heroConfig);
			// The score label is centered at 65% of the slot width, slightly left of where the
			// stage label sits.
			imageButton.addActor(label);
			imageButton.addAction(new MoveDownWhenPressedAction(label, ty));
		}

		{
			// Display the delete button.
			Sprite deleteButtonUp = resourceManager.getResourceValue(Resources.SavedSlotsScreen.DeleteButtons[0]);
			// Index 0 is the delete button's up sprite and index 1 its down sprite; both are
			// scaled through SpriteUtils before being passed to the button builder.
			Sprite deleteButtonDown = resourceManager.getResourceValue(Resources.SavedSlotsScreen.DeleteButtons[1]);
			SpriteUtils.scale(deleteButtonUp, scale);
			SpriteUtils.scale(deleteButtonDown, scale);

			ClickListener deleteClickListener = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					savedSlotSelectedCallback.savedSlotSelected(saveSlot, true);
				}
			};

			// Anchoring at 0.8, 0.8 on the container's top-right corner leaves 20% of the delete
			// button sticking out beyond the right and top edges.
			ImageButton deleteButton = (ImageButton) createTwoStatesImageButton(scale, deleteClickListener, container.getWidth(), container.getHeight(), 0.8f, 0.8f, "deleteSavedSlot", deleteButtonUp,
					deleteButtonDown);
			// Fill and expand stretch the image cell over the button while Scaling.none below
			// keeps the drawable at its own size inside it.
			deleteButton.getImageCell().fill().expand();
			deleteButton.getImage().setScaling(Scaling.none);

			// The delete button is a child of the container, not of the slot button, so a tap on
			// it reaches only the delete listener.
			container.addActor(deleteButton);

			// This action is attached to the slot's image button while the delete button it moves
			// sits in the outer container.
			imageButton.addAction(new MoveDownWhenPressedAction(deleteButton, ty));
		}

		return container;
	}

	/**
	 * Formats the stage text from the bundle pattern and centers a label of the given width on (x,
	 * y).
	 */
	private Label createCurrentStageLabel(float x, float y, float width, float scale, final HeroConfig heroConfig) {
		BitmapFont font2 = resourceManager.getResourceValue("Grobold24Font");
		Color color2 = Colors.dialogsText.cpy();

		// The font scale is applied to the BitmapFont object itself, so it is set here before the
		// label using it is created.
		font2.getData().setScale(0.75f * scale);

		String pattern = ((ResourceBundle) resourceManager.getResourceValue("AllTexts")).getString("screens.savedgames.detail");
		// The wave is shown one-based: a stored wave of 0 is formatted as 1.
		String text2 = textFormatUtils.messageFormat(pattern, heroConfig.wave + 1);
		Label label = new Label(text2, new LabelStyle(font2, color2));
		label.setWidth(width);
		label.setAlignment(Align.center);
		// x and y are the label's center; half its width and height are subtracted to get the
		// bottom-left corner.
		label.setX(x - label.getWidth() * 0.5f);
		label.setY(y - label.getHeight() * 0.5f);
		return label;
	}

	/**
	 * Shows the slot's point total in its own font, in white, centered on (x, y).
	 */
	private Label createSavedSlotTotalScoreLabel(float x, float y, float width, float scale, final HeroConfig heroConfig) {
		BitmapFont font2 = resourceManager.getResourceValue("SavedSlotTotalPointsFont");
		// The font is scaled by the screen scale alone, without the 0.75 factor used by the other
		// slot labels.
		font2.getData().setScale(1f * scale);
		// Long.toString prints the points as a plain decimal with no digit grouping.
		Label label = new Label(Long.toString(heroConfig.points), new LabelStyle(font2, Color.WHITE));

		label.setWidth(width);
		label.setAlignment(Align.center);
		label.setX(x - label.getWidth() * 0.5f);
		label.setY(y - label.getHeight() * 0.5f);
		return label;
	}

	/**
	 * Maps hero and power type to an index in the power sprite array: Heracles 1 and 2 give 0 and
	 * 1, Achilles 1 and 2 give 2 and 3, Perseus 1 gives 4, and every other pairing falls to 5.
	 */
	private int getPowerId(HeroConfig heroConfig) {
		// The starting value of 1 is overwritten by every branch of the chain below.
		int powerId = 1;
		if (heroConfig.hero == Hero.Heracles && heroConfig.specialPowerType == 1)
			powerId = 0;
		else if (heroConfig.hero == Hero.Heracles && heroConfig.specialPowerType == 2)
			powerId = 1;
		else if (heroConfig.hero == Hero.Achilles && heroConfig.specialPowerType == 1)
			powerId = 2;
		else if (heroConfig.hero == Hero.Achilles && heroConfig.specialPowerType == 2)
			powerId = 3;
		else if (heroConfig.hero == Hero.Perseus && heroConfig.specialPowerType == 1)
			powerId = 4;
		else
			powerId = 5;
		return powerId;
	}

	/**
	 * Heracles maps to 0, Achilles to 1 and every other hero to 2, matching the order of the
	 * character sprite array.
	 */
	public int getCharacterSpriteId(Hero hero) {
		int characterSpriteId = hero == Hero.Heracles ? 0 : hero == Hero.Achilles ? 1 : 2;
		return characterSpriteId;
	}

	/**
	 * Builds the new-game slot: the base slot sprites with a centered new-game label and no hero
	 * art or delete button.
	 */
	private Actor createEmptySlotButton(float x, float y, final SaveSlot saveSlot, final SavedSlotSelectedCallback savedSlotSelectedCallback) {
		float scale = getScale();

		Table container = new Table();
		container.setTransform(false);
		container.setX(x);
		container.setY(y);

		// An empty slot uses the same sprites as an unfinished saved slot (indices 0 and 1).
		Sprite up = resourceManager.getResourceValue(Resources.SavedSlotsScreen.SavedSlotButton[0]);
		Sprite down = resourceManager.getResourceValue(Resources.SavedSlotsScreen.SavedSlotButton[1]);

		container.setWidth(up.getWidth() * scale);
		container.setHeight(up.getHeight() * scale);

		ClickListener clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				savedSlotSelectedCallback.savedSlotSelected(saveSlot, false);
			}
		};

		// Anchored at the container origin with fractions 0, 0, the button exactly covers the
		// container, as in the saved slot.
		ImageButton imageButton = (ImageButton) createTwoStatesImageButton(scale, clickListener, 0f, 0f, 0f, 0f, "", up, down);
		container.addActor(imageButton);

		// Display the new game text.
		BitmapFont font = resourceManager.getResourceValue("Grobold24Font");
		Color color = Colors.dialogsText.cpy();
		// The font is set to 75% of the screen scale before the label is built, as the other slot
		// labels do.
		font.getData().setScale(0.75f * scale);

		ResourceBundle messages = resourceManager.getResourceValue("AllTexts");
		String text = messages.getString("screens.savedgames.newgame");

		Label label = new Label(text, new LabelStyle(font, color));
		// Wrapping is off, so the text is centered on one line in a label 95% of the slot width.
		label.setWrap(false);
		label.setAlignment(Align.center);
		label.setWidth(container.getWidth() * 0.95f);
		label.setX(container.getWidth() * 0.5f - label.getWidth() * 0.5f);
		label.setY(container.getHeight() * 0.5f - label.getHeight() * 0.5f);

		imageButton.addActor(label);

		// The label sinks by 2% of the slot width, rather than the fixed ty used by saved slots.
		imageButton.addAction(new MoveDownWhenPressedAction(label, container.getWidth() * 0.02f));

		return container;
	}

	/**
	 * Creates a text balloon at the specified x, y coordinate, applying the text to it.
	 * 
	 */
	public TextBalloonActor normalBalloonActor(float x, float y, float cx, float cy, String text) {
		// Delegates with bottom-left alignment as the default alignment type.
		return normalBalloonActor(x, y, cx, cy, text, Align.bottomLeft);
	}

	/**
	 * Builds a speech balloon from top, middle and bottom pieces plus two pointer sprites, with
	 * the screen scale applied to the font.
	 */
	public TextBalloonActor normalBalloonActor(float x, float y, float cx, float cy, String text, int alignType) {
		float scale = getScale();

		BitmapFont font = resourceManager.getResourceValue("LithosProBlack14Font");
		// The font is scaled before the balloon is constructed and receives it.
		font.getData().setScale(scale);

		Sprite top = resourceManager.getResourceValue("TextBalloonTopSprite");
		Sprite mid = resourceManager.getResourceValue("TextBalloonMidSprite");
		Sprite bottom = resourceManager.getResourceValue("TextBalloonBottomSprite");

		Sprite midPointer = resourceManager.getResourceValue("TextBalloonMidPointerSprite");
		Sprite lowerPointer = resourceManager.getResourceValue("TextBalloonLowerPointerSprite");

		// The balloon is built with empty text and the real text is set after position and center.
		TextBalloonActor textBalloonActor = new TextBalloonActor(scale, top, mid, bottom, midPointer, lowerPointer, font, "", Colors.oldManSpeech.cpy(), alignType);
		textBalloonActor.setX(x);
		textBalloonActor.setY(y);
		textBalloonActor.setCenter(cx, cy);
		// Text is applied last, after x, y and the center fractions have been set on the balloon.
		textBalloonActor.setText(text);
		return textBalloonActor;
	}

	/**
	 * Creates a balloon for hades.
	 * 
	 */
	public HadesBalloonActor hadesBalloonActor(float x, float y, String text) {
		// Builds Hades' balloon from a single sprite, with the text passed straight to the
		// constructor and the font set to the screen scale.
		float scale = getScale();

		BitmapFont font = resourceManager.getResourceValue("LithosProBlack14Font");
		font.getData().setScale(scale);

		Sprite sprite = resourceManager.getResourceValue("HadesTextBalloonSprite");

		// The color constant is passed as is, whereas the other balloons receive a copy.
		HadesBalloonActor textBubbleActor = new HadesBalloonActor(scale, sprite, font, text, Colors.textHades);
		textBubbleActor.setX(x);
		textBubbleActor.setY(y);

		return textBubbleActor;
	}

	/*
	 * Clouds
	 */

	public List<Actor> createClouds(float departureX, float departureY, int amount, int leftLimit, int rightLimit, float xDistMin, float xDistMax, float yDist) {

		// lastX and lastY track where the next cloud goes, starting from the departure point.
		float lastX = departureX;
		float lastY = departureY;

		List<Actor> clouds = new ArrayList<Actor>();

		String[] spriteResourceIds = new String[] { //
		"Cloud01Sprite", //
				"Cloud02Sprite", //
				"Cloud03Sprite", //
				"Cloud04Sprite", //
				"Cloud05Sprite", //
		};

		// Clouds are placed left to right; each row continues until x passes rightLimit, then a
		// new row starts at yDist further along y.
		for (int i = 0; i < amount; i++) {
			// Sprites repeat in a cycle of five: cloud i uses id i % 5, so cloud 6 reuses the
			// second sprite.
			Sprite cloudSprite = resourceManager.getResourceValue(spriteResourceIds[i % spriteResourceIds.length]);

			String cloudName = "cloud" + i;

			Actor cloud = createCloudWithBehavior(cloudSprite, lastX, lastY, leftLimit, rightLimit, cloudName);
			clouds.add(cloud);

			// The spacing to the next cloud is random between xDistMin and xDistMax, so rows are
			// irregular.
			lastX += MathUtils.random(xDistMin, xDistMax);
			// The overflow test uses only rightLimit; leftLimit is passed on to each cloud's
			// behavior action.
			if (lastX > rightLimit) {
				// Subtracting twice rightLimit moves the position to the mirrored left side; e.g.
				// with rightLimit 800, x = 820 becomes -780.
				lastX -= rightLimit * 2;
				lastY += yDist;
			}
		}

		return clouds;
	}

	/**
	 * Places one static cloud for each image in the loading scene model, with its scene center
	 * shifted by tx, ty.
	 */
	public List<Actor> createFixedClouds(float tx, float ty) {
		List<Actor> clouds = new ArrayList<Actor>();

		// The scene model supplies each cloud's resource id and center position.
		Scene scene = resourceManager.getResourceValue("LoadingJsonScene");

		ArrayList<SceneImage> images = scene.images;
		for (int i = 0; i < images.size(); i++) {
			SceneImage image = images.get(i);
			Sprite sprite = resourceManager.getResourceValue(image.resourceId);

			// The scene's width and height give the center-to-corner shift, while createCloud
			// sizes the actor from the sprite.
			Actor fixedCloud01 = createCloud(sprite, image.x - image.width * 0.5f + tx, image.y - image.height * 0.5f + ty, "fixedCloud" + i);
			clouds.add(fixedCloud01);
		}

		return clouds;
	}

	/**
	 * Creates a cloud at (x, y) at its sprite's size and attaches a CloudBehaviorAction built from
	 * a random value between 15 and 20 and the two limits.
	 */
	public Actor createCloudWithBehavior(Sprite cloudSprite, float x, float y, int leftLimit, int rightLimit, String name) {
		Actor cloud01 = new SpriteActor(cloudSprite, name);
		cloud01.setX(x);
		cloud01.setY(y);
		cloud01.setWidth(cloudSprite.getWidth());
		cloud01.setHeight(cloudSprite.getHeight());
		// The random value is drawn separately for each cloud.
		cloud01.addAction(new CloudBehaviorAction(MathUtils.random(15f, 20f), leftLimit, rightLimit));
		return cloud01;
	}

	/**
	 * Same as createCloudWithBehavior but with no action, so the cloud stays where it was placed.
	 */
	public Actor createCloud(Sprite cloudSprite, float x, float y, String name) {
		Actor cloud01 = new SpriteActor(cloudSprite, name);
		cloud01.setX(x);
		cloud01.setY(y);
		cloud01.setWidth(cloudSprite.getWidth());
		cloud01.setHeight(cloudSprite.getHeight());
		return cloud01;
	}

	/**
	 * Builds a three-option dialog centered on (x, y); each option calls
	 * dialogListener.optionSelected with 0, 1 or 2 in top-to-bottom order.
	 */
	public Actor createFeedbackRequestDialog(final DialogListener dialogListener, float x, float y) {

		// The sprite is used at its own size; this dialog does not use getScale().
		Sprite sprite = resourceManager.getResourceValue("GenericContainerSprite");
		sprite.setSize(sprite.getWidth(), sprite.getHeight());

		// size02 enlarges the dialog to 140% of the sprite, and the font and button scales below
		// are derived from it; size01 sizes the title container.
		float size01 = 1f;
		float size02 = 1.4f;

		Table container = new Table();
		container.setBackground(new NinePatchDrawable(new NinePatch(sprite)));
		// With size02 = 1.4, a 400 x 300 sprite gives a 560 x 420 dialog.
		container.setSize(sprite.getWidth() * size02, sprite.getHeight() * size02);
		// Centering uses the enlarged size, so the larger dialog still centers on (x, y).
		container.setPosition(x - container.getWidth() * 0.5f, y - container.getHeight() * 0.5f);

		BitmapFont font = resourceManager.getResourceValue("Grobold24Font");
		Color color = Colors.dialogsText.cpy();
		// Effective font scales: 0.75 x 1.4 = 1.05 for the title, 0.625 x 1.4 = 0.875 for the body
		// and 0.5 x 1.4 = 0.7 for the buttons.
		font.getData().setScale(0.75f * size02);

		BitmapFont font2 = resourceManager.getResourceValue("Grobold20Font");
		font2.getData().setScale(0.625f * size02);

		BitmapFont font3 = resourceManager.getResourceValue("Grobold16Font");
		font3.getData().setScale(0.5f * size02);

		{
			// The title container keeps scale 1 and is centered at 97.5% of the dialog height, so
			// it overhangs the top edge.
			Table titleContainer = createGenericTitleContainer(size01, container.getWidth() * 0.5f, container.getHeight() * 0.975f);
			container.addActor(titleContainer);

			// Title text drawn in the title container.
			String text = ((ResourceBundle) resourceManager.getResourceValue("AllTexts")).getString("screens.feedback.title");
			Label label = new Label(text, new LabelStyle(font, color));
			label.setWidth(titleContainer.getWidth() * 1f);
			label.setAlignment(Align.center);
			label.setX(titleContainer.getWidth() * 0.5f - label.getWidth() * 0.5f);
			label.setY(titleContainer.getHeight() * 0.6f - label.getHeight() * 0.5f);
			titleContainer.addActor(label);
		}

		{
			String text = ((ResourceBundle) resourceManager.getResourceValue("AllTexts")).getString("screens.feedback.text");

			Label label = new Label(text, new LabelStyle(font2, Colors.dialogsText.cpy()));
			label.setWidth(container.getWidth() * 0.85f);
			label.setWrap(true);
			label.setAlignment(Align.top, Align.center);
			// layout() runs before positioning so the label works out its wrapped text for the
			// width just set.
			label.layout();
			label.setX(container.getWidth() * 0.5f - label.getWidth() * 0.5f);
			// The body label's y is placed at 70% of the dialog height.
			label.setY(container.getHeight() * 0.7f - label.getGlyphLayout().height * 0);
			container.addActor(label);
		}

		// Create yes option.
		{
			String text = ((ResourceBundle) resourceManager.getResourceValue("AllTexts")).getString("screens.feedback.yes");

			// Each option button is centered horizontally; the three sit at 50%, 32.5% and 15% of
			// the dialog height, and their sprites are scaled by 1 x 1.4.
			TextButton textButton = createFeedbackButton(font3, 0.5f * container.getWidth(), 0.5f * container.getHeight(), 0.85f * container.getWidth(), text, size01 * size02);

			textButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Option 0 is the first (top) button.
					dialogListener.optionSelected(0);
				}
			});

			Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
			Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
			textButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

			container.addActor(textButton);
		}

		// Create remind later option.
		{
			String text = ((ResourceBundle) resourceManager.getResourceValue("AllTexts")).getString("screens.feedback.later");

			// The second button sits at 32.5% of the height.
			TextButton textButton = createFeedbackButton(font3, 0.5f * container.getWidth(), 0.325f * container.getHeight(), 0.85f * container.getWidth(), text, size01 * size02);

			textButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Option 1 is the middle button.
					dialogListener.optionSelected(1);
				}
			});

			Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
			Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
			textButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

			container.addActor(textButton);
		}

		// Create never option.
		{
			String text = ((ResourceBundle) resourceManager.getResourceValue("AllTexts")).getString("screens.feedback.never");

			// The lowest button sits at 15% of the height.
			TextButton textButton = createFeedbackButton(font3, 0.5f * container.getWidth(), 0.15f * container.getHeight(), 0.85f * container.getWidth(), text, size01 * size02);

			textButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Option 2 is the bottom button.
					dialogListener.optionSelected(2);
				}
			});

			Sound releaseSound = resourceManager.getResourceValue("ButtonReleaseSound");
			Sound touchDownSound = resourceManager.getResourceValue("ButtonPressSound");
			textButton.addListener(new PlaySoundListener(audioPlayer, touchDownSound, releaseSound));

			container.addActor(textButton);
		}

		return container;
	}

	/**
	 * Builds a long nine-patch text button centered on (x, y), with wrapped centered text that
	 * sinks while pressed.
	 */
	private TextButton createFeedbackButton(BitmapFont font, float x, float y, float width, String text, float scale) {
		TextButtonStyle textButtonStyle = new TextButtonStyle();

		Sprite up = resourceManager.getResourceValue(Resources.Sprites.GenericLongButton[0]);
		Sprite down = resourceManager.getResourceValue(Resources.Sprites.GenericLongButton[1]);

		textButtonStyle.up = new NinePatchDrawable(new NinePatchSpriteHack(up));
		textButtonStyle.down = new NinePatchDrawable(new NinePatchSpriteHack(down));

		textButtonStyle.font = font;
		textButtonStyle.fontColor = Colors.commonButton.cpy();
		textButtonStyle.downFontColor = Colors.pressedButton.cpy();

		TextButton textButton = new TextButton(text, textButtonStyle);

		// The width comes from the up sprite and the height from the down sprite, both times
		// scale.
		textButton.setSize(up.getWidth() * scale, down.getHeight() * scale);
		// Bottom padding lifts the label inside the button; at scale 1.4 it is 7 units.
		textButton.getLabelCell().padBottom(5f * scale);

		Label label = textButton.getLabel();
		label.setWrap(true);
		label.setAlignment(Align.center, Align.center);
		// layout() runs before positioning so the button's label is laid out at the size just set.
		textButton.layout();

		// Centers the button on (x, y) using its final size.
		textButton.setPosition(x - textButton.getWidth() * 0.5f, y - textButton.getHeight() * 0.5f);

		// The label sinks by 3 x scale while pressed; at scale 1.4 that is 4.2 units.
		textButton.addAction(new MoveDownWhenPressedAction(label, 3.0f * scale));

		return textButton;
	}

	/*
	 * Scene
	 */

	/**
	 * Builds the scene specified from the corresponding scene model.
	 */
	public Actor buildScene(Scene scene, ResourceManager<String> resourceManager) {
		// Builds a plain Group of images from a scene model, each named by its scene id so callers
		// can look it up by name.
		Group container = new Group();

		ArrayList<SceneImage> images = scene.images;
		for (int i = 0; i < images.size(); i++) {
			SceneImage sceneImage = images.get(i);
			Sprite sprite = resourceManager.getResourceValue(sceneImage.resourceId);

			// A missing sprite stops the build with an exception naming the resource id, rather
			// than leaving a blank image.
			if (sprite == null)
				throw new RuntimeException("Sprite not found " + sceneImage.resourceId);

			Image actor = new Image(new NinePatchDrawable(new NinePatchSpriteHack(sprite)));

			// respectSpriteSize chooses the sprite's own size; otherwise the scene's width and
			// height stretch the nine-patch.
			float width = sceneImage.respectSpriteSize ? sprite.getWidth() : sceneImage.width;
			float height = sceneImage.respectSpriteSize ? sprite.getHeight() : sceneImage.height;
			actor.setName(sceneImage.id);
			// Scene coordinates are centers; e.g. x = 100 with width 40 gives a left edge of 80.
			actor.setPosition(sceneImage.x - width * 0.5f, sceneImage.y - height * 0.5f);
			actor.setSize(width, height);

			container.addActor(actor);
		}

		return container;
	}

	/**
	 * Builds the victory screen: the scene images in a table cell, a label for each scene label
	 * entry, and 100 falling papers on top.
	 */
	public Actor createVictoryContainer() {
		Table table = new Table();

		// The victory scene model supplies both the images and the label slots.
		Scene scene = resourceManager.getResourceValue("VictoryJsonScene");

		Actor victoryContainer = buildScene(scene, resourceManager);
		// The image group goes into a table cell, while the labels and papers below are added with
		// addActor, so they keep absolute positions and are not laid out by the table.
		table.add(victoryContainer);

		{
			ArrayList<SceneLabel> labels = scene.labels;
			for (int i = 0; i < labels.size(); i++) {
				SceneLabel sceneLabel = labels.get(i);

				String fontResourceId = sceneLabel.resourceId;
				// A scene label with no font id falls back to Grobold24Font.
				if (fontResourceId == null)
					fontResourceId = "Grobold24Font";

				BitmapFont font = resourceManager.getResourceValue(fontResourceId);
				// The font scale is reset to 1 so these labels use the font's own size, whatever
				// scale was set on this font object before.
				font.getData().setScale(1);

				// Labels start with the text 0; they are named by their scene id so other code can
				// look them up and change the text.
				Label label = new Label("" + 0, new LabelStyle(font, Color.WHITE));
				// The label's name is the scene label id.
				label.setName(sceneLabel.id);
				label.setWidth(sceneLabel.width);
				label.setWrap(false);
				label.setAlignment(Align.center, Align.center);
				label.setPosition(sceneLabel.x - sceneLabel.width * 0.5f, sceneLabel.y - sceneLabel.height * 0.5f);

				// Labels are added after the image group, so they draw on top of it.
				table.addActor(label);
			}
		}

		// One hundred papers are added last so they fall in front of the images and labels.
		for (int i = 0; i < 100; i++) {
			// Each paper uses a fixed area of 854 x 600, scale 1 and a fall speed of 20 units per
			// second, not the current screen size.
			table.addActor(victoryPaper(854f, 600f, 1f, 20));
		}

		return table;
	}

	/**
	 * Shifts a given actor down by ty while the actor that owns this action is pressed, and puts
	 * it back on release.
	 */
	static class MoveDownWhenPressedAction extends ActionWithPressedKnowledge {

		/**
		 * Tracks the pressed flag from frame to frame so the move happens only on a change, not on
		 * every frame while held.
		 */
		BooleanMonitor pressedMonitor;
		/**
		 * The actor that is moved, which can differ from the owner this action is attached to.
		 */
		private final Actor actor;
		/**
		 * Y saved at the moment of press; on release the actor returns to exactly this value, so
		 * any Y change made to it while pressed is undone.
		 */
		float previousActorY;

		float ty;

		/**
		 * ty is the distance moved down while pressed.
		 */
		MoveDownWhenPressedAction(Actor actor, float ty) {
			this.actor = actor;
			this.ty = ty;
		}

		@Override
		public void setActor(Actor actor) {
			// A fresh monitor starting at false is made each time the action is attached, so it
			// starts in the not-pressed state.
			super.setActor(actor);
			// Starting at false means a press that is already down when the action is attached
			// still counts as a change on the first update.
			pressedMonitor = new BooleanMonitor(false);
		}

		@Override
		public boolean update(float delta) {

			// The owner's pressed state from isActorPressed() is fed in once per update.
			pressedMonitor.update(isActorPressed());

			// Nothing moves while the state is unchanged, so holding the press moves the actor
			// only once.
			if (pressedMonitor.isChanged()) {
				if (pressedMonitor.getValue()) {
					// Y is saved before moving so the release can restore it exactly.
					previousActorY = actor.getY();
					actor.setY(actor.getY() - ty);
				} else
					actor.setY(previousActorY);
			}

			// Returns false on every call; the action keeps tracking presses for as long as it
			// stays on its owner.
			return false;
		}
	}
}
