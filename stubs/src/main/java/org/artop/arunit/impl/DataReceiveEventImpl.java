package org.artop.arunit.impl;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataReceiveEvent;

/* Stand-in for the outside ARUnit framework's model: the implementation of DataReceiveEvent. */
public class DataReceiveEventImpl extends EventImpl implements DataReceiveEvent {
	private DataElement dataElement;

	public DataElement getDataElement() {
		return dataElement;
	}

	public void setDataElement(DataElement value) {
		dataElement = value;
	}
}
