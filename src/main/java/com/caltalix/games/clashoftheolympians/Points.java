/*
 * Keeps the running score for one stage. Callers report projectile events (fired, missed, hit an
 * immune target, hit an enemy) and kills from bolts, poison and fire; these update the hit streak,
 * the first-blood flag and the kill combo, and add points both to this object and to the shared
 * StageResult totals. Most bonuses also queue a Score entry in a fixed buffer of ten, which
 * callers read with getScoresCount/getScore and empty with clearScores. Multishot volleys are
 * tracked per shotNumber in pooled trackers, so a volley counts as a single miss, and only when
 * none of its projectiles hit. update(delta) must run every frame to close the kill combo window.
 */
package com.caltalix.games.clashoftheolympians;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.games.clashoftheolympians.components.AirShotBonusComponent;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HeraclesShotComponent;
import com.caltalix.games.clashoftheolympians.components.MultishotComponent;

import java.util.Arrays;

public class Points {

	/**
	 * A single bonus to show: its position, points and kind. comboCount holds the hit streak for
	 * hit-combo entries and the running total for HeadHunter and TrickShooting entries; it is 0
	 * otherwise.
	 */
	public static class Score {
		public static enum Type {
			/**
			 * None is the type given to hit-combo entries.
			 */
			DoubleKill, MultiKill, MegaKill, MonsterKill, AirShot, QuickKill, Critical, Headshot, HeadHunter, FirstBlood, Ricochet, TrickShooting, None
		}

		public Type type;
		public float x;
		public float y;
		public long points;
		public int comboCount;

		public void set(float x, float y, long points, Score.Type type, int comboCount) {
			this.x = x;
			this.y = y;
			this.points = points;
			this.type = type;
			this.comboCount = comboCount;
		}
	}

	/**
	 * Per-volley state that lives from the first reported projectile of a multishot until the
	 * last.
	 */
	static class MultishotTracker {
		/**
		 * Counts the volley's projectiles not yet reported; the tracker is freed when this reaches
		 * 0.
		 */
		int shotsLeft;
		boolean shouldResetHitCounter;
		/**
		 * Targets already given a headshot by this volley, so a second projectile hitting the same
		 * enemy scores no headshot.
		 */
		IntMap<Entity> enemiesHeadshotHit = new IntMap<Entity>();
	}

	/**
	 * Keyed by the volley's shotNumber. Volleys of one shot never get an entry.
	 */
	IntMap<MultishotTracker> multishots = new IntMap<MultishotTracker>();

	/**
	 * Trackers are reused, so enemiesHeadshotHit is cleared before a tracker is freed.
	 */
	Pool<MultishotTracker> multishotsPool = new Pool<MultishotTracker>() {
		@Override
		protected MultishotTracker newObject() {
			return new MultishotTracker();
		}
	};

	/**
	 * points gets every bonus. currentPoints gets only hit-combo and creep-kill points.
	 */
	public long points = 0l;
	public long currentPoints = 0l;
	public int kills = 0;
	public int hits = 0;
	/**
	 * Seconds left in the kill combo window; update counts it down.
	 */
	public float killResetTimer = 0;

	StageResult stageResult;

	private Array<Score> scores;
	/**
	 * Number of queued entries, from 0 to maxScores.
	 */
	private int scoreIndex;

	/**
	 * Once ten entries are queued, later bonuses still add points but are not shown until
	 * clearScores.
	 */
	public static final int maxScores = 10;

	public int maxHitsWithoutMiss;
	public int maxMultiKills;

	public int thunderBoltHits;
	public int thunderBoltKills;

	public int chainBoltHits;
	public int chainBoltKills;

	public int fireKills;
	public int poisonKills;

	/**
	 * Ids of enemies killed in the current combo window. Hits on these stop scoring right after
	 * the first-blood check, and the list is cleared when the window closes.
	 */
	private IntArray enemiesKilled;

	public boolean firstBlood;
	/**
	 * Stays true until the first hit or the first counted miss decides firstBlood, once per Points
	 * instance.
	 */
	private boolean checkFirstBlood;

	/**
	 * Parallel to Constants.Scores.multikillArray: the entry at each index names the combo type
	 * for that kill count.
	 */
	Score.Type[] multikillArrayTypes;

