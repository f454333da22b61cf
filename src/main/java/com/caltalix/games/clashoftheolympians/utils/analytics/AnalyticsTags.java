/*
 * Builds the event names and parameter maps used for analytics logging. Each event name joins a
 * screen prefix with a shared suffix such as "-SHOW", "-INIT" or "-GO-" plus a target screen, so
 * CREDITS_GO_MAINMENU becomes "CREDITS-GO-MAINMENU". Level events are built at run time and append
 * a one-based level number. params() starts a new Parameters map whose setters each store a string
 * value and return the same map, so calls can be chained. As a Map<String, String>, the result
 * fits the parameters argument of Analytics.logEvent.
 */
package com.caltalix.games.clashoftheolympians.utils.analytics;

import com.caltalix.games.clashoftheolympians.HeroConfig;

import java.util.HashMap;

@SuppressWarnings("serial")
public class AnalyticsTags {

	private static final String INIT = "-INIT";
	private static final String SHOW = "-SHOW";
	private static final String BACK = "-BACK";
	private static final String ACTION = "-ACTION";
	private static final String SOUND_CHANGE = "-SOUND-CHANGE";
	private static final String MUSIC_CHANGE = "-MUSIC-CHANGE";
	/**
	 * Dashes on both sides let a target screen name follow directly, e.g. HEROROOM + GO + MAINMENU
	 * gives "HEROROOM-GO-MAINMENU".
	 */
	private static final String GO = "-GO-";
	private static final String EXIT = "-EXIT";
	private static final String CONTINUE = "-CONTINUE";

	public static final String LOW_MEMORY = "LOW-MEMORY";

	private static final String SELECTSAVESLOT = "SELECTSAVESLOT";
	public static final String SELECTSAVESLOT_SHOW = SELECTSAVESLOT + SHOW;
	public static final String SELECTSAVESLOT_BACK = SELECTSAVESLOT + BACK;
	public static final String SELECTSAVESLOT_ACTION = SELECTSAVESLOT + ACTION;
	public static final String SELECTSAVESLOT_DELETE_SHOW = SELECTSAVESLOT + "-DELETE" + SHOW;
	public static final String SELECTSAVESLOT_DELETE_BACK = SELECTSAVESLOT + "-DELETE" + BACK;
	public static final String SELECTSAVESLOT_DELETE_ACTION = SELECTSAVESLOT + "-DELETE" + ACTION;
	/**
	 * Has no action suffix, so it reads "SELECTSAVESLOT-DELETE" and stays distinct from the -SHOW,
	 * -BACK and -ACTION delete events above.
	 */
	public static final String SELECTSAVESLOT_DELETE = SELECTSAVESLOT + "-DELETE";
	
	private static final String FEEDBACK = "FEEDBACK";
	public static final String FEEDBACK_SHOW = FEEDBACK + SHOW;
	public static final String FEEDBACK_BACK = FEEDBACK + BACK;
	public static final String FEEDBACK_ACTION = FEEDBACK + ACTION;
	
	private static final String MAINMENU = "MAINMENU";
	public static final String MAINMENU_SHOW = MAINMENU + SHOW;
	public static final String MAINMENU_LANGUAGE = MAINMENU + "-LANGUAGE";
	public static final String MAINMENU_SOUND_CHANGE = MAINMENU + SOUND_CHANGE;
	public static final String MAINMENU_MUSIC_CHANGE = MAINMENU + MUSIC_CHANGE;
	public static final String MAINMENU_CREDITS = MAINMENU + "-CREDITS";

	public static final String CREDITS = "CREDITS";
	public static final String CREDITS_INIT = CREDITS + INIT;
	public static final String CREDITS_GO_MAINMENU = CREDITS + GO + MAINMENU;
	
	private static final String SELECTHERO = "SELECTHERO";
	public static final String SELECTHERO_BACK = SELECTHERO + BACK;
	public static final String SELECTHERO_ACTION = SELECTHERO + ACTION;
	
	private static final String HEROROOM = "HEROROOM";
	public static final String HEROROOM_INIT = HEROROOM + INIT;
	public static final String HEROROOM_GO_MAINMENU = HEROROOM + GO + MAINMENU;
	
	private static final String UPGRADES = "UPGRADES";
	public static final String UPGRADES_INIT = UPGRADES + INIT;
	public static final String UPGRADES_GO_MAINMENU = UPGRADES + GO + MAINMENU;
	public static final String UPGRADES_UNDO = UPGRADES + "-UNDO";
	public static final String UPGRADES_CONTINUE = UPGRADES + CONTINUE;
	
	private static final String GAME = "GAME";
	public static final String GAME_INIT = GAME + INIT;
	public static final String GAME_EXIT = GAME + EXIT;
	
	public static final String STAGECLEAR = "STAGECLEAR";
	public static final String STAGECLEAR_CONTINUE = STAGECLEAR + CONTINUE;
	public static final String STAGECLEAR_TRYAGAIN = STAGECLEAR + "-TRYAGAIN";
	public static final String STAGECLEAR_GO_MAINMENU = STAGECLEAR + GO + MAINMENU;
	
	private static final String GAMEOVER = "GAMEOVER";
	public static final String GAMEOVER_TRY_AGAIN = GAMEOVER + "-TRY-AGAIN";
	public static final String GAMEOVER_GO_MAINMENU = GAMEOVER + GO + MAINMENU;

