/*
 * Applies each hero's special powers at a set level and checks the numbers they write into health,
 * slow, burn, poison, chain and multishot components. The expected values come from the tables
 * named in the trailing comments. The tests share one Artemis World, a zero-gravity Box2D world
 * and an injector bound to entity stores, a factory, points, audio and resources. Helpers build
 * bodied creatures, power entities owned by a projectile, and template stores that list what they
 * make. Scripts are injected, enabled and updated once through run. Contacts are faked with touch,
 * so a script sees the creature as hit.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactoryImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.artemis.stores.TemplateStoreFactory;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.resources.ResourceManagerImpl;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPower.Power;
import com.caltalix.games.clashoftheolympians.StageResult;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ChainLightningComponent;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HeraclesShotComponent;
import com.caltalix.games.clashoftheolympians.components.MultishotComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.scripts.PerseusWeaponScript;
import com.caltalix.games.clashoftheolympians.scripts.projectiles.HeraclesProjectileBasicBehaviorScript;
import com.caltalix.games.clashoftheolympians.templates.projectiles.ArrowProjectileTemplate;

/** Each hero's two special powers read their tables (SpecialPowers) at the bought level. */
public class SpecialPowersTest {

	static {
		// The Box2D native code is loaded once, before the physics world fields are created.
		Box2D.init();
	}

	final World world = new World();
	final com.badlogic.gdx.physics.box2d.World physics = new com.badlogic.gdx.physics.box2d.World(new Vector2(), true);
	final EntityStores entityStores = new EntityStores();
	final Injector injector = new Injector();

	/**
	 * The injector binds itself so that injected scripts can inject what they create.
	 */
	public SpecialPowersTest() {
		injector.bind("injector", injector);
		injector.bind("entityStores", entityStores);
		injector.bind("entityFactory", new EntityFactoryImpl(world));
		injector.bind("points", new Points(new StageResult()));
		injector.bind("audioPlayer", new AudioPlayer());
		injector.bind("resourceManager", new ResourceManagerImpl<String>());
	}

