// Stand-in for the unavailable caltalix commons-artemis library: a fluent builder that adds components and applies templates to a new entity.
package com.caltalix.commons.artemis;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.componentsengine.utils.Parameters;
import com.caltalix.componentsengine.utils.ParametersWrapper;

public class EntityBuilderNew {

	private final World world;
	private Entity entity;

	public EntityBuilderNew(World world) {
		this.world = world;
	}

	private Entity entity() {
		if (entity == null)
			entity = world.createEntity();
		return entity;
	}

	public EntityBuilderNew component(Component component) {
		entity().addComponent(component);
		return this;
	}

	public EntityBuilderNew template(EntityTemplate template) {
		return template(template, new ParametersWrapper());
	}

	public EntityBuilderNew template(EntityTemplate template, Parameters parameters) {
		template.apply(entity(), parameters);
		return this;
	}

	/**
	 * Adds the entity built so far to the world and starts a new one.
	 */
	public Entity build() {
		Entity e = entity();
		entity = null;
		e.refresh();
		return e;
	}

}
