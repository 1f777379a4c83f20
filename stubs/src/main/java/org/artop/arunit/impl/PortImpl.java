package org.artop.arunit.impl;

import org.artop.arunit.ComponentType;
import org.artop.arunit.Port;

/* Stand-in for the outside ARUnit framework's model: the implementation of Port. */
public abstract class PortImpl extends ARUnitObjectImpl implements Port {
	public ComponentType getComponent() {
		return (ComponentType) eContainer();
	}
}
