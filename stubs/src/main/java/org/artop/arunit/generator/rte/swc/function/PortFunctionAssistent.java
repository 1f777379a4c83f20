package org.artop.arunit.generator.rte.swc.function;

/* Stand-in for the outside ARUnit framework: describes one RTE function by its signature. */
public class PortFunctionAssistent {
	private final Signature signature;

	public PortFunctionAssistent(Signature signature) {
		this.signature = signature;
	}

	public Signature getConcreteRteSignature() {
		return signature;
	}
}
