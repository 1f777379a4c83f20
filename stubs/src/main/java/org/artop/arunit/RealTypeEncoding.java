package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the precision of a real type. */
public enum RealTypeEncoding {
	SINGLE, DOUBLE
}
