package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the DataReceiveEvent element. */
public interface DataReceiveEvent extends Event {
	DataElement getDataElement();
	void setDataElement(DataElement value);
}
