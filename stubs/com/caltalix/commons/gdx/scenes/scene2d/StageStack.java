// Stand-in for the unavailable com.caltalix.commons.gdx library: a stack of stages drawn bottom to top, the top one getting the input.
package com.caltalix.commons.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class StageStack {

	private final Array<Stage> stages = new Array<Stage>();

	public StageStack(Stage root) {
		stages.add(root);
	}

	/** A stage already on top is not stacked twice (it would draw twice and need two backs); it gets the input again. */
	public void push(Stage stage) {
		if (stages.peek() != stage)
			stages.add(stage);
		Gdx.input.setInputProcessor(stage);
	}

	/** Removes the top stage, never the root one, and gives the input to the stage below. */
	public void back() {
		if (!isRoot())
			stages.pop();
		Gdx.input.setInputProcessor(getCurrentStage());
	}

	public Stage getCurrentStage() {
		return stages.peek();
	}

	public boolean isRoot() {
		return stages.size == 1;
	}

	public void act(float delta) {
		for (int i = 0; i < stages.size; i++)
			stages.get(i).act(delta);
	}

	public void draw() {
		for (int i = 0; i < stages.size; i++)
			stages.get(i).draw();
	}

}
