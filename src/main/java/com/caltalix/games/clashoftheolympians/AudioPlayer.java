package com.caltalix.games.clashoftheolympians;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays sounds and the one current music track, honouring the music and sound mute flags. Muting
 * music pauses the current track; unmuting plays it again unless it was paused or stopped on
 * purpose.
 */
public class AudioPlayer {

	private boolean musicMuted;
	private boolean soundMuted;

	private Music currentMusic;

	/**
	 * True while the current music should be heard, whatever the mute flag says.
	 */
	private boolean currentMusicWanted;

	/**
	 * Returns the sound id, or -1 when sounds are muted (libGDX's own failure id).
	 */
	public long play(Sound sound) {
		// -1 is also returned for a null sound, and stop(sound, id) ignores -1, so the result can
		// always be handed back to it.
		if (soundMuted || sound == null)
			return -1;
		return sound.play();
	}

	public long loop(Sound sound) {
		if (soundMuted || sound == null)
			return -1;
		// Same rule as play: -1 when muted or null.
		return sound.loop();
	}

	public void stop(Sound sound) {
		if (sound != null)
			sound.stop();
	}

	public void stop(Sound sound, long soundId) {
		// -1 marks a sound that never started, so there is nothing to stop.
		if (sound != null && soundId != -1)
			sound.stop(soundId);
	}

	/**
	 * Makes the music the current track and plays it from the start; any other track stops.
	 */
	public void play(Music music) {
		if (music == null)
			return;
		// The old track is stopped even when it is this same track, so play always starts from the
		// beginning.
		if (currentMusic != null)
			currentMusic.stop();
		// The track is marked wanted even while muted, so unmuting later starts it.
		setCurrent(music);
		if (!musicMuted)
			music.play();
	}

	/**
	 * Makes the music the current track and continues it from where it was paused; any other
	 * track stops.
	 */
	public void resume(Music music) {
		if (music == null)
			return;
		// The same track is not stopped here, so it keeps its position.
		if (currentMusic != null && currentMusic != music)
			currentMusic.stop();
		setCurrent(music);
		if (!musicMuted && !music.isPlaying())
			music.play();
	}

	public void pause(Music music) {
		if (music == null)
			return;
		music.pause();
		// Pausing a track other than the current one leaves the current track's wanted flag as it
		// is.
		if (music == currentMusic)
			currentMusicWanted = false;
	}

	/**
	 * The stopped track stays the current one, so a later resume(getCurrentMusic()) restarts it.
	 */
	public void stop(Music music) {
		if (music == null)
			return;
		music.stop();
		if (music == currentMusic)
			currentMusicWanted = false;
	}

	public Music getCurrentMusic() {
		return currentMusic;
	}

	public boolean isMusicMuted() {
		return musicMuted;
	}

	public void setMusicMuted(boolean musicMuted) {
		this.musicMuted = musicMuted;
		if (currentMusic == null)
			return;
		// Muting only pauses and keeps the wanted flag, so unmuting continues from the same
		// position.
		if (musicMuted)
			currentMusic.pause();
		else if (currentMusicWanted && !currentMusic.isPlaying())
			currentMusic.play();
	}

	public boolean isSoundMuted() {
		return soundMuted;
	}

	public void setSoundMuted(boolean soundMuted) {
		this.soundMuted = soundMuted;
	}

	private void setCurrent(Music music) {
		currentMusic = music;
		currentMusicWanted = true;
	}

}
