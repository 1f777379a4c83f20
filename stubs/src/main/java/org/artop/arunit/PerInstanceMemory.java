package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the PerInstanceMemory element. */
public interface PerInstanceMemory extends ARUnitObject {
	String getName();
	void setName(String value);
	DataType getType();
	void setType(DataType value);
}
