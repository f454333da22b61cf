/*
 * Counts down a delay and then stops one playing instance of a sound through the audio player,
 * which ends the action. The sound and the id of the instance to stop are held from construction.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.audio.Sound;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.games.clashoftheolympians.AudioPlayer;

public class StopLoopedSoundTimerAction extends ActionAdapter {

	AudioPlayer audioPlayer;

	private Sound addScoreSound;
	private long soundId;

	float time;

	public StopLoopedSoundTimerAction(Sound addScoreSound, long soundId, float timer) {
		this.addScoreSound = addScoreSound;
		this.soundId = soundId;
		this.time = timer;
	}

	@Override
	public boolean update(float delta) {

		// e.g. a timer of 0.5 with delta 0.2 reaches 0.3, 0.1 and then -0.1, so the sound stops on
		// the third update; returning true ends the action.
		time -= delta;

		if (time <= 0) {
			audioPlayer.stop(addScoreSound, soundId);
			return true;
		}
		return false;
	}

}
