/*
 * Poses one sprite per frame from precomputed quad corners. setFrame picks a frame's corner
 * points, shifts them by a position, tints them, and swaps the texture region only when the
 * frame's bone changes. A null vertex entry marks a hidden frame, and getCurrentFrame then returns
 * null.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LayerAnimation {

	public boolean visible = false;

	public Sprite sprite;

	/**
	 * One entry per frame: eight floats as x,y pairs for corners 1 to 4, or null when the layer is
	 * hidden on that frame; indexed in step with boneIds.
	 */
	private float[][] vertices;

	public int[] boneIds;

	Sprite[] bones;

	/**
	 * Set to -1 after the constructor's first setFrame, so the next visible frame always assigns
	 * its region.
	 */
	private int lastBoneId;


	public LayerAnimation(float[][] vertices, int[] boneIds, Sprite[] bones) {
		this.vertices = vertices;
		this.boneIds = boneIds;
		this.bones = bones;
		sprite = new Sprite();
		setFrame(0, 0, 0, Color.WHITE.toFloatBits());
		lastBoneId = -1;
	}


	public void setFrame(int frame, float x, float y, float floatColor) {
		// Out-of-range frames are clamped, not rejected: with 10 frames, -3 becomes 0 and 12
		// becomes 9.
		if (frame < 0)
			frame = 0;
		else if (frame >= vertices.length)
			frame = vertices.length - 1;

		visible = vertices[frame] != null;

		if (visible) {
			int boneId = boneIds[frame];
			// The region is copied only on a bone change, so consecutive frames of the same bone
			// just move the corners.
			if (lastBoneId != boneId) {
				Sprite bone = bones[boneId];
				sprite.setRegion(bone);
				lastBoneId = boneId;
			}
			float[] frameVertices = vertices[frame];
			// Corners are written straight into the sprite's vertex array, so the quad can be any
			// four points, not only an axis-aligned rectangle.
			float[] spriteVertices = sprite.getVertices();
			spriteVertices[SpriteBatch.X1] = frameVertices[0] + x;
			spriteVertices[SpriteBatch.Y1] = frameVertices[1] + y;
			spriteVertices[SpriteBatch.X2] = frameVertices[2] + x;
			spriteVertices[SpriteBatch.Y2] = frameVertices[3] + y;
			spriteVertices[SpriteBatch.X3] = frameVertices[4] + x;
			spriteVertices[SpriteBatch.Y3] = frameVertices[5] + y;
			spriteVertices[SpriteBatch.X4] = frameVertices[6] + x;
			spriteVertices[SpriteBatch.Y4] = frameVertices[7] + y;
			// One packed colour on all four corners tints the whole quad evenly.
			spriteVertices[SpriteBatch.C1] = floatColor;
			spriteVertices[SpriteBatch.C2] = floatColor;
			spriteVertices[SpriteBatch.C3] = floatColor;
			spriteVertices[SpriteBatch.C4] = floatColor;
		}
	}

	public Sprite getCurrentFrame() {
		return !visible ? null : sprite;
	}

}
