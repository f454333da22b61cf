/*
 * Checks that LayerAnimationSystem advances each layer of a layers animation and writes the
 * current frame's vertices. Each corner is offset by the entity's spatial position and tinted with
 * the template's colour. The animation is registered in the scene's resource manager under "walk"
 * and attached through LayersAnimationTemplate. The entity gets a position and is refreshed before
 * one 0.15 s update.
 */
package com.caltalix.games.clashoftheolympians.systems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.FrameAnimationImpl;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.resources.LayerAnimation;
import com.caltalix.games.clashoftheolympians.resources.LayersAnimation;
import com.caltalix.games.clashoftheolympians.templates.LayersAnimationTemplate;

public class LayerAnimationSystemTest {

	@Test
	public void putsEachLayerOnTheCurrentFrameAtTheEntitysPositionAndColour() throws Exception {
		SystemsScene s = new SystemsScene();
		// Textures need a GL; one that answers zero to everything is enough for the bone regions.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
		// One 4×4 sprite serves as bone 0 for every frame of both layers.
		Sprite[] bones = { new Sprite(new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888))) };
		// moved is the unit square shifted 2 along x. Corners are listed as x, y pairs.
		float[] square = { 0, 0, 0, 1, 1, 1, 1, 0 }, moved = { 2, 0, 2, 1, 3, 1, 3, 0 };
		LayerAnimation body = new LayerAnimation(new float[][] { square, moved }, new int[] { 0, 0 }, bones);
		// The arm has no vertices in its second frame, so it should show nothing on that frame.
		LayerAnimation arm = new LayerAnimation(new float[][] { square, null }, new int[] { 0, 0 }, bones);
		s.resourceManager.add("walk", () -> new LayersAnimation(new LayerAnimation[] { body, arm }, new FrameAnimationImpl(true, 0.1f, 0.1f)));
		s.start(new LayerAnimationSystem());

		Entity e = s.scene.getWorld().createEntity();
		s.injector.getInstance(LayersAnimationTemplate.class).apply(e, new ParametersWrapper().put("animations", new String[] { "walk" }).put("color", Color.RED));
		// The entity sits at (10, 4), which is added to every corner.
		e.addComponent(new SpatialComponent(new SpatialImpl(10, 4, 1, 1, 0)));
		e.refresh();
		s.update(0.15f);

		// Frame 1 is current after 0.15 s. Its corner (2,0) becomes (12,4), (2,1) becomes (12,5),
		// (3,1) becomes (13,5) and (3,0) becomes (13,4).
		float[] v = body.getCurrentFrame().getVertices();
		float c = Color.RED.toFloatBits();
		// x, y and colour of each corner: frame 1 moved to the entity
		assertArrayEquals(new float[] { 12, 4, c, 12, 5, c, 13, 5, c, 13, 4, c }, pick(v), 0f);
		// A null frame leaves the arm with no current frame.
		assertNull(arm.getCurrentFrame());
		assertNotNull(SpriteComponent.get(e));
	}

	/**
	 * Each corner of a libGDX sprite vertex array holds five floats: x, y, colour and two texture
	 * coordinates. This keeps the first three of each of the four corners. For example, corner 2
	 * moves from v[10..12] to out[6..8].
	 */
	static float[] pick(float[] v) {
		float[] out = new float[12];
		for (int i = 0; i < 4; i++)
			System.arraycopy(v, i * 5, out, i * 3, 3);
		return out;
	}
}
