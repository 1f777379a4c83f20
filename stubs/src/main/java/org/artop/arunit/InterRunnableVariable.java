package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the InterRunnableVariable element. */
public interface InterRunnableVariable extends ARUnitObject {
	String getName();
	void setName(String value);
	DataType getType();
	void setType(DataType value);
}
