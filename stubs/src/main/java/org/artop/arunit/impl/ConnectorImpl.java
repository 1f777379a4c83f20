package org.artop.arunit.impl;

import org.artop.arunit.Connector;
import org.artop.arunit.DelegationConnector;
import org.artop.arunit.PPort;
import org.artop.arunit.RPort;

/* Stand-in for the outside ARUnit framework's model: the implementation of Connector. */
public class ConnectorImpl extends ARUnitObjectImpl implements Connector {
	private PPort provider;
	private RPort requester;
	private DelegationConnector innerDelegation;

	public PPort getProvider() {
		return provider;
	}

	/**
	 * Only stores the reference; EMF-generated setters also notify attached adapters.
	 */
	public void setProvider(PPort value) {
		provider = value;
	}

	public RPort getRequester() {
		return requester;
	}

	public void setRequester(RPort value) {
		requester = value;
	}

	public DelegationConnector getInnerDelegation() {
		return innerDelegation;
	}

	public void setInnerDelegation(DelegationConnector value) {
		innerDelegation = value;
	}
}
