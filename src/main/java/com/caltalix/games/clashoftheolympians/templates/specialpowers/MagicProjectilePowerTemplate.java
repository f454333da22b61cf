/*
 * Builds the entity for a magic projectile special power: a hierarchical spatial with local angle
 * -90, a script, an empty owner slot, a level-0 placeholder power, and a 1/32-scale animation
 * applied through AnimationTemplate with the inherited parameters map. When its script is enabled,
 * the entity's spatial is parented to the owner's spatial, so the effect moves with the owner. The
 * owner must be put into the OwnerComponent before the script is enabled, because enabled reads
 * the owner's SpatialComponent.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;

public class MagicProjectilePowerTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {

		// The spatial starts detached at the origin; its real parent is known only once the owner
		// is assigned, so it is set in the script.
		SpatialHierarchicalImpl spatialHierarchicalImpl = new SpatialHierarchicalImpl(new SpatialImpl(0, 0), 0, 0, 0, 0, -90);

		entity.addComponent(new SpatialComponent(spatialHierarchicalImpl));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new MagicProjectileScript())));
		// The owner is left null here and has to be filled in after creation, before enabled runs.
		entity.addComponent(new OwnerComponent(null));
		entity.addComponent(new SpecialPowerComponent(new SpecialPower(SpecialPower.Power.None, 0)));

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		parameters.put("animations", new String[] { "MagicProjectileAnimation" });
		parameters.put("scale", 1f / 32f);

		animationTemplate.apply(entity, parameters);

		entity.addComponent(new PreviousStateSpatialComponent());

	}

	static class MagicProjectileScript extends ScriptJavaImpl {

		@Override
		public void enabled(World world, Entity e) {
			OwnerComponent ownerComponent = OwnerComponent.get(e);
			Entity owner = ownerComponent.getOwner();
			Spatial ownerSpatial = SpatialComponent.get(owner).getSpatial();

			// attach the projectile effect to its owner
			SpatialHierarchicalImpl spatialHierarchicalImpl = (SpatialHierarchicalImpl) SpatialComponent.get(e).getSpatial();
			// Parent, angle and position are all set again on each enable, so values from an
			// earlier activation do not carry over to the new owner.
			spatialHierarchicalImpl.setParent(ownerSpatial);
			spatialHierarchicalImpl.setLocalAngle(-90);
			spatialHierarchicalImpl.setLocalPosition(0, 0);
		}

	}

}