	/**
	 * Gives an entity a dynamic circle body of radius 0.5. The body's user data points back to the
	 * entity, so a contact can be traced back to it. A plain spatial is added only when none
	 * exists, which keeps the hierarchical spatial of power entities.
	 */
	Entity withBody(Entity e) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		Body body = physics.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.5f);
		body.createFixture(shape, 1f);
		// Box2D copies the shape into the fixture, so it can be freed right away.
		shape.dispose();
		body.setUserData(e);
		e.addComponent(new PhysicsComponent(body));
		if (SpatialComponent.get(e) == null)
			e.addComponent(new SpatialComponent(new SpatialImpl(0f, 0f)));
		e.addComponent(new RenderableComponent(35));
		return e;
	}

	/**
	 * A target with 1000 health and a zeroed special damage component, which the powers overwrite.
	 */
	Entity creature() {
		Entity e = withBody(world.createEntity());
		e.addComponent(new HealthComponent(new Container(1000f)));
		e.addComponent(new EnemySpecialDamageComponent(0f, 0f));
		return e;
	}

	/** The power entity riding on its projectile. */
	Entity power(Entity owner, Power power, int level) {
		Entity e = world.createEntity();
		e.addComponent(new SpatialComponent(new SpatialHierarchicalImpl(new SpatialImpl(0f, 0f), 0f, 0f, 0f, 0f, -90f)));
		e.addComponent(new OwnerComponent(owner));
		e.addComponent(new SpecialPowerComponent(new SpecialPower(power, level)));
		return e;
	}

	/**
	 * Records a contact between the first fixtures of both bodies, as if the projectile had hit
	 * the other entity.
	 */
	void touch(Entity projectile, Entity other) {
		PhysicsComponent.get(projectile).getContact().addContact(PhysicsComponent.get(projectile).getBody().getFixtureList().first(),
				PhysicsComponent.get(other).getBody().getFixtureList().first());
	}

	<T extends ScriptJavaImpl> T run(T script, Entity e) {
		// Injects, enables and updates the script once, then returns it so the caller can inspect
		// it.
		injector.injectMembers(script).enabled(world, e);
		script.update(world, e);
		return script;
	}

	/** A store of entities that the given components make, which also lists the entities. */
	List<Entity> store(Class<?> key) {
		// Registers a template store at index 0 under the given key. Every entity it makes gets a
		// body and all the components the power scripts touch, including a 20-point damage. Each
		// entity is also appended to the returned list, so a test can count and inspect what a
		// script spawned.
		final List<Entity> made = new ArrayList<Entity>();
		entityStores.put(key, 0, injector.injectMembers(new TemplateStoreFactory(new EntityTemplateImpl() {
			@Override
			public void apply(Entity entity) {
				withBody(entity);
				entity.addComponent(new OwnerComponent(null));
				entity.addComponent(new SpecialPowerComponent(new SpecialPower(Power.None, 0)));
				entity.addComponent(new ChainLightningComponent());
				entity.addComponent(new DamageComponent(new Damage(20f, 0f, 2f, 1.3f, 0f)));
				entity.addComponent(new MultishotComponent());
				made.add(entity);
			}
		})));
		return made;
	}

	float health(Entity creature) {
		return HealthComponent.get(creature).health.getCurrent();
	}

	/**
	 * A Heracles shot with 30 base damage, a body and the given power level.
	 */
	Entity heraclesShot(Power power, int level) {
		Entity shot = withBody(world.createEntity());
		shot.addComponent(new SpecialPowerComponent(new SpecialPower(power, level)));
		shot.addComponent(new DamageComponent(new Damage(30f, 0f, 2f, 1f, 0f)));
		shot.addComponent(new HeraclesShotComponent());
		return shot;
	}

	@Test
	public void heraclesBounceAndBashing() {
		Entity bounce = heraclesShot(Power.Bounce, 2);
		HeraclesProjectileBasicBehaviorScript script = injector.injectMembers(new HeraclesProjectileBasicBehaviorScript());
		script.enabled(world, bounce);
		// Enabling the script sets hitsLeft from the power's level.
		assertEquals(3, HeraclesShotComponent.get(bounce).hitsLeft); // Bounce.bounces[2]
		Entity first = creature(), second = creature();
		script.performDamageToTarget(first, false);
		script.performDamageToTarget(second, false);
		// The first hit deals the full 30, leaving 970. The second deals 30 × 0.8 = 24, leaving
		// 976.
		assertEquals(970f, health(first), 1e-3f);
		assertEquals(1000f - 30f * 0.8f, health(second), 1e-3f); // Bounce.damageMultiplierFactor
		assertEquals(2f, EnemySpecialDamageComponent.get(first).time, 1e-3f); // Bounce.slowDuration[2]
		assertEquals(0.9f, EnemySpecialDamageComponent.get(first).slowFactor, 1e-3f); // Bounce.bounceSlowFactor[2]

		Entity bashing = heraclesShot(Power.Bashing, 3);
		script = injector.injectMembers(new HeraclesProjectileBasicBehaviorScript());
		script.enabled(world, bashing);
		assertEquals(4, HeraclesShotComponent.get(bashing).hitsLeft); // Bashing.hits[3]
		Body body = PhysicsComponent.get(bashing).getBody();
		body.setLinearVelocity(10f, 0f);
		script.performDamageToTarget(creature(), false);
		// After one bash, a speed of 10 along x drops to 8.
		assertEquals(8f, body.getLinearVelocity().x, 1e-3f); // Bashing.bashSlowFactor[3]
	}

	@Test
	public void achillesFireAndLightning() {
		Entity spear = withBody(world.createEntity());
		Entity creature = creature();
		touch(spear, creature);

		// The fire power needs its own body because it is passed through withBody like a
		// projectile.
		Entity fire = withBody(power(spear, Power.Fire, 3));
		run(new FireProjectilePowerTemplate.DamageNearEnemiesSuperPowa(), fire);
		// The first script deals the initial burn of 30 to the touched creature.
		assertEquals(1000f - 30f, health(creature), 1e-3f); // Fire.initialBurnDamage[3]
		run(new FireProjectilePowerTemplate.FireProjectileScript(), fire);
		EnemySpecialDamageComponent burn = EnemySpecialDamageComponent.get(creature);
		assertEquals(3f, burn.time, 1e-3f); // Fire.times[3]
		assertEquals(15f, burn.damage, 1e-3f); // Fire.damages[3]

		// The lightning script needs an animation store, so one is registered even though its list
		// is not checked.
		store(LightningDamageAnimationTemplate.class);
		List<Entity> chains = store(ChainLightningTemplate.class);
		run(new LightningProjectilePowerTemplate.LightningProjectileScript(), power(spear, Power.Lightning, 1));
		// Fire has already left 970, so 30 more lightning damage leaves 940.
		assertEquals(970f - 30f, health(creature), 1e-3f); // Lightning.damages[1]
		ChainLightningComponent chain = ChainLightningComponent.get(chains.get(0));
		// The spawned chain carries 30 × 0.8 = 24 damage and two more bounces.
		assertEquals(30f * 0.8f, chain.damage, 1e-3f); // bounceDamageReductionFactor
		assertEquals(2, chain.bounces); // Lightning.bounces[1]
	}

	@Test
	public void perseusPoisonAndMultishot() {
		Entity arrow = withBody(world.createEntity());
		Entity creature = creature();
		touch(arrow, creature);
		run(new PoisonProjectilePowerTemplate.PoisonScript(), power(arrow, Power.Poison, 0));
		EnemySpecialDamageComponent poison = EnemySpecialDamageComponent.get(creature);
		assertEquals(2f, poison.time, 1e-3f); // Poison.times[0]
		assertEquals(3f, poison.damage, 1e-3f); // Poison.damages[0]
		assertEquals(0.2f, poison.slowFactor, 1e-3f); // Poison.slowFactor[0]

		// Stores are registered for both normal and magic projectiles, so the weapon script can
		// make both kinds.
		List<Entity> arrows = store(ArrowProjectileTemplate.class);
		store(MagicProjectilePowerTemplate.class);
		Controller controller = new Controller();
		// With fire set, the weapon script shoots during its single update.
		controller.fire = true;
		Entity weapon = world.createEntity();
		weapon.addComponent(new ControllerComponent(controller));
		weapon.addComponent(new SpatialComponent(new SpatialImpl(0f, 0f)));
		weapon.addComponent(new WeaponComponent(new Weapon(10f, 20f, 0f, 0f, new InstantiationValues(ArrowProjectileTemplate.class))));
		weapon.addComponent(new SpecialPowerComponent(new SpecialPower(Power.MultishotMagic, 2)));
		run(new PerseusWeaponScript(), weapon);
		// MultishotMagic.shotsPerLevel[level + 1]: normal, magic, normal
		assertEquals(3, arrows.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 1, DamageComponent.get(arrows.get(i)).damage.magic);
			assertEquals(3, MultishotComponent.get(arrows.get(i)).multishot.shots);
		}
	}
}
