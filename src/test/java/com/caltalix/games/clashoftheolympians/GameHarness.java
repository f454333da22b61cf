package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltalix.commons.gdx.GameState;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.desktop.DesktopApplication;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the real Game the way DesktopApplication does, in an LWJGL3 window (under Xvfb), with its preferences in a
 * new folder, and drives it through the input processor it installs. One game a test class (surefire forks a JVM
 * a class).
 */
public class GameHarness {

	public final Game game;
	public final File preferencesFolder;

	public GameHarness() throws Exception {
		this(DesktopApplication.debugConfiguration());
	}

	public GameHarness(DebugConfiguration debugConfiguration) throws Exception {
		// Set before the game is created, so anything reading it while the game is built sees it.
		System.setProperty("muted", "true");
		// A new folder each run, so no profile or preference from another run gets in.
		preferencesFolder = Files.createTempDirectory("prefs").toFile();
		game = DesktopApplication.createGame(debugConfiguration);
		final Lwjgl3ApplicationConfiguration configuration = DesktopApplication.configuration();
		configuration.setPreferencesConfig(preferencesFolder.getAbsolutePath(), FileType.Absolute);
		// The Lwjgl3Application constructor runs the main loop and returns only when the window
		// closes, so it gets its own thread; as a daemon it doesn't keep the JVM alive after the
		// tests.
		Thread thread = new Thread(() -> new Lwjgl3Application(game, configuration), "game");
		thread.setDaemon(true);
		thread.start();
		// Up to 60 seconds to load; mainMenuGameState is null until the game makes it, so it is
		// checked first.
		waitFor("the main menu", () -> game.mainMenuGameState != null && isIn(game.mainMenuGameState), 60);
	}

	/** Runs on the render thread and returns its result. */
	public <T> T call(final Callable<T> callable) throws Exception {
		final CompletableFuture<T> future = new CompletableFuture<T>();
		// The runnable runs at the start of a later frame; any Throwable goes to the future, so a
		// failure on the render thread fails the test.
		Gdx.app.postRunnable(() -> {
			try {
				future.complete(callable.call());
			} catch (Throwable t) {
				future.completeExceptionally(t);
			}
		});
		// Throws ExecutionException with the cause, or TimeoutException if the render thread
		// stalls for 30 seconds.
		return future.get(30, TimeUnit.SECONDS);
	}

	public void run(final Runnable runnable) throws Exception {
		call(() -> {
			runnable.run();
			return null;
		});
	}

	public boolean isIn(GameState state) {
		return game.getGameState() == state;
	}

