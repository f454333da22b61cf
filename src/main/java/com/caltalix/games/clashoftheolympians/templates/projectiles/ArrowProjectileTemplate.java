/*
 * Builds an arrow projectile entity. It picks the arrow sprite by weapon type and adds the sprite,
 * render-layer, gravity, container, script and leftover components. It then writes size, centre
 * and collision values into the shared parameters and hands them to ProjectileTemplate. Only after
 * that call does it attach the points and air-shot bonus scripts to the script component added
 * here. ProjectileTemplate must run before those scripts are added, because it receives the entity
 * with its ScriptComponent already present.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.ContainerComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.components.AirShotBonusComponent;
import com.caltalix.games.clashoftheolympians.components.GravityComponent;
import com.caltalix.games.clashoftheolympians.components.MultishotComponent;
import com.caltalix.games.clashoftheolympians.components.ProjectileLeftOverComponent;
import com.caltalix.games.clashoftheolympians.resources.PerseusResources;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.ProjectileAirShotBonusScript;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.ProjectilePointsScript;
import com.caltalix.resources.ResourceManager;

public class ArrowProjectileTemplate extends EntityTemplateImpl {

	Injector injector;
	ResourceManager<String> resourceManager;

	/**
	 * Vertical gravity passed to GravityComponent; the expression evaluates to -18.125.
	 */
	public static float extraGravity = -29f / 1.6f;

	/**
	 * The two flags combine to 0x5; this value is always written into "maskBits" below.
	 */
	public final Short defaultMaskBits = 0x1 | 0x4;
	public final Integer defaultWeaponType = 0;

	@Override
	public void apply(Entity entity) {

        // Falls back to 0 when the caller gave no "weaponType"; the value indexes the Arrow sprite
        // array, so it must be a valid index there.
        Integer weaponType = parameters.get("weaponType", defaultWeaponType);

        Sprite sprite = (Sprite) resourceManager.getResourceValue(PerseusResources.Sprites.Arrow[weaponType]);

		entity.addComponent(new SpriteComponent(sprite, 0.5f, 0.5f, Color.WHITE));
		entity.addComponent(new RenderableComponent(Layers.PerseusProjectiles));
		entity.addComponent(new GravityComponent(0, extraGravity));
		entity.addComponent(new ContainerComponent());
		entity.addComponent(new ScriptComponent());
		entity.addComponent(new ProjectileLeftOverComponent(new InstantiationValues(ProjectileDeadTemplate.class)));

		// Converts sprite pixels to world units, so a 64-pixel-wide sprite gives a spatial 2 units
		// wide.
		float scale = 1f / 32f;

		SpatialImpl spatial = new SpatialImpl(0, 0, sprite.getWidth() * scale, sprite.getHeight() * scale, 0);

		EntityTemplate entityTemplate = injector.getInstance(ProjectileTemplate.class);

		// These puts overwrite any caller entries with the same keys, so ProjectileTemplate always
		// sees these collision bits, centre and spatial.
		parameters.put("maskBits", defaultMaskBits);
		parameters.put("categoryBits", (short) 0x0008);
		// Centre sits a quarter of the width along x, for example 0.5 for a 2-unit-wide arrow.
		parameters.put("center", new Vector2(spatial.getWidth() * 0.25f, 0));
		parameters.put("spatial", spatial);

		entityTemplate.apply(entity, parameters);

		// ScriptComponent.get works here because the component was added above; scripts are
		// injected before being appended.
		ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new ProjectilePointsScript()));

		entity.addComponent(new MultishotComponent());
		entity.addComponent(new AirShotBonusComponent());
        ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new ProjectileAirShotBonusScript()));
	}

}
