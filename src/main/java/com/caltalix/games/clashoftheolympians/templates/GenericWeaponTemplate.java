/*
 * Sets up the parts every weapon entity shares: a hierarchical spatial, empty owner, weapon and
 * controller components, and a script that attaches the weapon to its owner. Apply leaves the
 * owner and weapon null, so both must be set before the entity is enabled. On enable, the script
 * makes the owner's spatial the parent of the weapon's spatial, offset vertically by the weapon's
 * offsetY. The other weapon templates call this one first and then add their own scripts to its
 * ScriptComponent.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.resources.ResourceManager;

public class GenericWeaponTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;

	Injector injector;

	ResourceManager<String> resourceManager;
	
	static final float defaultOffsetY;
	
	static {
		defaultOffsetY = 0f;
	}

	@Override
	public void apply(final Entity entity) {

		// This parent sits at the origin so the hierarchical spatial can be built before the real
		// owner is known; enabled replaces it.
		Spatial ownerSpatial = new SpatialImpl(0, 0);

		// The position and angle set just below come from that origin parent, so the weapon starts
		// at (0, 0) with angle 0.
		SpatialHierarchicalImpl spatialHierarchicalImpl = new SpatialHierarchicalImpl(ownerSpatial, 1f, 1f, 0f, 0, 0);
		spatialHierarchicalImpl.setPosition(ownerSpatial.getX(), ownerSpatial.getY());
		spatialHierarchicalImpl.setAngle(ownerSpatial.getAngle());

		entity.addComponent(new OwnerComponent(null));
		entity.addComponent(new SpatialComponent(spatialHierarchicalImpl));
		entity.addComponent(new WeaponComponent(null));
		entity.addComponent(new ControllerComponent(null));

		entity.addComponent(new ScriptComponent(injector.injectMembers(new GenericWeaponScript())));
	}

	static class GenericWeaponScript extends ScriptJavaImpl {
		
		private OwnerComponent ownerComponent;
		private SpatialComponent spatialComponent;
		private WeaponComponent weaponComponent;
		
		/**
		 * Caches the three components once when the entity is added, so enabled can use them
		 * without further lookups.
		 */
		@Override
		public void added(World world, Entity e) {
			ownerComponent = OwnerComponent.get(e);
			spatialComponent = SpatialComponent.get(e);
			weaponComponent = WeaponComponent.get(e);
		}
		
		/**
		 * Each enable reparents the weapon to whatever owner is set at that moment, so the owner
		 * must already be set and carry a SpatialComponent.
		 */
		@Override
		public void enabled(World world, Entity e) {
			Entity owner = ownerComponent.getOwner();
			SpatialComponent ownerSpatialComponent = SpatialComponent.get(owner);
			Spatial ownerSpatial = ownerSpatialComponent.getSpatial();
			// The cast holds because apply stores a SpatialHierarchicalImpl in this component.
			SpatialHierarchicalImpl spatialHierarchicalImpl = (SpatialHierarchicalImpl) spatialComponent.getSpatial();
			spatialHierarchicalImpl.setParent(ownerSpatial);
			float offsetY = weaponComponent.weapon.offsetY;
			// The position is local to the owner's spatial. For example, an offsetY of 0.5 keeps
			// the weapon 0.5 units from the owner's origin along its y axis, wherever the owner
			// moves.
			spatialHierarchicalImpl.setLocalPosition(0f, offsetY);
		}
		
	}

}