	public Points(StageResult stageResult) {
		this.stageResult = stageResult;

		scores = new Array<Score>(maxScores);
		for (int i = 0; i < maxScores; i++)
			scores.add(new Score());

		scoreIndex = 0;

		maxHitsWithoutMiss = 0;
		// Writes into the shared StageResult, so building a Points resets that stage's miss count.
		stageResult.totalMisses = 0;

		maxMultiKills = 0;

		thunderBoltHits = 0;
		thunderBoltKills = 0;

		chainBoltHits = 0;
		chainBoltKills = 0;

		enemiesKilled = new IntArray();

		// The window starts open. The constant is in milliseconds, so a value of 2000 gives 2
		// seconds.
		killResetTimer = Constants.Scores.timeBetweenKillCombo * 0.001f;

		firstBlood = false;
		checkFirstBlood = true;

		// Entries 0 to 2 become DoubleKill, MultiKill and MegaKill and every later one
		// MonsterKill. multikillArray must have at least three entries, or these writes throw.
		multikillArrayTypes = new Score.Type[Constants.Scores.multikillArray.length];
		Arrays.fill(multikillArrayTypes, Score.Type.MonsterKill);
		multikillArrayTypes[0] = Score.Type.DoubleKill;
		multikillArrayTypes[1] = Score.Type.MultiKill;
		multikillArrayTypes[2] = Score.Type.MegaKill;
	}

	/**
	 * When the buffer is full the entry is dropped without an error.
	 */
	private void addScore(float x, float y, long score, Score.Type type, int combo) {
		if (scoreIndex < scores.size)
			scores.get(scoreIndex++).set(x, y, score, type, combo);
	}

	public int getScoresCount() {
		return scoreIndex;
	}

	/**
	 * Only indexes below getScoresCount hold current entries; higher ones return stale data from
	 * earlier rounds.
	 */
	public Score getScore(int score) {
		return scores.get(score);
	}

	/**
	 * Entries are overwritten in place by later addScore calls, not cleared.
	 */
	public void clearScores() {
		scoreIndex = 0;
	}

	/**
	 * Returns true only for the last projectile of a volley, and only when no projectile in it
	 * hit, so one hit keeps the streak alive. The first projectile creates the tracker and never
	 * resets. A single shot resets when it missed.
	 */
	private boolean shouldResetHitForMultishot(MultishotComponent multishotComponent, boolean hit) {
		if (multishotComponent == null)
			return !hit;

		if (multishotComponent.multishot.shots == 1)
			return !hit;

		int index = multishotComponent.multishot.shotNumber;

		if (!multishots.containsKey(index)) {
			MultishotTracker multishotTracker = multishotsPool.obtain();
			// For a 3-shot volley the first report stores 2, the second leaves 1, and the third
			// reaches 0 and returns whether all three missed.
			multishotTracker.shotsLeft = multishotComponent.multishot.shots - 1;
			multishotTracker.shouldResetHitCounter = !hit;
			multishots.put(index, multishotTracker);
			return false;
		}

		MultishotTracker multishotTracker = multishots.get(index);
		multishotTracker.shotsLeft--;
		// Once any projectile of the volley hits, this stays false for the rest of the volley.
		multishotTracker.shouldResetHitCounter = multishotTracker.shouldResetHitCounter && !hit;

		if (multishotTracker.shotsLeft != 0)
			return false;

		return multishotTracker.shouldResetHitCounter;
	}

	/**
	 * Frees the tracker after the volley's last projectile is reported. It must run after
	 * shouldResetHitForMultishot for the same event, because get here has no null check and relies
	 * on that call having created the tracker.
	 */
	private void removeMultishotTrackerIfCorresponds(MultishotComponent multishotComponent) {
		if (multishotComponent == null)
			return;

		if (multishotComponent.multishot.shots == 1)
			return;

		int index = multishotComponent.multishot.shotNumber;
		MultishotTracker multishotTracker = multishots.get(index);
		if (multishotTracker.shotsLeft <= 0) {
			multishotTracker.enemiesHeadshotHit.clear();
			multishots.remove(index);
			multishotsPool.free(multishotTracker);
		}
	}

	private MultishotTracker getMultishotTracker(MultishotComponent multishotComponent) {
		if (multishotComponent == null)
			return null;
		// Returns null for single-shot volleys too, because they never get a tracker.
		return multishots.get(multishotComponent.multishot.shotNumber);
	}

	public void projectileFired() {
		// Only counts shots; whether a shot hit or missed is scored by the other callbacks.
		stageResult.totalShots++;
		if (Game.runningInDebug)
			Gdx.app.log("clashoftheolympians", "totalShots incremented: " + stageResult.totalShots);

	}

