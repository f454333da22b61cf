// Stand-in for the unavailable com.caltalix.util library: draws PerfData graphs as a colored triangle mesh.
package com.caltalix.util.perf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.MathUtils;
import com.caltalix.commons.gdx.graphics.MeshRenderer;

public class PerfGraphRendererMesh {

	private static final float LINE_WIDTH = 1.5f;

	/** Screen camera with (0,0) at the bottom left; Game rebuilds it on resize. */
	public OrthographicCamera camera;

	private Mesh mesh;
	private float[] vertices = new float[0];
	private int count;

	public void renderGraph(MeshRenderer meshRenderer, PerfGraphRenderDefinition[] definitions) {
		if (camera == null) {
			camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			camera.translate(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, 0);
			camera.update();
		}
		count = 0;
		for (PerfGraphRenderDefinition definition : definitions)
			addGraph(definition);
		if (count == 0)
			return;
		int verticesCount = count / 4;
		if (mesh == null || mesh.getMaxVertices() < verticesCount) {
			if (mesh != null)
				mesh.dispose();
			mesh = new Mesh(false, verticesCount, 0, VertexAttribute.Position(), VertexAttribute.ColorPacked());
		}
		mesh.setVertices(vertices, 0, count);
		meshRenderer.render(camera, mesh);
	}

	private void addGraph(PerfGraphRenderDefinition d) {
		if (d.marks != null)
			for (float mark : d.marks)
				addQuad(d.x, valueY(d, mark), d.x + d.width, valueY(d, mark), LINE_WIDTH, d.marksColor);
		PerfLogger.PerfData data = d.perfData;
		int size = data.size();
		float step = size > 1 ? d.width / (size - 1) : d.width;
		float previousX = 0, previousY = 0;
		boolean hasPrevious = false;
		for (int i = 0; i < size; i++) {
			float value = data.get(i);
			if (Float.isNaN(value)) {
				hasPrevious = false;
				continue;
			}
			float x = d.x + i * step;
			float y = valueY(d, value);
			if (d.bars)
				addRectangle(x, d.y, x + Math.max(1f, step - 1f), y, d.color);
			else if (hasPrevious)
				addQuad(previousX, previousY, x, y, LINE_WIDTH, d.color);
			previousX = x;
			previousY = y;
			hasPrevious = true;
		}
	}

	private float valueY(PerfGraphRenderDefinition d, float value) {
		float range = d.maxValue - d.minValue;
		float alpha = range != 0 ? MathUtils.clamp((value - d.minValue) / range, 0f, 1f) : 0f;
		return d.y + alpha * d.height;
	}

	/** A segment from (x0,y0) to (x1,y1), thickened vertically. */
	private void addQuad(float x0, float y0, float x1, float y1, float thickness, Color color) {
		float c = color.toFloatBits();
		float h = thickness * 0.5f;
		addVertex(x0, y0 - h, c);
		addVertex(x1, y1 - h, c);
		addVertex(x1, y1 + h, c);
		addVertex(x0, y0 - h, c);
		addVertex(x1, y1 + h, c);
		addVertex(x0, y0 + h, c);
	}

	private void addRectangle(float x0, float y0, float x1, float y1, Color color) {
		float c = color.toFloatBits();
		addVertex(x0, y0, c);
		addVertex(x1, y0, c);
		addVertex(x1, y1, c);
		addVertex(x0, y0, c);
		addVertex(x1, y1, c);
		addVertex(x0, y1, c);
	}

	private void addVertex(float x, float y, float color) {
		if (count + 4 > vertices.length) {
			float[] grown = new float[Math.max(1024, vertices.length * 2)];
			System.arraycopy(vertices, 0, grown, 0, count);
			vertices = grown;
		}
		vertices[count++] = x;
		vertices[count++] = y;
		vertices[count++] = 0f;
		vertices[count++] = color;
	}

	public void dispose() {
		if (mesh != null)
			mesh.dispose();
		mesh = null;
	}
}
