package org.artop.arunit.impl;

import org.artop.arunit.DataElement;
import org.artop.arunit.ReceiverPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ReceiverPortItem. */
public abstract class ReceiverPortItemImpl extends RPortItemImpl implements ReceiverPortItem {
	private DataElement dataElement;

	public DataElement getDataElement() {
		return dataElement;
	}

	public void setDataElement(DataElement value) {
		dataElement = value;
	}
}
