package org.artop.arunit.impl;

import org.artop.arunit.DataElement;
import org.artop.arunit.Interface;
import org.artop.arunit.Operation;
import org.artop.arunit.ParameterElement;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of Interface. */
public class InterfaceImpl extends ARUnitObjectImpl implements Interface {
	private EList<DataElement> dataElements;
	private EList<Operation> operations;
	private EList<ParameterElement> parameterElements;

	public EList<DataElement> getDataElements() {
		if (dataElements == null) dataElements = contained();
		return dataElements;
	}

	public EList<Operation> getOperations() {
		if (operations == null) operations = contained();
		return operations;
	}

	public EList<ParameterElement> getParameterElements() {
		if (parameterElements == null) parameterElements = contained();
		return parameterElements;
	}
}