	/**
	 * The condition is read on the test thread every 50 ms; a timeout names the current state.
	 */
	public void waitFor(String what, BooleanSupplier condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what + " (state: " + game.getGameState() + ")");
			Thread.sleep(50);
		}
	}

	public void frames(int count) throws Exception {
		// Each runnable is posted only after the previous one has run, so each one waits for a
		// later frame.
		for (int i = 0; i < count; i++)
			run(() -> {});
	}

	/** Calls one of the GLFW callbacks that the LWJGL3 input installs, as the window system would. */
	private void glfw(final String callback, final Object... args) throws Exception {
		// The callbacks are private fields of DefaultLwjgl3Input, so they are read by reflection,
		// on the render thread where GLFW would call them. Doubles become double parameters and
		// anything else int.
		run(() -> {
			try {
				Field field = DefaultLwjgl3Input.class.getDeclaredField(callback);
				field.setAccessible(true);
				Object target = field.get(Gdx.input);
				Class<?>[] types = new Class<?>[args.length + 1];
				Object[] values = new Object[args.length + 1];
				types[0] = long.class;
				values[0] = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
				for (int i = 0; i < args.length; i++) {
					types[i + 1] = args[i] instanceof Double ? double.class : int.class;
					values[i + 1] = args[i];
				}
				Method invoke = target.getClass().getMethod("invoke", types);
				// Needed because the callback's class need not be public.
				invoke.setAccessible(true);
				invoke.invoke(target, values);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public void touchDown(int x, int y) throws Exception {
		// The cursor moves first so that the press lands on the point; three frames let it be
		// processed.
		glfw("cursorPosCallback", (double) x, (double) y);
		glfw("mouseButtonCallback", GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
		frames(3);
	}

	public void touchUp(int x, int y) throws Exception {
		glfw("cursorPosCallback", (double) x, (double) y);
		glfw("mouseButtonCallback", GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
		frames(3);
	}

	/** A touch down, a few frames, and up at window coordinates (origin top left). */
	public void tap(int x, int y) throws Exception {
		touchDown(x, y);
		touchUp(x, y);
	}

	/** A drag from one point to another in steps, a frame each, then release. */
	public void drag(int x0, int y0, int x1, int y1, int steps) throws Exception {
		touchDown(x0, y0);
		for (int i = 1; i <= steps; i++) {
			// Integer steps land exactly on the end: from 0 to 10 in 3 steps gives 3, 6, 10.
			glfw("cursorPosCallback", (double) (x0 + (x1 - x0) * i / steps), (double) (y0 + (y1 - y0) * i / steps));
			frames(1);
		}
		touchUp(x1, y1);
	}

	/** Taps the centre of an actor on its stage. */
	public void tap(final Actor actor) throws Exception {
		// Computed on the render thread; stageToScreenCoordinates gives window coordinates, origin
		// top left, as tap takes them.
		Vector2 p = call(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		tap((int) p.x, (int) p.y);
	}

	/** Presses a key, given as a libGDX key code, holds it for a while, releases it and waits a while. */
	public void key(final int keycode) throws Exception {
		int glfwKey = call(() -> {
			// Scans every GLFW key for the one the input maps to this libGDX code, and fails when
			// there is none.
			for (int k = 0; k <= GLFW.GLFW_KEY_LAST; k++)
				if (((DefaultLwjgl3Input) Gdx.input).getGdxKeyCode(k) == keycode)
					return k;
			throw new IllegalArgumentException("no GLFW key for " + keycode);
		});
		glfw("keyCallback", glfwKey, 0, GLFW.GLFW_PRESS, 0);
		framesFor(100);
		glfw("keyCallback", glfwKey, 0, GLFW.GLFW_RELEASE, 0);
		framesFor(100);
	}

	/**
	 * At least 3 frames and at least the given time, as a person's key press lasts: more than the slowest fixed
	 * step of a state that polls its keys, so that one of its updates sees the key down and one sees it up.
	 */
	private void framesFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Goes on while fewer than 3 frames have run or the time is not up.
		for (int i = 0; i < 3 || System.currentTimeMillis() < end; i++)
			frames(1);
	}

	private java.awt.Robot robot;

	/**
	 * A drag through the window system (XTest, by java.awt.Robot) from one point to another in window
	 * coordinates, a frame a step; for input the game polls (Gdx.input.isTouched reads GLFW's own button
	 * state, which the callbacks above don't set). No steps and the same point make a tap.
	 */
	public void systemDrag(int x0, int y0, int x1, int y1, int steps) throws Exception {
		// Made only the first time, for the tests that need it.
		if (robot == null)
			robot = new java.awt.Robot();
		// The robot moves in screen coordinates, so the window position is added.
		int[] origin = call(() -> new int[] { ((Lwjgl3Graphics) Gdx.graphics).getWindow().getPositionX(),
				((Lwjgl3Graphics) Gdx.graphics).getWindow().getPositionY() });
		robot.mouseMove(origin[0] + x0, origin[1] + y0);
		// Each delay gives the window system time to deliver the event before frames run; with no
		// steps the loop is skipped and press and release fall on the same point.
		robot.delay(50);
		frames(2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(50);
		frames(2);
		for (int i = 1; i <= steps; i++) {
			robot.mouseMove(origin[0] + x0 + (x1 - x0) * i / steps, origin[1] + y0 + (y1 - y0) * i / steps);
			robot.delay(20);
			frames(1);
		}
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(50);
		frames(2);
	}
}
