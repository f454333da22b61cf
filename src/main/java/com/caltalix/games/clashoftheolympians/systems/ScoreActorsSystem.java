/*
 * Turns the scores that points has queued since the last frame into on-screen pop-up actors on a
 * Stage. init scales the two fonts and the special animation and builds one special actor. It also
 * builds ten pop actors and ten hit-combo actors, each hidden and given one of two pop timelines
 * at random. process reads every queued score and projects its world position to screen space
 * through the world camera. It then picks an actor for the score's type, adds that actor to the
 * stage, and finally clears the queue. Because of this, points must be filled before process runs
 * each frame.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.World;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.WorldSystemImpl;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.actors.HitComboActor;
import com.caltalix.games.clashoftheolympians.actors.PopActor;
import com.caltalix.games.clashoftheolympians.actors.PopWithLabelActor;
import com.caltalix.games.clashoftheolympians.timelines.PopAnimations;
import com.caltalix.resources.ResourceManager;

public class ScoreActorsSystem extends WorldSystemImpl {
	
	ResourceManager<String> resourceManager;

	Array<PopActor> scoreActors;
	Array<HitComboActor> hitComboActors;
	private PopWithLabelActor specialScoreActor;
	
	Stage stage;

	/**
	 * Round-robin cursors into the two actor arrays; each wraps with modulo so the eleventh score
	 * of a kind reuses the first actor.
	 */
	int currentActor = 0;
	int currentHitComboActor = 0;

	/**
	 * Reused for every projection to avoid allocating a vector per score.
	 */
	final Vector2 position = new Vector2();

	Points					points;

	/**
	 * Per-frame spread for ordinary scores so several pops from the same spot don't overlap; the
	 * seventh ordinary score in one frame wraps back to the first offset.
	 */
	private Vector2 [] offsets = new Vector2[] {
			new Vector2(0f, 0f),
			new Vector2(1.2f, 1f),
			new Vector2(-1.2f, 1f),
			new Vector2(0f, 2f),
			new Vector2(1.2f, 3f),
			new Vector2(-1.2f, 3f)
	};

	Libgdx2dCamera worldCamera;
	private float	scale;

	public ScoreActorsSystem(Libgdx2dCamera worldCamera, float scale) {
		this.worldCamera = worldCamera;
		this.scale = scale;
	}

	@Override
	public void init(World world) {
		super.init(world);

		scoreActors = new Array<PopActor>(10);
		hitComboActors = new Array<HitComboActor>(10);
		
		BitmapFont headHunterFont = resourceManager.getResourceValue("HeadhunterFont");
		BitmapFont hitComboFont = resourceManager.getResourceValue("HitComboFont");

		headHunterFont.getData().setScale(scale);
		hitComboFont.getData().setScale(scale);

		Animation specialPopsFrames = resourceManager.getResourceValue("ScorePopsAnimation");
		AnimationUtils.scaleAnimation(specialPopsFrames, scale);

		specialScoreActor = new PopWithLabelActor(specialPopsFrames, PopAnimations.headHunter(), headHunterFont, scale);
		
		for (int i = 0; i < 10; i++) {

			// Each pop actor is given its own fetched and scaled copy of the pop animation
			// resource rather than sharing the one used by the special actor.
			Animation popsFrames = resourceManager.getResourceValue("ScorePopsAnimation");
			AnimationUtils.scaleAnimation(popsFrames, scale);

			PopActor popActor = new PopActor(popsFrames, MathUtils.randomBoolean()?PopAnimations.popAnimation1():PopAnimations.popAnimation2());
			scoreActors.add(popActor);
			popActor.setVisible(false);
		}

		for (int i = 0; i < 10; i++) {
			HitComboActor hitComboActor = new HitComboActor(MathUtils.randomBoolean()?PopAnimations.popAnimation1():PopAnimations.popAnimation2(), hitComboFont);
			hitComboActors.add(hitComboActor);
			hitComboActor.setVisible(false);
		}
	}
	
	@Override
	public void dispose(World world) {
		super.dispose(world);
		scoreActors.clear();
	}

	@Override
	public void process(World world) {

		int scoresCount = points.getScoresCount();
		
		// Reset on every call, so the offset pattern restarts each frame.
		int offsetIndex = 0;
		
		for (int i = 0; i < scoresCount; i++) {
			Points.Score score = points.getScore(i);

			// Scores of type None are shown as hit combos, placed half a world unit below the
			// score point.
			if (score.type == Points.Score.Type.None) {
				position.set(score.x, score.y - 0.5f);
				worldCamera.project(position);
				HitComboActor hitComboActor = hitComboActors.get(currentHitComboActor);
				// Clearing actions restarts an actor that is reused while still animating from an
				// earlier score.
				hitComboActor.clearActions();
				hitComboActor.setVisible(true);
				hitComboActor.setCombo(score.comboCount, position.x, position.y, scale);
				currentHitComboActor = ((currentHitComboActor + 1) % hitComboActors.size);
				stage.addActor(hitComboActor);
			} else if (score.type == Points.Score.Type.HeadHunter || score.type == Points.Score.Type.TrickShooting) {
				// Special scores ignore their own position and always appear at world point (5,
				// 8); there is only one special actor, so a second special score in the same frame
				// overwrites the first.
				position.set(5f, 8f);
				worldCamera.project(position);
				specialScoreActor.setScore(score, position.x, position.y);
				stage.addActor(specialScoreActor);
			} else {

				Vector2 offset = offsets[offsetIndex];
				
				offsetIndex = (offsetIndex+1) % offsets.length;
				
				position.set(score.x + offset.x, score.y + offset.y);
				worldCamera.project(position);

				PopActor popActor = scoreActors.get(currentActor);

				popActor.clearActions();
				popActor.setVisible(true);
				// The extra 10 is added after projection, so it lifts the pop by screen units
				// rather than world units.
				popActor.setScore(score, position.x, position.y + 10f);

				currentActor = ((currentActor + 1) % scoreActors.size);

				stage.addActor(popActor);
			}

		}

		// Clearing here means each queued score is shown exactly once.
		points.clearScores();
	}

}
