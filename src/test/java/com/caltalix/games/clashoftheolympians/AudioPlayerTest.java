/*
 * Tests how AudioPlayer's music and sound mute flags control playback. It uses a FakeMusic whose
 * only state is a playing flag, and a reflective Sound proxy that counts its play calls. Muting
 * the music stops the current track and keeps later tracks from starting, and unmuting restarts
 * only the current track.
 */
package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioPlayerTest {

	/**
	 * Only play, pause and stop change the single flag; every other Music method does nothing or
	 * returns a fixed value.
	 */
	static class FakeMusic implements Music {
		boolean playing;
		public void play() { playing = true; }
		public void pause() { playing = false; }
		public void stop() { playing = false; }
		public boolean isPlaying() { return playing; }
		public void setLooping(boolean isLooping) {}
		public boolean isLooping() { return false; }
		public void setVolume(float volume) {}
		public float getVolume() { return 1f; }
		public void setPan(float pan, float volume) {}
		public void setPosition(float position) {}
		public float getPosition() { return 0f; }
		public void dispose() {}
		public void setOnCompletionListener(OnCompletionListener listener) {}
	}

	/**
	 * JUnit makes a new instance for each test, so each test starts with its own player and
	 * tracks.
	 */
	AudioPlayer audioPlayer = new AudioPlayer();
	FakeMusic menu = new FakeMusic(), battle = new FakeMusic();

	@Test
	public void mutingSilencesTheMusicNowAndLaterAndUnmutingBringsTheCurrentOneBack() {
		audioPlayer.play(menu);
		assertTrue(menu.playing);
		audioPlayer.setMusicMuted(true);
		assertFalse(menu.playing);
		// While muted, the new track replaces menu as the current one without starting.
		audioPlayer.play(battle);
		assertFalse(battle.playing);
		audioPlayer.setMusicMuted(false);
		assertTrue(battle.playing);
		assertFalse(menu.playing);
	}

	@Test
	public void unmutingLeavesMusicPausedOnPurpose() {
		audioPlayer.play(menu);
		audioPlayer.pause(menu);
		// Muting and then unmuting after an explicit pause must not resume the paused music.
		audioPlayer.setMusicMuted(true);
		audioPlayer.setMusicMuted(false);
		assertFalse(menu.playing);
	}

	@Test
	public void mutedSoundsDoNotPlay() {
		int[] plays = { 0 };
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> method.getName().equals("play") ? (long) ++plays[0] : null);
		audioPlayer.setSoundMuted(true);
		// A muted play returns -1 without reaching the sound, which is why the counter is still 1
		// at the end.
		assertEquals(-1, audioPlayer.play(sound));
		audioPlayer.setSoundMuted(false);
		assertEquals(1, audioPlayer.play(sound));
		assertEquals(1, plays[0]);
	}
}
