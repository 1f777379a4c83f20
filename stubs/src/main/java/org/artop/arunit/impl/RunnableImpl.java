package org.artop.arunit.impl;

import org.artop.arunit.ComponentType;
import org.artop.arunit.InterRunnableVariable;
import org.artop.arunit.Runnable;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of Runnable. */
public class RunnableImpl extends ARUnitObjectImpl implements Runnable {
	private String symbol;
	private EList<InterRunnableVariable> readVariables;
	private EList<InterRunnableVariable> writtenVariables;

	public String getSymbol() {
		return symbol;
	}

	/**
	 * Stores the symbol without the adapter notification a generated EMF setter sends.
	 */
	public void setSymbol(String value) {
		symbol = value;
	}

	public ComponentType getComponent() {
		return (ComponentType) eContainer();
	}

	public EList<InterRunnableVariable> getReadVariables() {
		if (readVariables == null) readVariables = references();
		return readVariables;
	}

	public EList<InterRunnableVariable> getWrittenVariables() {
		if (writtenVariables == null) writtenVariables = references();
		return writtenVariables;
	}
}
