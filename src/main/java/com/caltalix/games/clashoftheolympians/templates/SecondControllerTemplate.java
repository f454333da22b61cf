/*
 * Builds a hero's touch controller. apply derives stamina rates and consumption factors from the
 * hero's upgrade level and chosen special power, packs them into StaminaValues, and attaches a
 * ControllerComponent and an injected ControllerScript. Each frame the script reads pointer 0 and
 * regenerates stamina. While the pointer is held it writes power, angle and charging into the
 * shared Controller. On release it settles the power from drag length and speed or a quick tap,
 * spends stamina, and sets fire for that one frame. Stroke draws a fading arrow from press to
 * release in screen coordinates, and DebugStroke collects world-space points when Game.debugStroke
 * is on.
 */
package com.caltalix.games.clashoftheolympians.templates;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.TimeTransition;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.camera.Libgdx2dCamera;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.graphics.Gdx2dMeshBuilder;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.graphics.MeshTransform;
import com.caltalix.commons.gdx.math.MathUtils2;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.input.AnalogInputMonitor;
import com.caltalix.componentsengine.input.ButtonMonitor;
import com.caltalix.componentsengine.input.LibgdxInputMappingBuilder;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.ControllerUtils;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;

import java.util.ArrayList;

public class SecondControllerTemplate extends EntityTemplateImpl {

	/**
	 * apply dereferences this to inject members into each new ControllerScript, so it must be set
	 * before apply runs.
	 */
	Injector injector;

	@Override
	public void apply(Entity entity) {

		// The parameters are cast without checks. heroConfig and weaponEntity are dereferenced
		// here and in the script's enabled, so both must be present.
		Controller controller = (Controller) parameters.get("controller");
		Libgdx2dCamera camera = (Libgdx2dCamera) parameters.get("camera");
		Rectangle pauseButtonBounds = (Rectangle) parameters.get("pauseButtonBounds");
		HeroConfig heroConfig = (HeroConfig) parameters.get("heroConfig");
		Entity weaponEntity = (Entity) parameters.get("weaponEntity");

		// Every per-hero stamina array is indexed by speedUpgradeLevel, so each needs an entry for
		// every reachable upgrade level.
		Constants.SecondController.StaminaConfig staminaConfig = Constants.SecondController.staminaConfigPerHero.get(heroConfig.hero);
		float staminaRegenerationSpeed = staminaConfig.staminaRegenerationFactor[heroConfig.speedUpgradeLevel];

		entity.addComponent(new ControllerComponent(controller));

		float tiredMinPercent = staminaConfig.tiredMinPercent[heroConfig.speedUpgradeLevel];
		float tiredMaxPercent = staminaConfig.tiredMaxPercent[heroConfig.speedUpgradeLevel];
		float staminaRegenerationFactorWhenTired = staminaConfig.staminaRegenerationFactorWhenTired[heroConfig.speedUpgradeLevel];
		float powerStaminaMinConsumptionFactor = staminaConfig.powerStaminaMinConsumptionFactor[heroConfig.speedUpgradeLevel];
		float powerStaminaMaxConsumptionFactor = staminaConfig.powerStaminaMaxConsumptionFactor[heroConfig.speedUpgradeLevel];
		// The special power factor scales both consumption factors but no regeneration rate or
		// threshold; a factor of 1.5 turns 0.1 and 0.3 into 0.15 and 0.45.
		float specialPowerStaminaConsumptionFactor = getSpecialPowerStaminaConsumptionFactorForSpecial(heroConfig);

		StaminaValues staminaValues = new StaminaValues( //
				staminaRegenerationSpeed, //
				tiredMinPercent, //
				tiredMaxPercent, //
				staminaRegenerationFactorWhenTired, //
				powerStaminaMinConsumptionFactor * specialPowerStaminaConsumptionFactor, //
				powerStaminaMaxConsumptionFactor * specialPowerStaminaConsumptionFactor //
		);

		entity.addComponent(new ScriptComponent(injector.injectMembers(new ControllerScript(//
				camera, //
				pauseButtonBounds, //
				staminaValues, //
				weaponEntity //
				))));

	}

	/**
	 * Returns 1 when specialPowerType is 0, so consumption is unchanged. Otherwise it takes the
	 * hero's power at that index and its factor at specialPowerLevel, which must be a valid index
	 * into that array.
	 */
	private float getSpecialPowerStaminaConsumptionFactorForSpecial(HeroConfig heroConfig) {
		float factor;
		if (heroConfig.specialPowerType == 0)
			// If none special power selected, we dont want it to affect the default stamina consumption
			factor = 1f;
		else {
			SpecialPower.Power power = heroConfig.hero.powers[heroConfig.specialPowerType];
			float[] staminaConsumptionFactors = SpecialPowers.getStaminaConsumptionFactors(power);
			factor = staminaConsumptionFactors[heroConfig.specialPowerLevel];
		}
		return factor;
	}

