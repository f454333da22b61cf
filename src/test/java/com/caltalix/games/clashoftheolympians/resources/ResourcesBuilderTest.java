/*
 * Tests that ResourcesBuilder registers resources in a string-keyed ResourceManagerImpl, checked
 * by reading each value back with getResourceValue. The first test writes a layers animation JSON
 * to a temporary file and checks how its vertices are shifted and scaled. The second swaps in a
 * recording Gdx.audio and a fresh static default AssetsConfiguration, then checks which paths the
 * music and sound loaders open. The original configuration is put back in a finally block.
 */
package com.caltalix.games.clashoftheolympians.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.games.clashoftheolympians.animations.LayersAnimationDefinition;
import com.caltalix.resources.ResourceManagerImpl;

public class ResourcesBuilderTest {

	ResourceManagerImpl<String> resourceManager = new ResourceManagerImpl<String>();
	ResourcesBuilder builder = new ResourcesBuilder(resourceManager);

	@Test
	public void layersAnimationDefinitionMovesThePivotToTheOriginThenScales() throws Exception {
		File file = File.createTempFile("layers", ".json");
		file.deleteOnExit();
		// With width 200, height 100 and pivot factors 0.5 and 0.25, the pivot is (100, 25).
		// Scaled by 2 and 3, corner (150,100) becomes (100, 225) and corner (0,0) becomes (-200,
		// -75). The second vertex array is null and must stay null rather than fail.
		Files.writeString(file.toPath(), "{\"width\":200,\"height\":100,\"layerAnimationDefinitions\":[{\"vertices\":[[150,100,0,0],null]}]}");
		// The JSON helper is set on the builder before the definition is parsed.
		builder.setJsonHelper(new JsonHelperGsonImpl());
		builder.layersAnimationDefinition("walk", new FileHandle(file), 2f, 3f, 0.5f, 0.25f);
		float[][] vertices = resourceManager.<LayersAnimationDefinition> getResourceValue("walk").layerAnimationDefinitions[0].vertices;
		assertArrayEquals(new float[] { (150 - 100) * 2, (100 - 25) * 3, (0 - 100) * 2, (0 - 25) * 3 }, vertices[0], 1e-4f);
		assertNull(vertices[1]);
	}

	@Test
	public void renamingLoadsMusicAndSoundsInTheConfiguredFormats() {
		final List<String> opened = new ArrayList<String>();
		// The fake records each path handed to newSound or newMusic and returns null, so only the
		// opened paths are checked.
		Gdx.audio = new Audio() {
			public AudioDevice newAudioDevice(int samplingRate, boolean isMono) { return null; }
			public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) { return null; }
			public Sound newSound(FileHandle fileHandle) { opened.add(fileHandle.path()); return null; }
			public Music newMusic(FileHandle file) { opened.add(file.path()); return null; }
		};
		// The shared static default is kept here and restored in finally, so the rename flags set
		// below do not leak into other tests.
		AssetsConfiguration original = AssetsConfiguration.defaultImageAssetsConfiguration;
		AssetsConfiguration configuration = AssetsConfiguration.defaultImageAssetsConfiguration = new AssetsConfiguration();
		configuration.renameMusicFilesWhenLoading = true;
		configuration.renameAudioFilesWhenLoading = true;
		configuration.renameAudioFormat = "wav";
		try {
			builder.music("theme", new FileHandle("data/music/theme.ogg"));
			builder.sound("hit", "sound-information", new FileHandle("data/sounds/hit.v2.ogg"));
			// Both values are read so each resource is built and its audio call is made before the
			// paths are compared.
			resourceManager.getResourceValue("theme");
			resourceManager.getResourceValue("hit");
		} finally {
			AssetsConfiguration.defaultImageAssetsConfiguration = original;
		}
		// Music is renamed to mp3 even though renameAudioFormat is wav. The sound keeps its ".v2"
		// part and only its last extension becomes wav.
		assertEquals(Arrays.asList("data/music/theme.mp3", "data/sounds/hit.v2.wav"), opened);
	}
}
