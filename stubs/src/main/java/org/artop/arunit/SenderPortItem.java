package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the SenderPortItem element. */
public interface SenderPortItem extends PPortItem {
	DataElement getDataElement();
	void setDataElement(DataElement value);
}
