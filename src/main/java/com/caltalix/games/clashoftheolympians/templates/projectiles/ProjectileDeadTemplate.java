/*
 * Creates a leftover sprite tied to an owner entity and keeps its color in step with that owner.
 * apply adds an OwnerComponent with no owner yet and the dead-projectile script, then applies
 * StaticSpriteTemplate with frustum culling off. It wraps the sprite color in a fade transition
 * held by DecorationLeftOverComponent. The owner must be set before the script is enabled, because
 * enabled reads the owner's color, physics body and health; while the owner's body is not static,
 * update copies the owner's color onto the sprite once its health is empty and the fade is idle.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialPhysicsImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.ColorComponent;
import com.caltalix.games.clashoftheolympians.components.DecorationLeftOverComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.resources.ResourceManager;

public class ProjectileDeadTemplate extends EntityTemplateImpl {

	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {
		// The physics spatial is created with a null body and a size of 1 by 1.
		Spatial spatial = SpatialHierarchicalImpl.hierarchicalWithParent(new SpatialPhysicsImpl(null, 1f, 1f), false);

		// The owner starts as null, so the caller must set it between apply and the script being
		// enabled.
		entity.addComponent(new OwnerComponent(null));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new ProjectileDeadScript())));

		// avoid frustrum culling
		parameters.put("withFrustrum", false);

		EntityTemplate staticSpriteTemplate = injector.getInstance(StaticSpriteTemplate.class);

		parameters.put("spatial", spatial);
		parameters.put("scale", 1f / 32f);

		staticSpriteTemplate.apply(entity, parameters);

		Color color = SpriteComponent.get(entity).getColor();
		// The transition is built on the sprite's color object; the script points it at that same
		// object again when enabled.
		Transition<Color> transition = Transitions.transition(color, LibgdxConverters.colorOpacityConverter).build();

		entity.addComponent(new DecorationLeftOverComponent(transition));
	}

	public static class ProjectileDeadScript extends ScriptJavaImpl {

		final static Color fadedColor = new Color(1f, 1f, 1f, 0f);

		DecorationLeftOverComponent decorationLeftOverComponent;
		ColorComponent ownerColorComponent;
		SpriteComponent spriteComponent;
		HealthComponent healthComponent;
		boolean updateColorFromOwner;

		final Transition<Color> cacheColorTransition = Transitions.transition(LibgdxConverters.colorOpacityConverter);

		final Color fakeColorForDecorationComponent = new Color();

		@Override
		public void enabled(World world, Entity e) {
			Color color = SpriteComponent.get(e).getColor();
			// The sprite color is reset to opaque white on every enable, undoing any fade left
			// from before.
			color.set(Color.WHITE);
			OwnerComponent ownerComponent = OwnerComponent.get(e);
			Entity owner = ownerComponent.getOwner();
			ownerColorComponent = ColorComponent.get(owner);
			spriteComponent = SpriteComponent.get(e);

			PhysicsComponent physicsComponent = PhysicsComponent.get(owner);
			Body body = physicsComponent.getBody();

			// Owner color syncing is turned on only when the owner's body is not static.
			updateColorFromOwner = !(body.getType() == BodyDef.BodyType.StaticBody);
			decorationLeftOverComponent = DecorationLeftOverComponent.get(e);

			decorationLeftOverComponent.transition.setObject(color);
			// The decoration starts enabled; update clears the flag only when owner color syncing
			// takes over.
			decorationLeftOverComponent.enabled = true;

			healthComponent = HealthComponent.get(owner);
		}

		@Override
		public void update(World world, Entity e) {

			if (updateColorFromOwner) {
				// The owner color is copied only while the fade is not running, either not yet
				// started or finished, so both never write the same Color in one frame, and only
				// once the owner's health is empty.
				if (!(decorationLeftOverComponent.transition.isStarted()) || decorationLeftOverComponent.transition.isFinished()) {
					if (healthComponent.health.isEmpty()) {
						// The flag is cleared and the color re-copied on every later update while
						// these conditions hold, so the sprite keeps following the owner's color.
						decorationLeftOverComponent.enabled = false;
						Color ownerColor = ownerColorComponent.getColor();
						spriteComponent.getColor().set(ownerColor);
					}
				}
			}
		}
	}
}
