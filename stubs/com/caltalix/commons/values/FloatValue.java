// Stand-in for the unavailable com.caltalix.commons library: a mutable float shared by reference.
package com.caltalix.commons.values;

public class FloatValue {

	public float value;

	public FloatValue(float value) {
		this.value = value;
	}
}