	/**
	 * Carrier for the stamina numbers computed in apply; the script copies each field into its own
	 * finals.
	 */
	static class StaminaValues {

		public float staminaRegenerationSpeed;
		public float tiredMinPercent;
		public float tiredMaxPercent;
		public float staminaRegenerationFactorWhenTired;
		public float powerStaminaMinConsumptionFactor;
		public float powerStaminaMaxConsumptionFactor;

		public StaminaValues(float staminaRegenerationSpeed, float tiredMinPercent, float tiredMaxPercent, float staminaRegenerationFactorWhenTired,
				float powerStaminaMinConsumptionFactor, float powerStaminaMaxConsumptionFactor) {
			super();
			this.staminaRegenerationSpeed = staminaRegenerationSpeed;
			this.tiredMinPercent = tiredMinPercent;
			this.tiredMaxPercent = tiredMaxPercent;
			this.staminaRegenerationFactorWhenTired = staminaRegenerationFactorWhenTired;
			this.powerStaminaMinConsumptionFactor = powerStaminaMinConsumptionFactor;
			this.powerStaminaMaxConsumptionFactor = powerStaminaMaxConsumptionFactor;
		}

	}

	/**
	 * Turns pointer 0 into the Controller's power, angle, charging, fire, stamina and tired
	 * values. enabled must run before update, because it creates the monitors and fetches the
	 * controller.
	 */
	static class ControllerScript extends ScriptJavaImpl {

		ButtonMonitor pointerButtonMonitor;
		AnalogInputMonitor xCoordinateMonitor;
		AnalogInputMonitor yCoordinateMonitor;

		/**
		 * Pixel positions; drag distances in centimetres are measured from these, not from the
		 * world-space pair below.
		 */
		final Vector2 currentPositionPx = new Vector2();
		final Vector2 pressedPositionPx = new Vector2();

		/**
		 * World-space positions after unproject; direction is current minus pressed and gives the
		 * angle and the release-time length.
		 */
		final Vector2 currentPosition = new Vector2();
		final Vector2 pressedPosition = new Vector2();
		final Vector2 direction = new Vector2();

		final Vector2 startPoint = new Vector2();
		final Vector2 endPoint = new Vector2();

		/**
		 * Anchor used once a hold outlasts the switch timer, set from the weapon entity in
		 * enabled.
		 */
		final Vector2 characterPosition = new Vector2(1, 1);

		Libgdx2dCamera camera;

		private final Rectangle pauseButtonBounds;
		private final Entity weaponEntity;

		/**
		 * Neither is created in this class. stroke must be set before the first release, and
		 * debugStroke before any frame with Game.debugStroke on.
		 */
		DebugStroke debugStroke;
		Stroke stroke;

		/**
		 * Both timers restart on each press. The first switches the hold to directional mode when
		 * it finishes, and the second bounds the window in which a release counts as a tap.
		 */
		TimeTransition timeToSwitchControllerTransition = new TimeTransition();
		TimeTransition tapTimeTransition = new TimeTransition();

		/**
		 * Base power added to the drag power. It is 0 after a press and becomes 1 once the switch
		 * timer finishes, which pins power at the cap of 1 and skips the length and velocity
		 * recomputation on release.
		 */
		private float powerInCaseControllerSwitched = 1f;

		private final float staminaRegenerationSpeed;
		private final float tiredMinPercent;
		private final float tiredMaxPercent;
		private final float staminaRegenerationFactorWhenTired;
		private final float powerStaminaMinConsumptionFactor;
		private final float powerStaminaMaxConsumptionFactor;

		private final float invertAngleStart;
		private final float invertAngleStop;

		/**
		 * Seconds since the last press; divides the drag length to give velocity on release.
		 */
		private float time;

		DebugConfiguration debugConfiguration;

		private Controller controller;

		private final boolean truncatePowerByStamina;
		private float timeToSwitchToDirectionalController;
		private float tapTime;
		private float tapMinAngle;
		private float tapMaxAngle;
		private float tapPower;
		private float tapDistanceInCm;
		private float tapStaminaConsumptionFactor;

		/**
		 * True from a press until its release; gates the per-frame power and angle updates.
		 */
		private boolean isHolded = false;

