package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the DataElement element. */
public interface DataElement extends ARUnitObject {
	String getName();
	void setName(String value);
	DataType getType();
	void setType(DataType value);
	LinearScaling getScaling();
	void setScaling(LinearScaling value);
	Interface getInterface();
}
