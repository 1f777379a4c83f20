package org.artop.arunit.impl;

import org.artop.arunit.Argument;
import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.DataType;
import org.artop.arunit.LinearScaling;

/* Stand-in for the outside ARUnit framework's model: the implementation of Argument. */
public class ArgumentImpl extends ARUnitObjectImpl implements Argument {
	private DataType type;
	private LinearScaling scaling;
	private ArgumentDirectionKind direction;

	public DataType getType() {
		return type;
	}

	/**
	 * Only stores the value, while EMF-generated setters also notify attached adapters.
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

	public ArgumentDirectionKind getDirection() {
		return direction;
	}

	public void setDirection(ArgumentDirectionKind value) {
		direction = value;
	}
}
