package org.artop.arunit.impl;

import org.artop.arunit.ComponentType;
import org.artop.arunit.Runnable;

/* Stand-in for the outside ARUnit framework's model: the implementation of Runnable. */
public class RunnableImpl extends ARUnitObjectImpl implements Runnable {
	private String symbol;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String value) {
		symbol = value;
	}

	public ComponentType getComponent() {
		return (ComponentType) eContainer();
	}
}