	/**
	 * the projectile hits the ground
	 */
	public void projectileHitsGround(Entity projectile) {
		projectileMissed(projectile);
	}

	/**
	 * the projectile hits the shield and is destroyed
	 */
	public void projectileHitsShield(Entity projectile) {
		projectileMissed(projectile);
	}

	/**
	 * the projectile goes off-screen
	 */
	public void projectileOutsideOfTheScreen(Entity projectile) {
		HeraclesShotComponent heraclesShotComponent = HeraclesShotComponent.get(projectile);

		if (heraclesShotComponent != null) {
			heraclesShotComponent.hitsLeft = -1;
		}

		projectileMissed(projectile);
	}

	private void projectileMissed(Entity projectile) {
		HeraclesShotComponent heraclesShotComponent = HeraclesShotComponent.get(projectile);
		// A Heracles shot that has already hit an enemy is not scored as a miss, and its volley
		// tracker is not advanced.
		if (heraclesShotComponent != null && heraclesShotComponent.enemiesHit != 0)
			return;

		MultishotComponent multishotComponent = MultishotComponent.get(projectile);

		// The volley is unfinished or part of it hit, so the only work left is freeing the
		// tracker.
		if (!shouldResetHitForMultishot(multishotComponent, false)) {
			removeMultishotTrackerIfCorresponds(multishotComponent);
			return;
		}

		removeMultishotTrackerIfCorresponds(multishotComponent);

		// Saves the best streak before resetting it, so maxHitsWithoutMiss keeps its peak value.
		maxHitsWithoutMiss = Math.max(maxHitsWithoutMiss, hits);
		hits = 0;
		// A miss before any hit settles firstBlood as false for good.
		updateFirstBlood(false);
		stageResult.totalMisses++;

		if (Game.runningInDebug)
			Gdx.app.log("clashoftheolympians", "projectile missed (reset points modifiers) totalMisses:" + stageResult.totalMisses);
	}

	private void updateFirstBlood(boolean firstBlood) {
		if (checkFirstBlood) {
			this.firstBlood = firstBlood;
			checkFirstBlood = false;
		}
	}

	public void projectileHitsImmune(Entity projectile) {
		// Breaks the hit streak, but unlike a miss it adds nothing to totalMisses, does not
		// advance the volley tracker and does not touch first blood.
		maxHitsWithoutMiss = Math.max(maxHitsWithoutMiss, hits);
		hits = 0;

		if (Game.runningInDebug)
			Gdx.app.log("clashoftheolympians", "projectile hits immune, reset points modifiers");
	}

