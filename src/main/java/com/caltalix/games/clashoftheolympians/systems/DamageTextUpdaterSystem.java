/*
 * Keeps each label's TextComponent in the factory's map, from enable to disable. Each pass
 * computes one alpha step from the frame delta and applies it to every live label, moving the
 * label up and clamping alpha at 0. A label that reaches 0 is removed from the spawner's count
 * first, then freed to its StoreComponent's store if it has one, or deleted otherwise.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.components.TextComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.components.DamageTextComponent;
import com.caltalix.games.clashoftheolympians.templates.DamageTextTemplate;

/**
 * Floats each damage label up and fades it out over DamageTextTemplate.DURATION; a label that has
 * faded is given back to its store and dropped from the spawner's count of live labels.
 */
public class DamageTextUpdaterSystem extends EntitySystem {

	/**
	 * Looked up in initialize; if the world has no such system this stays null and the count
	 * update is skipped.
	 */
	private DamageTextSpawnerSystem damageTextSpawnerSystem;

	public DamageTextUpdaterSystem() {
		super(DamageTextComponent.class, TextComponent.class);
	}

	@Override
	protected void initialize() {
		super.initialize();
		damageTextSpawnerSystem = world.getSystem(DamageTextSpawnerSystem.class);
	}

	class EntityComponents {
		TextComponent textComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.textComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.textComponent = TextComponent.get(e);
		}
	}

	final private Factory factory = new Factory();

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		factory.add(e);
	}

	@Override
	protected void disabled(Entity e) {
		factory.remove(e);
		super.disabled(e);
	}

	@Override
	protected void processEntities() {
		float delta = GlobalTime.getDelta();
		// The spawner puts alpha back to 1 when it reuses a label, so alpha also tells the label's
		// age: it reaches 0 after DURATION seconds.
		float alphaStep = DamageTextTemplate.ALPHA_DELTA * delta / DamageTextTemplate.DURATION;
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {
			Entity e = allTheEntityComponents.getKey(entityIndex);
			TextComponent textComponent = allTheEntityComponents.get(entityIndex).textComponent;
			// A label already at alpha 0 is neither moved nor removed from the count a second
			// time.
			if (textComponent.color.a <= 0f)
				continue;
			textComponent.y += DamageTextTemplate.VERTICAL_SPEED * delta;
			// Math.max stops alpha at exactly 0 instead of going negative; for example, alpha 0.02
			// minus a step of 0.05 becomes 0 rather than -0.03, so the check just below frees the
			// label on this same pass.
			textComponent.color.a = Math.max(0f, textComponent.color.a - alphaStep);
			if (textComponent.color.a > 0f)
				continue;
			// The spawner is told before the entity is freed or deleted.
			if (damageTextSpawnerSystem != null)
				damageTextSpawnerSystem.removeText(e);
			// An entity from a store goes back to that store for reuse; only an entity without a
			// StoreComponent is deleted.
			StoreComponent storeComponent = StoreComponent.get(e);
			if (storeComponent != null)
				storeComponent.store.free(e);
			else
				e.delete();
		}
	}

	@Override
	protected boolean checkProcessing() {
		// Returning true makes processEntities run on every pass, even when no label is live.
		return true;
	}
}
