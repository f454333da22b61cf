// Plain stand-in for the AdMob banner service (com.caltalix.commons.admob): how a banner animates in or out.
package com.caltalix.commons.admob;

public class AdsAnimation {

	public enum Type {
		Translation
	}

	public final Type type;
	public final long durationMillis;

	public AdsAnimation(Type type, long durationMillis) {
		this.type = type;
		this.durationMillis = durationMillis;
	}

	@Override
	public String toString() {
		return type + " " + durationMillis + "ms";
	}
}
