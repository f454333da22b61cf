/*
 * Assembles Achilles' spear: sprite, layer, extra gravity and scripts are added here, and body
 * setup is delegated to ProjectileTemplate. apply() picks the spear sprite by weapon type and
 * builds a spatial from the sprite size. It writes collision bits, body center and spatial into
 * the shared parameters before running ProjectileTemplate on the same entity. After that it adds
 * the container, special power and air-shot components and appends the points and air-shot
 * scripts. When the spear is enabled, SpecialPowerSpawnerScript attaches a fire or lightning
 * effect entity that follows it.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.ContainerComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.components.AirShotBonusComponent;
import com.caltalix.games.clashoftheolympians.components.GravityComponent;
import com.caltalix.games.clashoftheolympians.components.ProjectileLeftOverComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.resources.AchillesResources;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.ProjectileAirShotBonusScript;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.ProjectilePointsScript;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.FireProjectilePowerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.LightningProjectilePowerTemplate;
import com.caltalix.resources.ResourceManager;

public class SpearProjectileTemplate extends EntityTemplateImpl {

	/**
	 * Checks the spear's special power when the spear becomes active and, for Fire or Lightning,
	 * takes the matching effect entity from its store. Other powers, including None or a missing
	 * component, spawn nothing.
	 */
	public static class SpecialPowerSpawnerScript extends ScriptJavaImpl {

		EntityFactory entityFactory;

		EntityStores entityStores;
		Injector injector;

		@Override
		public void enabled(World world, Entity e) {
			SpecialPowerComponent specialPowerComponent = SpecialPowerComponent.get(e);
			if (specialPowerComponent != null) {
				SpecialPower specialPower = specialPowerComponent.specialPower;
				if (specialPower.power != SpecialPower.Power.None) {

					if (specialPower.power == SpecialPower.Power.Fire) {

						RenderableComponent renderableComponent = RenderableComponent.get(e);

						Entity fireSpecialPower = entityStores.get(FireProjectilePowerTemplate.class).get();
						// The effect goes one layer above the spear's own layer. For example, a
						// spear on layer L gets its effect on layer L + 1.
						RenderableComponent.get(fireSpecialPower).renderable.setLayer(renderableComponent.renderable.getLayer() + 1);
						// The spear is made the owner so the effect can be tied to it.
						OwnerComponent.get(fireSpecialPower).setOwner(e);
						// The power values are copied into the pooled effect's own SpecialPower
						// object rather than sharing the spear's instance.
						SpecialPowerComponent.get(fireSpecialPower).specialPower.set(specialPower);
					} else if (specialPower.power == SpecialPower.Power.Lightning) {
						RenderableComponent renderableComponent = RenderableComponent.get(e);

						Entity lightningSpecialPower = entityStores.get(LightningProjectilePowerTemplate.class).get();
						RenderableComponent.get(lightningSpecialPower).renderable.setLayer(renderableComponent.renderable.getLayer() + 1);
						OwnerComponent.get(lightningSpecialPower).setOwner(e);
						SpecialPowerComponent.get(lightningSpecialPower).specialPower.set(specialPower);
					}

				}
			}
		}

	}

	/**
	 * Public and static, so a new value applies to every spear built afterwards; it is used as the
	 * vertical gravity of each spear.
	 */
	public static float extraGravity = -29.375f;

	/**
	 * Passed to ProjectileTemplate as "maskBits", alongside categoryBits 8, for the spear's
	 * collision filtering.
	 */
	public final Short defaultMaskBits = (short) 5;

	public final Integer defaultWeaponType = 0;

	Injector injector;
	ResourceManager<String> resourceManager;

	@Override
	public void apply(Entity entity) {

		// Falls back to 0 when no weapon type is given; the value indexes the Spear sprite array,
		// so it must be within that array.
		Integer weaponType = parameters.get("weaponType", defaultWeaponType);

		Sprite sprite = resourceManager.getResourceValue(AchillesResources.Sprites.Spear[weaponType]);

		entity.addComponent(new SpriteComponent(sprite, 0.5f, 0.5f, Color.WHITE));
		entity.addComponent(new RenderableComponent(Layers.AchillesProjectiles));
		entity.addComponent(new GravityComponent(0f, extraGravity));

		// The ScriptComponent is created here with the power spawner, so the scripts added at the
		// end are appended to it rather than replacing it.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new SpecialPowerSpawnerScript())));
		// The leftover component names ProjectileDeadTemplate as the template for what remains of
		// the spear.
		entity.addComponent(new ProjectileLeftOverComponent(new InstantiationValues(ProjectileDeadTemplate.class)));

		// sprite size in pixels to world units
		float x = 0f;
		float y = 0f;
		float width = sprite.getWidth() * Constants.GAME_SCALE;
		float height = sprite.getHeight() * Constants.GAME_SCALE;
		float angle = 0f;

		SpatialImpl spatial = new SpatialImpl(x, y, width, height, angle);

		// ProjectileTemplate is obtained from the injector, so its own dependencies are filled in
		// before it is applied to this entity.
		EntityTemplate entityTemplate = injector.getInstance(ProjectileTemplate.class);

		// These keys are written into this template's own parameters map, which ProjectileTemplate
		// then reads. A caller that reuses the map will see them afterwards.
		parameters.put("maskBits", defaultMaskBits);
		parameters.put("categoryBits", (short) 8);
		// The center sits 30% of the width along x from the middle. For example, a spear 2 units
		// wide gets center (0.6, 0).
		parameters.put("center", new Vector2(spatial.getWidth() * .3f, 0));
		parameters.put("spatial", spatial);
		
		entityTemplate.apply(entity, parameters);

		entity.addComponent(new ContainerComponent());

		// The power is taken as given; SpecialPowerSpawnerScript later reads it from this
		// component when the spear is enabled.
		SpecialPower specialPower = (SpecialPower) parameters.get("specialPower");
		entity.addComponent(new SpecialPowerComponent(specialPower));
		
		ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new ProjectilePointsScript()));
		
		entity.addComponent(new AirShotBonusComponent());
		ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new ProjectileAirShotBonusScript()));
	}

}
