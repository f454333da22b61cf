// Stand-in for the unavailable caltalix commons-artemis library: something that fills an entity with components from parameters.
package com.caltalix.commons.artemis.templates;

import com.artemis.Entity;
import com.caltalix.componentsengine.utils.Parameters;

public interface EntityTemplate {

	void apply(Entity entity, Parameters parameters);

}
