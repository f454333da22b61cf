// Stand-in for the unavailable com.caltalix.util library: saves the current frame as a PNG file.
package com.caltalix.util;

import java.io.IOException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;

public class ScreenshotSaver {

	/** Writes prefix-<millis>.png in the working directory. */
	public static void saveScreenshot(String prefix) throws IOException {
		int width = Gdx.graphics.getBackBufferWidth();
		int height = Gdx.graphics.getBackBufferHeight();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		try {
			BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
			FileHandle file = Gdx.files.local(prefix + "-" + System.currentTimeMillis() + ".png");
			PixmapIO.writePNG(file, pixmap);
			Gdx.app.log("ScreenshotSaver", "Screenshot saved to " + file.file().getAbsolutePath());
		} catch (GdxRuntimeException e) {
			throw new IOException("Can't save screenshot", e);
		} finally {
			pixmap.dispose();
		}
	}
}
