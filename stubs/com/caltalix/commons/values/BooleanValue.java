// Stand-in for the unavailable com.caltalix.commons library: a mutable boolean shared by reference.
package com.caltalix.commons.values;

public class BooleanValue {

	public boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}
}
