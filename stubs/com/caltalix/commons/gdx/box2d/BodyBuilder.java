// Stand-in for the unavailable com.caltalix.commons.gdx library: a fluent builder of Box2D bodies and their fixtures.
package com.caltalix.commons.gdx.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/** Reusable: build() creates the body, then the builder starts over with a fresh definition. */
public class BodyBuilder {

	public static class FixtureDefBuilder {

		private final FixtureDef fixtureDef = new FixtureDef();

		public FixtureDefBuilder boxShape(float halfWidth, float halfHeight) {
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(halfWidth, halfHeight);
			fixtureDef.shape = shape;
			return this;
		}

		public FixtureDefBuilder boxShape(float halfWidth, float halfHeight, Vector2 center, float angle) {
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(halfWidth, halfHeight, center, angle);
			fixtureDef.shape = shape;
			return this;
		}

		public FixtureDefBuilder circleShape(float radius) {
			return circleShape(Vector2.Zero, radius);
		}

		public FixtureDefBuilder circleShape(Vector2 center, float radius) {
			CircleShape shape = new CircleShape();
			shape.setPosition(center);
			shape.setRadius(radius);
			fixtureDef.shape = shape;
			return this;
		}

		public FixtureDefBuilder polygonShape(Vector2[] vertices) {
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			fixtureDef.shape = shape;
			return this;
		}

		/** A null value keeps the current bits. */
		public FixtureDefBuilder categoryBits(Short categoryBits) {
			if (categoryBits != null)
				fixtureDef.filter.categoryBits = categoryBits;
			return this;
		}

		/** A null value keeps the current bits. */
		public FixtureDefBuilder maskBits(Short maskBits) {
			if (maskBits != null)
				fixtureDef.filter.maskBits = maskBits;
			return this;
		}

		public FixtureDefBuilder restitution(float restitution) {
			fixtureDef.restitution = restitution;
			return this;
		}

		public FixtureDefBuilder friction(float friction) {
			fixtureDef.friction = friction;
			return this;
		}

		public FixtureDefBuilder sensor() {
			fixtureDef.isSensor = true;
			return this;
		}

		public FixtureDef build() {
			return fixtureDef;
		}
	}

	private final World world;

	private BodyDef bodyDef = new BodyDef();
	private final Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();
	private final Array<Object> fixtureUserDatas = new Array<Object>();
	private Float mass;
	private Object userData;

	public BodyBuilder(World world) {
		this.world = world;
	}

	public FixtureDefBuilder fixtureDefBuilder() {
		return new FixtureDefBuilder();
	}

	public BodyBuilder fixture(FixtureDefBuilder fixtureDefBuilder) {
		return fixture(fixtureDefBuilder, null);
	}

	/** The user data goes to the fixture, e.g. a name for Box2dUtils.getFixture. */
	public BodyBuilder fixture(FixtureDefBuilder fixtureDefBuilder, Object fixtureUserData) {
		fixtureDefs.add(fixtureDefBuilder.build());
		fixtureUserDatas.add(fixtureUserData);
		return this;
	}

	public BodyBuilder fixtures(FixtureDef[] fixtureDefs) {
		return fixtures(fixtureDefs, new Object[fixtureDefs.length]);
	}

	public BodyBuilder fixtures(FixtureDef[] fixtureDefs, Object[] fixtureUserDatas) {
		for (int i = 0; i < fixtureDefs.length; i++) {
			this.fixtureDefs.add(fixtureDefs[i]);
			this.fixtureUserDatas.add(fixtureUserDatas[i]);
		}
		return this;
	}

	public BodyBuilder type(BodyDef.BodyType type) {
		bodyDef.type = type;
		return this;
	}

	public BodyBuilder position(float x, float y) {
		bodyDef.position.set(x, y);
		return this;
	}

	/** In degrees. */
	public BodyBuilder angle(float angle) {
		bodyDef.angle = angle * com.badlogic.gdx.math.MathUtils.degreesToRadians;
		return this;
	}

	public BodyBuilder bullet() {
		bodyDef.bullet = true;
		return this;
	}

	public BodyBuilder fixedRotation() {
		bodyDef.fixedRotation = true;
		return this;
	}

	public BodyBuilder mass(float mass) {
		this.mass = mass;
		return this;
	}

	public BodyBuilder userData(Object userData) {
		this.userData = userData;
		return this;
	}

	public Body build() {
		Body body = world.createBody(bodyDef);
		for (int i = 0; i < fixtureDefs.size; i++) {
			FixtureDef fixtureDef = fixtureDefs.get(i);
			body.createFixture(fixtureDef).setUserData(fixtureUserDatas.get(i));
			fixtureDef.shape.dispose();
		}
		if (mass != null) {
			MassData massData = body.getMassData();
			massData.mass = mass;
			body.setMassData(massData);
		}
		body.setUserData(userData);

		bodyDef = new BodyDef();
		fixtureDefs.clear();
		fixtureUserDatas.clear();
		mass = null;
		userData = null;
		return body;
	}

}
