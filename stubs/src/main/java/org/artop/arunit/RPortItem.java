package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the RPortItem element. */
public interface RPortItem extends PortItem {
	RPort getRPort();
}
