// Stand-in for the unavailable caltalix commons-gdx-artemis library: makes the entities of a store from a template (given, or built by the injector from its class).
package com.caltalix.commons.gdx.artemis.stores;

import com.artemis.Entity;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.reflection.Injector;

public class TemplateStoreFactory {

	Injector injector;
	EntityFactory entityFactory;

	private final Class<? extends EntityTemplate> templateClass;
	private EntityTemplate template;

	public TemplateStoreFactory(Class<? extends EntityTemplate> templateClass) {
		this.templateClass = templateClass;
	}

	public TemplateStoreFactory(EntityTemplate template) {
		this.templateClass = template.getClass();
		this.template = template;
	}

	/**
	 * The key of the store when none is given: the template class.
	 */
	public Class<? extends EntityTemplate> getTemplateClass() {
		return templateClass;
	}

	public Entity createObject() {
		if (template == null)
			template = injector.getInstance(templateClass);
		return entityFactory.instantiate(template);
	}

}
