/*
 * Creates an entity with a 1 by 1 spatial at the origin and an empty ScriptComponent, then builds
 * its animation with the shared AnimationTemplate from whatever parameters the caller already put
 * in the inherited map.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class OldHadesPartTemplate extends EntityTemplateImpl {
	
	BodyBuilder bodyBuilder;
	EntityStores entityStores;
	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		SpatialImpl spatial = new SpatialImpl(0, 0, 1, 1, 0);
		entity.addComponent(new ScriptComponent());
		entity.addComponent(new SpatialComponent(spatial));
		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		// Nothing is added to parameters here, so the caller must supply every key
		// AnimationTemplate reads, such as "animations".
		animationTemplate.apply(entity, parameters);
	}

}
