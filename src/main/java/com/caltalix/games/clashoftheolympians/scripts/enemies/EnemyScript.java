/*
 * Runs an enemy as a state machine keyed on which layered animation is current: Moving, Attacking,
 * Falling or Dying. added caches the entity's components once. enabled resets per-life state
 * (animations, collision filters, death sound, frame counts, fade transition, wave parameters) so
 * a stored entity can be reused. While health is not empty, update advances or bobs toward lower x
 * and switches to attacking once x drops below the attack distance, firing the weapon on a chosen
 * animation frame. When health is empty it falls under gravity if airborne, then plays the dying
 * animation, spawns blood and a weapon entity once, fades out and releases the entity.
 */
package com.caltalix.games.clashoftheolympians.scripts.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.animation4j.gdx.AnimationFrameMonitor;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.Box2dUtils;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.components.AttackComponent;
import com.caltalix.games.clashoftheolympians.components.ColorComponent;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaAnimationComponent;
import com.caltalix.games.clashoftheolympians.components.LayerAnimationComponent;
import com.caltalix.games.clashoftheolympians.components.WaveMovementComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.resources.LayersAnimation;
import com.caltalix.resources.ResourceManager;

public class EnemyScript extends ScriptJavaImpl {

	/**
	 * Animation indexes into LayerAnimationComponent; their order also sets how getAnimationFrame
	 * stacks frame counts.
	 */
	public static int Moving = 0;
	public static int Attacking = 1;
	public static int Falling = 2;
	public static int Dying = 3;

	private int movingAnimationFramesCount;
	private int attackingAnimationFramesCount;
	private int fallingAnimationFramesCount;

	/**
	 * Fade target: white with zero alpha.
	 */
	private final Color alphaColor = new Color(1, 1, 1, 0);

	/**
	 * Interpolates the entity's ColorComponent color in place once enabled binds it; it only
	 * advances after the dying animation ends.
	 */
	private Transition<Color> alphaTransition = Transitions.transition(LibgdxConverters.colorConverter);

	int frameToTriggerAttack;
	/**
	 * Y at which the corpse is placed; 0 keeps the current y.
	 */
	float corpseOffsetY;
	String deathSoundId;
	
	private final float timeToAlpha;
	private final String bloodSpriteId;
	private final String weaponAnimationId;

	AnimationFrameMonitor animationFrameMonitor;
	
	public EnemyScript(int frameToTriggerAttack, float corpseOffsetY, String deathSoundId, float timeToAlpha, String bloodSpriteId, String weaponAnimationId) {
		this.frameToTriggerAttack = frameToTriggerAttack;
		this.corpseOffsetY = corpseOffsetY;
		this.deathSoundId = deathSoundId;
		this.timeToAlpha = timeToAlpha;
		this.bloodSpriteId = bloodSpriteId;
		this.weaponAnimationId = weaponAnimationId;
		// The attack trigger point is handed to the monitor as a time derived from the frame
		// number, with 30 passed as the frame-rate argument.
		this.animationFrameMonitor = new AnimationFrameMonitor(AnimationUtils.framesToSeconds(frameToTriggerAttack, 30));
	}
	
	/**
	 * Variant with no corpse offset, zero fade time, and no blood or weapon entity spawned on
	 * death.
	 */
	public EnemyScript(int frameToTriggerAttack, String deathSoundId) {
		this(frameToTriggerAttack, 0f, deathSoundId, 0f, null, null);
	}

	/**
	 * Guards against spawning more than one blood entity per death; reset in enabled.
	 */
	private boolean spawnedBlood;

	private AttackComponent attackComponent;
	private HealthComponent healthComponent;
	private MovementComponent movementComponent;
	private PhysicsComponent physicsComponent;
	private LayerAnimationComponent animationComponent;
	private HitAreaAnimationComponent hitAreaAnimationComponent;
	private SpatialComponent spatialComponent;
	private WeaponComponent weaponComponent;
	private ControllerComponent controllerComponent;
	private ColorComponent colorComponent;
	private StoreComponent storeComponent;

	private WaveMovementComponent waveMovementComponent;
	private LayersAnimation movingAnimation;
	private LayersAnimation attackingAnimation;
	private LayersAnimation fallingAnimation;
	private LayersAnimation dyingAnimation;

	/**
	 * Accumulates only while alive and feeds the wave phase.
	 */
	float aliveTime;

	float baseY;
	float amplitude;
	float frequencyFactor;
	float phaseDisplacement;

	private Sound deathSound;

	ResourceManager<String> resourceManager;

	String movingAnimationId;
	String attackingAnimationId;
	String fallingAnimationId;
	String dyingAnimationId;

	AudioPlayer audioPlayer;
	Injector injector;
	EntityBuilderNew entityBuilder;
	EntityStores entityStores;

