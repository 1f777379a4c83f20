package org.artop.arunit;

import org.eclipse.emf.ecore.EObject;

/* Stand-in for the outside ARUnit framework's model: the ArrayType element. */
public interface ArrayType extends ComplexType {
	DataType getBaseType();
	void setBaseType(DataType value);
	int getLength();
	void setLength(int value);
	EObject getSource();
	void setSource(EObject value);
}
