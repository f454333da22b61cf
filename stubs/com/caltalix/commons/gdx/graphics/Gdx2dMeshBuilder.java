// Stand-in for the unavailable com.caltalix.commons.gdx library: collects coloured vertices (three per triangle) and builds a libGDX Mesh from them.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

public class Gdx2dMeshBuilder {

	private final int maxVertices;
	private final VertexAttribute[] attributes;
	private final int vertexSize;
	private final int colorOffset;

	private final FloatArray vertices = new FloatArray();
	private float colorBits = Color.WHITE_FLOAT_BITS;

	/** The flags are those of ImmediateModeRenderer20; normals and texture coordinates are left at 0. */
	public Gdx2dMeshBuilder(boolean hasNormals, boolean hasColors, int numTexCoords) {
		this(0, hasNormals, hasColors, numTexCoords);
	}

	/** maxVertices is the mesh capacity (at least the vertices added); 0 sizes it to them. */
	public Gdx2dMeshBuilder(int maxVertices, boolean hasNormals, boolean hasColors, int numTexCoords) {
		this.maxVertices = maxVertices;
		Array<VertexAttribute> attributes = new Array<VertexAttribute>(VertexAttribute.class);
		attributes.add(VertexAttribute.Position());
		if (hasNormals)
			attributes.add(VertexAttribute.Normal());
		colorOffset = hasColors ? (hasNormals ? 6 : 3) : -1;
		if (hasColors)
			attributes.add(VertexAttribute.ColorPacked());
		for (int i = 0; i < numTexCoords; i++)
			attributes.add(VertexAttribute.TexCoords(i));
		this.attributes = attributes.toArray();
		vertexSize = 3 + (hasNormals ? 3 : 0) + (hasColors ? 1 : 0) + numTexCoords * 2;
	}

	/** The colour of the vertices added next. */
	public Gdx2dMeshBuilder color(float r, float g, float b, float a) {
		colorBits = Color.toFloatBits(r, g, b, a);
		return this;
	}

	public Gdx2dMeshBuilder vertex(float x, float y, float z) {
		int start = vertices.size;
		vertices.setSize(start + vertexSize);
		float[] items = vertices.items;
		for (int i = start; i < start + vertexSize; i++)
			items[i] = 0f;
		items[start] = x;
		items[start + 1] = y;
		items[start + 2] = z;
		if (colorOffset >= 0)
			items[start + colorOffset] = colorBits;
		return this;
	}

	public Mesh build() {
		int count = vertices.size / vertexSize;
		Mesh mesh = new Mesh(true, Math.max(count, maxVertices), 0, attributes);
		mesh.setVertices(vertices.items, 0, vertices.size);
		return mesh;
	}

}