		public ControllerScript(Libgdx2dCamera camera, Rectangle pauseButtonBounds, StaminaValues staminaValues, Entity weaponEntity) {
			super();
			this.camera = camera;
			this.pauseButtonBounds = pauseButtonBounds;
			this.weaponEntity = weaponEntity;

			this.staminaRegenerationSpeed = staminaValues.staminaRegenerationSpeed;
			this.tiredMinPercent = staminaValues.tiredMinPercent;
			this.tiredMaxPercent = staminaValues.tiredMaxPercent;
			this.staminaRegenerationFactorWhenTired = staminaValues.staminaRegenerationFactorWhenTired;
			this.powerStaminaMinConsumptionFactor = staminaValues.powerStaminaMinConsumptionFactor;
			this.powerStaminaMaxConsumptionFactor = staminaValues.powerStaminaMaxConsumptionFactor;

			this.truncatePowerByStamina = Constants.SecondController.truncatePowerByStamina;

			this.timeToSwitchToDirectionalController = Constants.SecondController.timeToSwitchToDirectionalController;
			this.tapTime = Constants.SecondController.tapTime;
			this.tapMinAngle = Constants.SecondController.tapMinAngle;
			this.tapMaxAngle = Constants.SecondController.tapMaxAngle;
			this.tapPower = Constants.SecondController.tapPower;
			this.tapDistanceInCm = Constants.SecondController.tapDistance;
			this.tapStaminaConsumptionFactor = Constants.SecondController.tapStaminaConsumptionFactor;

			this.invertAngleStart = Constants.SecondController.invertAngleStart;
			this.invertAngleStop = Constants.SecondController.invertAngleStop;

		}

		@Override
		public void enabled(World world, Entity e) {

			Input input = Gdx.input;
			pointerButtonMonitor = LibgdxInputMappingBuilder.pointerDownButtonMonitor(input, 0);
			xCoordinateMonitor = LibgdxInputMappingBuilder.pointerXCoordinateMonitor(input, 0);
			yCoordinateMonitor = LibgdxInputMappingBuilder.pointerYCoordinateMonitor(input, 0);

			controller = ControllerComponent.get(e).controller;
			// Each enable starts with full stamina.
			controller.stamina = 1f;

			// Sampled only here, so later movement of the weapon entity does not move the switched
			// anchor.
			Spatial spatial = SpatialComponent.get(weaponEntity).getSpatial();
			characterPosition.set(spatial.getX(), spatial.getY());

			isHolded = false;

		}

		@Override
		public void disabled(World world, Entity e) {
			super.disabled(world, e);
		}

