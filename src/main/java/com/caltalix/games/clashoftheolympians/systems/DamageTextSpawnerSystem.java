/*
 * Turns damage recorded on physics entities into floating number labels. Each frame, every cached
 * entity whose health component holds damages and allows rendering gets one label per damage,
 * placed near its body with random jitter and styled by damage type; the health component is then
 * cleared. The Factory keeps the per-entity component cache in step with enabled and disabled. At
 * most 10 labels are tracked, and removeText frees a slot.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.TextComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.componentsengine.utils.RandomAccessSet;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.templates.DamageTextTemplate;
import com.caltalix.resources.ResourceManager;

public class DamageTextSpawnerSystem extends EntitySystem {

	EntityStores entityStores;

	private BitmapFont fireDamageFont;
	private BitmapFont lightningDamageFont;
	private BitmapFont magicDamageFont;
	private BitmapFont normalDamageFont;
	private BitmapFont poisonDamageFont;

	/**
	 * Labels counted toward the limit of 10; once full, the label at index 0 is reused instead of
	 * taking a new one from the store.
	 */
	RandomAccessSet<Entity> damageTexts = new RandomAccessSet<Entity>();

	private ResourceManager<String> resourceManager;


	public DamageTextSpawnerSystem() {
		super(HealthComponent.class, PhysicsComponent.class);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// resourceManager is dereferenced here, so it must be set before initialize runs, and each
		// font key must resolve.
		normalDamageFont = resourceManager.getResourceValue("DamageNormalFont");
		fireDamageFont = resourceManager.getResourceValue("DamageFireFont");
		lightningDamageFont = resourceManager.getResourceValue("DamageLightningFont");
		poisonDamageFont = resourceManager.getResourceValue("DamagePoisonFont");
		magicDamageFont = resourceManager.getResourceValue("DamageMagicFont");

	}

	/**
	 * Caches an entity's component references so the per-frame loop doesn't look them up again.
	 */
	class EntityComponents {
		HealthComponent healthComponent;
		PhysicsComponent physicsComponent;
	}

	/**
	 * load fills a holder when an entity is added; free nulls the references so a pooled holder
	 * keeps no components alive.
	 */
	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.healthComponent = null;
			entityComponent.physicsComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.healthComponent = HealthComponent.get(e);
			entityComponent.physicsComponent = PhysicsComponent.get(e);
		}
	}

	final private Factory factory = new Factory();

	@Override
	protected void processEntities() {
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {
			EntityComponents entityComponents = allTheEntityComponents.get(entityIndex);

			HealthComponent healthComponent = entityComponents.healthComponent;
			FloatArray damages = healthComponent.damages;
			// When rendering is off, the clear at the end is skipped as well, so any pending
			// damages stay in the component.
			if (damages.size == 0 || !healthComponent.renderDamage)
				continue;

			PhysicsComponent physicsComponent = entityComponents.physicsComponent;
			// damageTypes is read by the same index as damages, so it must hold at least
			// damages.size entries.
			DamageType[] damageTypes = healthComponent.damageTypes.items;

			for (int damageIndex = 0; damageIndex < damages.size; damageIndex++) {
				float damage = damages.items[damageIndex];
				Vector2 position = physicsComponent.getBody().getPosition();

				// at most 10 damage labels are alive, after that an existing one is reused
				Entity damageLabel;
				if (damageTexts.size() < 10) {
					damageLabel = entityStores.get(DamageTextTemplate.class).get();
				} else {
					damageLabel = damageTexts.get(0);
				}

				TextComponent textComponent = TextComponent.get(damageLabel);
				// random(2f) is in [0, 2), so the offset is in [-1, 1); a body at x = 5 puts the
				// label somewhere in [4, 6).
				textComponent.x = position.x + MathUtils.random(2f) - 1f;
				textComponent.y = position.y + MathUtils.random(2f) - 1f;
				DamageType damageType = damageTypes[damageIndex];

				// The label's text must be a StringBuilder. Its first character is kept and
				// everything after it is replaced by the damage cast to int, which truncates: 12.7
				// becomes 12.
				StringBuilder damageText = (StringBuilder) textComponent.text;
				damageText.delete(1, damageText.length());
				damageText.append((int) damage);

				textComponent.color.a = 1f;
				textComponent.color.set(Color.WHITE);
				textComponent.font = getFontForDamageType(damageType);
				// For a big damage type and a GAME_SCALE of 2, the scale is 1.1 × 2 = 2.2; for
				// other types it is 2.
				textComponent.scale = (damageType.big ? 1.1f : 1f) * Constants.GAME_SCALE;

				damageTexts.add(damageLabel);
			}

			healthComponent.clear();
		}

	}

	/**
	 * Fire, Lightning, Poison and Magic get their own fonts; every other type falls back to the
	 * normal font.
	 */
	private BitmapFont getFontForDamageType(DamageType damageType) {
		BitmapFont font;
		switch (damageType) {
		case Fire:
			font = fireDamageFont;
			break;
		case Lightning:
			font = lightningDamageFont;
			break;
		case Poison:
			font = poisonDamageFont;
			break;
		case Magic:
			font = magicDamageFont;
			break;
		default:
			font = normalDamageFont;
			break;
		}
		return font;
	}

	@Override
	protected boolean checkProcessing() {
		// Returning true runs processEntities every frame, even when no entity is cached.
		return true;
	}

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		// The entity is added to the cache after the base class handles it, and removed before the
		// base class does in disabled.
		factory.add(e);
	}

	@Override
	protected void disabled(Entity e) {
		factory.remove(e);
		super.disabled(e);
	}

	/**
	 * Takes a label out of the tracked set, so a new label can come from the store again while
	 * fewer than 10 are tracked.
	 */
	public void removeText(Entity entity) {
		this.damageTexts.remove(entity);
	}
}
