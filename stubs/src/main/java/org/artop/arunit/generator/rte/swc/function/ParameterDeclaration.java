package org.artop.arunit.generator.rte.swc.function;

/* Stand-in for the outside ARUnit framework: one parameter of a C function. */
public class ParameterDeclaration {
	private final String type;
	private final String name;
	private final String defaultValue;

	public ParameterDeclaration(String type, String name, String defaultValue) {
		this.type = type;
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/** Passed in place of the parameter when set; null when the caller passes its own value. */
	public String getDefaultValue() {
		return defaultValue;
	}
}
