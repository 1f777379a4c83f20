package org.artop.arunit.impl;

import org.artop.arunit.DelegationConnector;
import org.artop.arunit.PortItem;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of PortItem. */
public abstract class PortItemImpl extends ARUnitObjectImpl implements PortItem {
	private EList<DelegationConnector> delegation;

	public EList<DelegationConnector> getDelegation() {
		if (delegation == null) delegation = references();
		return delegation;
	}
}
