/*
 * Builds the Hades boss entity: a static sensor body, health, properties and two scripts.
 * HadesScript runs a state machine that loops through a fixed script of idle, summon, attack and
 * taunt states. Each pose is drawn by its own group of vertex-animated part entities, and only the
 * current pose's group is enabled. Hades loses health when the player destroys the targets he
 * spawns: updateTargets turns destroyed targets into damage, Hit and Dead states, and updates the
 * health actor. BounceProjectilesWhileImmuneScript runs beside it and deflects leftover
 * projectiles while the body is active. enabled must run before update, and the Intro property
 * keeps the script in a looping idle while it stays true.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.caltalix.animation4j.animations.Animation;
import com.caltalix.animation4j.animations.AnimationManager;
import com.caltalix.animation4j.animations.events.AnimationEvent;
import com.caltalix.animation4j.animations.events.AnimationEventHandler;
import com.caltalix.animation4j.animations.events.AutoRemoveAnimationHandler;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.timeline.Builders;
import com.caltalix.animation4j.timeline.TimelineAnimation;
import com.caltalix.animation4j.timeline.TimelineValue;
import com.caltalix.animation4j.transitions.TimeTransition;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.PropertiesComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.commons.utils.ArrayUtils;
import com.caltalix.commons.values.BooleanValue;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.componentsengine.input.ButtonMonitor;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.actors.HadesBalloonActor;
import com.caltalix.games.clashoftheolympians.actors.HadesHealthActor;
import com.caltalix.games.clashoftheolympians.components.GhostComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.ProjectileLeftOverComponent;
import com.caltalix.games.clashoftheolympians.components.VerticesAnimationComponent;
import com.caltalix.games.clashoftheolympians.data.HadesDieVerticesData;
import com.caltalix.games.clashoftheolympians.data.HadesVerticesData.Attack;
import com.caltalix.games.clashoftheolympians.data.HadesVerticesData.AttackEffects;
import com.caltalix.games.clashoftheolympians.data.HadesVerticesData.Hit;
import com.caltalix.games.clashoftheolympians.data.HadesVerticesData.Idle;
import com.caltalix.games.clashoftheolympians.data.HadesVerticesData.Summon;
import com.caltalix.games.clashoftheolympians.data.HadesVerticesData.SummonEffects;
import com.caltalix.games.clashoftheolympians.scripts.HideWhenAnimationFinishedScript;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.games.clashoftheolympians.templates.projectiles.DeflectedProjectileTemplate;
import com.caltalix.resources.ResourceManager;

import java.util.ResourceBundle;

public class HadesTemplate extends EntityTemplateImpl {

	/**
	 * Property keys in the entity's PropertiesComponent: Intro holds the BooleanValue put in
	 * apply, and TextBalloon holds the HadesBalloonActor that HadesScript reads.
	 */
	public static final String Intro = "Intro";
	public static final String TextBalloon = "TextBalloon";
	
	/**
	 * Second script on the Hades entity. In each update where Hades' body is active, every contact
	 * with an entity carrying a ProjectileLeftOverComponent produces a new deflected projectile.
	 * HadesScript activates the body only in Idle, Hit and Taunt, the same states that set immune
	 * to true, so deflection happens only in those states.
	 */
	public static class BounceProjectilesWhileImmuneScript extends ScriptJavaImpl {

		/**
		 * Not assigned in this class; apply fills it, together with entityStores and
		 * resourceManager, by passing the script through injector.injectMembers.
		 */
		AudioPlayer audioPlayer;

		PhysicsComponent physicsComponent;

		EntityStores entityStores;
		ResourceManager<String> resourceManager;

		Sound deflectSound;
		
		@Override
		public void enabled(World world, Entity e) {
			// The physics component is cached once here, so update depends on enabled having run
			// first.
			physicsComponent = PhysicsComponent.get(e);
			// The sound is looked up once by resource id and reused for every deflection.
			deflectSound = resourceManager.getResourceValue("HadesDeflectSound");
		}

		@Override
		public void update(World world, Entity e) {
			Body body = physicsComponent.getBody();
			if (!body.isActive())
				return;

			// The contact list is only read while the body takes part in the simulation, because
			// of the early return above.
			Contacts contacts = physicsComponent.getContact();

			if (!contacts.isInContact())
				return;

			// Each contact is handled on its own, so two projectiles touching Hades in one update
			// give two deflected projectiles and two sound plays.
			for (int i = 0; i < contacts.getContactCount(); i++) {
				Contacts.Contact contact = contacts.getContact(i);
				Body otherBody = contact.getOtherFixture().getBody();

				// Relies on a body's user data being its owning Entity, as apply sets for Hades
				// itself; bodies with no user data are skipped.
				Entity other = (Entity) otherBody.getUserData();

				if (other == null)
					continue;

				ProjectileLeftOverComponent projectileLeftOverComponent = ProjectileLeftOverComponent.get(other);

				if (projectileLeftOverComponent == null)
					continue;

				SpatialComponent projectileSpatialComponent = SpatialComponent.get(other);
				Spatial projectileSpatial = projectileSpatialComponent.getSpatial();

				// A fresh entity is taken from the store for each contact; its velocity and
				// position are set here, not by its template.
				Entity deflectedProjectile = entityStores.get(DeflectedProjectileTemplate.class).get();

				MovementComponent movementComponent = MovementComponent.get(deflectedProjectile);

				// The velocity (-3, 3) moves it toward negative x and upward at equal rates while
				// it spins with angular velocity 720.
				movementComponent.getMovement().setLinearVelocity(-3, 3);
				movementComponent.getMovement().setAngularVelocity(720f);

				SpatialComponent spatialComponent2 = SpatialComponent.get(deflectedProjectile);
				Spatial spatial2 = spatialComponent2.getSpatial();

				// The deflected projectile starts at the incoming projectile's position.
				spatial2.setPosition(projectileSpatial.getX(), projectileSpatial.getY());

				audioPlayer.play(deflectSound);
			}

		}
	}

	/**
	 * The boss behaviour. The state field selects which branch update takes, and enterState is the
	 * only method that assigns it. On each state entry it sets the pose, timers, sounds, body
	 * activity and the immune flag. Idle waits two seconds and then advances through
	 * scriptedStates. Attack, Summon and Hit return to Idle when their reference animation
	 * finishes, and Taunt returns when its text fade finishes. updateTargets can interrupt any
	 * state with Hit or Dead.
	 */
	public static class HadesScript extends ScriptJavaImpl {

		/**
		 * Twelve-entry script that nextState cycles through. With currentState starting at 0
		 * (Idle), the first finished wait moves to index 1 (Summon). When Summon ends, the state
		 * returns to Idle, and the next wait moves to index 2 (Attack). After index 11 the cycle
		 * wraps to Idle.
		 */
		HadesState[] scriptedStates = new HadesState[] {
		HadesState.Idle, HadesState.Summon, HadesState.Attack, HadesState.Taunt,
				HadesState.Summon, HadesState.Summon, HadesState.Attack, HadesState.Taunt, HadesState.Attack,
				HadesState.Summon, HadesState.Summon, HadesState.Attack
		};
		
		/**
		 * Index of the last state entered through nextState; returns to Idle, Hit, Dead and the
		 * debug keys do not change it.
		 */
		int currentState = 0;
		HadesState state;
		
		/**
		 * Animation 0 of one chosen part per pose serves as the clock for the whole pose.
		 * setAnimation restarts all parts of a pose together, so the pose counts as finished when
		 * this animation is.
		 */
		Animation referenceAttackAnimation;
		Animation referenceSummonAnimation;
		Animation referenceHitAnimation;
		Animation referenceIdleAnimation;
		Animation referenceDeadAnimation;
		
		/**
		 * Two-second pause started on every Idle entry; when it finishes, update calls nextState.
		 */
		TimeTransition waitTransition = new TimeTransition();
		/**
		 * Offsets from Hades' spatial for up to three targets in Summon and Attack.
		 * randomizeTargets permutes these arrays in place, so a shuffled order carries over to
		 * later rounds; final only fixes the array reference.
		 */
		final Vector2[] summonTargetPositions = new Vector2[] { new Vector2(-1.4f, 9.15f), new Vector2(0.85f, 9.15f), new Vector2(-1f, 6f) };
		final Vector2[] attackTargetPositions = new Vector2[] { new Vector2(-3.75f, 9.5f), new Vector2(-0.5f, 8.5f), new Vector2(-1f, 6f) };

		/**
		 * Delays measured from entering Attack (targets, then ray) or Summon (ghosts and targets).
		 * Each is stopped once it fires, so it acts at most once per state entry.
		 */
		TimeTransition showTargetsTimeTransition = new TimeTransition();
		TimeTransition rayAttackTimeTransition = new TimeTransition();
		TimeTransition summonGhostsTimeTransition = new TimeTransition();

		EntityStores entityStores;
		Injector injector;
		EntityFactory entityFactory;

		SpatialComponent spatialComponent;
		HealthComponent healthComponent;
		PhysicsComponent physicsComponent;

		AudioPlayer audioPlayer;
		
		ButtonMonitor buttonMonitor;
		
		/**
		 * The three target entities shared by Attack and Summon. An enabled target is live, and
		 * updateTargets counts them and disables them.
		 */
		Entity[] targets;
		/**
		 * One array of part entities per pose, indexed by IdleAnimation through DeadAnimation.
		 */
		Entity[][] animationLayers;
		/**
		 * Drives only the fade-in colour animations created by startShowHadesAnimation; update
		 * advances it every frame, including during the intro.
		 */
		private AnimationManager animationManager;
		private AutoRemoveAnimationHandler autoRemoveAnimationHandler;
		
		/**
		 * Ray effect entity, created once in enabled and re-enabled each time the attack timer
		 * fires.
		 */
		private Entity ray;
		
		/**
		 * Shared flag from the entity's properties. While it is true, update only loops the idle
		 * pose.
		 */
		private BooleanValue intro;
		
		ResourceManager<String> resourceManager;

		private Sound hadesChargeSound;
		private Sound hadesDeathSound;
		private Sound hadesSummonSound; 
		private Sound hadesHitSound;

		/**
		 * Pose indices into animationLayers; enabled fills the five arrays at these positions.
		 */
		static int IdleAnimation = 0;
		static int SummonAnimation = 1;
		static int AttackAnimation = 2;
		static int HitAnimation = 3;	
		static int DeadAnimation = 4;

		private Entity shadow;

		/**
		 * Health bar actor passed to the constructor; updateTargets sends it the health percentage
		 * and triggers its damage animation.
		 */
		final HadesHealthActor hadesHealthActor;
		
		/**
		 * Opacity animation for the taunt text. Its animated object is bound to the balloon's
		 * colour each time Taunt is entered, not in the constructor.
		 */
		private TimelineAnimation tauntTextAnimation;

		private HadesBalloonActor textBalloon;
		
		/**
		 * Twelve messages loaded in enabled. currentTauntMessage is the index of the next message
		 * to show.
		 */
		private String [] tauntMessages;
		private int currentTauntMessage;
		
		/**
		 * Only stores the actor and builds the taunt animation. Everything that needs the entity
		 * or injected fields waits for enabled.
		 */
		public HadesScript(HadesHealthActor hadesHealthActor) {
			this.hadesHealthActor = hadesHealthActor;
			// Keyframes take the opacity from 0 to 1 over 0.1 s, hold it until 1.9 s, and return
			// it to 0 at 2 s. The animation is not started here; enterState restarts it.
			tauntTextAnimation = Builders.animation(Builders.timeline()
					.value(Builders.timelineValue(LibgdxConverters.colorOpacityConverter)
							.keyFrame(0f, new float[] { 0f })
							.keyFrame(0.1f, new float[] { 1f })
							.keyFrame(1.9f, new float[] { 1f })
							.keyFrame(2f, new float[] { 0f })
					)
					).build();
		}

		@Override
		public void enabled(World world, Entity e) {
			// A new manager and auto-remove handler are created on each enable, so colour
			// animations from an earlier enable are not carried over.
			animationManager = new AnimationManager();
			autoRemoveAnimationHandler = new AutoRemoveAnimationHandler(animationManager);
			spatialComponent = SpatialComponent.get(e);
			healthComponent = HealthComponent.get(e);
			physicsComponent = PhysicsComponent.get(e);
			Body body = physicsComponent.getBody();
			// The body is deactivated and moved 5 units above the spatial. enterState(Idle) at the
			// end of this method sets it active again, with immune true.
			body.setActive(false);
			Spatial spatial = spatialComponent.getSpatial();
			body.setTransform(spatial.getX(), spatial.getY() + 5f, 0f);
			
			// apply puts this value in place; update dereferences it on every frame.
			intro = PropertiesComponent.get(e).get(Intro);
			
			animationLayers = new Entity[5][];

			// Every part uses layer -1, while the ray uses 0 and the shadow -9.
			int layer = -1;
			// Idle, Summon and Attack parts sit 6.5 units left of Hades' spatial. Hit and Dead
			// parts sit 6.25 left and 0.1 down.
			Vector2 idlePosition = new Vector2(spatial.getX() - 6.5f, spatial.getY());
			animationLayers[IdleAnimation] = new Entity[9];
			animationLayers[IdleAnimation][0] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.LeftHand }, new String[] { "HadesIdleLeftHandAnimation" });
			animationLayers[IdleAnimation][1] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.LeftForearm }, new String[] { "HadesLeftForearmAnimation" });
			animationLayers[IdleAnimation][2] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.LeftArm }, new String[] { "HadesLeftArmAnimation" });
			animationLayers[IdleAnimation][3] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.BodyLower }, new String[] { "HadesBodyLowerAnimation" });
			animationLayers[IdleAnimation][4] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.Body }, new String[] { "HadesBodyAnimation" });
			animationLayers[IdleAnimation][5] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.Head }, new String[] { "HadesHeadAnimation" });
			animationLayers[IdleAnimation][6] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.RightHand }, new String[] { "HadesIdleRightHandAnimation" });
			animationLayers[IdleAnimation][7] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.RightArm }, new String[] { "HadesRightArmAnimation" });
			animationLayers[IdleAnimation][8] = createAnimationLayer(layer, idlePosition, new float[][][] { Idle.RightForearm }, new String[] { "HadesRightForearmAnimation" });

			Vector2 summonPosition = new Vector2(spatial.getX() - 6.5f, spatial.getY());
			animationLayers[SummonAnimation] = new Entity[13];
			animationLayers[SummonAnimation][0] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.LeftArm }, new String[] { "HadesLeftArmAnimation" });
			animationLayers[SummonAnimation][1] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.LeftForearm }, new String[] { "HadesLeftForearmAnimation" });
			animationLayers[SummonAnimation][2] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.LeftHand }, new String[] { "HadesSummonLeftHandAnimation" });
			// Effect layers also pass a colour animation table, using the five-argument overload.
			// Plain parts use the four-argument overload, which passes null for it.
			animationLayers[SummonAnimation][3] = createAnimationLayer(layer, summonPosition, new float[][][] { SummonEffects.LeftHandSummonEffect }, SummonEffects.SummonEffectColor, new String[] { "HadesSummonSummonEffectAnimation" });
			animationLayers[SummonAnimation][4] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.BodyLower }, new String[] { "HadesBodyLowerAnimation" });
			animationLayers[SummonAnimation][5] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.Body }, new String[] { "HadesBodyAnimation" });
			animationLayers[SummonAnimation][6] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.Head }, new String[] { "HadesHeadAnimation" });
			animationLayers[SummonAnimation][7] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.RightHand }, new String[] { "HadesSummonRightHandAnimation" });
			animationLayers[SummonAnimation][8] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.RightArm }, new String[] { "HadesRightArmAnimation" });
			animationLayers[SummonAnimation][9] = createAnimationLayer(layer, summonPosition, new float[][][] { Summon.RightForearm }, new String[] { "HadesRightForearmAnimation" });
			animationLayers[SummonAnimation][10] = createAnimationLayer(layer, summonPosition, new float[][][] { SummonEffects.RightHandSummonEffect }, SummonEffects.SummonEffectColor, new String[] { "HadesSummonSummonEffectAnimation" });
			animationLayers[SummonAnimation][11] = createAnimationLayer(layer, summonPosition, new float[][][] { SummonEffects.LeftUndeadEffect }, SummonEffects.UndeadEffectColor, new String[] { "HadesSummonUndeadEffectAnimation" });
			animationLayers[SummonAnimation][12] = createAnimationLayer(layer, summonPosition, new float[][][] { SummonEffects.RightUndeadEffect }, SummonEffects.UndeadEffectColor, new String[] { "HadesSummonUndeadEffectAnimation" });

			Vector2 attackPosition = new Vector2(spatial.getX() - 6.5f, spatial.getY());
			
			animationLayers[AttackAnimation] = new Entity[12];
			animationLayers[AttackAnimation][0] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.LeftHand2 }, new String[] { "HadesAttackLeftHand2Animation" });
			animationLayers[AttackAnimation][1] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.LeftForearm }, new String[] { "HadesLeftForearmAnimation" });
			animationLayers[AttackAnimation][2] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.LeftArm }, new String[] { "HadesLeftArmAnimation" });
			animationLayers[AttackAnimation][3] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.LeftHand1 }, new String[] { "HadesAttackLeftHand1Animation" });
			animationLayers[AttackAnimation][4] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.Head }, new String[] { "HadesHeadAnimation" });
			animationLayers[AttackAnimation][5] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.BodyLower }, new String[] { "HadesBodyLowerAnimation" });
			animationLayers[AttackAnimation][6] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.Body }, new String[] { "HadesBodyAnimation" });
			animationLayers[AttackAnimation][7] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.RightHand }, new String[] { "HadesAttackRightHandAnimation" });
			animationLayers[AttackAnimation][8] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.RightArm }, new String[] { "HadesRightArmAnimation" });
			animationLayers[AttackAnimation][9] = createAnimationLayer(layer, attackPosition, new float[][][] { Attack.RightForearm }, new String[] { "HadesRightForearmAnimation" });
			animationLayers[AttackAnimation][10] = createAnimationLayer(layer, attackPosition, new float[][][] { AttackEffects.ChargeEffect }, AttackEffects.ChargeEffectColor, new String[] { "HadesAttackChargeEffectAnimation" });
			animationLayers[AttackAnimation][11] = createAnimationLayer(layer, attackPosition, new float[][][] { AttackEffects.HandballEffect }, AttackEffects.HandballEffectColors, new String[] { "HadesAttackHandballEffectAnimation" });

			Vector2 hitPosition = new Vector2(spatial.getX() - 6.25f, spatial.getY() -.1f);
			animationLayers[HitAnimation] = new Entity[12];
			animationLayers[HitAnimation][0] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.Head1 }, Hit.Color, new String[] { "HadesHitHeadAnimation" });
			animationLayers[HitAnimation][1] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.LeftHand2 }, new String[] { "HadesIdleLeftHandAnimation" });
			animationLayers[HitAnimation][2] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.LeftForearm }, Hit.Color, new String[] { "HadesLeftForearmAnimation" });
			animationLayers[HitAnimation][3] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.LeftArm }, Hit.Color, new String[] { "HadesLeftArmAnimation" });
			animationLayers[HitAnimation][4] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.LeftHand1 }, Hit.Color, new String[] { "HadesHitLeftHandAnimation" });
			animationLayers[HitAnimation][5] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.BodyLower }, Hit.Color, new String[] { "HadesBodyLowerAnimation" });
			animationLayers[HitAnimation][6] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.Body }, Hit.Color, new String[] { "HadesBodyAnimation" });
			animationLayers[HitAnimation][7] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.Head2 }, Hit.Color, new String[] { "HadesHeadAnimation" });
			animationLayers[HitAnimation][8] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.RightHand2 }, new String[] { "HadesIdleRightHandAnimation" });
			animationLayers[HitAnimation][9] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.RightForearm }, Hit.Color, new String[] { "HadesRightForearmAnimation" });
			animationLayers[HitAnimation][10] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.RightArm }, Hit.Color, new String[] { "HadesRightArmAnimation" });
			animationLayers[HitAnimation][11] = createAnimationLayer(layer, hitPosition, new float[][][] { Hit.RightHand1 }, Hit.Color, new String[] { "HadesHitRightHandAnimation" });
			
			Vector2 deadPosition = new Vector2(spatial.getX() - 6.25f, spatial.getY() -.1f);
			animationLayers[DeadAnimation] = new Entity[6];			
			animationLayers[DeadAnimation][0] = createAnimationLayer(layer, deadPosition, new float[][][] { HadesDieVerticesData.LeftHand }, new String[] { "HadesHitLeftHandAnimation" });
			animationLayers[DeadAnimation][1] = createAnimationLayer(layer, deadPosition, new float[][][] { HadesDieVerticesData.BodyLower }, new String[] { "HadesBodyLowerAnimation" });
			animationLayers[DeadAnimation][2] = createAnimationLayer(layer, deadPosition, new float[][][] { HadesDieVerticesData.Body }, new String[] { "HadesBodyAnimation" });
			animationLayers[DeadAnimation][3] = createAnimationLayer(layer, deadPosition, new float[][][] { HadesDieVerticesData.Head }, new String[] { "HadesHitHeadAnimation" });
			animationLayers[DeadAnimation][4] = createAnimationLayer(layer, deadPosition, new float[][][] { HadesDieVerticesData.RightArm }, new String[] { "HadesRightArmAnimation" });
			animationLayers[DeadAnimation][5] = createAnimationLayer(layer, deadPosition, new float[][][] { HadesDieVerticesData.RightHand }, new String[] { "HadesHitRightHandAnimation" });
			
			
			// The reference part is index 0 for every pose except Attack, which uses index 2.
			referenceIdleAnimation = VerticesAnimationComponent.get(animationLayers[IdleAnimation][0]).getAnimation(0);
			referenceSummonAnimation = VerticesAnimationComponent.get(animationLayers[SummonAnimation][0]).getAnimation(0);
			referenceAttackAnimation = VerticesAnimationComponent.get(animationLayers[AttackAnimation][2]).getAnimation(0);
			referenceHitAnimation = VerticesAnimationComponent.get(animationLayers[HitAnimation][0]).getAnimation(0);
			referenceDeadAnimation = VerticesAnimationComponent.get(animationLayers[DeadAnimation][0]).getAnimation(0);

			// The ray is sprite-sized, centred at (1, 0.5) of its sprite, scaled by 1/32 and drawn
			// on layer 0.
			ray = entityFactory.instantiate(injector.getInstance(OldHadesPartTemplate.class), new ParametersWrapper()
					.put("useSpriteSize", true)
					.put("center", new Vector2(1f, 0.5f))
					.put("scale", 1 / 32f)
					.put("animations", new String[] { "HadesAttackRayEffectAnimation" })
					.put("layer", 0)
					);
			SpatialComponent raySpatialComponent = SpatialComponent.get(ray);
			Spatial raySpatial = raySpatialComponent.getSpatial();
			// The ray is placed 3.75 units left of and 9.5 units above Hades, at an angle of 5.
			raySpatial.setPosition(spatial.getX() - 3.75f, spatial.getY() + 9.5f);
			raySpatial.setAngle(5f);
			
			ScriptComponent rayScriptComponent = ScriptComponent.get(ray);
			// The ray carries HideWhenAnimationFinishedScript on top of its template's scripts,
			// injected like the others. update only enables and shows the ray.
			rayScriptComponent.getScripts().add(injector.injectMembers(new HideWhenAnimationFinishedScript()));
			
			// The ray stays disabled until the ray timer fires in Attack.
			ray.disable();

			// Exactly three targets, matching the three positions in each position array and the
			// three iterations in randomizeTargets.
			targets = new Entity[3];
			for (int i = 0; i < targets.length; i++) {
				targets[i] = entityStores.get(HadesTargetTemplate.class).get();
				targets[i].disable();
			}

			// Shadow sprite placed 1 unit above Hades' spatial. hideParts, showParts and
			// startShowHadesAnimation change its alpha.
			shadow = entityFactory.instantiate(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper().put("spatial",
					new SpatialImpl(0, 0))
					.put("spriteId", "HadesShadowSprite")
					.put("layer", -9)
					.put("scale", 1 / 32f)
					.put("useSpriteSize", true)
					);
			SpatialComponent shadowSpatialComponent = SpatialComponent.get(shadow);
			Spatial shadowSpatial = shadowSpatialComponent.getSpatial();
			shadowSpatial.setPosition(spatial.getX(), spatial.getY() + 1f);

			buttonMonitor = LibgdxInputMappingBuilder.anyPointerButtonMonitor(Gdx.input);
			
			// This can still be null if the property is not set yet; update retries on each frame
			// until it is found.
			textBalloon = PropertiesComponent.get(e).get(TextBalloon);
			
			// Reads keys hades.taunt.0 through hades.taunt.11 from the AllTexts bundle. A missing
			// key makes ResourceBundle.getString throw MissingResourceException.
			ResourceBundle messages = resourceManager.getResourceValue("AllTexts");
			tauntMessages = new String[12];
			
			currentTauntMessage = 0; 
			
			for (int i = 0; i < tauntMessages.length; i++) 
				tauntMessages[i] = messages.getString("hades.taunt." + i);
			

			hadesChargeSound = resourceManager.getResourceValue("HadesChargeSound");
			hadesSummonSound = resourceManager.getResourceValue("HadesSummonSound");
			hadesHitSound = resourceManager.getResourceValue("HadesHitSound");
			hadesDeathSound = resourceManager.getResourceValue("HadesDeathSound");
			
			// state is still null here, so the Idle branch calls setAnimation(IdleAnimation): the
			// nine idle parts are enabled and all others disabled. It also starts the two-second
			// wait, which update does not advance while intro is true.
			enterState(HadesState.Idle);
			
			// Called after enterState so the idle parts that were just enabled are made invisible.
			hideParts();
		}

		/**
		 * Hides Hades for the intro. The shadow's alpha is set to 0, and each idle part's colour
		 * is set to fully transparent black with colorSyncEnabled turned off. The fade-in or
		 * showParts turns colorSyncEnabled back on. Only the idle parts are handled, since only
		 * the idle pose is enabled at this point.
		 */
		private void hideParts() {
			SpriteComponent spriteComponent = SpriteComponent.get(shadow);
			Color color = spriteComponent.getColor();
			color.a = 0f;
			for (int i = 0; i < animationLayers[IdleAnimation].length; i++) {
				Entity entity = animationLayers[IdleAnimation][i];
				VerticesAnimationComponent verticesAnimationComponent = VerticesAnimationComponent.get(entity);
				verticesAnimationComponent.colorSyncEnabled = false;
				SpriteComponent spriteComponent2 = SpriteComponent.get(entity);
				Color color2 = spriteComponent2.getColor();
				color2.set(0f, 0f, 0f, 0f);
			}
		}
		
		/**
		 * Instant reveal. It sets the shadow's alpha to 1, turns colour sync back on for every
		 * idle part, and clears the manager so no pending fade animation keeps running.
		 */
		public void showParts() {
			SpriteComponent spriteComponent = SpriteComponent.get(shadow);
			Color color = spriteComponent.getColor();
			color.a = 1f;
			for (int i = 0; i < animationLayers[IdleAnimation].length; i++) {
				Entity entity = animationLayers[IdleAnimation][i];
				VerticesAnimationComponent verticesAnimationComponent = VerticesAnimationComponent.get(entity);
				verticesAnimationComponent.colorSyncEnabled = true;
			}
			animationManager.clear();
		}
		
		/**
		 * Gradual reveal driven by animationManager in update. The shadow fades without a handler.
		 * Each part turns its own colour sync back on when its fade finishes.
		 */
		public void startShowHadesAnimation() {
			SpriteComponent spriteComponent = SpriteComponent.get(shadow);
			Color color = spriteComponent.getColor();
			hadesShowColorAnimation(color);
			for (int i = 0; i < animationLayers[IdleAnimation].length; i++) {
				final Entity entity = animationLayers[IdleAnimation][i];
				final VerticesAnimationComponent verticesAnimationComponent = VerticesAnimationComponent.get(entity);
				verticesAnimationComponent.colorSyncEnabled = false;
				SpriteComponent spriteComponent2 = SpriteComponent.get(entity);
				final Color color2 = spriteComponent2.getColor();
				hadesShowColorAnimation(color2, new AnimationEventHandler() {
					@Override
					public void onAnimationFinished(AnimationEvent e) {
						verticesAnimationComponent.colorSyncEnabled = true;
					}
				});
			}
		}

		/**
		 * Keyframes hold the colour transparent black until 0.25 s, make it opaque black at 0.5 s,
		 * hold that until 1.25 s, and reach opaque white at 2 s. The animation is built already
		 * started.
		 */
		private TimelineAnimation hadesShowColorAnimation(Color color, AnimationEventHandler... animationEventHandlers) {
			TimelineAnimation animation = Builders.animation(Builders.timeline()
					.value(Builders.timelineValue(color, LibgdxConverters.colorConverter)
							.keyFrame(0f, new float[] { 0f, 0f, 0f, 0f })
							.keyFrame(0.25f, new float[] { 0f, 0f, 0f, 0f })
							.keyFrame(0.5f, new float[] { 0f, 0f, 0f, 1f })
							.keyFrame(1.25f, new float[] { 0f, 0f, 0f, 1f })
							.keyFrame(2f, new float[] { 1f, 1f, 1f, 1f })
					)
					).started(true).build();
			// The animation is registered with the caller's handlers, and the auto-remove handler
			// is also attached to it.
			animationManager.add(animation, animationEventHandlers);
			animationManager.handleAnimationChanges(animation, autoRemoveAnimationHandler);
			return animation;
		}

		public Entity createAnimationLayer(int layer, Vector2 position, float[][][] verticesAnimations, String[] animations) {
			return createAnimationLayer(layer, position, verticesAnimations, null, animations);
		}

		public Entity createAnimationLayer(int layer, Vector2 position, float[][][] verticesAnimations, float[][] colorsAnimation,
				String[] animations) {
			// Each call instantiates a new HadesPartTemplate entity. Every part of one pose
			// receives the same position Vector2 object.
			Entity entity = entityFactory.instantiate(injector.getInstance(HadesPartTemplate.class), new ParametersWrapper()
					.put("verticesAnimations", verticesAnimations)
					.put("animations", animations)
					.put("colorsAnimation", colorsAnimation)
					.put("position", position)
					.put("layer", layer)
					);
			return entity;
		}

		/**
		 * Deletes the entities created in enabled for the shadow, the three targets and every pose
		 * part.
		 */
		@Override
		public void disabled(World world, Entity e) {
			shadow.delete();
			for (int i = 0; i < targets.length; i++)
				targets[i].delete();
			for (int i = 0; i < animationLayers.length; i++)
				for (int j = 0; j < animationLayers[i].length; j++)
					animationLayers[i][j].delete();
		}

		/**
		 * Advances with wrap-around: from index 11, (11 + 1) % 12 = 0, which is Idle.
		 */
		private void nextState() {
			currentState = (currentState + 1) % scriptedStates.length;
			enterState(scriptedStates[currentState]);
		}

		private void enterState(HadesState newState) {
			if (newState == HadesState.Attack) {
				state = newState;
				setAnimation(AttackAnimation);

				// Targets appear 13 frames and the ray fires 96 frames after entering Attack, with
				// frames counted at 30 as passed to framesToSeconds.
				showTargetsTimeTransition.start(AnimationUtils.framesToSeconds(13, 30));
				rayAttackTimeTransition.start(AnimationUtils.framesToSeconds(96, 30));
				
				// Disables any ray still enabled from the previous attack before the new charge
				// starts.
				ray.disable();
				audioPlayer.play(hadesChargeSound);
				// An inactive body with immune false means the deflection script skips its work
				// during Attack, as it also does during Summon.
				physicsComponent.getBody().setActive(false);
				healthComponent.immune = false;

			} else if (newState == HadesState.Summon) {
				state = newState;
				setAnimation(SummonAnimation);
				summonGhostsTimeTransition.start(AnimationUtils.framesToSeconds(10, 30));
				audioPlayer.play(hadesSummonSound);
				physicsComponent.getBody().setActive(false);
				healthComponent.immune = false;
			} else if (newState == HadesState.Hit) {
				state = newState;
				setAnimation(HitAnimation);
				// Stops the charge and summon sounds so audio from an interrupted Attack or Summon
				// does not keep playing.
				audioPlayer.stop(hadesChargeSound);
				audioPlayer.stop(hadesSummonSound);
				audioPlayer.play(hadesHitSound);
				physicsComponent.getBody().setActive(true);
				healthComponent.immune = true;
			} else if (newState == HadesState.Dead) {
				state = newState;
				setAnimation(DeadAnimation);
				
				audioPlayer.stop(hadesChargeSound);
				audioPlayer.stop(hadesSummonSound);
				audioPlayer.play(hadesDeathSound);
				
				Spatial spatial = spatialComponent.getSpatial();
				
				physicsComponent.getBody().setActive(false);
				healthComponent.immune = true;
				
				// Twelve delays from frame 18 to frame 68, four frames apart at first and then
				// five.
				float[] delays = new float[] { AnimationUtils.framesToSeconds(18, 30), AnimationUtils.framesToSeconds(22, 30),
						AnimationUtils.framesToSeconds(26, 30),
						AnimationUtils.framesToSeconds(30, 30),	AnimationUtils.framesToSeconds(34, 30),
						AnimationUtils.framesToSeconds(38, 30),	AnimationUtils.framesToSeconds(43, 30),
						AnimationUtils.framesToSeconds(48, 30),	AnimationUtils.framesToSeconds(53, 30),
						AnimationUtils.framesToSeconds(58, 30),	AnimationUtils.framesToSeconds(63, 30),
						AnimationUtils.framesToSeconds(68, 30) };

				// Positions are given in 1/32-unit coordinates and converted. For the first one:
				// ((68 - 140) / 32, (428 - 250) / 32) = (-2.25, 5.5625), relative to Hades.
				float height = 428f;
				float xoffset = -140f;
				
				Vector2[] positions = new Vector2[] {
						new Vector2((68f + xoffset) * 1 / 32f, (height - 250f) * 1 / 32f),
						new Vector2((138f + xoffset) * 1 / 32f, (height - 190f) * 1 / 32f),
						new Vector2((163f + xoffset) * 1 / 32f, (height - 277f) * 1 / 32f),

						new Vector2((104f + xoffset) * 1 / 32f, (height - 116f) * 1 / 32f),
						new Vector2((201f + xoffset) * 1 / 32f, (height - 124f) * 1 / 32f),
						new Vector2((146f + xoffset) * 1 / 32f, (height - 47f) * 1 / 32f),
				};
						
				for (int i = 0; i < delays.length; i++) {
					// With 12 delays and 6 positions, i % 6 uses each position twice. For example,
					// position 0 explodes at frames 18 and 43.
					Vector2 position = positions[i % positions.length];
					entityFactory.instantiate(injector.getInstance(HadesDelayedExplosionTemplate.class), new ParametersWrapper()
							.put("spatial", new SpatialImpl(spatial.getX() + position.x, spatial.getY() + position.y))
							.put("delay", delays[i])
					);
				}
				
				
			} else if (newState == HadesState.Taunt) {
				state = newState;
				TimelineValue<Object> timeLineValue = tauntTextAnimation.getTimeline().getTimeLineValue(0);
				timeLineValue.setObject(textBalloon.getColor());
				tauntTextAnimation.restart();
				
				textBalloon.getColor().a = 0f;
				textBalloon.setVisible(true);
				// Post-increment shows the current message, then advances the index; after index
				// 11 it wraps to 0.
				String tauntMessage = tauntMessages[currentTauntMessage++]; 
				if (currentTauntMessage >= tauntMessages.length)
					currentTauntMessage = 0;
				textBalloon.setText(tauntMessage);

				physicsComponent.getBody().setActive(true);
				healthComponent.immune = true;
			} else {
				// Idle branch. The pose is switched to idle only when coming from a state other
				// than Idle or Taunt. Taunt already shows the idle pose, and re-entering Idle from
				// Idle (for example, with key C held) does not restart it.
				if (state != newState && state != HadesState.Taunt)
					setAnimation(IdleAnimation);
				
				state = newState;
				// Every Idle entry restarts the two-second wait.
				waitTransition.start(2f);				
				physicsComponent.getBody().setActive(true);
				healthComponent.immune = true;
			}
		}

		/**
		 * Enables every part of the chosen pose and restarts its current animation so all parts
		 * start in step. It disables the parts of every other pose; null entries are skipped.
		 */
		private void setAnimation(int animationIndex) {
			for (int i = 0; i < animationLayers.length; i++) {
				for (int j = 0; j < animationLayers[i].length; j++) {
					Entity layer = animationLayers[i][j];
					if (animationIndex == i) {
						if (layer != null) {
							layer.enable();
							VerticesAnimationComponent verticesAnimationComponent = VerticesAnimationComponent.get(layer);
							verticesAnimationComponent.getCurrentAnimation().restart();
						}
					} else {
						if (layer != null)
							layer.disable();
					}
				}
			}
		}

		@Override
		public void update(World world, Entity e) {

			// A single frame delta drives the colour manager, the state timers and the taunt fade.
			float delta = GlobalTime.getDelta();

			animationManager.update(delta);
			
			if (textBalloon == null)
				textBalloon = PropertiesComponent.get(e).get(TextBalloon);

			// During the intro, nothing else runs: no targets, no timers, no state changes and no
			// debug keys.
			if (intro.value) {
				if (state == HadesState.Idle && isIdleAnimationFinished()) 
					restartIdleAnimation();
				return;
			}

			// Runs before the state branch, so a Hit or Dead caused by kills in this frame already
			// decides which branch runs below.
			updateTargets();

			if (state == HadesState.Attack) {
				showTargetsTimeTransition.update(delta);

				if (showTargetsTimeTransition.isFinished()) {
					showTargetsTimeTransition.stop();

					Spatial hadesSpatial = spatialComponent.getSpatial();
					Container health = healthComponent.health;

					// At full health of 1800, only one target appears; it lives 2.45 s.
					int targetsToSummon = getTargetsToSummon(health);
					float targetsTime = 2.45f;
					
					randomizeTargets(targetsToSummon, attackTargetPositions);
					
					for (int i = 0; i < targetsToSummon; i++) {
						Entity hadesTarget = targets[i];
						hadesTarget.enable();
						SpatialComponent spatialComponent = SpatialComponent.get(hadesTarget);
						Spatial spatial = spatialComponent.getSpatial();
						// Target positions are offsets from Hades' current spatial.
						spatial.setPosition(hadesSpatial.getX() + attackTargetPositions[i].x, hadesSpatial.getY() + attackTargetPositions[i].y);
						PropertiesComponent propertiesComponent = PropertiesComponent.get(hadesTarget);
						// aliveTime is the FloatValue stored on the target; updateTargets disables
						// the target once it drops below 0.
						FloatValue aliveTime = propertiesComponent.get("aliveTime");
						aliveTime.value = targetsTime;
					}
				}

				rayAttackTimeTransition.update(delta);

				if (rayAttackTimeTransition.isFinished()) {
					rayAttackTimeTransition.stop();
					
					ray.enable();
					AnimationComponent.get(ray).getCurrentAnimation().restart();
					RenderableComponent rc = RenderableComponent.get(ray);
					rc.renderable.setVisible(true);

					// When the ray fires, the entity tagged Temple loses 680 health, whatever
					// happened to the targets.
					Entity temple = world.getTagManager().getEntity("Temple");
					HealthComponent templeHealthComponent = HealthComponent.get(temple);
					templeHealthComponent.health.remove(680);
				}

				// Attack ends when the reference part's animation finishes, whether or not the ray
				// has fired by then.
				if (referenceAttackAnimation.isFinished())
					enterState(HadesState.Idle);

			} else if (state == HadesState.Summon) {
				summonGhostsTimeTransition.update(delta);

				if (summonGhostsTimeTransition.isFinished()) {
					summonGhostsTimeTransition.stop();

					Spatial hadesSpatial = spatialComponent.getSpatial();

					// Four ghosts are spawned 1.3 units apart. With a random offset of 0, they sit
					// at Hades' x, +1.3, +2.6 and +3.9.
					float xSpawn = hadesSpatial.getX() + MathUtils.random(-1.5f, 2f);

					for (int i = 0; i < 4; i++) {
						Entity ghost = entityStores.get(GhostTemplate.class).get();
						SpatialComponent ghostSpatialComponent = SpatialComponent.get(ghost);
						Spatial spatial = ghostSpatialComponent.getSpatial();
						// y is fixed at 3 in world coordinates, not offset by Hades' y.
						spatial.setPosition(xSpawn, 3f);
						xSpawn += 1.3f;
					}

					Container health = healthComponent.health;

					int targetsToSummon = getTargetsToSummon(health);
					// Summon targets live 1.5 s, shorter than the 2.45 s used in Attack.
					float targetsTime = 1.5f;

					randomizeTargets(targetsToSummon, summonTargetPositions);
					
					for (int i = 0; i < targetsToSummon; i++) {
						Entity hadesTarget = targets[i];
						hadesTarget.enable();
						SpatialComponent spatialComponent = SpatialComponent.get(hadesTarget);
						Spatial spatial = spatialComponent.getSpatial();
						spatial.setPosition(hadesSpatial.getX() + summonTargetPositions[i].x, hadesSpatial.getY() + summonTargetPositions[i].y);
						PropertiesComponent propertiesComponent = PropertiesComponent.get(hadesTarget);
						FloatValue aliveTime = propertiesComponent.get("aliveTime");
						aliveTime.value = targetsTime;
					}
				}

				if (referenceSummonAnimation.isFinished())
					enterState(HadesState.Idle);

			} else if (state == HadesState.Hit) {
				if (referenceHitAnimation.isFinished())
					enterState(HadesState.Idle);
			} else if (state == HadesState.Dead) {
			} else if (state == HadesState.Taunt) {
				// The taunt keeps the idle pose looping and returns to Idle when the text fade
				// finishes.
				tauntTextAnimation.update(delta);

				if (isIdleAnimationFinished()) 
					restartIdleAnimation();
				
				if (tauntTextAnimation.isFinished())
					enterState(HadesState.Idle);
			}				
			else {
				if (isIdleAnimationFinished()) 
					restartIdleAnimation();

				waitTransition.update(delta);

				if (waitTransition.isFinished()) {
					waitTransition.stop();
					nextState();
				}
			}

			// Debug keys Z, X and C force Attack, Summon and Idle. They are checked on every
			// non-intro update, so a held key re-enters its state each frame, restarting timers
			// and sounds.
			if (Gdx.input.isKeyPressed(Keys.Z)) {
				enterState(HadesState.Attack);
			}
			if (Gdx.input.isKeyPressed(Keys.X)) {
				enterState(HadesState.Summon);
			}
			if (Gdx.input.isKeyPressed(Keys.C)) {
				enterState(HadesState.Idle);
			}

		}

		/**
		 * With three targets, all three positions are used, so no shuffle is needed. With one or
		 * two, position 0 is swapped with each index with probability 1/2 (the swap with index 0
		 * does nothing). For example, [A, B, C] can become [B, A, C] and then [C, A, B], and a
		 * single target goes to C. The passed array is changed in place.
		 */
		public void randomizeTargets(int targetsToSummon, Vector2[] positions) {
			if (targetsToSummon != 3) {
				// random swaps of positions to get random order of summon and attack
				for (int i = 0; i < 3; i++) {
					if (MathUtils.randomBoolean()) {
						ArrayUtils.swap(positions, 0, i);
					}
				}
			}
		}

		public boolean isIdleAnimationFinished() {
			return referenceIdleAnimation.isFinished();
		}

		public void restartIdleAnimation() {
			restartAnimation(IdleAnimation);
		}
		
		public void restartDeadAnimation() {
			restartAnimation(DeadAnimation);
		}

		/**
		 * Restarts every part of a pose together, keeping them in step with the pose's reference
		 * animation.
		 */
		public void restartAnimation(int animation) {
			for (int i = 0; i < animationLayers[animation].length; i++) 
				VerticesAnimationComponent.get(animationLayers[animation][i]).getCurrentAnimation().restart();
		}
		
		/**
		 * Scans the enabled targets. A target in contact with anything counts as killed. A target
		 * whose aliveTime has gone below 0 is disabled, but it still counts as active in this pass
		 * and can also count as killed.
		 */
		private void updateTargets() {
			float oneTargetDamage = 50f;
			float allTArgetsDamage = 200f;
			
			
			int activeTargets = 0;
			int killedTargets = 0;
			Container health = healthComponent.health;
			for (int i = 0; i < targets.length; i++) {
				Entity target = targets[i];
				if (target.isEnabled()) {
					activeTargets++;
					PropertiesComponent propertiesComponent = PropertiesComponent.get(target);
					FloatValue aliveTime = propertiesComponent.get("aliveTime");
					if (aliveTime.value < 0)
						target.disable();
					PhysicsComponent targetPhysics = PhysicsComponent.get(target);
					Contacts contacts = targetPhysics.getContact();
					if (contacts.isInContact()) {
						target.disable();
						killedTargets++;
					}
				}
			}
			
			if (killedTargets != 0) {
				// Damage is 50 per active target, not per killed target. For example, with two
				// active targets and one killed, Hades loses 100 and keeps his state. With both
				// killed, he loses 100 + 200 = 300 and enters Hit.
				float damage = oneTargetDamage * activeTargets;
				
				HadesState nextState = state; 
				
				if (killedTargets == activeTargets) {
					damage += allTArgetsDamage;
					nextState = HadesState.Hit;
				}
				
				health.remove(damage);

				hadesHealthActor.setCurrentHealth(health.getPercentage());
				hadesHealthActor.inflictDamageAnimation();
				
				// Empty health overrides Hit with Dead and disables every target, so no target
				// stays live after death.
				if (health.isEmpty()) {
					nextState = HadesState.Dead;
					// disable all targets
					for (int i = 0; i < targets.length; i++) {
						Entity target = targets[i];
						target.disable();
					}
				} 
			
				// The state is re-entered only when it changes, so a partial kill leaves the
				// running state and its timers untouched.
				if (nextState != state) 
					enterState(nextState);
				
			}

		}

		/**
		 * More targets appear as health falls: above 1000 gives 1, above 500 gives 2, and 500 or
		 * less gives 3. For example, 1800 gives 1, 800 gives 2, and exactly 500 gives 3.
		 */
		private int getTargetsToSummon(Container health) {
			return health.getCurrent() > 1000f ? 1 : health.getCurrent() > 500f ? 2 : 3;
		}

		enum HadesState {
			Attack, Summon, Idle, Hit, Dead, Taunt
		}

	}

	/**
	 * Not assigned in this class; apply uses it to build the body and must have it set beforehand.
	 */
	BodyBuilder bodyBuilder;

	/**
	 * Assembles the Hades entity. The hadesHealthActor parameter is passed to HadesScript, which
	 * updates that actor whenever targets cause damage.
	 */
	@Override
	public void apply(Entity entity) {
		
		HadesHealthActor hadesHealthActor = (HadesHealthActor) parameters.get("hadesHealthActor");
		
		SpatialImpl spatial = new SpatialImpl(0, 0, 1f, 1f, 0);

		// Static sensor box centred at (0, 3.25) with category bits 1 << 2. The entity is set as
		// user data so contact code can map the body back to Hades.
		Body body = bodyBuilder
				.fixture(bodyBuilder.fixtureDefBuilder().boxShape(1.5f, 4.25f, new Vector2(0, 3.25f), 0f).categoryBits((short) (1 << 2)).sensor())
				.type(BodyDef.BodyType.StaticBody)
				.position(0f, 0f)
				.angle(0f)
				.userData(entity)
				.build();

		PhysicsComponent physicsComponent = new PhysicsComponent(body);
		entity.addComponent(physicsComponent);
		entity.addComponent(new GhostComponent());
		// Current and maximum health both start at 1800, above the 1000 and 500 thresholds in
		// getTargetsToSummon.
		entity.addComponent(new HealthComponent(new Container(1800f, 1800f)));

		// Both scripts go through injector.injectMembers so their unassigned fields get filled
		// before they are enabled.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new HadesScript(hadesHealthActor)), injector.injectMembers(new BounceProjectilesWhileImmuneScript())));

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new PropertiesComponent());
		PropertiesComponent propertiesComponent = PropertiesComponent.get(entity);

		// The intro flag starts true, so HadesScript only loops the idle pose until this shared
		// value becomes false.
		propertiesComponent.put(Intro, new BooleanValue(true));
	}

	/**
	 * Not assigned in this class; apply calls injector to inject the scripts and therefore needs
	 * it set first.
	 */
	Injector injector;
	ResourceManager<String> resourceManager;
	EntityStores entityStores;

}
