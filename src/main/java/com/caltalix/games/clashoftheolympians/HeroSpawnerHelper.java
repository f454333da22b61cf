/*
 * Spawns the player's chosen hero into the entity world. spawnHero picks one of three private
 * routines by heroConfig.hero. Each routine turns the config's indices into a SpecialPower, a
 * Damage and a Weapon, registers in entityStores the projectile and effect templates that weapon
 * will need, and then builds the character, a weapon entity and a static decoration sprite through
 * entityBuilder. The injector, entityStores and entityBuilder fields are shared by all three
 * routines and are never assigned in this class, so they must be set before spawnHero is called.
 */
package com.caltalix.games.clashoftheolympians;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.artemis.stores.TemplateStoreFactory;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.SpecialPower.Power;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.resources.AchillesResources;
import com.caltalix.games.clashoftheolympians.resources.HeraclesResources;
import com.caltalix.games.clashoftheolympians.resources.PerseusResources;
import com.caltalix.games.clashoftheolympians.templates.NormalWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.PerseusWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.games.clashoftheolympians.templates.characters.AchillesTemplate;
import com.caltalix.games.clashoftheolympians.templates.characters.HeraclesTemplate;
import com.caltalix.games.clashoftheolympians.templates.characters.HeraclesWeaponTemplate;
import com.caltalix.games.clashoftheolympians.templates.characters.PerseusTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.ArrowProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.DeflectedProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HeraclesProjectileDeadTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HeraclesProjectileDustTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.HeraclesProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.ProjectileDeadTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.SpearProjectileTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.ChainLightningBoltTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.ChainLightningTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.FireGroundTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.FireProjectilePowerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.LightningDamageAnimationTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.LightningProjectilePowerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.MagicProjectilePowerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.PoisonCloudTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.PoisonProjectilePowerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.ThunderLightningBoltTemplate;

public class HeroSpawnerHelper {

	/**
	 * Used both to fetch template instances and, through injectMembers, to fill the injector
	 * fields of the anonymous templates built below.
	 */
	Injector injector;
	EntityStores entityStores;
	EntityBuilderNew entityBuilder;
	/**
	 * Overwritten by each spawn routine with the weapon entity it builds. If the hero matches no
	 * branch it keeps its earlier value.
	 */
	public Entity weaponEntity;
	
	/**
	 * Logs the hero name, then dispatches on heroConfig.hero. A hero other than the three handled
	 * here is logged but nothing is spawned.
	 */
	public void spawnHero(HeroConfig heroConfig, StageResult stageResult, Controller controller) {
		
		Gdx.app.log("clashoftheolympians", "Using hero: " + heroConfig.hero.name());
		
		if (heroConfig.hero == Hero.Heracles)
			spawnHeracles(heroConfig, stageResult, controller);
		else if (heroConfig.hero == Hero.Achilles)
			spawnAchilles(heroConfig, stageResult, controller);
		else if (heroConfig.hero == Hero.Perseus) {
			spawnPerseus(heroConfig, stageResult, controller);
		}

	}

