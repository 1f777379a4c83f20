package org.artop.arunit.impl;

import org.artop.arunit.RPort;
import org.artop.arunit.RPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of RPortItem. */
public abstract class RPortItemImpl extends PortItemImpl implements RPortItem {
	public RPort getRPort() {
		return (RPort) eContainer();
	}
}
