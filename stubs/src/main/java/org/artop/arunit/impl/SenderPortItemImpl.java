package org.artop.arunit.impl;

import org.artop.arunit.DataElement;
import org.artop.arunit.SenderPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of SenderPortItem. */
public abstract class SenderPortItemImpl extends PPortItemImpl implements SenderPortItem {
	private DataElement dataElement;

	public DataElement getDataElement() {
		return dataElement;
	}

	public void setDataElement(DataElement value) {
		dataElement = value;
	}
}
