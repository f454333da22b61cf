/*
 * Checks that a damage label spawned by DamageTextSpawnerSystem rises and fades out over one
 * second under DamageTextUpdaterSystem, then is removed and disabled. The label comes from a
 * DamageTextTemplate store that is registered in EntityStores and bound for injection. Both
 * systems run in one SystemsScene, stepped in quarter seconds.
 */
package com.caltalix.games.clashoftheolympians.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.TextComponent;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.artemis.stores.TemplateStoreFactory;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.templates.DamageTextTemplate;

public class DamageTextUpdaterSystemTest {

	@Test
	public void aLabelFloatsUpAndFadesForOneSecondThenGoesBackToItsStore() throws Exception {
		SystemsScene s = new SystemsScene();
		EntityStores entityStores = new EntityStores();
		s.injector.bind("entityStores", entityStores);
		// Registers the DamageTextTemplate store under key 2. It is injected so its templates get
		// the scene's bindings.
		entityStores.put(2, s.injector.injectMembers(new TemplateStoreFactory(DamageTextTemplate.class)));
		DamageTextSpawnerSystem spawner = new DamageTextSpawnerSystem();
		s.start(spawner, new DamageTextUpdaterSystem());

		Entity enemy = s.scene.getWorld().createEntity();
		HealthComponent health = new HealthComponent(new Container(100f, 100f));
		enemy.addComponent(health);
		enemy.addComponent(new PhysicsComponent(s.physicsWorld.createBody(new BodyDef())));
		enemy.refresh();
		// One update runs before the hit so the systems have already processed the enemy. The
		// label exists only after the update that follows addDamage.
		s.update(0.25f);
		health.addDamage(12f, DamageType.Normal);
		s.update(0.25f);
		Entity label = spawner.damageTexts.get(0);
		TextComponent text = TextComponent.get(label);
		// The label's height right after it spawns is the baseline for the next step.
		float y = text.y;

		s.update(0.25f);
		// After 0.25 s the label has risen VERTICAL_SPEED × 0.25 and its alpha has dropped from 1
		// to 0.75. That is a straight fade over one second.
		assertEquals(y + DamageTextTemplate.VERTICAL_SPEED * 0.25f, text.y, 1e-4f);
		assertEquals(0.75f, text.color.a, 1e-4f);
		s.update(0.25f);
		s.update(0.25f);
		s.update(0.25f);
		// After four steps, 1 s in total, alpha is exactly 0. The spawner's list is empty and the
		// label entity is disabled.
		assertEquals(0f, text.color.a, 0f);
		assertEquals(0, spawner.damageTexts.size());
		assertFalse(label.isEnabled());
	}
}
