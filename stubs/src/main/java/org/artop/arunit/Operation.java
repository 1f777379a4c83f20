package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the Operation element. */
public interface Operation extends ARUnitObject {
	String getName();
	void setName(String value);
	EList<Argument> getArguments();
	EList<ApplicationError> getPossibleErrors();
}
