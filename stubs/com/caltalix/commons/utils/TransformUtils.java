// Stand-in for the unavailable com.caltalix.commons library: in-place transforms of x,y vertex arrays.
package com.caltalix.commons.utils;

public class TransformUtils {

	public static void translateVertices(float[] vertices, float dx, float dy) {
		for (int i = 0; i + 1 < vertices.length; i += 2) {
			vertices[i] += dx;
			vertices[i + 1] += dy;
		}
	}

	public static void scaleVertices(float[] vertices, float sx, float sy) {
		for (int i = 0; i + 1 < vertices.length; i += 2) {
			vertices[i] *= sx;
			vertices[i + 1] *= sy;
		}
	}
}
