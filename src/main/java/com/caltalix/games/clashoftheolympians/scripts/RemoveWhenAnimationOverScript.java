/*
 * Removes an entity once its current animation has finished. The entity goes back to its store if
 * it has one and is deleted from the world otherwise.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;

public class RemoveWhenAnimationOverScript extends ScriptJavaImpl {

	private AnimationComponent animationComponent;

	@Override
	public void enabled(World world, Entity e) {
		animationComponent = AnimationComponent.get(e);
	}

	@Override
	public void update(World world, Entity e) {
		// Checked on every update, so removal happens on the first update after the animation
		// reports it is finished.
		if (animationComponent.getCurrentAnimation().isFinished()) {
			StoreComponent storeComponent = StoreComponent.get(e);
			if (storeComponent == null)
				e.delete();
			else
				storeComponent.store.free(e);
		}
	}
}
