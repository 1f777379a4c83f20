package org.artop.arunit.impl;

import org.artop.arunit.ApplicationError;
import org.artop.arunit.Argument;
import org.artop.arunit.Operation;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of Operation. */
public class OperationImpl extends ARUnitObjectImpl implements Operation {
	private EList<Argument> arguments;
	private EList<ApplicationError> possibleErrors;

	public EList<Argument> getArguments() {
		if (arguments == null) arguments = contained();
		return arguments;
	}

	public EList<ApplicationError> getPossibleErrors() {
		if (possibleErrors == null) possibleErrors = contained();
		return possibleErrors;
	}
}
