package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the Connector element. */
public interface Connector extends ARUnitObject {
	PPort getProvider();
	void setProvider(PPort value);
	RPort getRequester();
	void setRequester(RPort value);
	DelegationConnector getInnerDelegation();
	void setInnerDelegation(DelegationConnector value);
}
