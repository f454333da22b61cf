// Stand-in for the unavailable com.caltalix.commons.gdx library: draws lines and filled rectangles with one shared immediate mode renderer.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class ImmediateModeRendererUtils {

	private static ImmediateModeRenderer renderer;

	private static final Matrix4 projectionMatrix = new Matrix4();

	/** The renderer must have colours. */
	public static void setRenderer(ImmediateModeRenderer renderer) {
		ImmediateModeRendererUtils.renderer = renderer;
	}

	/** The matrix every following draw uses; set it to the camera or screen being drawn on. */
	public static Matrix4 getProjectionMatrix() {
		return projectionMatrix;
	}

	public static void drawLine(Vector2 start, Vector2 end, Color color) {
		ImmediateModeRenderer renderer = getRenderer();
		renderer.begin(projectionMatrix, GL20.GL_LINES);
		renderer.color(color);
		renderer.vertex(start.x, start.y, 0f);
		renderer.color(color);
		renderer.vertex(end.x, end.y, 0f);
		renderer.end();
	}

	/** Fills the rectangle between the corners (x0, y0) and (x1, y1), blending by the colour's alpha. */
	public static void fillRectangle(float x0, float y0, float x1, float y1, Color color) {
		ImmediateModeRenderer renderer = getRenderer();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.begin(projectionMatrix, GL20.GL_TRIANGLES);
		float[] corners = { x0, y0, x1, y0, x1, y1, x1, y1, x0, y1, x0, y0 };
		for (int i = 0; i < corners.length; i += 2) {
			renderer.color(color);
			renderer.vertex(corners[i], corners[i + 1], 0f);
		}
		renderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	public static void disposeRenderer() {
		if (renderer != null)
			renderer.dispose();
		renderer = null;
	}

	private static ImmediateModeRenderer getRenderer() {
		if (renderer == null)
			renderer = new ImmediateModeRenderer20(false, true, 0);
		return renderer;
	}

}
