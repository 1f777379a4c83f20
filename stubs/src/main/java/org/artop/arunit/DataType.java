package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the DataType element. */
public interface DataType extends ARUnitObject {
	String getName();
	void setName(String value);
}
