// Stand-in for the unavailable aurelienribon box2d-editor loader: the named hit-area polygons of a fixtures file.
package aurelienribon.box2deditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The file is a JSON object mapping each body name to its polygons; a polygon is a flat array of
 * x, y pairs in units of the body's size (0 to 1 on each axis), convex, counter-clockwise, 3 to 8
 * vertices: { "satyr": [[0,0, 1,0, 1,0.8, 0,0.8], [0.2,0.8, 0.8,0.8, 0.5,1]] }.
 */
public class FixtureAtlas {

	private final Map<String, float[][]> bodies = new HashMap<String, float[][]>();

	public FixtureAtlas(FileHandle shapeFile) {
		JsonValue root = new JsonReader().parse(shapeFile);
		for (JsonValue body = root.child; body != null; body = body.next) {
			float[][] polygons = new float[body.size][];
			int i = 0;
			for (JsonValue polygon = body.child; polygon != null; polygon = polygon.next) {
				polygons[i] = polygon.asFloatArray();
				if (polygons[i].length < 6 || polygons[i].length % 2 != 0)
					throw new IllegalArgumentException("Polygon " + i + " of " + body.name + " in " + shapeFile.path() + " needs at least 3 x, y pairs");
				i++;
			}
			bodies.put(body.name, polygons);
		}
	}

	/**
	 * The body's polygons, normalised; callers must not change them.
	 */
	public float[][] getPolygons(String name) {
		float[][] polygons = bodies.get(name);
		if (polygons == null)
			throw new IllegalArgumentException("Name '" + name + "' was not found in the fixture atlas");
		return polygons;
	}

}
