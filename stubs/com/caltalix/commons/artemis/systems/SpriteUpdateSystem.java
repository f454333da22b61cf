// Stand-in for the unavailable caltalix commons-artemis library: puts each sprite where its spatial is, between the previous and current state by the render alpha.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.time.TimeStepProviderGameStateImpl;

public class SpriteUpdateSystem extends EntitySystem {

	private final TimeStepProviderGameStateImpl timeStepProvider;

	public SpriteUpdateSystem(TimeStepProviderGameStateImpl timeStepProvider) {
		super(SpriteComponent.class, SpatialComponent.class);
		this.timeStepProvider = timeStepProvider;
	}

	@Override
	protected void processEntities() {
		float alpha = MathUtils.clamp(timeStepProvider.getAlpha(), 0f, 1f);
		ImmutableBag<Entity> entities = getActives();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			SpriteComponent spriteComponent = SpriteComponent.get(e);
			Spatial spatial = SpatialComponent.get(e).getSpatial();
			PreviousStateSpatialComponent previousStateSpatialComponent = PreviousStateSpatialComponent.get(e);
			Spatial previous = previousStateSpatialComponent != null ? previousStateSpatialComponent.getSpatial() : null;
			if (previous != null) {
				spriteComponent.x = MathUtils.lerp(previous.getX(), spatial.getX(), alpha);
				spriteComponent.y = MathUtils.lerp(previous.getY(), spatial.getY(), alpha);
				spriteComponent.angle = MathUtils.lerpAngleDeg(previous.getAngle(), spatial.getAngle(), alpha);
			} else {
				spriteComponent.x = spatial.getX();
				spriteComponent.y = spatial.getY();
				spriteComponent.angle = spatial.getAngle();
			}
			spriteComponent.width = spatial.getWidth();
			spriteComponent.height = spatial.getHeight();
			spriteComponent.updated = true;
		}
	}

}
