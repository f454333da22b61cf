package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.games.clashoftheolympians.Points.Score.Type;
import com.caltalix.games.clashoftheolympians.components.AirShotBonusComponent;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HeraclesShotComponent;
import com.caltalix.games.clashoftheolympians.components.MultishotComponent;

/** The bonuses Points gives for hits and kills, with the values of Constants.Scores. */
public class PointsTest {

	/**
	 * JUnit makes a new instance for each test, so the world, the result and the points start
	 * empty.
	 */
	final World world = new World();
	final StageResult stageResult = new StageResult();
	final Points points = new Points(stageResult);

	Entity satyr() {
		Entity e = world.createEntity();
		e.addComponent(new CreepDataComponent());
		CreepDataComponent.get(e).creepValues = Creeps.satyrValues; // health 40, velocity 1.5
		return e;
	}

	Entity projectile(boolean airShot) {
		Entity e = world.createEntity();
		e.addComponent(new AirShotBonusComponent());
		e.addComponent(new MultishotComponent());
		AirShotBonusComponent.get(e).airShot = airShot;
		MultishotComponent.get(e).multishot.shots = 1;
		return e;
	}

	/**
	 * Clears the scores as it reads them, so each step checks only its own.
	 */
	List<Type> scores() {
		List<Type> types = new ArrayList<Type>();
		for (int i = 0; i < points.getScoresCount(); i++)
			types.add(points.getScore(i).type);
		points.clearScores();
		return types;
	}

	@Test
	public void hitsAndKillsScoreTheirBonuses() {
		// a headshot kill at the nearest distance (240 px): first blood 5000, headshot 1000, kill
		// (40 * 100 + 1.5 * 100 * 32) * 0.2 = 1760
		points.projecitleHitsEnemy(satyr(), projectile(false), true, true, 7.5f, 2f);
		assertEquals(Arrays.asList(Type.FirstBlood, Type.Headshot), scores());
		// 5000 + 1000 + 1760 = 7760; the kill adds points but no score entry.
		assertEquals(7760, points.points);

		// an air shot kill beyond 750 px, within a second: streak of 2 (500), kill 8800, quick kill 2000,
		// air shot 10000, double kill 3000 * 2
		points.update(0.5f);
		points.projecitleHitsEnemy(satyr(), projectile(true), true, false, 25f, 2f);
		// The None entry is the streak bonus; the kill factor is 1 here, so the kill gives 40 *
		// 100 + 1.5 * 100 * 32 = 8800.
		assertEquals(Arrays.asList(Type.None, Type.AirShot, Type.QuickKill, Type.DoubleKill), scores());
		assertEquals(7760 + 500 + 8800 + 10000 + 2000 + 6000, points.points);

		// a Heracles shot that went through two creatures: streak of 3 (750), ricochet 100; the third
		// headshot also makes a head hunter (2500)
		Entity shot = projectile(false);
		shot.addComponent(new HeraclesShotComponent());
		HeraclesShotComponent.get(shot).enemiesHit = 2;
		Entity target = satyr();
		points.projecitleHitsEnemy(target, shot, false, true, 10f, 2f);
		points.projecitleHitsEnemy(target, projectile(false), false, true, 10f, 2f);
		assertEquals(Arrays.asList(Type.Headshot, Type.None, Type.Ricochet, Type.Headshot, Type.HeadHunter, Type.None), scores());
		// 35060 is the total so far; then come headshot, streak of 3 (750), ricochet, headshot,
		// head hunter and streak of 4 (1000). Neither hit kills.
		assertEquals(35060 + 1000 + 750 + 100 + 1000 + 2500 + 1000, points.points);
		assertEquals(points.points, stageResult.scoreTotal);
		assertEquals(1, stageResult.totalQuickKills);
		assertEquals(1, stageResult.totalDoubleKills);
		assertEquals(1, stageResult.totalAirShots);
		// The ricochet counts as trick shooting.
		assertEquals(1, stageResult.totalTrickShooting);
		assertEquals(4, stageResult.maxHitCombo);

		// a miss ends the hit streak
		points.projectileHitsGround(projectile(false));
		assertEquals(0, points.hits);
		// The streak resets but its best is kept.
		assertEquals(4, points.maxHitsWithoutMiss);
		assertEquals(1, stageResult.totalMisses);

		// the kill streak ends a second after the last kill
		points.update(1.1f);
		assertEquals(0, points.kills);
		assertEquals(2, points.maxMultiKills);
	}

	@Test
	public void aMissBeforeAnyHitLosesFirstBlood() {
		points.projectileOutsideOfTheScreen(projectile(false));
		// A plain hit after the miss scores nothing, first blood included.
		points.projecitleHitsEnemy(satyr(), projectile(false), false, false, 10f, 2f);
		assertEquals(Arrays.asList(), scores());
		assertEquals(0, points.points);
	}
}
