package org.artop.arunit.impl;

import org.artop.arunit.DelegationConnector;
import org.artop.arunit.Port;

/* Stand-in for the outside ARUnit framework's model: the implementation of DelegationConnector. */
public class DelegationConnectorImpl extends ARUnitObjectImpl implements DelegationConnector {
	private Port outer;
	private Port inner;

	public Port getOuter() {
		return outer;
	}

	public void setOuter(Port value) {
		outer = value;
	}

	public Port getInner() {
		return inner;
	}

	public void setInner(Port value) {
		inner = value;
	}
}
