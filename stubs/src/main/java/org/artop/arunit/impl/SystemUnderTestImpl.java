package org.artop.arunit.impl;

import org.artop.arunit.ComponentType;
import org.artop.arunit.DataType;
import org.artop.arunit.SystemUnderTest;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of SystemUnderTest. */
public class SystemUnderTestImpl extends ARUnitObjectImpl implements SystemUnderTest {
	private EList<ComponentType> components;
	private EList<DataType> types;

	public EList<ComponentType> getComponents() {
		if (components == null) components = contained();
		return components;
	}

	public EList<DataType> getTypes() {
		if (types == null) types = contained();
		return types;
	}
}
