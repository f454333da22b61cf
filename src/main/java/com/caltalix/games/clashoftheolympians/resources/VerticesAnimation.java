package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.animations.AnimationImpl;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.utils.AnimationUtils;

/**
 * Animation that drives a sprite's four corner positions from per-frame vertex data at 30 frames
 * per second.
 */
public class VerticesAnimation extends AnimationImpl {

	float[][] verticesAnimation;
	/**
	 * All corners at the origin, collapsing the quad so nothing is drawn on frames without data.
	 */
	static final float[] hiddenVertices = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };

	public VerticesAnimation(float[][] verticesAnimation) {
		super(true, false);
		this.verticesAnimation = verticesAnimation;
		// Duration covers one frame more than the data, e.g. 10 frames give 11 frames of time, so
		// the last frame stays on screen for a full frame.
		this.setDuration(AnimationUtils.framesToSeconds(verticesAnimation.length + 1, 30));
	}
	
	/**
	 * Gives the texture of the part; the corners come from the vertex data. Each instance draws
	 * its own sprite, so parts sharing a sprite animation do not move each other.
	 */
	private Animation spriteAnimation;
	private Sprite sprite;
	private float[][] colorsAnimation;
	private static final float[] white = new float[] { 1f, 1f, 1f, 1f };

	public VerticesAnimation(float[][] verticesAnimation, Animation spriteAnimation) {
		this(verticesAnimation);
		this.spriteAnimation = spriteAnimation;
		this.sprite = new Sprite(spriteAnimation.getCurrentFrame());
	}

	public void setColorsAnimation(float[][] colorsAnimation) {
		this.colorsAnimation = colorsAnimation;
	}

	/**
	 * The part's sprite placed on this frame's vertices, or null on frames without vertices.
	 */
	public Sprite getCurrentFrame() {
		if (!hasVerticesForFrame(frame))
			return null;
		sprite.setRegion(spriteAnimation.getCurrentFrame());
		configureSpriteVertices(sprite);
		return sprite;
	}

	/**
	 * This frame's r, g, b, a, the last one past the end, or opaque white without a colour track (so a part whose
	 * colour was changed by hand gets its own colour back when colour sync is turned on again).
	 */
	public float[] getColor() {
		if (colorsAnimation == null || colorsAnimation.length == 0)
			return white;
		return colorsAnimation[Math.min(frame, colorsAnimation.length - 1)];
	}

	int frame = 0;
	int previousFrame = -1;
	
	public int getFrame() {
		return frame;
	}
	
	public void configureSpriteVertices(Sprite sprite) {
		// Frames that are out of range or have null data hide the sprite instead of throwing.
		if (hasVerticesForFrame(frame))
			setVertices(sprite, verticesAnimation, frame);
		else
			setVertices(sprite, hiddenVertices);
	}

	public float[][] getVerticesAnimation() {
		return verticesAnimation;
	}

	public void setVerticesAnimation(float[][] verticesAnimation) {
		this.verticesAnimation = verticesAnimation;
	}
	
	/**
	 * previousFrame is clamped to the last valid index when frame runs past the data.
	 */
	public void setFrame(int frame) {
		this.frame = frame;
		if (frame != previousFrame) {
			previousFrame = frame;
			if (frame >= verticesAnimation.length)
				previousFrame = verticesAnimation.length - 1;
		}
	}

	@Override
	public void update(float deltaTimeInSeconds) {
		super.update(deltaTimeInSeconds);
		frame = AnimationUtils.secondsToFrame(getCurrentTime(), 30);
		setFrame(frame);
	}

	/**
	 * Writes only the x and y of each corner; in the sprite's vertex array a corner takes 5
	 * floats, so its x sits at 0, 5, 10 and 15 and colour and UV values are left alone.
	 */
	private void setVertices(Sprite sprite, float[] vertices) {
		float[] originalVertices = sprite.getVertices();
		originalVertices[0] = vertices[0];
		originalVertices[1] = vertices[1];
		originalVertices[5] = vertices[2];
		originalVertices[6] = vertices[3];
		originalVertices[10] = vertices[4];
		originalVertices[11] = vertices[5];
		originalVertices[15] = vertices[6];
		originalVertices[16] = vertices[7];
	}

	private void setVertices(Sprite sprite, float[][] verticesAnimation, int frame) {
		setVertices(sprite, verticesAnimation[frame]);
	}

	private boolean hasVerticesForFrame(int frame) {
		return (frame < verticesAnimation.length) && (frame >= 0) && verticesAnimation[frame] != null;
	}

	@Override
	public void stop() {
		super.stop();
	}

	@Override
	public void restart() {
		super.restart();
	}

	/**
	 * Each start variant resets frame state so a replay begins at frame 0.
	 */
	@Override
	public void start() {
		super.start();
		frame = 0;
		previousFrame = -1;
	}

	@Override
	public void start(int iterations) {
		super.start(iterations);
		frame = 0;
		previousFrame = -1;
	}

	@Override
	public void start(int iterations, boolean reverse) {
		super.start(iterations, reverse);
		frame = 0;
		previousFrame = -1;
	}

}