	@Override
	public void added(World world, Entity e) {
		// Components are cached once here and used by enabled and update, so added has to run
		// before them; storeComponent may be null for entities not created from a store.
		animationComponent = LayerAnimationComponent.get(e);
		hitAreaAnimationComponent = HitAreaAnimationComponent.get(e);
		physicsComponent = PhysicsComponent.get(e);
		movementComponent = MovementComponent.get(e);
		attackComponent = AttackComponent.get(e);
		spatialComponent = SpatialComponent.get(e);
		healthComponent = HealthComponent.get(e);
		weaponComponent = WeaponComponent.get(e);
		controllerComponent = ControllerComponent.get(e);
		colorComponent = ColorComponent.get(e);
		storeComponent = StoreComponent.get(e);
		waveMovementComponent = WaveMovementComponent.get(e);
	}

	@Override
	public void enabled(World world, Entity e) {
		LayersAnimation attackAnimation = animationComponent.getAnimation(Attacking);
		animationFrameMonitor.monitor(attackAnimation);
		
		// Stops every layer so a reused entity does not resume an animation from its previous
		// life.
		for (int i = 0; i < animationComponent.getAnimationCount(); i++)
			animationComponent.getAnimation(i).stop();

		Body body = physicsComponent.getBody();

		// Collision filters are set again here because update clears them to zero when the enemy
		// dies; the second call passes the name specialPowers with its own bits.
		Box2dUtils.setFilter(body, (short) 0x0004, (short) 0x00FF, (short) 0);
		Box2dUtils.setFilter(body, "specialPowers", (short) 0x0040, (short) 0x0010, (short) 0);

		deathSound = resourceManager.getResourceValue(deathSoundId);

		movingAnimation = animationComponent.getAnimation(Moving);
		attackingAnimation = animationComponent.getAnimation(Attacking);
		fallingAnimation = animationComponent.getAnimation(Falling);
		dyingAnimation = animationComponent.getAnimation(Dying);

		movingAnimationFramesCount = movingAnimation.getFramesCount();
		attackingAnimationFramesCount = attackingAnimation.getFramesCount();
		fallingAnimationFramesCount = fallingAnimation.getFramesCount();

		// The color is reset to opaque white, and the transition is started from white toward
		// alphaColor over timeToAlpha; with the short constructor that time is 0.
		Color spriteColor = colorComponent.getColor();
		spriteColor.set(Color.WHITE);
		alphaTransition.setObject(spriteColor);
		alphaTransition.start(Color.WHITE);
		alphaTransition.start(timeToAlpha, alphaColor);

		spawnedBlood = false;
		aliveTime = 0;
		
		amplitude = waveMovementComponent.amplitude;
		frequencyFactor = waveMovementComponent.frequencyFactor;

		// Bobbing oscillates around the y captured now; the random phase between 0 and 2π puts
		// creeps spawned together out of step.
		baseY = spatialComponent.getPosition().y;
		phaseDisplacement = MathUtils.random(MathUtils.PI2);

	}

	/**
	 * Maps the current layer's frame into one index across all four animations laid end to end.
	 * With 8 moving and 6 attacking frames, attacking frame 2 gives 8 + 2 = 10. Any index other
	 * than Moving, Attacking or Falling is treated as Dying.
	 */
	private int getAnimationFrame() {
		// this method returns a frame index of the full list of all animation frames
		int currentAnimationIndex = animationComponent.getCurrentAnimationIndex();
		int animationFrame;

		if (currentAnimationIndex == Moving)
			animationFrame = movingAnimation.getCurrentFrameIndex();
		else if (currentAnimationIndex == Attacking)
			animationFrame = movingAnimationFramesCount + attackingAnimation.getCurrentFrameIndex();
		else if (currentAnimationIndex == Falling)
			animationFrame = movingAnimationFramesCount + attackingAnimationFramesCount + fallingAnimation.getCurrentFrameIndex();
		else
			animationFrame = movingAnimationFramesCount + attackingAnimationFramesCount + fallingAnimationFramesCount + dyingAnimation.getCurrentFrameIndex();

		return animationFrame;
	}