	/**
	 * Scores in a fixed order: volley bookkeeping, first blood, then a stop for enemies already
	 * killed in this window, then headshot, hit streak, air shot, kill bonus and ricochet.
	 */
	public void projecitleHitsEnemy(Entity target, Entity projectile, boolean killed, boolean headshot, float x, float y) {

		MultishotComponent multishotComponent = MultishotComponent.get(projectile);

		// The return value is ignored here; the call only advances the tracker, passing hit as
		// true so the volley will not count as a miss.
		shouldResetHitForMultishot(multishotComponent, true);

		MultishotTracker multishotTracker = getMultishotTracker(multishotComponent);

		if (multishotTracker != null) {
			if (multishotTracker.enemiesHeadshotHit.containsKey(target.getId())) {
				headshot = false;
			} else {
				multishotTracker.enemiesHeadshotHit.put(target.getId(), target);
			}
		}

		removeMultishotTrackerIfCorresponds(multishotComponent);

		// first blood
		if (checkFirstBlood) {
			// First blood is granted on the first hit whether or not the hit kills.
			firstBlood = true;
			checkFirstBlood = false;

			int firstBloodPoints = Constants.Scores.firstBloodPoints;
			points += firstBloodPoints;
			stageResult.scoreTotal += firstBloodPoints;
			addScore(x, y, firstBloodPoints, Score.Type.FirstBlood, 0);
		}

		// counts each enemy only the first time
		if (enemiesKilled.contains(target.getId()))
			return;

		// headshot points bonus
		if (headshot) {
			stageResult.totalHeadHunters++;

			int totalHeadShots = stageResult.totalHeadHunters;

			long headShotScore = Constants.Scores.headshotComboPointsMultiplier;
			points += headShotScore;
			stageResult.scoreHeadshotHunter += headShotScore;
			stageResult.scoreTotal += headShotScore;
			addScore(x, y, headShotScore, Score.Type.Headshot, 0);

			int headshotInterval = Constants.Scores.headshotInterval;
			// With an interval of 5, the 5th, 10th and later multiples each add a HeadHunter bonus
			// on top of the normal headshot points.
			if (totalHeadShots % headshotInterval == 0) {
				long headshotHunterScore = Constants.Scores.headshotHunterPointsMultiplier;
				addScore(x, y, headshotHunterScore, Score.Type.HeadHunter, totalHeadShots);
				points += headshotHunterScore;
				stageResult.scoreHeadshotHunter += headshotHunterScore;
				stageResult.scoreTotal += headshotHunterScore;
			}

			if (Game.runningInDebug)
				Gdx.app.log("clashoftheolympians", "points incremented by headshots: " + headShotScore);
		}

		// hits points bonus
		hits++;

		// Points grow with the streak. With a multiplier of 10 and a minimum of 3, the third hit
		// gives 30, the fourth 40, and so on, and each time the entry's comboCount is hits.
		if (hits >= Constants.Scores.hitComboMinimum) {
			long hitComboScore = Constants.Scores.hitComboPointsMultiplier * hits;
			addScore(x, y, hitComboScore, Score.Type.None, hits);
			points += hitComboScore;
			currentPoints += hitComboScore;
			stageResult.scoreHitCombo += hitComboScore;

			stageResult.maxHitCombo = Math.max(stageResult.maxHitCombo, hits);

			stageResult.scoreTotal += hitComboScore;

			if (Game.runningInDebug)
				Gdx.app.log("clashoftheolympians", "points incremented by hit streak: " + hitComboScore);
		}

		AirShotBonusComponent airShotBonusComponent = AirShotBonusComponent.get(projectile);
		// Assumes every projectile carries an AirShotBonusComponent. Airshot points are shown and
		// added to the totals.
		if (airShotBonusComponent.airShot) {
			addScore(x, y, Constants.Scores.airShotPoints, Score.Type.AirShot, 0);
			points += Constants.Scores.airShotPoints;
			stageResult.scoreTotal += Constants.Scores.airShotPoints;
			stageResult.totalAirShots++;
		}

		// kill bonus
		if (killed)
			anythingKillsEnemy(target, x, y);

		HeraclesShotComponent heraclesShotComponent = HeraclesShotComponent.get(projectile);
		if (heraclesShotComponent != null) {
			int enemiesHitByThisBullet = heraclesShotComponent.enemiesHit;
			// enemiesHit above 1 means this projectile had already hit another enemy. Every such
			// hit adds ricochet points and a Ricochet entry with 0 points, while the TrickShooting
			// entry, placed at 0,0, is queued only on each interval-th ricochet.
			if (enemiesHitByThisBullet > 1) {
				stageResult.totalTrickShooting++;
				int trickShots = stageResult.totalTrickShooting;

				addScore(x, y, 0, Score.Type.Ricochet, 0);

				long trickShootingScore = Constants.Scores.ricochetMultiplier;
				points += trickShootingScore;
				stageResult.scoreTotal += trickShootingScore;
				stageResult.scoreTrickShooting += trickShootingScore;

				if (trickShots % Constants.Scores.trickShootingInterval == 0)
					addScore(0f, 0f, trickShootingScore, Score.Type.TrickShooting, stageResult.totalTrickShooting);

			}
		}
	}

