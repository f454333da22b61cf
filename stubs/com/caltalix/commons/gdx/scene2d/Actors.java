// Stand-in for the unavailable com.caltalix.commons.gdx library: ready-made scene2d actors (a toast) and the dialog option callback.
package com.caltalix.commons.gdx.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.utils.Align;

public class Actors {

	/** Called by a dialog with the index of the option the user pressed. */
	public interface DialogListener {

		void optionSelected(int option);

	}

	/**
	 * A message box that, once added to a stage, sits at the top centre of it, fades in, stays timeout seconds, fades out and
	 * removes itself. Uses the skin's default Label and Window styles.
	 */
	public static Actor topToast(String text, float timeout, Skin skin) {
		Table toast = new Table() {
			@Override
			protected void setStage(Stage stage) {
				super.setStage(stage);
				if (stage != null)
					setPosition((stage.getWidth() - getWidth()) * 0.5f, stage.getHeight() - getHeight());
			}
		};
		WindowStyle windowStyle = skin.has("default", WindowStyle.class) ? skin.get(WindowStyle.class) : null;
		if (windowStyle != null)
			toast.setBackground(windowStyle.background);
		Label label = new Label(text, skin);
		label.setAlignment(Align.center);
		toast.add(label).pad(10f);
		toast.pack();
		toast.getColor().a = 0f;
		toast.addAction(Actions.sequence(Actions.fadeIn(0.25f), Actions.delay(timeout), Actions.fadeOut(0.25f), Actions.removeActor()));
		return toast;
	}

}
