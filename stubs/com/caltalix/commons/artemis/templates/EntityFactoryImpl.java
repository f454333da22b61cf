// Stand-in for the unavailable caltalix commons-artemis library: creates an entity, applies the template and adds it to the world.
package com.caltalix.commons.artemis.templates;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.componentsengine.utils.Parameters;
import com.caltalix.componentsengine.utils.ParametersWrapper;

public class EntityFactoryImpl implements EntityFactory {

	private final World world;

	public EntityFactoryImpl(World world) {
		this.world = world;
	}

	@Override
	public Entity instantiate(EntityTemplate template) {
		return instantiate(template, new ParametersWrapper());
	}

	@Override
	public Entity instantiate(EntityTemplate template, Parameters parameters) {
		Entity entity = world.createEntity();
		template.apply(entity, parameters);
		entity.refresh();
		return entity;
	}

}
