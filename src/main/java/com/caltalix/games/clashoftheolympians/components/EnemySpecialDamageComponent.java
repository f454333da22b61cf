/*
 * Artemis component for timed special damage. The constructor stores its damagePerSecond argument
 * in damage and also sets time. The slow settings and specialPower stay zero, false or null until
 * assigned.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.SpecialPower;

public class EnemySpecialDamageComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(EnemySpecialDamageComponent.class).getId();
	
	public float damage;
	public float time;
	
	public float slowFactor;
	public boolean executeSpeedFactor;
	public float minSlowSpeed;

	public SpecialPower specialPower;

	public static EnemySpecialDamageComponent get(Entity entity) {
		return (EnemySpecialDamageComponent) entity.getComponent(type);
	}
	
	public EnemySpecialDamageComponent(float time, float damagePerSecond) {
		this.time = time;
		this.damage = damagePerSecond;
	}
	
}
