/*
 * Advances each matching entity's current animation by the frame delta and mirrors the result onto
 * the entity's sprite and spatial size. Entities need an animation, sprite, spatial and
 * UpdateAnimationComponent to be tracked. The Factory cache is updated as the system enables and
 * disables them. processEntities then walks that cache every frame, since checkProcessing always
 * returns true.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.components.UpdateAnimationComponent;

public class UpdateAnimationSystem extends EntitySystem {

	Factory factory = new Factory();
	
	public UpdateAnimationSystem() {
		// UpdateAnimationComponent appears only in this filter and is not read anywhere here, so
		// it acts purely as an opt-in marker.
		super(AnimationComponent.class, SpriteComponent.class, SpatialComponent.class, UpdateAnimationComponent.class);
	}

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		factory.add(e);
	}
	
	@Override
	protected void disabled(Entity e) {
		super.disabled(e);
		factory.remove(e);
	}

	/**
	 * Holds the component references used each frame so they are looked up once per entity rather
	 * than on every update.
	 */
	static class EntityComponents {
		AnimationComponent	animationComponent;
		SpatialComponent	spatialComponent;
		SpriteComponent		spriteComponent;
	}

	static class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			// Nulling the references lets the holder be reused for another entity without keeping
			// this one's components alive.
			entityComponent.animationComponent = null;
			entityComponent.spatialComponent = null;
			entityComponent.spriteComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.animationComponent = AnimationComponent.get(e);
			entityComponent.spriteComponent = SpriteComponent.get(e);
			entityComponent.spatialComponent = SpatialComponent.get(e);
		}

	}
	
	@Override
	protected void processEntities() {
		
		float delta = GlobalTime.getDelta();
		
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {

			EntityComponents entityComponents = allTheEntityComponents.get(entityIndex);

			Animation currentAnimation = entityComponents.animationComponent.getCurrentAnimation();

			// Finished animations are skipped, so the sprite and size stay at whatever frame was
			// last applied.
			if (!currentAnimation.isFinished()) {
				currentAnimation.update(delta);

				Sprite currentFrame = currentAnimation.getCurrentFrame();
				entityComponents.spriteComponent.setSprite(currentFrame);

				Spatial spatial = entityComponents.spatialComponent.getSpatial();
				// The spatial is resized to the current frame's width and height each update, so
				// frames of differing dimensions change the entity's size as the animation plays.
				spatial.setSize(currentFrame.getWidth(), currentFrame.getHeight());
			}
			
		}
	}
	
	@Override
	protected boolean checkProcessing() {
		return true;
	}
	
}
