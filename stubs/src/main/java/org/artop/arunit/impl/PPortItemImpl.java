package org.artop.arunit.impl;

import org.artop.arunit.PPort;
import org.artop.arunit.PPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of PPortItem. */
public abstract class PPortItemImpl extends PortItemImpl implements PPortItem {
	public PPort getPPort() {
		return (PPort) eContainer();
	}
}
