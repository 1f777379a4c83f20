package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the CompositionComponentType element. */
public interface CompositionComponentType extends ComponentType {
	EList<ComponentType> getComponents();
	EList<Connector> getConnectors();
	EList<DelegationConnector> getDelegations();
}
