// Stand-in for the unavailable caltalix commons-artemis library: a template whose apply(entity) reads the given parameters through its own `parameters`.
package com.caltalix.commons.artemis.templates;

import com.artemis.Entity;
import com.caltalix.componentsengine.utils.Parameters;

public abstract class EntityTemplateImpl implements EntityTemplate {

	/**
	 * The parameters of the current apply: values put here shadow the given ones without changing
	 * them, and are dropped when the next apply starts.
	 */
	protected final ParametersDelegateImpl parameters = new ParametersDelegateImpl();

	@Override
	public void apply(Entity entity, Parameters parameters) {
		this.parameters.setParameters(parameters);
		apply(entity);
	}

	public abstract void apply(Entity entity);

}
