// Stand-in for the unavailable Artemis entity framework: the base class of every component.
package com.artemis;

public abstract class Component {
}
