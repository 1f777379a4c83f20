package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the Interface element. */
public interface Interface extends ARUnitObject {
	String getName();
	void setName(String value);
	EList<DataElement> getDataElements();
	EList<Operation> getOperations();
	EList<ParameterElement> getParameterElements();
}
