/*
 * Hides the entity's renderable once its current animation reports finished; it never makes the
 * renderable visible again, so showing it is left to other code.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;

public class HideWhenAnimationFinishedScript extends ScriptJavaImpl {

	private AnimationComponent animationComponent;
	private RenderableComponent renderableComponent;

	@Override
	public void enabled(World world, Entity e) {
		animationComponent = AnimationComponent.get(e);
		renderableComponent = RenderableComponent.get(e);
	}

	@Override
	public void update(World world, Entity e) {
		// Checking visibility first skips the call once the renderable is already hidden.
		if (renderableComponent.renderable.isVisible() && animationComponent.getCurrentAnimation().isFinished()) {
			renderableComponent.renderable.setVisible(false);
		}
	}
}