		@Override
		public void update(World world, Entity e) {
			pointerButtonMonitor.update();
			xCoordinateMonitor.update();
			yCoordinateMonitor.update();

			// fire is a one-frame pulse: it is cleared every update and set only on a release
			// frame.
			controller.fire = false;

			if (controller.disabled)
				return;

			// tired is set below tiredMinPercent on release but cleared only above
			// tiredMaxPercent, at its own regeneration rate. With 0.2 and 0.5, a shot leaving 0.15
			// locks input until stamina passes 0.5.
			float staminaRegenerationSpeed;
			if (controller.tired)
				staminaRegenerationSpeed = this.staminaRegenerationFactorWhenTired;
			else
				staminaRegenerationSpeed = this.staminaRegenerationSpeed;

			float delta = GlobalTime.getDelta();

			controller.stamina += staminaRegenerationSpeed * delta;
			if (controller.stamina > 1f)
				controller.stamina = 1f;

			if (controller.stamina > tiredMaxPercent)
				controller.tired = false;

			// While tired, stamina still regenerates but presses and releases are ignored.
			if (controller.tired)
				return;

			float x = xCoordinateMonitor.getValue();
			// Input y grows downward; subtracting it from the screen height gives a bottom-up y,
			// which is the space pauseButtonBounds is tested in.
			float y = Gdx.graphics.getHeight() - yCoordinateMonitor.getValue();

			currentPosition.set(x, y);
			currentPositionPx.set(x, y);

			// A press on the pause button swallows the whole gesture. Every frame returns until
			// the release, and the release frame returns too, so no shot fires.
			if (pointerButtonMonitor.isPressed() && pauseButtonBounds.contains(currentPosition.x, currentPosition.y))
				insidePauseButton = true;

			if (insidePauseButton) {
				insidePauseButton = !pointerButtonMonitor.isReleased();
				return;
			}

			// Only currentPosition becomes world units; currentPositionPx stays in pixels.
			camera.unproject(currentPosition);

			// This is checked before the timers update, so the switch applies on the frame after
			// the timer ends. The angle is then measured from the character, while the pixel
			// distance still uses the original press point.
			if (timeToSwitchControllerTransition.isFinished()) {
				pressedPosition.set(characterPosition);
				timeToSwitchControllerTransition.stop();

				powerInCaseControllerSwitched = 1f;

			}

			if (pointerButtonMonitor.isPressed()) {
				controller.power = 0f;
				powerInCaseControllerSwitched = 0f;

				pressedPosition.set(currentPosition);
				pressedPositionPx.set(currentPositionPx);
				
				timeToSwitchControllerTransition.start(timeToSwitchToDirectionalController);
				tapTimeTransition.start(tapTime);
				time = 0f;

				if (Game.debugStroke) {
					debugStroke.points.clear();
					debugStroke.points.add(currentPosition.cpy());
				}
				
				isHolded = true;

			}

			timeToSwitchControllerTransition.update(delta);
			tapTimeTransition.update(delta);

			time += GlobalTime.getDelta();
			
			// Power while holding is distance in cm times sensibility, plus the switch base,
			// capped at 1. A 2 cm drag with sensibility 0.25 gives 0.5, or 1 after the switch.
			if (isHolded) {

				float sensibility = Constants.SecondController.sensibility;
				controller.charging = true;
				
				direction.set(pressedPosition).sub(currentPosition).scl(-1);

				float distanceInPixels = currentPositionPx.dst(pressedPositionPx);
				float distanceInCm = getDistanceInCm(distanceInPixels);

				float lengthFactor = 1f;
				float lengthBasedPower = lengthFactor * distanceInCm;

				controller.power = lengthBasedPower * sensibility + powerInCaseControllerSwitched;

				if (controller.power > 1f)
					controller.power = 1f;

				// Degrees from the +x axis. Angles strictly between invertAngleStart and
				// invertAngleStop are turned by 180, so the result can exceed 360.
				controller.angle = direction.angle();

				if (controller.angle > invertAngleStart && controller.angle < invertAngleStop)
					controller.angle += 180f;

				if (Game.debugStroke) {
					debugStroke.points.add(currentPosition.cpy());
				}
			}

			if (pointerButtonMonitor.isReleased()) {

				isHolded = false;
				
				float staminaMinConsumptionFactor = this.powerStaminaMinConsumptionFactor;

				float lengthFactor = Constants.SecondController.lengthFactor;
				float velocityFactor = Constants.SecondController.velocityFactor;

				// Runs only if a factor is non-zero and the hold never switched. World drag length
				// times lengthFactor, plus length per second times velocityFactor, is mapped
				// against the min and max absolute power.
				if ((lengthFactor != 0 || velocityFactor != 0) && powerInCaseControllerSwitched == 0f) {

					float length = direction.len();
					float velocity = length / time;

					float absolutePowa = length * lengthFactor + (velocity * velocityFactor);
					float minAbsolutePower = Constants.SecondController.minAbsolutePower;
					float maxAbsolutePower = Constants.SecondController.maxAbsolutePower;

					controller.power = MathUtils2.inverseLinealInterpolation(absolutePowa, minAbsolutePower, maxAbsolutePower);
					if (debugConfiguration.debugControllerInformation)
						Gdx.app.log("clashoftheolympians", "[" + GlobalTime.getFrame() + "]Length: " + length + " - Velocity: " + velocity + " - AbsolutePowa: " + absolutePowa
								+ " - power: " + controller.power);
				}

				float distanceInPixels = currentPositionPx.dst(pressedPositionPx);
				float distanceInCm = getDistanceInCm(distanceInPixels);

				// A tap is a release while the tap timer still runs with a pixel drag under
				// tapDistanceInCm. It fires tapPower at a random angle in the tap range and scales
				// only the min consumption factor.
				if (!tapTimeTransition.isFinished() && distanceInCm < tapDistanceInCm) {
					controller.angle = MathUtils.random(tapMinAngle, tapMaxAngle);
					controller.power = tapPower;
					staminaMinConsumptionFactor *= tapStaminaConsumptionFactor;
					tapTimeTransition.stop();
				}

				// Truncated power and consumed stamina both read the stamina and untruncated power
				// before either is written back. Moving the assignments up would feed one result
				// into the other call.
				float truncatedPower = truncatePowerByStamina ? ControllerUtils.getTruncatedPowerByStamina( //
						controller.stamina, //
						controller.power, //
						staminaMinConsumptionFactor, //
						powerStaminaMaxConsumptionFactor) : controller.power;

				float newStamina = controller.stamina
						- ControllerUtils.getConsumedStamina( //
								controller.stamina, //
								controller.power, //
								staminaMinConsumptionFactor, //
								powerStaminaMaxConsumptionFactor);

				controller.power = truncatedPower;
				controller.stamina = newStamina;

				controller.fire = true;
				
				controller.charging = false;
				
				if (controller.stamina < tiredMinPercent)
					controller.tired = true;

				if (Game.debugStroke) {
					debugStroke.points.add(currentPosition.cpy());
				}

				// project turns both vectors back into screen coordinates for the stroke;
				// pressedPosition is reset on the next press or switch.
				camera.project(pressedPosition);
				camera.project(currentPosition);

				stroke.setStroke(pressedPosition, currentPosition);
			}

		}

