// Stand-in for the unavailable com.caltalix.commons.gdx library: builds and moves coloured meshes (vertical gradients, rectangles).
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

public class MeshUtils {

	/**
	 * A width x height rectangle from (0, 0), coloured by bands: stop i is at height
	 * stops[i] * height with colors[i]. Each stop owns two vertices (left, right), in the given
	 * order, which GradientHelper relies on.
	 */
	public static Mesh createVerticalGradient(float width, float height, Color[] colors, float[] stops) {
		int count = stops.length;
		float[] vertices = new float[count * 2 * 4];
		for (int i = 0; i < count; i++) {
			float y = stops[i] * height;
			float colorBits = colors[i].toFloatBits();
			int v = i * 8;
			vertices[v] = 0f;
			vertices[v + 1] = y;
			vertices[v + 3] = colorBits;
			vertices[v + 4] = width;
			vertices[v + 5] = y;
			vertices[v + 7] = colorBits;
		}
		short[] indices = new short[(count - 1) * 6];
		for (int i = 0; i < count - 1; i++) {
			short a = (short) (i * 2), b = (short) (i * 2 + 1), c = (short) (i * 2 + 2), d = (short) (i * 2 + 3);
			int n = i * 6;
			indices[n] = a;
			indices[n + 1] = b;
			indices[n + 2] = c;
			indices[n + 3] = b;
			indices[n + 4] = d;
			indices[n + 5] = c;
		}
		Mesh mesh = new Mesh(true, count * 2, indices.length, VertexAttribute.Position(), VertexAttribute.ColorPacked());
		mesh.setVertices(vertices);
		mesh.setIndices(indices);
		return mesh;
	}

	/** Adds the rectangle from (x, y) of the given size as two triangles. */
	public static void addRectangle(Gdx2dMeshBuilder meshBuilder, float x, float y, float width, float height, Color color) {
		float[] corners = { x, y, x + width, y, x + width, y + height, x + width, y + height, x, y + height, x, y };
		for (int i = 0; i < corners.length; i += 2) {
			meshBuilder.color(color.r, color.g, color.b, color.a);
			meshBuilder.vertex(corners[i], corners[i + 1], 0f);
		}
	}

	/** Moves every vertex of the mesh. */
	public static void translate(Mesh mesh, float tx, float ty) {
		int stride = mesh.getVertexSize() / 4;
		int offset = mesh.getVertexAttribute(Usage.Position).offset / 4;
		float[] vertices = new float[mesh.getNumVertices() * stride];
		mesh.getVertices(vertices);
		for (int i = offset; i < vertices.length; i += stride) {
			vertices[i] += tx;
			vertices[i + 1] += ty;
		}
		mesh.setVertices(vertices);
	}

}
