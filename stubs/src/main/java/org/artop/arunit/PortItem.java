package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the PortItem element. */
public interface PortItem extends ARUnitObject {
	EList<DelegationConnector> getDelegation();
}