	/**
	 * Shared kill scoring for projectile hits and for bolt, poison and fire kills. It requires the
	 * target to have a CreepDataComponent.
	 */
	private void anythingKillsEnemy(Entity target, float x, float y) {
		enemiesKilled.add(target.getId());

		// kill bonus
		float x1 = Constants.Scores.creepMinDistance * Constants.GAME_SCALE;
		float x2 = Constants.Scores.creepMaxDistance * Constants.GAME_SCALE;
		float y1 = Constants.Scores.creepMinDistanceMultiplier;
		float y2 = Constants.Scores.creepMaxDistanceMultiplier;

		float xInterpolate = x;

		// Clamps x into the range x1 to x2 so that t stays between 0 and 1. For example, with
		// x1=2, x2=10 and x=6, t=0.5 and the multiplier falls halfway between y1 and y2.
		if (xInterpolate < x1)
			xInterpolate = x1;
		else if (xInterpolate > x2)
			xInterpolate = x2;

		float t = (xInterpolate - x1) / (x2 - x1);
		float positionPointsMultiplier = FloatInterpolator.interpolate(y1, y2, t, InterpolationFunctions.linear);

		CreepDataComponent creepDataComponent = CreepDataComponent.get(target);
		Creeps.CreepValues creepValues = creepDataComponent.creepValues;

		long creepHealth = (long) (creepValues.health * Constants.Scores.creepHealthMultiplier);
		// Velocity is divided by GAME_SCALE, while the position limits above are multiplied by it.
		long creepSpeed = (long) (creepValues.velocity * Constants.Scores.creepSpeedMultiplier / Constants.GAME_SCALE);

		long creepScore = creepHealth + creepSpeed;

		// The cast truncates, so a product of 149.9 scores 149.
		long creepKillScore = (long) (Constants.Scores.creepPointsMultiplier * creepScore * positionPointsMultiplier);
		points += creepKillScore;
		currentPoints += creepKillScore;
		stageResult.scoreTotal += creepKillScore;

		if (Game.runningInDebug)
			Gdx.app.log("clashoftheolympians", "points incremented: " + creepKillScore);

		// quick kill bonus points
		if (x > Constants.Scores.quickKillDistance * Constants.GAME_SCALE) {
			long quickKillScore = Constants.Scores.quickKillPoints;
			addScore(x, y, quickKillScore, Score.Type.QuickKill, 0);
			stageResult.totalQuickKills++;
			stageResult.scoreTotal += quickKillScore;
			points += quickKillScore;
		}

		// kills points bonus
		int[] multikillArray = Constants.Scores.multikillArray;

		// kills+1 counts this kill within the window. binarySearch needs multikillArray sorted
		// ascending and matches exact entries only, so with entries {2,3,5} the 4th kill gets no
		// combo bonus.
		int index = Arrays.binarySearch(multikillArray, kills + 1);

		if (index >= 0) {
			Score.Type type = multikillArrayTypes[index];

			if (type == Score.Type.DoubleKill)
				stageResult.totalDoubleKills++;
			else if (type == Score.Type.MultiKill)
				stageResult.totalMultiKills++;
			else if (type == Score.Type.MegaKill)
				stageResult.totalMegaKills++;
			else
				stageResult.totalMonsterKills++;

			// With a multiplier of 50, the 3rd kill matched at index 1 scores 50×3×2=300.
			long multikillScore = Constants.Scores.multikillComboPointsMultiplier * (kills + 1) * (index + 1);
			addScore(x, y, multikillScore, type, 0);
			points += multikillScore;
			stageResult.scoreTotal += multikillScore;

			if (Game.runningInDebug)
				Gdx.app.log("clashoftheolympians", "points incremented by multikill (" + (kills + 1) + "): " + multikillScore);
		}

		// Reopens the window after every kill, so steady kills keep the combo going.
		resetKillsTimer(x, y);
	}

	public void update(float delta) {
		// The timer stops counting once it reaches 0, so the reset below happens only once, on the
		// frame it first drops below zero.
		if (killResetTimer > 0)
			killResetTimer -= delta;

		if (killResetTimer < 0) {
			enemiesKilled.clear();
			// Keeps the longest combo before kills is reset.
			maxMultiKills = Math.max(maxMultiKills, kills);
			kills = 0;
			if (Game.runningInDebug)
				Gdx.app.log("clashoftheolympians", "multikill reset");
			killResetTimer = 0;
		}
	}

	public void projectileDead(Entity projectile) {
	}

	public void thunderBolt(Entity target, float x, float y) {
		HealthComponent healthComponent = HealthComponent.get(target);
		thunderBoltHits++;

		// A bolt hit counts as a kill only if the target's health is already empty when this is
		// called. The target must have a HealthComponent.
		if (healthComponent.health.isEmpty()) {
			thunderBoltKills++;
			anythingKillsEnemy(target, x, y);
		}
	}

	public void chainLightningBolt(Entity target, float x, float y) {
		HealthComponent healthComponent = HealthComponent.get(target);
		chainBoltHits++;

		if (healthComponent.health.isEmpty()) {
			chainBoltKills++;
			anythingKillsEnemy(target, x, y);
		}
	}

	/**
	 * Unlike the bolts, this does not check health; the caller must call it only for a target that
	 * has died.
	 */
	public void poisonKill(Entity target, float x, float y) {
		poisonKills++;
		anythingKillsEnemy(target, x, y);
	}

	public void fireKill(Entity target, float x, float y) {
		fireKills++;
		anythingKillsEnemy(target, x, y);
	}

	private void resetKillsTimer(float x, float y) {
		killResetTimer = Constants.Scores.timeBetweenKillCombo * 0.001f;
		kills++;
	}
}
