package org.artop.arunit.generator.rte.swc.function;

import java.util.List;
import java.util.stream.Collectors;

/* Stand-in for the outside ARUnit framework: the C signature of an RTE function. */
public class Signature {
	private final String returnType;
	private final String name;
	private final List<ParameterDeclaration> parameters;

	public Signature(String returnType, String name, List<ParameterDeclaration> parameters) {
		this.returnType = returnType;
		this.name = name;
		this.parameters = parameters;
	}

	public String getReturnType() {
		return returnType;
	}

	public StringRepresentation getRepresentation() {
		return new StringRepresentation(false, false);
	}

	public FunctionCall getFunctionCall() {
		return new FunctionCall();
	}

	/** The text "name(type name, ...)", optionally with the return type and "(void)". */
	public class StringRepresentation {
		private final boolean retType;
		private final boolean params;

		private StringRepresentation(boolean retType, boolean params) {
			this.retType = retType;
			this.params = params;
		}

		public StringRepresentation withRetType() {
			return new StringRepresentation(true, params);
		}

		public StringRepresentation forceParams() {
			return new StringRepresentation(retType, true);
		}

		@Override
		public String toString() {
			String list = parameters.stream().map(p -> p.getType() + " " + p.getName()).collect(Collectors.joining(", "));
			return (retType ? returnType + " " : "") + name + "(" + (list.isEmpty() && params ? "void" : list) + ")";
		}
	}

	/** The call "name(name, ...)" with the parameters' names. */
	public class FunctionCall {
		@Override
		public String toString() {
			return name + "(" + parameters.stream().map(ParameterDeclaration::getName).collect(Collectors.joining(", ")) + ")";
		}
	}
}