	/**
	 * Heracles is the only hero with three projectile variants, each with its own dead-projectile
	 * template, plus a separate weapon sprite entity built alongside the weaponEntity.
	 */
	private void spawnHeracles(HeroConfig heroConfig, StageResult stageResult, Controller controller) {

		Power power;
		
		// A value of 0 maps to None and 1 maps to Bounce. Every other value, including negatives
		// and 2 or above, falls through to Bashing.
		if (heroConfig.specialPowerType == 0)
			power = Power.None;
		else if (heroConfig.specialPowerType == 1)
			power = Power.Bounce;
		else
			power = Power.Bashing;

		final SpecialPower specialPower = new SpecialPower(power, heroConfig.specialPowerLevel);
		
		Gdx.app.log("clashoftheolympians", "Starting with " + heroConfig.hero.name() + " - " + specialPower);

		float criticalChancePerLevel[] = Constants.Heroes.Heracles.criticalChancePerLevel;
		float baseDamagePerLevel[] = Constants.Heroes.Heracles.baseDamagePerLevel;
		float speedMultiplierArray[] = Constants.Heroes.Heracles.speedMultiplier;

		int weaponType = heroConfig.weaponType;

		// Base damage is indexed by weapon type. Critical chance, critical multiplier and
		// head-shot multiplier are indexed by the critical-chance upgrade level, and the last
		// argument by the strength upgrade level. A config index past any table's length throws
		// ArrayIndexOutOfBoundsException here, before anything has been registered.
		Damage damage = new Damage(
				baseDamagePerLevel[weaponType],
				criticalChancePerLevel[heroConfig.criticalChanceUpgradeLevel],
				Constants.Heroes.Heracles.criticalDamageMultiplier[heroConfig.criticalChanceUpgradeLevel],
				Constants.Heroes.Heracles.headShotDamageMultiplier[heroConfig.criticalChanceUpgradeLevel],
				speedMultiplierArray[heroConfig.strengthUpgradeLevel]
				);

		// Holds one dead-projectile template per projectile variant. ids gives each one a string
		// key, and index i links variant i to ids[i] further down.
		EntityTemplate[] projectileDeadTemplates = new EntityTemplateImpl[3];
		
		String ids[] = {"HeraclesProjectileDead0", "HeraclesProjectileDead1", "HeraclesProjectileDead2"};

		for (int i = 0; i < projectileDeadTemplates.length; i++) {
			// spriteId is a fresh local on each pass, so each anonymous template captures its own
			// entry from the sprite row rather than the last one.
			String spriteId = HeraclesResources.Sprites.HeraclesProjectiles[weaponType][i];

			projectileDeadTemplates[i] = new EntityTemplateImpl() {

				// Filled by the injectMembers call when the template is registered below. apply
				// dereferences it, so the template only works after that injection.
				Injector injector;

				@Override
				public void apply(Entity entity) {
					EntityTemplate projectileDeadTemplate = injector.getInstance(HeraclesProjectileDeadTemplate.class);
					// parameters is inherited from EntityTemplateImpl. The sprite id is written
					// into it on every apply, before delegating to the shared
					// HeraclesProjectileDeadTemplate.
					parameters.put("spriteId", spriteId);
					projectileDeadTemplate.apply(entity, parameters);
				}
			};

			// The inner injectMembers fills this template's injector field, and the outer one
			// fills the factory. The store is keyed by the string that the matching projectile
			// variant passes as deadProjectileTemplate.
			entityStores.put(ids[i], 3, injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(projectileDeadTemplates[i]))));
		}

		// A single dust template is shared by all three variants. It is registered under the name
		// they pass as dustProjectileTemplate.
		EntityTemplate projectileDustTemplate = new EntityTemplateImpl() {

			Injector injector;

			@Override
			public void apply(Entity entity) {
				EntityTemplate projectileDustTemplate = injector.getInstance(HeraclesProjectileDustTemplate.class);
				projectileDustTemplate.apply(entity, parameters);
			}
		};

		entityStores.put("HeraclesProjectileDustParticle", 3, injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(projectileDustTemplate))));

		// The three projectile templates differ only in the sprite column (0, 1 or 2) and in the
		// dead-projectile id they name. Damage, weapon type and special power are the same
		// captured values in each.
		final EntityTemplateImpl projectile1Template = new EntityTemplateImpl() {

			Injector injector;
			
			@Override
			public void apply(Entity entity) {
				EntityTemplate projectileTemplate = injector.getInstance(HeraclesProjectileTemplate.class);
				parameters.put("damage", damage);
				parameters.put("mass", 1f);
				parameters.put("weaponType", weaponType);
				parameters.put("spriteId", HeraclesResources.Sprites.HeraclesProjectiles[weaponType][0]);
				
				parameters.put("specialPower", specialPower);
				
				parameters.put("deadProjectileTemplate", ids[0]);
				parameters.put("dustProjectileTemplate", "HeraclesProjectileDustParticle");
				projectileTemplate.apply(entity, parameters);
			}
		};
		
		final EntityTemplateImpl projectile2Template = new EntityTemplateImpl() {

			Injector injector;
			
			@Override
			public void apply(Entity entity) {
				EntityTemplate projectileTemplate = injector.getInstance(HeraclesProjectileTemplate.class);
				parameters.put("damage", damage);
				parameters.put("mass", 1f);
				parameters.put("weaponType", weaponType);
				parameters.put("spriteId", HeraclesResources.Sprites.HeraclesProjectiles[weaponType][1]);
				
				parameters.put("specialPower", specialPower);
				
				parameters.put("deadProjectileTemplate", ids[1]);
				parameters.put("dustProjectileTemplate", "HeraclesProjectileDustParticle");
				projectileTemplate.apply(entity, parameters);
			}
		};
		
		final EntityTemplateImpl projectile3Template = new EntityTemplateImpl() {

			Injector injector;
			
			@Override
			public void apply(Entity entity) {
				EntityTemplate projectileTemplate = injector.getInstance(HeraclesProjectileTemplate.class);
				parameters.put("damage", damage);
				parameters.put("mass", 1f);
				parameters.put("weaponType", weaponType);
				parameters.put("spriteId", HeraclesResources.Sprites.HeraclesProjectiles[weaponType][2]);
				
				parameters.put("specialPower", specialPower);
				
				parameters.put("deadProjectileTemplate", ids[2]);
				parameters.put("dustProjectileTemplate", "HeraclesProjectileDustParticle");
				projectileTemplate.apply(entity, parameters);
			}
		};
		
		// Each anonymous class has its own Class object, so keying by getClass() gives three
		// separate stores. The InstantiationValues below use these same keys to request a variant.
		entityStores.put(projectile1Template.getClass(), 3, injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(projectile1Template))));
		entityStores.put(projectile2Template.getClass(), 3, injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(projectile2Template))));
		entityStores.put(projectile3Template.getClass(), 3, injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(projectile3Template))));

		InstantiationValues projectile1 = new InstantiationValues(projectile1Template.getClass());
		InstantiationValues projectile2 = new InstantiationValues(projectile2Template.getClass());
		InstantiationValues projectile3 = new InstantiationValues(projectile3Template.getClass());

		// Launch strength limits come from the strength upgrade level, the same index used for the
		// Damage's last argument.
		float minPower = Constants.Heroes.Heracles.strengthMinPerLevel[heroConfig.strengthUpgradeLevel];
		float maxPower = Constants.Heroes.Heracles.strengthMaxPerLevel[heroConfig.strengthUpgradeLevel];

		// The weapon starts with the first variant. All three variants are handed to the weapon
		// template as projectiles.
		Weapon weapon = new Weapon(weaponType, minPower, maxPower, 5000f, 0f, 3f, projectile1);

		// Built first because both the weapon sprite and weaponEntity below take this character as
		// their owner.
		Entity mainCharacter = entityBuilder
				.template(
						injector.getInstance(HeraclesTemplate.class),
						new ParametersWrapper()
								.put("spatial", new SpatialImpl(4.21875f, 2.1875f, 0f, 0f, 0f))
								.put("scale", Constants.GAME_SCALE*1f)
								.put("center", new Vector2(0.5f, 0f))
								.put("controller", controller)
								.put("layer", Layers.Characters))
				.build();

		// The result is not kept. This entity gets the character as owner and a literal layer of
		// -5 rather than a Layers constant.
		entityBuilder
				.template(
						injector.getInstance(HeraclesWeaponTemplate.class),
						new ParametersWrapper()
								.put("spatial", new SpatialImpl(4.21875f, 2.1875f, 0f, 0f, 0f))
								.put("scale", Constants.GAME_SCALE*1f)
								.put("center", new Vector2(0.5f, 0f))
								.put("controller", controller)
								.put("weapon", weapon)
								.put("projectiles", new InstantiationValues[] { projectile1, projectile2, projectile3 })
								.put("owner", mainCharacter)
								.put("layer", -5))
				.build();

		// Only stageResult passes through the template. The weapon, controller and owner are set
		// on its components afterwards.
		weaponEntity = entityBuilder
				.template(
						injector.getInstance(NormalWeaponTemplate.class),
						new ParametersWrapper()
								.put("stageResult", stageResult))
				.build();

		// These components are fetched from the freshly built entity, so NormalWeaponTemplate must
		// have added them. The owner is the character built above.
		WeaponComponent.get(weaponEntity).weapon = weapon;
		ControllerComponent.get(weaponEntity).controller = controller;
		OwnerComponent.get(weaponEntity).setOwner(mainCharacter);

		// A fixed decoration sprite with its own size, anchored at its bottom-left corner and
		// drawn on the CharacterDecorations layer.
		entityBuilder
				.template(
						injector.getInstance(StaticSpriteTemplate.class),
						new ParametersWrapper()
								.put("spriteId", "HeraclesDecorationsSprite")
								.put("useSpriteSize", true)
								.put("center", new Vector2(0f, 0f))
								.put("spatial", new SpatialImpl(-0.5f * 1f, 1.55f * 1f))
								.put("scale", Constants.GAME_SCALE*1f)
								.put("layer", Layers.CharacterDecorations))
				.build();

	}
	
	/**
	 * Follows the same order as Heracles, but with a single spear projectile kind. Effect stores
	 * are registered only for the chosen power, and the Damage's last argument is fixed at 0f.
	 */
	private void spawnAchilles(HeroConfig heroConfig, StageResult stageResult, Controller controller) {
		
		Power power;
		
		// A value of 0 maps to None and 1 maps to Fire. Every other value becomes Lightning.
		if (heroConfig.specialPowerType == 0)
			power = Power.None;
		else if (heroConfig.specialPowerType == 1)
			power = Power.Fire;
		else
			power = Power.Lightning;
		
		final SpecialPower specialPower = new SpecialPower(power, heroConfig.specialPowerLevel);
			
		float criticalChancePerLevel[] = Constants.Heroes.Achilles.criticalChancePerLevel;
		float damagePerLevel[] = Constants.Heroes.Achilles.damagePerLevel;
		
		final int weaponType = heroConfig.weaponType;
		final Damage damage = new Damage(
				damagePerLevel[weaponType],
				criticalChancePerLevel[heroConfig.criticalChanceUpgradeLevel],
				Constants.Heroes.Achilles.criticalDamageMultiplier[heroConfig.criticalChanceUpgradeLevel],
				Constants.Heroes.Achilles.headShotDamageMultiplier[heroConfig.criticalChanceUpgradeLevel],
				0f
				);
		
		if (specialPower.power == Power.Lightning) {

			// Allows one more entity than the bounce count at the chosen level. For example, with
			// bounces[level] equal to 3, the chain-lightning bolt, damage animation and
			// chain-lightning stores each get 4, while the thunder bolt and projectile power
			// stores use fixed counts.
			int maxAmountOfEntitiesChainLightning = SpecialPowers.Lightning.bounces[specialPower.level] + 1;
			entityStores.put(2, injector.injectMembers(new TemplateStoreFactory(ThunderLightningBoltTemplate.class)));
			entityStores.put(maxAmountOfEntitiesChainLightning, injector.injectMembers(new TemplateStoreFactory(ChainLightningBoltTemplate.class)));
			entityStores.put(4, injector.injectMembers(new TemplateStoreFactory(LightningProjectilePowerTemplate.class)));
			entityStores.put(maxAmountOfEntitiesChainLightning, injector.injectMembers(new TemplateStoreFactory(LightningDamageAnimationTemplate.class)));
			entityStores.put(maxAmountOfEntitiesChainLightning, injector.injectMembers(new TemplateStoreFactory(ChainLightningTemplate.class)));
		} else if (specialPower.power == Power.Fire) { 
			// Fire registers its projectile power and ground effect with 5 each. None registers no
			// effect store at all.
			entityStores.put(5, injector.injectMembers(new TemplateStoreFactory(FireProjectilePowerTemplate.class)));
			entityStores.put(5, injector.injectMembers(new TemplateStoreFactory(FireGroundTemplate.class)));
		}

		// Keyed by SpearProjectileTemplate.class, but the factory builds through an anonymous
		// wrapper. The wrapper writes damage, mass, weapon type and special power into parameters
		// and then applies the real SpearProjectileTemplate, so the projectile request below
		// reaches this wrapper.
		entityStores.put(
				SpearProjectileTemplate.class,
				30,
				injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(new EntityTemplateImpl() {
					Injector injector;
					
					@Override
					public void apply(Entity entity) {
						EntityTemplate spearProjectileTemplate = injector.getInstance(SpearProjectileTemplate.class);
						parameters.put("damage", damage);
						parameters.put("mass", 1f);
						parameters.put("weaponType", weaponType);
						
						parameters.put("specialPower", specialPower);
						
						spearProjectileTemplate.apply(entity, parameters);
					}
				}))));

		// Keyed by the shared ProjectileDeadTemplate class, with the stuck-spear sprite chosen by
		// weapon type inside apply.
		entityStores.put(
				ProjectileDeadTemplate.class,
				30,
				injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(new EntityTemplateImpl() {
					Injector injector;
					
					@Override
					public void apply(Entity entity) {
						EntityTemplate spearProjectileTemplate = injector.getInstance(ProjectileDeadTemplate.class);
						parameters.put("spriteId", AchillesResources.Sprites.SpearStuck[weaponType]);
						parameters.put("scale", Constants.GAME_SCALE);
						parameters.put("useSpriteSize", true);
						spearProjectileTemplate.apply(entity, parameters);
					}
				}))));

		// Same pattern for deflected projectiles, using the flying spear sprite for the weapon
		// type.
		entityStores.put(
				DeflectedProjectileTemplate.class,
				30,
				injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(new EntityTemplateImpl() {
					Injector injector;
					
					@Override
					public void apply(Entity entity) {
						EntityTemplate spearProjectileTemplate = injector.getInstance(DeflectedProjectileTemplate.class);
						parameters.put("spriteId", AchillesResources.Sprites.Spear[weaponType]);
						parameters.put("scale", Constants.GAME_SCALE);
						parameters.put("useSpriteSize", true);
						spearProjectileTemplate.apply(entity, parameters);
					}
				}))));

		float minPower = Constants.Heroes.Achilles.strengthMinPerLevel[heroConfig.strengthUpgradeLevel];
		float maxPower = Constants.Heroes.Achilles.strengthMaxPerLevel[heroConfig.strengthUpgradeLevel];

		// Resolves to the wrapper store registered above under the same class key.
		InstantiationValues projectile = new InstantiationValues(SpearProjectileTemplate.class);

		Weapon weapon = new Weapon(weaponType, minPower, maxPower, 5000f, 0f, 2f, projectile);

		// Unlike Heracles, the weapon goes straight into the character template, and no separate
		// weapon sprite entity is built.
		Entity mainCharacter = entityBuilder
				.template(
						injector.getInstance(AchillesTemplate.class),
						new ParametersWrapper()
								.put("spatial", new SpatialImpl(4.84375f*1f, 3.28125f*1f, 0f, 0f, 0f))
								.put("scale", Constants.GAME_SCALE)
								.put("controller", controller)
								.put("center", new Vector2(0.5f, 0f))
								.put("weapon", weapon)
								.put("layer", Layers.Characters))
				.build();

		// Built from NormalWeaponTemplate as for Heracles, receiving only stageResult.
		weaponEntity = entityBuilder
				.template(
						injector.getInstance(NormalWeaponTemplate.class),
						new ParametersWrapper()
								.put("stageResult", stageResult))
				.build();

		WeaponComponent.get(weaponEntity).weapon = weapon;
		ControllerComponent.get(weaponEntity).controller = controller;
		OwnerComponent.get(weaponEntity).setOwner(mainCharacter);

		entityBuilder
				.template(
						injector.getInstance(StaticSpriteTemplate.class),
						new ParametersWrapper()
								.put("spriteId", "AchillesDecorationsSprite")
								.put("useSpriteSize", true)
								.put("center", new Vector2(0f, 0f))
								.put("spatial", new SpatialImpl(-0.5f, 1.55f))
								.put("scale", Constants.GAME_SCALE)
								.put("layer", Layers.CharacterDecorations))
				.build();

	}

	/**
	 * Mirrors spawnAchilles with arrows. The special power is passed to PerseusWeaponTemplate
	 * rather than into each projectile, and the weapon entity is built from that template instead
	 * of NormalWeaponTemplate.
	 */
	private void spawnPerseus(HeroConfig heroConfig, StageResult stageResult, Controller controller) {
		Power power;

		// A value of 0 maps to None and 1 maps to Poison. Every other value becomes
		// MultishotMagic.
		if (heroConfig.specialPowerType == 0)
			power = Power.None;
		else if (heroConfig.specialPowerType == 1)
			power = Power.Poison;
		else
			power = Power.MultishotMagic;

		int specialPowerLevel = heroConfig.specialPowerLevel;

		final SpecialPower specialPower = new SpecialPower(power, specialPowerLevel);

		float criticalChancePerLevel[] = Constants.Heroes.Perseus.criticalChancePerLevel;
		float damagePerLevel[] = Constants.Heroes.Perseus.damagePerLevel;
		int weaponType = heroConfig.weaponType;

		final Damage damage = new Damage(
				damagePerLevel[weaponType],
				criticalChancePerLevel[heroConfig.criticalChanceUpgradeLevel],
				Constants.Heroes.Perseus.criticalDamageMultiplier[heroConfig.criticalChanceUpgradeLevel],
				Constants.Heroes.Perseus.headShotDamageMultiplier[heroConfig.criticalChanceUpgradeLevel],
				0f);

		// Poison needs both a projectile power store and a cloud store, 5 each. MultishotMagic
		// needs only its projectile power, and None needs nothing.
		if (specialPower.power == Power.Poison) {
			entityStores.put(5, injector.injectMembers(new TemplateStoreFactory(PoisonProjectilePowerTemplate.class)));
			entityStores.put(5, injector.injectMembers(new TemplateStoreFactory(PoisonCloudTemplate.class)));
		} else if (specialPower.power == Power.MultishotMagic) {
			entityStores.put(5, injector.injectMembers(new TemplateStoreFactory(MagicProjectilePowerTemplate.class)));
		}

		// The arrow wrapper writes damage, mass and weapon type only. Unlike the spear wrapper, it
		// adds no specialPower.
		entityStores.put(
				ArrowProjectileTemplate.class,
				30,
				injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(new EntityTemplateImpl() {
					Injector injector;

					@Override
					public void apply(Entity entity) {
						EntityTemplate arrowTemplate = injector.getInstance(ArrowProjectileTemplate.class);
						parameters.put("damage", damage);
						parameters.put("mass", 1f);
						parameters.put("weaponType", weaponType);
						arrowTemplate.apply(entity, parameters);
					}
				}))));

		entityStores.put(
				ProjectileDeadTemplate.class,
				30,
				injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(new EntityTemplateImpl() {
					Injector injector;

					@Override
					public void apply(Entity entity) {
						EntityTemplate arrowTemplate = injector.getInstance(ProjectileDeadTemplate.class);
						// The stuck-arrow sprite is chosen by weapon type, just as the spear
						// sprite is for Achilles.
						parameters.put("spriteId", PerseusResources.Sprites.ArrowStuck[weaponType]);
						parameters.put("scale", Constants.GAME_SCALE);
						parameters.put("useSpriteSize", true);
						arrowTemplate.apply(entity, parameters);
					}
				}))));

		entityStores.put(
				DeflectedProjectileTemplate.class,
				30,
				injector.injectMembers(new TemplateStoreFactory(injector.injectMembers(new EntityTemplateImpl() {
					Injector injector;

					@Override
					public void apply(Entity entity) {
						EntityTemplate arrowTemplate = injector.getInstance(DeflectedProjectileTemplate.class);
						// Deflected arrows reuse the flying arrow sprite for the weapon type.
						parameters.put("spriteId", PerseusResources.Sprites.Arrow[weaponType]);
						parameters.put("scale", Constants.GAME_SCALE);
						parameters.put("useSpriteSize", true);
						arrowTemplate.apply(entity, parameters);
					}
				}))));

		float minPower = Constants.Heroes.Perseus.strengthMinPerLevel[heroConfig.strengthUpgradeLevel];
		float maxPower = Constants.Heroes.Perseus.strengthMaxPerLevel[heroConfig.strengthUpgradeLevel];

		// Resolves to the arrow wrapper store keyed by ArrowProjectileTemplate.class.
		InstantiationValues projectile = new InstantiationValues(ArrowProjectileTemplate.class);
		Weapon weapon = new Weapon(weaponType, minPower, maxPower, 5000f, 0f, 0.2f, projectile);

		// Perseus gets the weapon type as a separate parameter and no center, unlike the other two
		// heroes.
		Entity mainCharacter = entityBuilder
				.template(
						injector.getInstance(PerseusTemplate.class),
						new ParametersWrapper()
								.put("spatial", new SpatialImpl(4.6875f, 4.375f * 1f, 0f, 0f, 0f))
								.put("scale", Constants.GAME_SCALE)
								.put("controller", controller)
								.put("weaponType", weaponType)
								.put("weapon", weapon)
								.put("layer", Layers.Characters))
				.build();

		// This is the only weapon template that receives the special power.
		weaponEntity = entityBuilder
				.template(
						injector.getInstance(PerseusWeaponTemplate.class),
						new ParametersWrapper()
								.put("specialPower", specialPower)
								.put("stageResult", stageResult)
				).build();

		// Filled after build, as for the other heroes, so PerseusWeaponTemplate must add these
		// three components.
		WeaponComponent.get(weaponEntity).weapon = weapon;
		ControllerComponent.get(weaponEntity).controller = controller;
		OwnerComponent.get(weaponEntity).setOwner(mainCharacter);
		
		// The same decoration setup as the other heroes, with Perseus's sprite and an x offset of
		// zero.
		entityBuilder
				.template(
						injector.getInstance(StaticSpriteTemplate.class),
						new ParametersWrapper()
								.put("spriteId", "PerseusDecorationsSprite")
								.put("useSpriteSize", true)
								.put("center", new Vector2(0f, 0f))
								.put("spatial", new SpatialImpl(-0.0f*1f, 1.55f*1f))
								.put("scale", Constants.GAME_SCALE*1f)
								.put("layer", Layers.CharacterDecorations))
				.build();

	}

}
