package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the SystemUnderTest element. */
public interface SystemUnderTest extends ARUnitObject {
	EList<ComponentType> getComponents();
	EList<DataType> getTypes();
}
