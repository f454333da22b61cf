/*
 * Latches a flag on the projectile once its spatial Y position rises above a scaled height
 * threshold. enabled clears the flag, and update stops checking as soon as the flag is set.
 */
package com.caltalix.games.clashoftheolympians.scripts.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.components.AirShotBonusComponent;

public class ProjectileAirShotBonusScript extends ScriptJavaImpl {

	float airShotVerticalDistance;

	SpatialComponent spatialComponent;

	AirShotBonusComponent airShotBonusComponent;

	@Override
	public void enabled(World world, Entity e) {
		spatialComponent = SpatialComponent.get(e);
		airShotBonusComponent = AirShotBonusComponent.get(e);
		
		// scale the configured distance into world units
		airShotVerticalDistance = Constants.Scores.airShotVerticalDistance * Constants.GAME_SCALE;
		
		// The flag is reset on every enable because the component may carry a value from an
		// earlier shot.
		airShotBonusComponent.airShot = false;
	}

	@Override
	public void update(World world, Entity e) {
		// Once set, the flag is never cleared during the shot, even if the projectile falls below
		// the threshold again.
		if (airShotBonusComponent.airShot)
			return;
		
		float y = spatialComponent.getSpatial().getY();
		
		// The comparison is strict: a projectile exactly at the threshold does not qualify.
		if (y > airShotVerticalDistance) {
			airShotBonusComponent.airShot = true;
		}
		
	}

}
