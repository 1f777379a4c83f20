package org.artop.arunit.generator.util;

/* Stand-in for the outside ARUnit framework: identifiers for model element names. */
public class VariableNames {
	/** The model names are already identifiers, so they are kept as they are. */
	public String variableName(String name) {
		return name;
	}
}
