/*
 * Artemis component wrapping a health Container plus a per-entity record of damage taken.
 * addDamage subtracts the amount from the container and appends the amount and type to two
 * parallel lists at the same index. clear() empties both lists but leaves health untouched. The
 * short constructor means not immune and rendering damage.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.DamageType;

public class HealthComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(HealthComponent.class).getId();
	
	public Container health;
	
	/**
	 * Is the entity immune?
	 */
	public boolean immune;
	
	public FloatArray damages = new FloatArray();
	/**
	 * Created unordered with capacity 5. Appends keep indices matching damages as long as only add
	 * and clear are used.
	 */
	public Array<DamageType> damageTypes = new Array<DamageType>(false, 5, DamageType.class);
	
	/**
	 * Should the damage to this entity be rendered as text?
	 */
	public boolean renderDamage;
	
	public static HealthComponent get(Entity entity) {
		return (HealthComponent) entity.getComponent(type);
	}
	
	public HealthComponent(Container health, boolean immune, boolean renderDamage) {
		this.health = health;
		this.immune = immune;
		this.renderDamage = renderDamage;
	}
	
	public HealthComponent(Container health) {
		this(health, false, true);
	}

	public void addDamage(float damage, DamageType damageType) {
		health.remove(damage);
		damages.add(damage);
		damageTypes.add(damageType);
	}
	
	public void clear() {
		damages.clear();
		damageTypes.clear();
	}
	
}
