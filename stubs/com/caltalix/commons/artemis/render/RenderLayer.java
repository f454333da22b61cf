// Stand-in for the unavailable caltalix commons-artemis library: draws the entities whose layer falls in its range.
package com.caltalix.commons.artemis.render;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;

public interface RenderLayer {

	/**
	 * The entities come sorted by layer and sublayer, all visible; each layer draws only those in its
	 * own range.
	 */
	void render(Array<Entity> entities);

}
