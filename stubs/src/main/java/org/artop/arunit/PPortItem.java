package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the PPortItem element. */
public interface PPortItem extends PortItem {
	PPort getPPort();
}
