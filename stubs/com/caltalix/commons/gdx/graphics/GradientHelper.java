// Stand-in for the unavailable com.caltalix.commons.gdx library: recolours the stops of a gradient mesh made by MeshUtils.createVerticalGradient.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

public class GradientHelper {

	private final Mesh mesh;
	private final float[] vertices;
	private final int stride;
	private final int colorOffset;

	public GradientHelper(Mesh mesh) {
		this.mesh = mesh;
		stride = mesh.getVertexSize() / 4;
		colorOffset = mesh.getVertexAttribute(Usage.ColorPacked).offset / 4;
		vertices = new float[mesh.getNumVertices() * stride];
	}

	/** Sets the colour of the stop with the given index (in the order the stops were given). */
	public void setColor(int stop, Color color) {
		mesh.getVertices(vertices);
		float colorBits = color.toFloatBits();
		vertices[stop * 2 * stride + colorOffset] = colorBits;
		vertices[(stop * 2 + 1) * stride + colorOffset] = colorBits;
		mesh.setVertices(vertices);
	}

}
