package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ClientPortItem element. */
public interface ClientPortItem extends RPortItem {
	Operation getOperation();
	void setOperation(Operation value);
}
