/*
 * Assembles a complete Heracles projectile: it loads the sprite named by spriteId, adds rendering,
 * extra gravity and an empty ScriptComponent, then delegates to HeraclesBaseProjectileTemplate for
 * body, damage and special power. Afterwards it appends hit-particle and air-shot bonus scripts to
 * that same ScriptComponent and adds removal, bonus, shot and previous-state components. The
 * ScriptComponent must exist before the base template runs, because the base appends its behavior
 * script to it.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.components.AirShotBonusComponent;
import com.caltalix.games.clashoftheolympians.components.GravityComponent;
import com.caltalix.games.clashoftheolympians.components.HeraclesShotComponent;
import com.caltalix.games.clashoftheolympians.components.HitParticleComponent;
import com.caltalix.games.clashoftheolympians.components.RemoveWhenOutsideComponent;
import com.caltalix.games.clashoftheolympians.scripts.HeraclesSpawnHitParticleScript;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.ProjectileAirShotBonusScript;
import com.caltalix.resources.ResourceManager;

public class HeraclesProjectileTemplate extends EntityTemplateImpl {

	/**
	 * Shared by every projectile this template builds; the value is copied into each new
	 * GravityComponent, so changing it affects only projectiles created afterwards.
	 */
	public static float extraGravity = -40.625f;

	Injector injector;

	ResourceManager<String> resourceManager;

	final Short defaultMaskBits = (short) 5;

	@Override
	public void apply(Entity entity) {
		String spriteId = (String) parameters.get("spriteId");
		Sprite sprite = resourceManager.getResourceValue(spriteId);

		entity.addComponent(new ScriptComponent());
		entity.addComponent(new SpriteComponent(sprite, 0.5f, 0.5f, Color.WHITE));
		entity.addComponent(new RenderableComponent(Layers.HeraclesProjectiles));

		entity.addComponent(new GravityComponent(0f, extraGravity));

		// Sprite pixels map to world units at 1/32; for example a 39 by 6 pixel sprite becomes
		// 1.21875 by 0.1875.
		float scale = 1f / 32f;

		EntityTemplate projectileTemplate = injector.getInstance(HeraclesBaseProjectileTemplate.class);
		// These puts overwrite any maskBits, categoryBits or spatial the caller supplied, since
		// the base template reads them from the same parameters.
		parameters.put("maskBits", defaultMaskBits);
		parameters.put("categoryBits", (short) 8);
		// The spatial sits at the origin with angle 0 and the sprite's scaled size; the base
		// template derives the collision radius from its height, so a 6 pixel tall sprite gives
		// 0.3 * 0.1875 = 0.05625.
		parameters.put("spatial", new SpatialImpl(0f, 0f, sprite.getWidth() * scale, sprite.getHeight() * scale, 0f));

		projectileTemplate.apply(entity, parameters);
		
		entity.addComponent(new HitParticleComponent());

		ScriptComponent scriptComponent = ScriptComponent.get(entity);
		
		// Both template ids are only handed to HeraclesSpawnHitParticleScript; this template does
		// not resolve them.
		String deadProjectileTemplateStoreId = (String) parameters.get("deadProjectileTemplate");
		String dustTemplateStoreId = (String) parameters.get("dustProjectileTemplate");
		
		scriptComponent.getScripts().add(injector.injectMembers(new HeraclesSpawnHitParticleScript(deadProjectileTemplateStoreId, dustTemplateStoreId)));

		entity.addComponent(new RemoveWhenOutsideComponent());
		entity.addComponent(new AirShotBonusComponent());

		// This script joins the basic behavior and hit-particle scripts already on the
		// ScriptComponent added at the top.
		ScriptComponent.get(entity).getScripts().add(injector.injectMembers(new ProjectileAirShotBonusScript()));
		entity.addComponent(new HeraclesShotComponent());
		entity.addComponent(new PreviousStateSpatialComponent());
	}

}
