/*
 * Plain data for one animation layer: a key, bone ids, per-part definitions and vertex arrays. The
 * no-argument constructors leave every field null or zero.
 */
package com.caltalix.games.clashoftheolympians.animations;

public class LayerAnimationDefinition {
	public static class PartDefinition {
		
		public String animationKey;
		public int animationFrame;
		public int bone;
		
		public PartDefinition() {
		}
		
		/**
		 * Uses the bone number as both frame and bone with a null key, so PartDefinition(3) gives
		 * frame 3 and bone 3.
		 */
		public PartDefinition(int bone) {
			this(null, bone, bone);
		}
		
		public PartDefinition(String animationKey, int animationFrame, int bone) {
			this.animationKey = animationKey;
			this.animationFrame = animationFrame;
			this.bone = bone;
		}
	}
	
	public String animationKey;
	public int boneIds[];
	public PartDefinition bones[];
	public float vertices[][];
	
	public LayerAnimationDefinition() {
	}
	
	public LayerAnimationDefinition(String animationKey, int[] boneIds, LayerAnimationDefinition.PartDefinition[] bones, float[][] vertices) {
		this.animationKey = animationKey;
		this.boneIds = boneIds;
		this.bones = bones;
		this.vertices = vertices;
	}
	
}
