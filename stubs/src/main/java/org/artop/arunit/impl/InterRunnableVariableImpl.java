package org.artop.arunit.impl;

import org.artop.arunit.DataType;
import org.artop.arunit.InterRunnableVariable;

/* Stand-in for the outside ARUnit framework's model: the implementation of InterRunnableVariable. */
public class InterRunnableVariableImpl extends ARUnitObjectImpl implements InterRunnableVariable {
	private DataType type;

	public DataType getType() {
		return type;
	}

	public void setType(DataType value) {
		type = value;
	}
}
