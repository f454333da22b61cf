// Stand-in for the unavailable caltalix commons-gdx-artemis library: which template (and parameters) to make an entity from.
package com.caltalix.commons.gdx.artemis;

import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.componentsengine.utils.Parameters;
import com.caltalix.componentsengine.utils.ParametersWrapper;

public class InstantiationValues {

	public final Class<? extends EntityTemplate> templateClass;
	public final Parameters parameters = new ParametersWrapper();

	public InstantiationValues(Class<? extends EntityTemplate> templateClass) {
		this.templateClass = templateClass;
	}

}
