package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the DelegationConnector element. */
public interface DelegationConnector extends ARUnitObject {
	Port getOuter();
	void setOuter(Port value);
	Port getInner();
	void setInner(Port value);
}