	@Override
	public void update(World world, Entity e) {

		int animationFrame = getAnimationFrame();
		// The hit area follows the animation on every update, alive or dead.
		hitAreaAnimationComponent.frame = animationFrame;

		Spatial spatial = spatialComponent.getSpatial();

		Container health = healthComponent.health;

		if (health.isEmpty()) {

			Body body = physicsComponent.getBody();

			// Falls only while the body is at or above y 1.5, the falling animation has frames and
			// dying has not begun; once Dying is current, this branch is skipped even if the body
			// is airborne.
			if (!inContactWithGround(physicsComponent) && hasFallingAnimation() && !isAlreadyDying()) {

				LayersAnimation fallingAnimation = animationComponent.getAnimation(Falling);
				Vector2 velocity = movementComponent.getVelocity();

				if (!fallingAnimation.isStarted()) {
					// First falling update only: start the animation, push x velocity to 5 (toward
					// higher x), drop all collisions and play the death sound. After that each
					// update subtracts 30 times the frame delta from y velocity, so a delta of 0.5
					// lowers it by 15.
					fallingAnimation.start();
					animationComponent.setCurrentAnimation(Falling);
					velocity.x = 5f;

					Box2dUtils.setFilter(body, (short) 0x0000, (short) 0, (short) 0);
					audioPlayer.play(deathSound);
				}

				// applies gravity
				velocity.y = velocity.y - 30f * GlobalTime.getDelta();

			} else {
				// Reached when grounded, without a falling animation, or already dying; Dying is
				// set on every update while dead.
				animationComponent.setCurrentAnimation(Dying);
				LayersAnimation currentAnimation = animationComponent.getCurrentAnimation();

				if (currentAnimation.isFinished()) {

					// Blood spawns once, at the corpse position, and only if a blood sprite id was
					// given.
					if (!spawnedBlood && bloodSpriteId != null) {
						Entity bloodEntity = entityStores.get(bloodSpriteId).get();
						Spatial bloodSpatial = SpatialComponent.get(bloodEntity).getSpatial();
						bloodSpatial.setPosition(spatial.getX(), spatial.getY());
						spawnedBlood = true;
					}

					// The fade advances only after the dying animation finishes; when it
					// completes, the entity goes back to its store or is deleted.
					alphaTransition.update(GlobalTime.getDelta());
					if (alphaTransition.isFinished()) {
						if (storeComponent != null) {
							storeComponent.store.free(e);
						} else {
							e.delete();
						}
					}

				} else if (!currentAnimation.isPlaying()) {
					// First dying update: starts the animation, snaps the corpse to corpseOffsetY
					// unless it is 0, stops movement and clears collisions. The death sound plays
					// here only when there is no falling animation; with one, it is played only
					// when the fall starts.
					currentAnimation.start();
					spatial.setPosition(spatial.getX(), corpseOffsetY == 0 ? spatial.getY() : corpseOffsetY);
					movementComponent.getVelocity().set(0f, 0f);

					Box2dUtils.setFilter(body, (short) 0x0000, (short) 0, (short) 0);

					if (!hasFallingAnimation()) {
						audioPlayer.play(deathSound);
					}

					if (weaponAnimationId != null) {
						// The weapon entity takes the corpse's full spatial, position and angle
						// alike.
						Entity weaponEntity = entityStores.get(weaponAnimationId).get();
						SpatialComponent.get(weaponEntity).getSpatial().set(spatial);
					}
				}
			}
		} else {
			aliveTime += GlobalTime.getDelta();

			// Enemies advance toward lower x, so crossing below the attack distance switches to
			// attacking.
			if (spatial.getX() < attackComponent.distance) {
				animationComponent.setCurrentAnimation(Attacking);
				LayersAnimation currentAnimation = animationComponent.getCurrentAnimation();
				if (!currentAnimation.isPlaying()) {
					// On entering the attack, movement stops and the frame monitor restarts, so
					// the trigger counts from the animation's start.
					currentAnimation.start();
					movementComponent.getVelocity().set(0f, 0f);
					animationFrameMonitor.reset();
				}
				
				animationFrameMonitor.update();
				// When the monitor triggers, one charge is granted and fire is set; CreepScript
				// shares this Weapon and Controller with the melee weapon entity.
				if (animationFrameMonitor.isTriggered()) {
					Controller controller = controllerComponent.controller;
					weaponComponent.weapon.charges = 1;
					controller.fire = true;
				}
			} else {
				// Out of range the weapon is disarmed, matching the zero recharge set at spawn.
				controllerComponent.controller.fire = false;
				weaponComponent.weapon.charges = 0;
				animationComponent.setCurrentAnimation(Moving);
				LayersAnimation currentAnimation = animationComponent.getCurrentAnimation();
				if (!currentAnimation.isPlaying()) {
					currentAnimation.start();
				}

				if (amplitude != 0) {
					// y = baseY + sin((aliveTime + phase) × frequencyFactor) × amplitude; with
					// amplitude 0.5, frequencyFactor 2 and aliveTime + phase = π/4, the sine is 1
					// and y is baseY + 0.5.
					spatial.setPosition(spatial.getPosition().x, baseY + MathUtils.sin((aliveTime + phaseDisplacement) * frequencyFactor) * amplitude);
				}
			}
		}

	}

	private boolean isAlreadyDying() {
		return animationComponent.getCurrentAnimationIndex() == Dying;
	}

	private boolean hasFallingAnimation() {
		// A layer with no frames counts as having no falling animation.
		return animationComponent.getAnimation(Falling).getFramesCount() > 0;
	}

	private boolean inContactWithGround(PhysicsComponent physicsComponent) {
		Body body = physicsComponent.getBody();
		Vector2 position = body.getPosition();
		// Ground is any body y below 1.5 in Box2D world coordinates.
		return position.y < 1.5f;
	}

}
