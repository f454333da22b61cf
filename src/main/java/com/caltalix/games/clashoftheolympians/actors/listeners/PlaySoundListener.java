/*
 * Click listener that plays an optional sound through AudioPlayer when a press is accepted and
 * another when a click completes. A null sound skips playback.
 */
package com.caltalix.games.clashoftheolympians.actors.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caltalix.games.clashoftheolympians.AudioPlayer;

public class PlaySoundListener extends ClickListener {
	
	public Sound touchDownSound;
	public Sound clickSound;
	
	private final AudioPlayer audioPlayer;
	
	public PlaySoundListener(AudioPlayer audioPlayer, Sound touchDownSound, Sound clickSound) {
		this.audioPlayer = audioPlayer;
		this.touchDownSound = touchDownSound;
		this.clickSound = clickSound;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// The sound plays only when the parent class accepts the press, so ignored touches stay
		// silent.
		boolean handledTouchDown = super.touchDown(event, x, y, pointer, button);
		if (handledTouchDown && touchDownSound != null)
			audioPlayer.play(touchDownSound);
		return handledTouchDown;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (clickSound != null)
			audioPlayer.play(clickSound);
	}
	
}
