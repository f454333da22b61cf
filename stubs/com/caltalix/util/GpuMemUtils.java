// Stand-in for the unavailable com.caltalix.util library: reports textures loaded more than once from the same file.
package com.caltalix.util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;

public class GpuMemUtils {

	/** Lists each file backing more than one managed texture of this application, e.g. "duplicated textures: {data/a.png=2}". */
	@SuppressWarnings("unchecked")
	public static String checkDuplicateTextureErrors() {
		try {
			Field field = Texture.class.getDeclaredField("managedTextures");
			field.setAccessible(true);
			Array<Texture> textures = ((Map<Application, Array<Texture>>) field.get(null)).get(Gdx.app);
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			if (textures != null) {
				for (Texture texture : textures) {
					TextureData data = texture.getTextureData();
					if (data instanceof FileTextureData)
						counts.merge(((FileTextureData) data).getFileHandle().path(), 1, Integer::sum);
				}
			}
			counts.values().removeIf(count -> count < 2);
			return "managed textures: " + (textures == null ? 0 : textures.size) + ", duplicated textures: " + counts;
		} catch (ReflectiveOperationException | RuntimeException e) {
			return "can't check duplicated textures: " + e;
		}
	}
}
