/*
 * Data for a layered animation: its size, frame count, per-frame times, removed frames and layer
 * definitions. The no-argument constructor leaves times null.
 */
package com.caltalix.games.clashoftheolympians.animations;

import java.util.Arrays;

public class LayersAnimationDefinition {
	public String resourceId;
	public int width;
	public int height;
	public int frames;
	
	public float[] times;
	public int removedFrames[];
	
	private static final float FPS = 30f;

	public LayerAnimationDefinition layerAnimationDefinitions[];
	
	public LayersAnimationDefinition(){}
	
	public LayersAnimationDefinition(String resourceId, int width, int height, int frames, LayerAnimationDefinition[] layerAnimationDefinitions) {
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
		this.frames = frames;
		
		// One time per frame, each 1/30 second, so 60 frames last 2 seconds in total.
		times = new float[frames];
		Arrays.fill(times, 1f / FPS);
		
		this.layerAnimationDefinitions = layerAnimationDefinitions;
	}
	
}
