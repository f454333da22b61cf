// Stand-in for the unavailable caltalix commons-artemis library: creates world entities from templates.
package com.caltalix.commons.artemis.templates;

import com.artemis.Entity;
import com.caltalix.componentsengine.utils.Parameters;

public interface EntityFactory {

	Entity instantiate(EntityTemplate template);

	Entity instantiate(EntityTemplate template, Parameters parameters);

}
