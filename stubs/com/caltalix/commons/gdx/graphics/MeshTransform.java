// Stand-in for the unavailable com.caltalix.commons.gdx library: places a 2d shape's mesh with a position, angle, scale and colour.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;

public class MeshTransform {

	private final Mesh mesh;
	private final float[] shape;
	private final float[] vertices;
	private final int stride;
	private final int positionOffset;
	private final int colorOffset;

	private float x, y;
	private float angle;
	private float scaleX = 1f, scaleY = 1f;
	private final Color color = new Color(Color.WHITE);

	/** shape holds the untransformed (x, y) pairs of the mesh's vertices, in the mesh's order. */
	public MeshTransform(Mesh mesh, float[] shape) {
		this.mesh = mesh;
		this.shape = shape;
		stride = mesh.getVertexSize() / 4;
		positionOffset = mesh.getVertexAttribute(Usage.Position).offset / 4;
		colorOffset = mesh.getVertexAttribute(Usage.ColorPacked).offset / 4;
		vertices = new float[mesh.getNumVertices() * stride];
		mesh.getVertices(vertices);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** In degrees. */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	/** Writes the scaled, rotated and moved vertices and the colour into the mesh. */
	public void update() {
		float cos = MathUtils.cosDeg(angle);
		float sin = MathUtils.sinDeg(angle);
		float colorBits = color.toFloatBits();
		for (int i = 0; i < shape.length / 2; i++) {
			float sx = shape[i * 2] * scaleX;
			float sy = shape[i * 2 + 1] * scaleY;
			int v = i * stride;
			vertices[v + positionOffset] = x + sx * cos - sy * sin;
			vertices[v + positionOffset + 1] = y + sx * sin + sy * cos;
			vertices[v + colorOffset] = colorBits;
		}
		mesh.setVertices(vertices);
	}

	public boolean isVisible() {
		return color.a > 0f;
	}

	public Mesh getMesh() {
		return mesh;
	}

}
