package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the Runnable element. */
public interface Runnable extends ARUnitObject {
	String getName();
	void setName(String value);
	String getSymbol();
	void setSymbol(String value);
	ComponentType getComponent();
	EList<InterRunnableVariable> getReadVariables();
	EList<InterRunnableVariable> getWrittenVariables();
}
