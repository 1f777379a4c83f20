package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the Connector element. */
public interface Connector extends ARUnitObject {
	String getName();
	void setName(String value);
	PPort getProvider();
	void setProvider(PPort value);
	RPort getRequester();
	void setRequester(RPort value);
	DelegationConnector getInnerDelegation();
	void setInnerDelegation(DelegationConnector value);
}
