/*
 * Attaches player input handling to an entity. A weapon recharge delay is taken from a per-hero
 * table and a charge delay from a shared table, both indexed by the hero's speed upgrade level.
 * Both delays go, with the camera and the pause button bounds, to a touch controller script.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.badlogic.gdx.math.Rectangle;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.scripts.BasicTouchControllerScript;

public class ControllerTemplate extends EntityTemplateImpl {

	Injector injector;

	/**
	 * <ul>
	 * <li>Controller controller</li>
	 * <li>Libgdx2dCamera camera</li>
	 * <li>HeroConfig heroConfig</li>
	 * <li>Rectangle pauseButtonBounds</li>
	 * </ul>
	 */
	@Override
	public void apply(Entity entity) {
		Controller playerController = parameters.get("controller");
		Libgdx2dCamera camera = parameters.get("camera");
		HeroConfig heroConfig = parameters.get("heroConfig");
		Rectangle pauseButtonBounds = parameters.get("pauseButtonBounds");

		float[] weaponRechargeTimeDelays;

		// Heroes other than Heracles and Achilles take the default row, which has the shortest
		// delays.
		switch (heroConfig.hero) {
		case Heracles:
			weaponRechargeTimeDelays = new float[] { 0.50f, 0.45f, 0.4f, 0.3f, 0.25f, 0.2f };
			break;
		case Achilles:
			weaponRechargeTimeDelays = new float[] { 0.40f, 0.35f, 0.3f, 0.25f, 0.2f, 0.15f };
			break;
		default:
			weaponRechargeTimeDelays = new float[] { 0.30f, 0.275f, 0.25f, 0.2f, 0.15f, 0.1f };
			break;
		}

		// speedUpgradeLevel must be 0 to 5, and any other level throws
		// ArrayIndexOutOfBoundsException. For example, Achilles at level 2 gets 0.3 here and 0.80
		// from the charge table below.
		float weaponRechargeTimeDelay = weaponRechargeTimeDelays[heroConfig.speedUpgradeLevel];

		// This table is shared by all heroes and shrinks from 1.0 at level 0 to 0.667 at level 5.
		float[] chargeWeaponDelays = { 1.0f, 0.90f, 0.80f, 0.73f, 0.70f, 0.667f };
		float chargeWeaponDelay = chargeWeaponDelays[heroConfig.speedUpgradeLevel];

		entity.addComponent(new ControllerComponent(playerController));

		entity.addComponent(new ScriptComponent(injector.injectMembers(new BasicTouchControllerScript(camera, weaponRechargeTimeDelay, chargeWeaponDelay, pauseButtonBounds))));

	}
}