	private static final String PAUSED = "PAUSED";
	public static final String PAUSED_RESTART = PAUSED + "-RESTART";
	public static final String PAUSED_RESUME = PAUSED + "-RESUME";
	public static final String PAUSED_GO_MAINMENU = PAUSED + GO + MAINMENU;
	public static final String PAUSED_SOUND_CHANGE = PAUSED + SOUND_CHANGE;
	public static final String PAUSED_MUSIC_CHANGE = PAUSED + MUSIC_CHANGE;
	
	private static final String VICTORY = "VICTORY";
	public static final String VICTORY_INIT = VICTORY + INIT;
	public static final String VICTORY_GO_HEROROOM = VICTORY + GO + HEROROOM;
	public static final String VICTORY_PAUSE = VICTORY + "-PAUSE";

	private static final String HADES = "HADES";
	public static final String HADES_KILLED = HADES + "-KILLED";
	public static final String HADES_INTRO_FINISH = HADES + "-INTRO-FINISH";
	
	private static final String PLAYGAMESTATE = "PLAYGAMESTATE";
	/**
	 * The init and finish prefixes stay private; callers reach them only through the methods
	 * below, which always add a level number.
	 */
	private static final String PLAYGAMESTATE_INIT = PLAYGAMESTATE + INIT;
	private static final String PLAYGAMESTATE_FINISH = PLAYGAMESTATE + "-FINISH";
	
	public static final String PLAYGAMESTATE_PAUSE = PLAYGAMESTATE + "-PAUSE";

	/**
	 * Turns a zero-based level index into a one-based label: level 0 gives "PLAYGAMESTATE-INIT-1"
	 * and level 4 gives "PLAYGAMESTATE-INIT-5".
	 */
	public static String playGameStateInit(int level) {
		return PLAYGAMESTATE_INIT + "-" + (level + 1);
	}

	public static String playGameStateFinish(int level) {
		return PLAYGAMESTATE_FINISH + "-" + (level + 1);
	}

	/**
	 * Returns a new empty map on each call, so values set for one event never carry over into the
	 * next.
	 */
	public static Parameters params() {
		return new Parameters();
	}

	@SuppressWarnings("unchecked")
	public static class Parameters extends HashMap<String, String> {

		private static final long serialVersionUID = 1L;

		/**
		 * Stores value.toString(), so a null value throws NullPointerException. As in any HashMap,
		 * putting a key that is already present replaces its earlier value.
		 */
		public Parameters simplePut(String key, Object value) {
			put(key, value.toString());
			return this;
		}

		/**
		 * Writes the same "method" key as backWithGraphicButton, so if both are chained only the
		 * last call's value is kept.
		 */
		public Parameters backWithAndroidButton() {
			put("method", "androidButton");
			return this;
		}

		public Parameters backWithGraphicButton() {
			put("method", "graphicButton");
			return this;
		}

		/**
		 * All four answer helpers go through answer() and share the "answer" key, so chaining
		 * several keeps only the last one.
		 */
		public Parameters answerYes() {
			answer("yes");
			return this;
		}

		public Parameters answerNo() {
			answer("no");
			return this;
		}

		public Parameters answerNever() {
			answer("never");
			return this;
		}

		public Parameters answerLater() {
			answer("later");
			return this;
		}

		public Parameters answer(String answer) {
			put("answer", answer);
			return this;
		}

		public Parameters language(String language) {
			put("language", language);
			return this;
		}
		
		public Parameters enabled(boolean enabled) {
			put("enabled", Boolean.toString(enabled));
			return this;
		}
		
		/**
		 * Stores the hero's name, its wave number and the name of the power found at index
		 * specialPowerType in hero.powers. That index must lie inside the array, or an
		 * ArrayIndexOutOfBoundsException is thrown. The registerMoney argument plays no part in
		 * the stored values.
		 */
		public Parameters heroConfig(HeroConfig heroConfig, boolean registerMoney) {
			put("hero", heroConfig.hero.name());
			put("wave", Integer.toString(heroConfig.wave));
			put("specialpower-type", heroConfig.hero.powers[heroConfig.specialPowerType].name());
			return this;
		}
		
		public Parameters accuracy(int accuracy) {
			put("accuracy", Integer.toString(accuracy));
			return this;
		}
		
		public Parameters playTimes(int playTimes) {
			put("playTimes", Integer.toString(playTimes));
			return this;
		}

		public Parameters win(boolean win) {
			put("win", Boolean.toString(win));
			return this;
		}

		public Parameters action(String action) {
			put("action", action);
			return this;
		}

		/**
		 * The temple structure percentage is stored under the key "healthRemaining"; simplePut
		 * boxes the int and stores its decimal text.
		 */
		public Parameters healthRemaining(int templeStructurePercentage) {
			return simplePut("healthRemaining", templeStructurePercentage);
		}

		public Parameters averageFps(int averageFps) {
			return simplePut("averageFps", averageFps);
		}

		/**
		 * Packs both flags into one value, e.g. audioInfo(true, false) stores "music:true -
		 * audio:false" under "audioInfo".
		 */
		public Parameters audioInfo(boolean musicEnabled, boolean soundsEnabled) {
			return simplePut("audioInfo", String.format("music:%b - audio:%b", musicEnabled, soundsEnabled));
		}

	}

}
