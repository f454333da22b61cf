/*
 * Creates a timer entity at a given spatial. Once the timer's delay runs out, it takes an
 * explosion entity from the entity store, restarts the explosion's animation, moves it to the
 * timer's position and deletes the timer. The delay is kept as a FloatValue in the properties
 * component, and the script counts it down in place on each update.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PropertiesComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.values.FloatValue;

public class HadesDelayedExplosionTemplate extends EntityTemplateImpl {

	/**
	 * This key stores and retrieves the remaining delay in the properties component.
	 */
	static final String Delay = "Delay";

	Injector injector;

	@Override
	public void apply(Entity entity) {

		Spatial spatial = (Spatial) parameters.get("spatial");
		Float delay = (Float) parameters.get("delay");

		PropertiesComponent propertiesComponent = new PropertiesComponent();
		propertiesComponent.put(Delay, new FloatValue(delay));

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(propertiesComponent);
		entity.addComponent(new ScriptComponent(injector.injectMembers(new HadesDelayedExplosionScript())));
	}

	static class HadesDelayedExplosionScript extends ScriptJavaImpl {

		FloatValue delay;
		EntityStores entityStores;
		Injector injector;
		PropertiesComponent propertiesComponent;
		SpatialComponent spatialComponent;

		@Override
		public void enabled(World world, Entity e) {
			propertiesComponent = PropertiesComponent.get(e);
			spatialComponent = SpatialComponent.get(e);

			// This is the same FloatValue object held by the properties component, so decrementing
			// it changes the stored property.
			delay = (FloatValue) propertiesComponent.get(Delay);
		}

		@Override
		public void update(World world, Entity e) {
			// For example, a delay of 0.5 with 1/60 s frames reaches zero after about 30 updates.
			delay.value -= GlobalTime.getDelta();

			if (delay.value <= 0) {
				// The explosion's animation is restarted so it plays from its beginning at the new
				// position.
				Entity explosion = entityStores.get(HadesTargetTemplate.HadesTargetExplosionTemplate.class).get();

				Spatial explosionSpatial = SpatialComponent.get(explosion).getSpatial();
				Spatial spatial = spatialComponent.getSpatial();
				
				AnimationComponent.get(explosion).getCurrentAnimation().restart();				
				explosionSpatial.setPosition(spatial.getX(), spatial.getY());

				// Deleting the timer ensures the explosion is triggered only once.
				e.delete();
			}
		}
	}

}
