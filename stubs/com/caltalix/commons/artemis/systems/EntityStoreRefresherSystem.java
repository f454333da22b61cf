// Stand-in for the unavailable caltalix commons-artemis library: once per update, makes the entities freed into the stores available again.
package com.caltalix.commons.artemis.systems;

import com.artemis.World;
import com.caltalix.commons.artemis.WorldSystemImpl;
import com.caltalix.commons.artemis.utils.EntityStore;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.componentsengine.utils.RandomAccessWithKey;

public class EntityStoreRefresherSystem extends WorldSystemImpl {

	EntityStores entityStores;

	@Override
	public void process(World world) {
		RandomAccessWithKey<Object, EntityStore> stores = entityStores.getEntityStores();
		for (int i = 0; i < stores.size(); i++)
			stores.get(i).refresh();
	}

}
