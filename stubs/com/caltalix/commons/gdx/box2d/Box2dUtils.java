// Stand-in for the unavailable com.caltalix.commons.gdx library: helpers over a Box2D body's fixtures.
package com.caltalix.commons.gdx.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

public class Box2dUtils {

	/** The fixture whose user data equals the name, or null. */
	public static Fixture getFixture(Body body, String name) {
		Array<Fixture> fixtures = body.getFixtureList();
		for (int i = 0; i < fixtures.size; i++)
			if (name.equals(fixtures.get(i).getUserData()))
				return fixtures.get(i);
		return null;
	}

	/** Sets the filter of every fixture of the body. */
	public static void setFilter(Body body, short categoryBits, short maskBits, short groupIndex) {
		Array<Fixture> fixtures = body.getFixtureList();
		for (int i = 0; i < fixtures.size; i++)
			setFilter(fixtures.get(i), categoryBits, maskBits, groupIndex);
	}

	/** Sets the filter of the fixture named so (see getFixture), if the body has it. */
	public static void setFilter(Body body, String fixtureName, short categoryBits, short maskBits, short groupIndex) {
		Fixture fixture = getFixture(body, fixtureName);
		if (fixture != null)
			setFilter(fixture, categoryBits, maskBits, groupIndex);
	}

	private static void setFilter(Fixture fixture, short categoryBits, short maskBits, short groupIndex) {
		Filter filter = fixture.getFilterData();
		filter.categoryBits = categoryBits;
		filter.maskBits = maskBits;
		filter.groupIndex = groupIndex;
		fixture.setFilterData(filter);
	}

}
