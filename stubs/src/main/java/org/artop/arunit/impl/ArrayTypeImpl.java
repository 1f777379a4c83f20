package org.artop.arunit.impl;

import org.artop.arunit.ArrayType;
import org.artop.arunit.DataType;
import org.eclipse.emf.ecore.EObject;

/* Stand-in for the outside ARUnit framework's model: the implementation of ArrayType. */
public class ArrayTypeImpl extends ComplexTypeImpl implements ArrayType {
	private DataType baseType;
	private int length;
	private EObject source;

	public DataType getBaseType() {
		return baseType;
	}

	/**
	 * Only stores the value; EMF-generated setters also notify attached adapters.
	 */
	public void setBaseType(DataType value) {
		baseType = value;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int value) {
		length = value;
	}

	public EObject getSource() {
		return source;
	}

	public void setSource(EObject value) {
		source = value;
	}
}
