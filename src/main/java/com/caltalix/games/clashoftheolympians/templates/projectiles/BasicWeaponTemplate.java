/*
 * Defines a weapon entity and the script that fires attacks from it. The template sets up
 * placeholder owner, weapon and controller components and a child spatial attached to a dummy
 * parent. When the entity is enabled, the script reattaches that spatial to the real owner. Each
 * update the script recharges the weapon and, when the controller asks to fire, takes an attack
 * from the entity store. It hands that attack this weapon's creep values, puts it at the weapon's
 * position and, if the attack can move, gives it a velocity aimed by the controller.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Movement;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;

public class BasicWeaponTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {
		// A temporary parent spatial; enabled replaces it with the owner's spatial.
		Spatial ownerSpatial =
				new SpatialImpl( 0f, 0f );

		Spatial spatial = new SpatialHierarchicalImpl( ownerSpatial, 1f, 1f, 0f, 0f, 0f );

		spatial.setPosition( ownerSpatial.getX(), ownerSpatial.getY() );
		spatial.setAngle( ownerSpatial.getAngle() );

		entity.addComponent( new CreepDataComponent() );
		// Owner, weapon and controller start as null and must be set before enabled and update
		// run, since both read them without checks.
		entity.addComponent( new OwnerComponent( null ) );
		entity.addComponent( new SpatialComponent( spatial ) );
		entity.addComponent( new WeaponComponent( null ) );
		entity.addComponent( new ControllerComponent( null ) );

		entity.addComponent( new ScriptComponent(injector
				.injectMembers( new BasicWeaponScript() ) ) );
	}

	public static class BasicWeaponScript extends ScriptJavaImpl {

		private OwnerComponent ownerComponent;

		private SpatialComponent spatialComponent;
		private WeaponComponent weaponComponent;
		private CreepDataComponent creepDataComponent;
		private ControllerComponent controllerComponent;

		EntityStores entityStores;

		/**
		 * Reused for every shot so that no new Vector2 is created on each fire.
		 */
		private final Vector2 projectilePower = new Vector2();

		@Override
		public void added( World world, Entity e ) {
			ownerComponent = OwnerComponent.get( e );

			spatialComponent = SpatialComponent.get( e );
			weaponComponent = WeaponComponent.get( e );
			creepDataComponent = CreepDataComponent.get( e );

			controllerComponent = ControllerComponent.get( e );
		}
		
		@Override
		public void enabled(World world, Entity e) {
			Entity owner = ownerComponent.getOwner();
			Spatial ownerSpatial = SpatialComponent.get( owner ).getSpatial();
			
			SpatialHierarchicalImpl spatial = (SpatialHierarchicalImpl) spatialComponent.getSpatial();
			spatial.setParent(ownerSpatial);
			spatial.setLocalPosition(0f, weaponComponent.weapon.offsetY);
		}
		
		@Override
		public void update( World world, Entity e ) {
			super.update( world, e );

			Weapon weapon = weaponComponent.weapon;
			Controller controller = controllerComponent.controller;
			
			// Zero charges disables firing; a negative count never reaches zero because charges
			// only decrements when positive, so it fires without limit.
			if (weapon.charges == 0)
				return;

			// Charge grows by rate times frame time; for example, rate 2 and delta 0.1 add 0.2 per
			// frame, ready after five frames.
			weapon.currentCharge += weapon.rechargeRate * GlobalTime.getDelta();
			// With a rechargeRate of zero or less the charge check is skipped, so the weapon may
			// fire on every frame.
			if (weapon.currentCharge < 1f && weapon.rechargeRate > 0)
				return;

			boolean fire = controller.fire;
			if (fire) {
				// Reset only when firing, so charge keeps accumulating past 1 while the controller
				// is idle.
				weapon.currentCharge = 0f;
				if (weapon.charges > 0)
					weapon.charges --;

				Entity attack = entityStores.get( weapon.instantiationValues.templateClass ).get();

				// Assigns the same creepValues object, so the attack and weapon share it rather
				// than holding copies.
				CreepDataComponent.get( attack ).creepValues = creepDataComponent.creepValues;

				Spatial attackSpatial = SpatialComponent.get( attack ).getSpatial();

				Spatial weaponSpatial = spatialComponent.getSpatial();
				attackSpatial.setPosition( weaponSpatial.getX(), weaponSpatial.getY() );

				// Attacks without movement, such as BasicAttackTemplate's, are only positioned.
				MovementComponent movementComponent = MovementComponent.get( attack );
				if ( movementComponent != null ) {
					Movement movement = movementComponent.getMovement();
					
					// Power along x is rotated by controller.angle in degrees; minPower 10 at
					// angle 90 gives velocity (0, 10).
					projectilePower.set( weapon.minPower, 0 );
					projectilePower.rotate(controller.angle);

					movement.setLinearVelocity( projectilePower.x, projectilePower.y );
				}
			}
		}

	}
}
