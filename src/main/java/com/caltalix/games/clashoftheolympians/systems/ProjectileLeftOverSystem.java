/*
 * Handles projectile left overs that touch something. For each cached entity in contact, the
 * projectile body is stopped at the first contact's recorded position. If the other body belongs
 * to a non-ghost entity, a hit on a shield fixture spawns a deflected projectile that spins back
 * and plays a deflect sound. Any other hit spawns a left over from the template in the component's
 * instantiation values. That left over is attached to the hit body, given the projectile's angle,
 * nudged randomly when the target is static, owned by the target and drawn one sublayer above it,
 * with a ground or flesh sound. The sounds are loaded in initialize.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.ParametersDelegateImpl;
import com.caltalix.commons.artemis.utils.EntityStore;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.ProjectileLeftOverComponent;
import com.caltalix.games.clashoftheolympians.templates.projectiles.DeflectedProjectileTemplate;
import com.caltalix.resources.ResourceManager;

public class ProjectileLeftOverSystem extends EntitySystem {

	EntityFactory entityFactory;

	EntityStores entityStores;

	Injector injector;

	AudioPlayer audioPlayer;

	Sound deflectSound;

	Sound piercingHitGroundSound;

	Sound piercingHitFleshSound;

	ResourceManager<String> resourceManager;

	public ProjectileLeftOverSystem() {
		super(ProjectileLeftOverComponent.class);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// resourceManager must be set before initialize runs, because the three sounds are fetched
		// here.
		piercingHitGroundSound = resourceManager.getResourceValue("PiercingHitGroundSound");
		piercingHitFleshSound = resourceManager.getResourceValue("PiercingHitFleshSound");
		deflectSound = resourceManager.getResourceValue("ProjectileDeflectSound");
	}

	/**
	 * Cached component references for one entity, filled by Factory.load and nulled by
	 * Factory.free.
	 */
	class EntityComponents {
		SpatialComponent spatialComponent;
		PhysicsComponent physicsComponent;
		ProjectileLeftOverComponent projectileLeftOverComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.spatialComponent = null;
			entityComponent.physicsComponent = null;
			entityComponent.projectileLeftOverComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.spatialComponent = SpatialComponent.get(e);
			entityComponent.physicsComponent = PhysicsComponent.get(e);
			entityComponent.projectileLeftOverComponent = ProjectileLeftOverComponent.get(e);
		}
	}

	final private Factory factory = new Factory();

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		factory.add(e);
	}

	@Override
	protected void disabled(Entity e) {
		super.disabled(e);
		factory.remove(e);
	}

	/**
	 * Scratch vector reused for every static-body hit, so no vector is allocated per hit.
	 */
	final Vector2 direction = new Vector2();
	final ParametersDelegateImpl parameters = new ParametersDelegateImpl();

	@Override
	protected void processEntities() {
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {
			EntityComponents entityComponents = allTheEntityComponents.get(entityIndex);

			PhysicsComponent physicsComponent = entityComponents.physicsComponent;
			ProjectileLeftOverComponent projectileLeftOverComponent = entityComponents.projectileLeftOverComponent;
			SpatialComponent spatialComponent = entityComponents.spatialComponent;
			Contacts contacts = physicsComponent.getContact();

			if (contacts.isInContact()) {

				// Only the first contact is handled, even when several are present.
				Contacts.Contact contact = contacts.getContact(0);
				Vector2 myBodyPosition = contact.getMyBodyPosition();

				Body body = contact.getMyFixture().getBody();
				// Moves the body to the recorded contact position, keeping its angle, and zeroes
				// its velocity so it stops there.
				body.setTransform(myBodyPosition.x, myBodyPosition.y, body.getAngle());
				body.setLinearVelocity(0, 0);

				Fixture otherFixture = contact.getOtherFixture();
				Body targetBody = otherFixture.getBody();
				// Body user data is cast to Entity. A body without user data gives null and is
				// skipped; user data of another type would throw ClassCastException.
				Entity target = (Entity) targetBody.getUserData();

				// By this point the projectile body has already been stopped, even if the target
				// turns out to be skipped.
				if (target == null)
					continue;

				GhostComponent ghostComponent = GhostComponent.get(target);
				// Targets with a GhostComponent get neither a deflection nor a left over.
				if (ghostComponent != null)
					continue;

				Spatial spatial = spatialComponent.getSpatial();

				// The fixture that was hit decides the path: a shield fixture deflects, anything
				// else takes the left over.
				if (HitAreaData.isShield(otherFixture)) {
					
					final Entity deflectedProjectile = entityStores.get(DeflectedProjectileTemplate.class).get();

					MovementComponent movementComponent = MovementComponent.get(deflectedProjectile);
					// The deflected projectile gets the same fixed velocity and spin whatever
					// direction the projectile came from.
					movementComponent.getMovement().setLinearVelocity(-3f, -2f);
					movementComponent.getMovement().setAngularVelocity(720f);

					Spatial deflectedProjectileSpatial = SpatialComponent.get(deflectedProjectile).getSpatial();
					// The deflected projectile starts where the projectile's spatial is.
					deflectedProjectileSpatial.setPosition(spatial.getX(), spatial.getY());

					audioPlayer.play(deflectSound);

				} else {

					// the left over sticks to the hit body
					InstantiationValues instantiationValues = projectileLeftOverComponent.instantiationValues;
					// The store is picked by the template class held in the left over component,
					// so different projectiles can leave different left overs.
					EntityStore entityStore = entityStores.get(instantiationValues.templateClass);

					final Entity projectileLeftOver = entityStore.get();

					// The template's spatial must be a SpatialHierarchicalImpl whose parent is a
					// SpatialPhysicsImpl, otherwise these casts throw.
					SpatialHierarchicalImpl projectileSpatial = (SpatialHierarchicalImpl) SpatialComponent.get(projectileLeftOver).getSpatial();
					SpatialPhysicsImpl parent = (SpatialPhysicsImpl) projectileSpatial.getParent();
					// Binding the parent to the target's body makes the left over move with
					// whatever it hit.
					parent.setBody(targetBody);
					parent.setSize(1f, 1f);

					projectileSpatial.setPosition(myBodyPosition.x, myBodyPosition.y);
					projectileSpatial.setAngle(spatial.getAngle());

					// On a static body, the left over is pushed along its own angle by a random 0
					// to 0.2. With angle 90 and a roll of 0.1, (1, 0) rotates to (0, 1), so y
					// grows by 0.1.
					if (targetBody.getType() == BodyDef.BodyType.StaticBody) {
						direction.set(1, 0);
						direction.rotate(projectileSpatial.getAngle());
						direction.scl(MathUtils.random(0f, 0.2f));
						projectileSpatial.setPosition(projectileSpatial.getX() + direction.x, projectileSpatial.getY() + direction.y);
						audioPlayer.play(piercingHitGroundSound);
					} else {
						audioPlayer.play(piercingHitFleshSound);
					}

					// The adjusted spatial is written back into the left over's component.
					SpatialComponent.get(projectileLeftOver).setSpatial(projectileSpatial);

					OwnerComponent.get(projectileLeftOver).setOwner(target);

					RenderableComponent ownerRenderableComponent = RenderableComponent.get(target);
					RenderableComponent renderableComponent = RenderableComponent.get(projectileLeftOver);

					renderableComponent.renderable.setLayer(ownerRenderableComponent.renderable.getLayer());
					// Same layer as the target, one sublayer higher, so the left over is ordered
					// just above it.
					renderableComponent.renderable.setSubLayer(ownerRenderableComponent.renderable.getSubLayer() + 1);
				}

			}

		}
	}

	@Override
	protected boolean checkProcessing() {
		// Always true, so contacts are checked every frame.
		return true;
	}

}
