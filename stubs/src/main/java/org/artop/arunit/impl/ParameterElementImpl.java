package org.artop.arunit.impl;

import org.artop.arunit.DataType;
import org.artop.arunit.LinearScaling;
import org.artop.arunit.ParameterElement;

/* Stand-in for the outside ARUnit framework's model: the implementation of ParameterElement. */
public class ParameterElementImpl extends ARUnitObjectImpl implements ParameterElement {
	private DataType type;
	private LinearScaling scaling;

	public DataType getType() {
		return type;
	}

	/**
	 * Only assigns; generated EMF setters also send a change notification to adapters.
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
}
