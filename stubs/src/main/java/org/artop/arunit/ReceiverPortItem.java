package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ReceiverPortItem element. */
public interface ReceiverPortItem extends RPortItem {
	DataElement getDataElement();
	void setDataElement(DataElement value);
}
