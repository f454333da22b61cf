/*
 * Builds the shared physical and gameplay components of an enemy. A kinematic Box2D body gets one
 * polygon fixture per precomputed hit-area polygon, each labelled Head, Shield or Body, plus a box
 * fixture named for special powers. The polygons come from the "hitareas-transformed-fixtures"
 * resource, a map keyed by the HitAreaData parameter. Health, attack distance, controller,
 * velocity, scripts and movement components follow, with the static defaults used when spatial,
 * health, attackingDistance or velocity are absent.
 */
package com.caltalix.games.clashoftheolympians.templates.enemies;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.caltalix.commons.artemis.components.ContainerComponent;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.components.AttackComponent;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaAnimationComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.WaveMovementComponent;
import com.caltalix.resources.ResourceManager;

import java.util.Arrays;
import java.util.Map;

public class EnemyTemplate extends EntityTemplateImpl {

	public final static String specialPowersFixtureName = "specialPowers";

	/**
	 * These are fallback values for parameters that are missing. The same static instances are
	 * handed to every enemy that omits them.
	 */
	public final static Spatial defaultSpatial = new SpatialImpl(0, 0, 1, 1, 0);
	public final static Float defaultAttackingDistance = 0f;
	public final static Float defaultHealth = 0f;
	public final static Controller defaultController = new Controller();
	public final static Vector2 defaultVelocity = new Vector2(0, 0);

	@Override
	public void apply(Entity entity) {

		Spatial spatial = parameters.get("spatial", defaultSpatial);

		float width = spatial.getWidth();
		float height = spatial.getHeight();

		// hitareadata has no default. It sets up the animation component and is also the key into
		// the fixture map.
		HitAreaData hitAreaData = (HitAreaData) parameters.get("hitareadata");
		entity.addComponent(new HitAreaAnimationComponent(hitAreaData));

		float restitution = 0.3f;

		{
			@SuppressWarnings("unchecked")
			Map<HitAreaData, Vector2[][]> fixtures = (Map<HitAreaData, Vector2[][]>) resourceManager.getResourceValue("hitareas-transformed-fixtures");
			Vector2[][] transformedFixtures = fixtures.get(hitAreaData);

			FixtureDef[] fixtureDefs = new FixtureDef[transformedFixtures.length];
			String[] userDatas = new String[transformedFixtures.length];

			for (int i = 0; i < transformedFixtures.length; i++) {
				Vector2[] vertices = transformedFixtures[i];
				// Every hit-area fixture uses category bit 4 and the same 0.3 restitution.
				fixtureDefs[i] = bodyBuilder.fixtureDefBuilder().polygonShape(vertices).categoryBits((short) 4).restitution(restitution)
						.build();
				// binarySearch needs headFixtures sorted in ascending order. A head index wins
				// over a shield index, so an index found in both lists is labelled Head.
				boolean isHead = Arrays.binarySearch(hitAreaData.headFixtures, i) >= 0;
				boolean isShield = false;

				// When shieldFixtures is null, every fixture that is not a head is labelled Body.
				if (isHead)
					userDatas[i] = "Head";
				else if (hitAreaData.shieldFixtures == null)
					userDatas[i] = "Body";
				else {
					isShield = Arrays.binarySearch(hitAreaData.shieldFixtures, i) >= 0;
					userDatas[i] = isShield ? "Shield" : "Body";
				}

			}

			// The special-powers box is sized from the spatial; the default 1 by 1 spatial gives
			// arguments 0.35 and 0.5. Its category is 64 and its mask is 16, so it only collides
			// with fixtures in category 16. The body's user data is the entity.
			Body body = bodyBuilder.fixtures(fixtureDefs, userDatas) //
					.fixture(bodyBuilder.fixtureDefBuilder() //
							.boxShape(width * 0.35f, height * 0.5f).categoryBits((short) 64) //
							.maskBits((short) 16) //
							.restitution(restitution) //
					, specialPowersFixtureName) //
					.type(BodyDef.BodyType.KinematicBody).position(0f, 0f).angle(0f).userData(entity).build();

			entity.addComponent(new PhysicsComponent(body));
			// The component gets a new SpatialImpl that copies the position and size with rotation
			// 0, instead of the parameter's own spatial.
			entity.addComponent(new SpatialComponent(new SpatialImpl(spatial.getX(), spatial.getY(), width, height, 0f)));
			entity.addComponent(new ContainerComponent());
			Float health = (Float) parameters.get("health", defaultHealth);
			// The container starts full: both values are the given health, which defaults to 0.
			entity.addComponent(new HealthComponent(new Container(health, health)));

			// The controller has no default.
			Controller controller = (Controller) parameters.get("controller");
			Float attackingDistance = (Float) parameters.get("attackingDistance", defaultAttackingDistance);
			entity.addComponent(new AttackComponent(attackingDistance));
			entity.addComponent(new ControllerComponent(controller));

			entity.addComponent(new ScriptComponent());

			entity.addComponent(new CreepDataComponent());

			Vector2 velocity = parameters.get("velocity", defaultVelocity);
			entity.addComponent(new MovementComponent(velocity.x, velocity.y, 0));

			entity.addComponent(new WaveMovementComponent());

		}

	}

	BodyBuilder bodyBuilder;

	ResourceManager<String> resourceManager;

	static final Vector2[] triangleVertices = new Vector2[3];

	static {
		for (int i = 0; i < triangleVertices.length; i++)
			triangleVertices[i] = new Vector2();
	}

	EntityFactory entityFactory;

	Injector injector;

}
