// Stand-in for the unavailable caltalix commons-artemis library: a pool of entities made from one template, handed out enabled and given back disabled.
package com.caltalix.commons.artemis.utils;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.gdx.artemis.stores.TemplateStoreFactory;

public class EntityStore {

	private final TemplateStoreFactory factory;
	private final Array<Entity> available = new Array<Entity>(false, 16);
	private final Array<Entity> freed = new Array<Entity>(false, 16);
	private final ObjectSet<Entity> notInUse = new ObjectSet<Entity>();
	private int size;

	public EntityStore(TemplateStoreFactory factory) {
		this.factory = factory;
	}

	/**
	 * Makes count more entities now, so get() does not have to build them during play.
	 */
	public void preCreate(int count) {
		for (int i = 0; i < count; i++) {
			Entity e = create();
			available.add(e);
			notInUse.add(e);
		}
	}

	private Entity create() {
		Entity e = factory.createObject();
		if (StoreComponent.get(e) == null)
			e.addComponent(new StoreComponent(this));
		e.disable();
		size++;
		return e;
	}

	/**
	 * An entity of the store, enabled; a new one is made when none is available.
	 */
	public Entity get() {
		Entity e = available.size > 0 ? available.pop() : create();
		notInUse.remove(e);
		e.enable();
		return e;
	}

	/**
	 * Disables the entity; it can be handed out again after the next refresh, once its systems
	 * have been told. Freeing an entity already given back does nothing.
	 */
	public void free(Entity e) {
		if (!notInUse.add(e))
			return;
		e.disable();
		freed.add(e);
	}

	/**
	 * Makes the entities freed since the last refresh available again.
	 */
	public void refresh() {
		available.addAll(freed);
		freed.clear();
	}

	/**
	 * How many entities the store has made.
	 */
	public int size() {
		return size;
	}

	/**
	 * Gives the entity back to its store, or deletes it when it came from none.
	 */
	public static void freeOrDelete(Entity e) {
		StoreComponent storeComponent = StoreComponent.get(e);
		if (storeComponent != null)
			storeComponent.store.free(e);
		else
			e.delete();
	}

}
