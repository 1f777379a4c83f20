package org.artop.arunit.impl;

import org.artop.arunit.Operation;
import org.artop.arunit.Runnable;
import org.artop.arunit.ServerPortItem;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of ServerPortItem. */
public class ServerPortItemImpl extends PPortItemImpl implements ServerPortItem {
	private Operation operation;
	private EList<Runnable> serverRunnables;

	public Operation getOperation() {
		return operation;
	}

	/**
	 * Plain assignment; a generated EMF setter would also notify adapters of the change.
	 */
	public void setOperation(Operation value) {
		operation = value;
	}

	public EList<Runnable> getServerRunnables() {
		if (serverRunnables == null) serverRunnables = references();
		return serverRunnables;
	}
}
