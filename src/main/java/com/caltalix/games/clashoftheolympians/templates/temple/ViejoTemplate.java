/*
 * Builds the character shown above the temple and switches it to a shouting pose when the temple's
 * health runs out. apply needs a "temple" entity in the parameters, attaches ViejoScript and a
 * spatial, then adds three animations, layer and scale and hands the entity to AnimationTemplate.
 * ViejoScript starts in Idle at (2, 10.25). On the first update that finds the temple's health
 * empty, it moves to (2.2, 8.6) and sets Shouting, after which it makes no more changes.
 */
package com.caltalix.games.clashoftheolympians.templates.temple;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class ViejoTemplate extends EntityTemplateImpl{
	
	public static class ViejoScript extends ScriptJavaImpl{

		private HealthComponent templeHealthComponent;
		private SpatialComponent spatialComponent;
		private AnimationComponent animationComponent;
		

		private Entity temple;
		Injector injector;
		EntityFactory entityFactory;
		
		public ViejoScript(Entity temple) {
			this.temple = temple;
		}
		
		@Override
		public void enabled(World world, Entity e) {
			spatialComponent = SpatialComponent.get(e);
			animationComponent = AnimationComponent.get(e);
			
			spatialComponent.getSpatial().setPosition(2f, 10.25f);
			
			templeHealthComponent = HealthComponent.get(temple);
			animationComponent.setCurrentAnimation(Idle);
		}
		
		@Override
		public void update(World world, Entity e) {
			int currentAnimationIndex = animationComponent.getCurrentAnimationIndex();
			
			if(currentAnimationIndex==Shouting)
				return;
			
			// Polls the temple's health on each update; nothing changes while any health remains.
			if(!templeHealthComponent.health.isEmpty())
				return;
			
			spatialComponent.getSpatial().setPosition(2.2f, 8.6f);
			animationComponent.setCurrentAnimation(Shouting);
		}
	}
	
	BodyBuilder bodyBuilder;
	Injector injector;
	ResourceManager<String> resourceManager;
	
	/**
	 * These index into the animations array below, so the array's order must stay in step with
	 * them.
	 */
	public static final int Idle = 0;
	public static final int Talking = 1;
	public static final int Shouting = 2;
	
	private static final String[] animations = new String[]{"ViejoIdleAnimation", "ViejoTalkingAnimation", "ViejoShoutingAnimation"};
	
	
	@Override
	public void apply(Entity entity) {
		Entity temple = (Entity) parameters.get("temple");
		
		entity.addComponent(new ScriptComponent(injector.injectMembers(new ViejoScript(temple))));
		// Starting position only; ViejoScript moves the entity to (2, 10.25) when enabled.
		entity.addComponent(new SpatialComponent(new SpatialImpl(0, 0)));
		
		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);
		// Written into the parameters object that is then passed to AnimationTemplate along with
		// whatever the caller supplied.
		parameters.put("animations", animations);
		parameters.put("layer", -14);
		parameters.put("scale", 1f/32f);
		animationTemplate.apply(entity, parameters);
	}
}