		/**
		 * ppi is density times 160, so at density 2 a 320-pixel drag is one inch before
		 * InchesToCentimeters converts it.
		 */
		private float getDistanceInCm(float distanceInPixels) {
			float ppi = Gdx.graphics.getDensity() * 160;
			float distanceInCm = distanceInPixels / ppi * Constants.InchesToCentimeters;
			return distanceInCm;
		}

		/**
		 * Set when a press lands inside pauseButtonBounds and cleared on that gesture's release
		 * frame.
		 */
		boolean insidePauseButton;

	}

	/**
	 * White arrow mesh from press to release that fades out. setStroke starts the fade, update
	 * advances it, and render draws while the transform reports visible.
	 */
	public static class Stroke {

		private final Vector2 tmp = new Vector2();

		private MeshTransform meshTransform;
		private Transition<Color> colorTransition;

		public Stroke() {

			// The shape runs from x 0 to 1.05. Its half-width is 0.005 at the start and 0.05 at
			// x=1, so once x is scaled to the stroke length the arrow widens toward the tip.
			Vector2 startUp = new Vector2(0, 0.005f);
			Vector2 startDown = new Vector2(0, -0.005f);
			Vector2 endUp = new Vector2(1, 0.05f);
			Vector2 endDown = new Vector2(1, -0.05f);

			Vector2 tip = new Vector2(1.05f, 0);

			// Three triangles: two form the tapered body and the last is the tip.
			float[] vertices = new float[] { //
					startUp.x, startUp.y, endUp.x, endUp.y, startDown.x, startDown.y, //
					startDown.x, startDown.y, endUp.x, endUp.y, endDown.x, endDown.y, //
					endUp.x, endUp.y, endDown.x, endDown.y, tip.x, tip.y //
			};

			Gdx2dMeshBuilder builder = new Gdx2dMeshBuilder(false, true, 0);

			for (int i = 0; i < vertices.length; i += 2) {
				builder.color(1f, 1f, 1f, 1f);
				builder.vertex(vertices[i], vertices[i + 1], 0f);
			}

			Mesh mesh = builder.build();

			meshTransform = new MeshTransform(mesh, vertices);
			meshTransform.setAngle(0f);
			meshTransform.setScale(100f, 100f);
			meshTransform.setPosition(0, 0);
			// Alpha 0 keeps it unseen until the first setStroke.
			meshTransform.setColor(1, 1, 1, 0);

			colorTransition = Transitions.transition(new Color(1, 1, 1, 1), LibgdxConverters.colorOpacityConverter).build();

		}

		public void setStroke(Vector2 from, Vector2 to) {
			meshTransform.setPosition(from.x, from.y);

			tmp.set(to).sub(from);

			// A zero-length stroke leaves the previous arrow as it was. Otherwise the x scale
			// equals the length, so the unit-long body spans from to to, the width scale stays
			// 100, and opacity fades from 1 to 0.
			if (tmp.len2() > 0) {
				meshTransform.setAngle(new Vector2(tmp.x, tmp.y).angle());
				meshTransform.setScale(tmp.len(), 100f);
				colorTransition.startWithFloatArray(1f);
				colorTransition.startWithFloatArray(1f, 0f);
			}
		}

		/**
		 * The color is copied into the mesh only while the fade is running.
		 */
		public void update(float delta) {
			colorTransition.update(delta);
			if (!colorTransition.isFinished())
				meshTransform.setColor(colorTransition.get());
		}

		public void render(Camera camera, MeshRenderer meshRenderer) {
			Mesh mesh = meshTransform.getMesh();
			meshTransform.update();
			if (meshTransform.isVisible()) {
				meshRenderer.setBlendingEnabled(true);
				meshRenderer.render(camera, mesh);
			}
		}

	}

	/**
	 * World-space points of the current gesture when Game.debugStroke is on: cleared on press,
	 * with one added per held frame and one on release.
	 */
	public static class DebugStroke {

		public ArrayList<Vector2> points = new ArrayList<Vector2>();

	}

}
