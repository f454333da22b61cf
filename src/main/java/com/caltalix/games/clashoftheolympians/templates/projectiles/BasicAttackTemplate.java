/*
 * Creates a one-frame attack entity that hits the temple directly. On its first update the script
 * deals the creep's damage to the entity tagged "Temple", places a hit particle and returns the
 * attack entity to its store. The damage figure comes from CreepDataComponent, whose creepValues
 * are filled in by whoever spawns the attack, such as BasicWeaponScript.
 */
package com.caltalix.games.clashoftheolympians.templates.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.templates.enemies.CommonHitParticleTemplate;

public class BasicAttackTemplate extends EntityTemplateImpl {

    Injector injector;

    @Override
    public void apply(Entity entity) {
        // The CreepDataComponent starts empty; creepValues must be assigned before the first
        // update, or damageTemple cannot read a damage value.
        entity.addComponent(new CreepDataComponent());
        entity.addComponent(new SpatialComponent(new SpatialImpl(0f,0f)));
        entity.addComponent(new ScriptComponent(injector.injectMembers(new BasicAttackScript())));
    }

    /**
     * Script that does all its work in a single update call and then frees its own entity.
     */
    public static class BasicAttackScript extends ScriptJavaImpl {

        private SpatialComponent spatialComponent;
        private CreepDataComponent creepDataComponent;
        private StoreComponent storeComponent;

        AudioPlayer audioPlayer;

        EntityStores entityStores;

        @Override
        public void added(World world, Entity e) {
            super.added(world, e);
            spatialComponent = SpatialComponent.get(e);
            creepDataComponent = CreepDataComponent.get(e);
            storeComponent = StoreComponent.get(e);
        }

        @Override
        public void update(World world, Entity e) {
            super.update(world, e);

            damageTemple(world);

            spawnHitParticle();

            storeComponent.store.free(e);
        }

        private void spawnHitParticle() {
            Spatial spatial = spatialComponent.getSpatial();

            // Takes a hit particle from the pooled store instead of creating a new entity.
            Entity hitParticle = entityStores.get(CommonHitParticleTemplate.class).get();

            Spatial hitParticleSpatial = SpatialComponent.get(hitParticle).getSpatial();
            // x is fixed at 6.2 while y follows the attack, so the particle appears at one column
            // at the attack's height.
            hitParticleSpatial.setPosition(6.2f, spatial.getY());
            hitParticleSpatial.setAngle(0);

            AnimationComponent animationComponent = AnimationComponent.get(hitParticle);
            // Particles without an animation are only repositioned; those with one restart it so a
            // reused particle plays from the start.
            if (animationComponent != null) {
                animationComponent.getCurrentAnimation().restart();
            }

        }


        private void damageTemple(World world) {
            // Looks the temple up by tag on every hit rather than caching it.
            Entity temple = world.getTagManager().getEntity("Temple");

            HealthComponent healthComponent = HealthComponent.get(temple);

            healthComponent.addDamage(creepDataComponent.creepValues.damage, DamageType.Normal);
        }
    }
}
