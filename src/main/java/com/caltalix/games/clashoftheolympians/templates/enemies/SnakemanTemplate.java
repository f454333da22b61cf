/*
 * Builds the snakeman enemy and, as nested classes, the template and script for the attack entity
 * that its weapon spawns. SnakemanTemplate.apply fills the parameters map, delegates to
 * GenericEnemyTemplate, puts CreepScript first in the script list and deactivates the body. The
 * weapon's InstantiationValues names SnakemanAttackTemplate, which builds a hit-particle entity
 * with a CreepDataComponent and SnakemanAttackScript. Each time that entity is enabled, the script
 * restarts its animation, zeroes its angle and damages the entity tagged "Temple".
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.scripts.enemies.CreepScript;
import com.caltalix.games.clashoftheolympians.templates.projectiles.BasicWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HitParticleTemplate;
import com.caltalix.resources.ResourceManager;

public class SnakemanTemplate extends EntityTemplateImpl {

    /**
     * Reuses HitParticleTemplate for the visible attack, then adds its own data component and a
     * script that deals damage.
     */
    public static class SnakemanAttackTemplate extends EntityTemplateImpl {

        Injector injector;
        ResourceManager<String> resourceManager;

        public void apply(Entity entity) {
            EntityTemplate hitParticleTemplate = injector.getInstance(HitParticleTemplate.class);

            parameters.put("animations", new String[] { "SnakeAttackAnimation" });
            parameters.put("center", new Vector2(1.15f, 0.6f));
            parameters.put("layer", 41);
            // The particle template reads the animation, center and layer put just above, so those
            // puts must come before this call.
            hitParticleTemplate.apply(entity, parameters);

            // The script reads its damage from this component's creepValues, which must be filled
            // in before the entity is enabled. ScriptComponent.get below expects the particle
            // template to have created the script component.
            entity.addComponent(new CreepDataComponent());
            ScriptComponent scriptComponent = ScriptComponent.get(entity);
            scriptComponent.getScripts().add(injector.injectMembers(new SnakemanAttackScript()));
        }

        public static class SnakemanAttackScript extends ScriptJavaImpl {

            private CreepDataComponent creepDataComponent;
            private SpatialComponent spatialComponent;

            /**
             * Caches the components once, when the script is attached, so enabled depends on added
             * having run first.
             */
            @Override
            public void added(World world, Entity e) {
                super.added(world, e);
                creepDataComponent = CreepDataComponent.get(e);
                spatialComponent = SpatialComponent.get(e);
            }

            @Override
            public void enabled(World world, Entity e) {
                super.enabled(world, e);
                // Restarting on every enable makes a re-enabled attack entity replay its animation
                // from the first frame.
                AnimationComponent.get(e).getCurrentAnimation().restart();
                spatialComponent.getSpatial().setAngle(0f);
                // Damage is applied on enable rather than on a collision, so each enable costs the
                // temple one creepValues.damage.
                damageTemple(world);
            }

            private void damageTemple(World world) {
                // Expects an entity tagged "Temple" to exist, because its HealthComponent is used
                // without a check.
                Entity temple = world.getTagManager().getEntity("Temple");
                HealthComponent healthComponent = HealthComponent.get(temple);
                healthComponent.addDamage(creepDataComponent.creepValues.damage, DamageType.Normal);
            }
        }
    }

    EntityStores entityStores;

    Injector injector;

    public final String[] animationIds = { "SnakeManWalkingAnimation", "SnakeManAttackingAnimation", "EmptyLayerAnimation", "SnakeManDyingAnimation" };

    public void apply(Entity entity) {

        // The snakeman weapon sits one unit off vertically, compared with 0.6 for the satyr.
        float weaponOffsetY = 1f;

        parameters.put("hitareadata", HitAreaData.SNAKEMAN);
        parameters.put("animations", animationIds);
        parameters.put("attackFrame", 10);
        parameters.put("started", false);
        parameters.put("layer", Layers.Snakeman);
        // Unlike the satyr, this weapon spawns SnakemanAttackTemplate entities, which hit the
        // temple directly when enabled.
        parameters.put("weapon", new Weapon(50f, 50f, 0, weaponOffsetY, new InstantiationValues(SnakemanAttackTemplate.class)));

        parameters.put("controller", new Controller());
        parameters.put("deathSoundId", "SnakemanDeathSound");
        parameters.put("timeToAlpha", 1.5f);
        parameters.put("bloodSpriteId", "SnakemanBloodSprite");

        GenericEnemyTemplate genericEnemyTemplate = injector.getInstance(GenericEnemyTemplate.class);

        genericEnemyTemplate.apply(entity, parameters);

        ScriptComponent scriptComponent = ScriptComponent.get(entity);
        // Puts CreepScript first, ahead of the scripts from the generic template.
        scriptComponent.getScripts().add(0, injector.injectMembers(new CreepScript(180f, BasicWeaponTemplate.class)));

        PhysicsComponent physicsComponent = PhysicsComponent.get(entity);
        // The body stays out of the simulation until something activates it.
        physicsComponent.getBody().setActive(false);
    }


}
