// Stand-in for the unavailable Artemis entity framework: the id given to one component class.
package com.artemis;

public class ComponentType {

	private final int id;

	ComponentType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

}
