/*
 * Keeps the number of decoration leftovers bounded. Enabled entities are appended in arrival
 * order; when more than decorationLimit are present, the oldest ones are taken off the list and,
 * if their component is enabled, a fade transition starts and they move to the fading list. Every
 * frame the fading transitions advance by the global delta, and finished ones are handed back to
 * their store. Disabling an entity removes it from both lists and from the component cache.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.games.clashoftheolympians.components.DecorationLeftOverComponent;

public class DecorationRemoverSystem extends EntitySystem {

	/**
	 * Duration handed to the fade transition.
	 */
	private static final int timeToFade = 2;
	int decorationLimit = 30;
	/**
	 * Ordered array, so index 0 always holds the oldest decoration still tracked.
	 */
	Array<Entity> decorations = new Array<Entity>(true, decorationLimit * 2, Entity.class);
	Array<Entity> decorationsFading = new Array<Entity>(false, decorationLimit, Entity.class);
	/**
	 * Single end value for startWithFloatArray, reused by every fade.
	 */
	float[] fadedValue = new float[] { 0 };

	public DecorationRemoverSystem() {
		super(DecorationLeftOverComponent.class);
	}

	@Override
	protected void processEntities() {
		float delta = GlobalTime.getDelta();

		for (Entity entity : decorationsFading) {
			EntityComponents entityComponents = factory.get(entity);
			Transition<Color> transition = entityComponents.decorationComponent.transition;
			transition.update(delta);
			if (transition.isFinished()) {
				// Returns the finished decoration to the store it came from, via its
				// StoreComponent.
				StoreComponent.get(entity).store.free(entity);
			}
		}

		// the oldest decorations over the limit start fading out
		int excedent = decorations.size - decorationLimit;
		// With 33 decorations and a limit of 30, excedent is 3, and indices 0 to 2 are removed one
		// at a time from the front.
		if (excedent > 0) {
			for (int i = 0; i < excedent; i++) {
				Entity removedEntity = decorations.removeIndex(0);
				EntityComponents entityComponents = factory.get(removedEntity);
				// A decoration whose component is disabled is dropped from the list without
				// fading.
				if (entityComponents.decorationComponent.enabled) {
					Transition<Color> transition = entityComponents.decorationComponent.transition;
					// The transition starts from white and then runs toward fadedValue over
					// timeToFade.
					transition.start(Color.WHITE);
					transition.startWithFloatArray(timeToFade, fadedValue);
					decorationsFading.add(removedEntity);
				}
			}
		}
	}

	class EntityComponents {
		DecorationLeftOverComponent decorationComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.decorationComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.decorationComponent = DecorationLeftOverComponent.get(e);
		}
	}

	final private Factory factory = new Factory();

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		factory.add(e);
		decorations.add(e);
	}

	@Override
	protected void disabled(Entity e) {
		decorations.removeValue(e, true);
		decorationsFading.removeValue(e, true);
		factory.remove(e);
		super.disabled(e);
	}

}
