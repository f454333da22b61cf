/*
 * Holds one stage's counters and scores, and can merge or copy them from another instance.
 * increaseForTotalScore folds a finished stage into a running total. set overwrites with another
 * result's values. Both methods touch the same twelve fields. The score breakdown fields,
 * templeStructurePercentage, totalMoney and scoreBase are left untouched by both, so callers must
 * carry those separately.
 */
package com.caltalix.games.clashoftheolympians;

public class StageResult {

	public long scoreTotal;

	public int maxHitCombo;
	public int scoreHitCombo;

	public int totalQuickKills;
	public int totalAirShots;

	public int totalDoubleKills;
	public int totalMultiKills;
	public int totalMegaKills;
	public int totalMonsterKills;

	public int totalTrickShooting;
	public int scoreTrickShooting;

	public int totalHeadHunters;
	public int scoreHeadshotHunter;

	public int totalMisses;
	public int totalShots;

	public int templeStructurePercentage;
	public int scoreTempleStructure;

	public int totalMoney;
	public int scoreBase;

	/**
	 * Percentage of shots that hit, truncated toward zero: 20 shots with 3 misses gives 17/20 =
	 * 0.85, returned as 85. With zero shots and zero misses the float division is 0/0 = NaN, which
	 * the int cast turns into 0.
	 */
	public int getAccuracy() {
		int hit = totalShots - totalMisses;
		return (int) (((float) hit / (float) totalShots) * 100);
	}

	public void increaseForTotalScore(StageResult stageResult) {

		scoreTotal += stageResult.scoreTotal;

		totalQuickKills += stageResult.totalQuickKills;
		totalAirShots += stageResult.totalAirShots;

		// The best combo is kept as the larger of the two rather than summed, since it is a peak
		// value, not a count.
		maxHitCombo = Math.max(maxHitCombo, stageResult.maxHitCombo);

		totalHeadHunters += stageResult.totalHeadHunters;
		totalTrickShooting += stageResult.totalTrickShooting;

		totalDoubleKills += stageResult.totalDoubleKills;
		totalMultiKills += stageResult.totalMultiKills;
		totalMegaKills += stageResult.totalMegaKills;
		totalMonsterKills += stageResult.totalMonsterKills;
		totalShots += stageResult.totalShots;
		totalMisses += stageResult.totalMisses;

	}
	
	public void set(StageResult stageResult) {

		scoreTotal = stageResult.scoreTotal;

		totalQuickKills = stageResult.totalQuickKills;
		totalAirShots = stageResult.totalAirShots;

		maxHitCombo = stageResult.maxHitCombo;

		totalHeadHunters = stageResult.totalHeadHunters;
		totalTrickShooting = stageResult.totalTrickShooting;

		totalDoubleKills = stageResult.totalDoubleKills;
		totalMultiKills = stageResult.totalMultiKills;
		totalMegaKills = stageResult.totalMegaKills;
		totalMonsterKills = stageResult.totalMonsterKills;
		totalShots = stageResult.totalShots;
		totalMisses = stageResult.totalMisses;

	}

}
