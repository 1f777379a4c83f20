package org.artop.arunit;

import org.eclipse.emf.common.util.Enumerator;

/* Stand-in for the outside ARUnit framework's model: the direction of an operation's argument. */
public enum ArgumentDirectionKind implements Enumerator {
	IN, OUT, INOUT;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}
}
