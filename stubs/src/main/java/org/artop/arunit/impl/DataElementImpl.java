package org.artop.arunit.impl;

import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.Interface;
import org.artop.arunit.LinearScaling;

/* Stand-in for the outside ARUnit framework's model: the implementation of DataElement. */
public class DataElementImpl extends ARUnitObjectImpl implements DataElement {
	private DataType type;
	private LinearScaling scaling;

	public DataType getType() {
		return type;
	}

	/**
	 * Only stores the value; EMF-generated setters also notify attached adapters.
	 */
	public void setType(DataType value) {
		type = value;
	}

	public LinearScaling getScaling() {
		return scaling;
	}

	public void setScaling(LinearScaling value) {
		scaling = value;
	}

	public Interface getInterface() {
		return (Interface) eContainer();
	}
}
