package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the Port element. */
public interface Port extends ARUnitObject {
	String getName();
	void setName(String value);
	ComponentType getComponent();
}
