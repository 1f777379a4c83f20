package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the Argument element. */
public interface Argument extends ARUnitObject {
	String getName();
	void setName(String value);
	DataType getType();
	void setType(DataType value);
	LinearScaling getScaling();
	void setScaling(LinearScaling value);
	ArgumentDirectionKind getDirection();
	void setDirection(ArgumentDirectionKind value);
}
