package org.artop.arunit.impl;

import org.artop.arunit.DataType;
import org.artop.arunit.PerInstanceMemory;

/* Stand-in for the outside ARUnit framework's model: the implementation of PerInstanceMemory. */
public class PerInstanceMemoryImpl extends ARUnitObjectImpl implements PerInstanceMemory {
	private DataType type;

	public DataType getType() {
		return type;
	}

	public void setType(DataType value) {
		type = value;
	}
}
