/*
 * Adds delayed talking to the ViejoTemplate character: apply builds the entity through
 * ViejoTemplate and appends ViejoTalkingScript to the ScriptComponent it created. The script waits
 * zeusSayDelay, switches from Idle to Talking for about zeusTalkingTime, then returns to Idle for
 * good. It does nothing once ViejoScript has set Shouting.
 */
package com.caltalix.games.clashoftheolympians.templates.temple;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.resources.ResourceManager;

public class ViejoNormalTemplate extends EntityTemplateImpl{
	BodyBuilder bodyBuilder;
	Injector injector;
	ResourceManager<String> resourceManager;

	
	public static class ViejoTalkingScript extends ScriptJavaImpl{

		private SpatialComponent spatialComponent;
		private AnimationComponent animationComponent;
		
		Injector injector;
		EntityFactory entityFactory;
		
		private float textDelayTime;
		private float sayTime;
		
		@Override
		public void enabled(World world, Entity e) {
			spatialComponent = SpatialComponent.get(e);
			animationComponent = AnimationComponent.get(e);
			
			spatialComponent.getSpatial().setPosition(2f, 10.25f);
			animationComponent.setCurrentAnimation(ViejoTemplate.Idle);
			
			// Copied from the statics on each enable, so changing them affects only scripts
			// enabled afterwards.
			textDelayTime = zeusSayDelay;
			sayTime = zeusTalkingTime;
		}
		
		@Override
		public void update(World world, Entity e) {
			int currentAnimationIndex = animationComponent.getCurrentAnimationIndex();
			
			if(currentAnimationIndex==ViejoTemplate.Shouting)
				return;
			
			textDelayTime -= GlobalTime.getDelta();
			
			if(textDelayTime>0)
				return;
			
			// With the defaults, talking starts on the first update at or after 2 time units and
			// stops roughly 6 later. Once sayTime is negative, this branch only switches back to
			// Idle, restarting that animation once.
			if(sayTime<0){
				if(currentAnimationIndex==ViejoTemplate.Idle)
					return;
				animationComponent.setCurrentAnimation(ViejoTemplate.Idle);
				animationComponent.getCurrentAnimation().restart();
				return;
			}
			
			if(currentAnimationIndex==ViejoTemplate.Idle){
				animationComponent.setCurrentAnimation(ViejoTemplate.Talking);
			}
			
			sayTime -= GlobalTime.getDelta();

		}

	}
	static float zeusSayDelay = 2f;
	static float zeusTalkingTime = 6f;
	
	@Override
	public void apply(Entity entity) {
		ViejoTemplate viejoTemplate = injector.getInstance(ViejoTemplate.class);
		
		viejoTemplate.apply(entity, parameters);
		
		// Relies on ViejoTemplate having added a ScriptComponent, so the talking script runs
		// alongside ViejoScript.
		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		
		scriptComponent.getScripts().add(injector.injectMembers(new ViejoTalkingScript()));
	}
}
