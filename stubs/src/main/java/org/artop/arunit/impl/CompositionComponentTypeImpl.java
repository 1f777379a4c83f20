package org.artop.arunit.impl;

import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DelegationConnector;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of CompositionComponentType. */
public class CompositionComponentTypeImpl extends ComponentTypeImpl implements CompositionComponentType {
	private EList<ComponentType> components;
	private EList<Connector> connectors;
	private EList<DelegationConnector> delegations;

	public EList<ComponentType> getComponents() {
		// A plain BasicEList: unlike EMF's resolving reference lists, it neither notifies nor
		// resolves proxies.
		if (components == null) components = references();
		return components;
	}

	public EList<Connector> getConnectors() {
		if (connectors == null) connectors = contained();
		return connectors;
	}

	public EList<DelegationConnector> getDelegations() {
		if (delegations == null) delegations = contained();
		return delegations;
	}
}
