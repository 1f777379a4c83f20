package org.artop.arunit.impl;

import org.artop.arunit.ClientPortItem;
import org.artop.arunit.Operation;

/* Stand-in for the outside ARUnit framework's model: the implementation of ClientPortItem. */
public abstract class ClientPortItemImpl extends RPortItemImpl implements ClientPortItem {
	private Operation operation;

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation value) {
		operation = value;
	}
}
