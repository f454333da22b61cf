// Plain stand-in for the AdMob banner service (com.caltalix.commons.admob): options for showing or hiding a banner.
package com.caltalix.commons.admob;

public class AdsParameters {

	public long delayMillis;
	public AdsAnimation animation;
	public boolean animationsEnabled = true;
	public int verticalAlign;
	public int horizontalAlign;

	public AdsParameters delay(long delayMillis) {
		this.delayMillis = delayMillis;
		return this;
	}

	public AdsParameters animation(AdsAnimation animation) {
		this.animation = animation;
		return this;
	}

	public AdsParameters enableAnimations(boolean animationsEnabled) {
		this.animationsEnabled = animationsEnabled;
		return this;
	}

	public AdsParameters verticalAlign(int verticalAlign) {
		this.verticalAlign = verticalAlign;
		return this;
	}

	public AdsParameters horizontalAlign(int horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
		return this;
	}

	@Override
	public String toString() {
		return "delay " + delayMillis + "ms, animation " + (animationsEnabled ? animation : "off") + ", align " + verticalAlign + "/" + horizontalAlign;
	}
}
