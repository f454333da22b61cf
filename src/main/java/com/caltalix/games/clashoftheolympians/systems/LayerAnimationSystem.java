/*
 * Drives layered animations for entities that have a LayerAnimationComponent, a SpatialComponent
 * and a ColorComponent. On enable, an entity without a SpriteComponent gets a LayersSprite bound
 * to its LayerAnimationComponent. Each pass updates the current LayersAnimation with GlobalTime's
 * delta, then sets every layer to the resulting frame, position and packed colour. Drawing happens
 * later through LayersSprite, which asks the component for its current animation at draw time, so
 * switching animations needs no new sprite.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.components.ColorComponent;
import com.caltalix.games.clashoftheolympians.components.LayerAnimationComponent;
import com.caltalix.games.clashoftheolympians.resources.LayerAnimation;
import com.caltalix.games.clashoftheolympians.resources.LayersAnimation;

/**
 * Advances each entity's current layered animation and puts every layer on its frame at the
 * entity's position and colour. The layers reach the render layers through a SpriteComponent whose
 * sprite draws them, added when the entity is first enabled.
 */
public class LayerAnimationSystem extends EntitySystem {

	public LayerAnimationSystem() {
		super(LayerAnimationComponent.class, SpatialComponent.class, ColorComponent.class);
	}

	/**
	 * Draws the visible layers of the current animation, in order; its own region and bounds are
	 * not used.
	 */
	static class LayersSprite extends Sprite {

		/**
		 * Holds the component rather than an animation, so draw always uses whichever animation is
		 * current.
		 */
		private final LayerAnimationComponent layerAnimationComponent;

		LayersSprite(LayerAnimationComponent layerAnimationComponent) {
			this.layerAnimationComponent = layerAnimationComponent;
		}

		@Override
		public void draw(Batch batch) {
			LayerAnimation[] layers = layerAnimationComponent.getCurrentAnimation().getLayerAnimations();
			for (int i = 0; i < layers.length; i++) {
				// A layer with no sprite for the current frame is skipped, and the remaining
				// layers still draw.
				Sprite frame = layers[i].getCurrentFrame();
				if (frame != null)
					frame.draw(batch);
			}
		}
	}

	class EntityComponents {
		LayerAnimationComponent layerAnimationComponent;
		SpatialComponent spatialComponent;
		ColorComponent colorComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.layerAnimationComponent = null;
			entityComponent.spatialComponent = null;
			entityComponent.colorComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.layerAnimationComponent = LayerAnimationComponent.get(e);
			entityComponent.spatialComponent = SpatialComponent.get(e);
			entityComponent.colorComponent = ColorComponent.get(e);
		}
	}

	final private Factory factory = new Factory();

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		// Added only when missing, so enabling an entity again does not stack a second sprite; an
		// entity that already has its own SpriteComponent keeps it and gets no LayersSprite.
		if (SpriteComponent.get(e) == null)
			e.addComponent(new SpriteComponent(new LayersSprite(LayerAnimationComponent.get(e))));
		factory.add(e);
	}

	@Override
	protected void disabled(Entity e) {
		super.disabled(e);
		factory.remove(e);
	}

	@Override
	protected void processEntities() {
		float delta = GlobalTime.getDelta();
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {
			EntityComponents entityComponents = allTheEntityComponents.get(entityIndex);

			LayersAnimation animation = entityComponents.layerAnimationComponent.getCurrentAnimation();
			// The update comes before the frame index is read, so the layers receive this pass's
			// frame rather than the previous one.
			animation.update(delta);
			int frame = animation.getCurrentFrameIndex();

			Spatial spatial = entityComponents.spatialComponent.getSpatial();
			// Packed once per entity with toFloatBits and shared by every layer.
			float color = entityComponents.colorComponent.getColor().toFloatBits();

			LayerAnimation[] layers = animation.getLayerAnimations();
			// Every layer receives the same frame index, position and colour, which keeps all the
			// layers in step.
			for (int i = 0; i < layers.length; i++)
				layers[i].setFrame(frame, spatial.getX(), spatial.getY(), color);
		}
	}

	@Override
	protected boolean checkProcessing() {
		// Returning true makes processEntities run on every pass, even with no entities.
		return true;
	}
}
